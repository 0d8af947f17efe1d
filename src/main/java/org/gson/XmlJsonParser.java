package org.gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;

/**
 * XML to JSON, the way the keyboard's skin themes (skin.xml) are read: each element becomes a key
 * of its parent; its attributes and child elements become its keys, and an element with only text
 * becomes that text (text beside other content is kept as "content"). Repeated elements become an
 * array.
 */
public final class XmlJsonParser {
    private XmlJsonParser() {
    }

    public static JSONObject toJSONObject(String xml) throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));
        JSONObject root = new JSONObject();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                put(root, name, readElement(parser));
            }
            event = parser.next();
        }
        return root;
    }

    /** Reads the element the parser is at (its start tag) up to its end tag. */
    private static Object readElement(XmlPullParser parser) throws Exception {
        JSONObject object = new JSONObject();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            object.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        int event = parser.next();
        while (event != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                put(object, parser.getName(), readElement(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
            event = parser.next();
        }
        String content = text.toString().trim();
        if (object.length() == 0) return content;
        if (content.length() > 0) object.put("content", content);
        return object;
    }

    private static void put(JSONObject object, String key, Object value) throws Exception {
        Object old = object.opt(key);
        if (old == null) {
            object.put(key, value);
        } else if (old instanceof JSONArray) {
            ((JSONArray) old).put(value);
        } else {
            JSONArray array = new JSONArray();
            array.put(old);
            array.put(value);
            object.put(key, array);
        }
    }
}
