/*
 * Converts FineSpellerLoaderKor.Help to and from XML with TikXml, where the nCorrectMethod
 * attribute becomes an int and the element's text becomes the help string. fromXml reads
 * attributes first, then gathers text segments while rejecting or skipping any child element
 * according to exceptionOnUnreadXml. It then builds the Help from the collected values. toXml
 * writes the same attribute and text back.
 */
package com.obdevan.keyboard.keyboard.speller;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Help$$TypeAdapter implements TypeAdapter<FineSpellerLoaderKor.Help> {

    /**
     * Holds parsed values until the Help is constructed; nCorrectMethod stays 0 if the attribute
     * is absent.
     */
    public static class ValueHolder {
        int nCorrectMethod;
        String help;
    }

    private Map<String, AttributeBinder<ValueHolder>> attributeBinders;

    public Help$$TypeAdapter() {
        this.attributeBinders = new HashMap<String, AttributeBinder<ValueHolder>>();
        attributeBinders.put("nCorrectMethod", new AttributeBinder<ValueHolder>() {
            @Override public void fromXml(XmlReader reader, TikXmlConfig xmlConfig, ValueHolder result) throws IOException {
                result.nCorrectMethod = (int) reader.nextAttributeValueAsInt();
            }
        });
    }

    @Override public FineSpellerLoaderKor.Help fromXml(XmlReader reader, TikXmlConfig xmlConfig) throws IOException {
        ValueHolder holder = new ValueHolder();
        // The text can arrive in several segments, for example around a skipped child, so the
        // segments are joined.
        StringBuilder sb = new StringBuilder();
        while(reader.hasAttribute()) {
            String attribute = reader.nextAttributeName();
            AttributeBinder<ValueHolder> attrBinder = attributeBinders.get(attribute);
            if(attrBinder != null) {
                attrBinder.fromXml(reader, xmlConfig, holder);
            } else if(xmlConfig.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attribute + "' at path "
                        + reader.getPath()
                        + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
                reader.skipAttributeValue();
            }
        }
        while (true) {
            if(reader.hasElement()) {
                reader.beginElement();
                String element = reader.nextElementName();
                // Help maps no child elements, so any child either throws or is skipped whole.
                if(xmlConfig.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element with the tag name <" + element + "> at path '"
                            + reader.getPath()
                            + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    reader.skipRemainingElement();
                }
            } else if(reader.hasTextContent()) {
                sb.append(reader.nextTextContent());
            } else {
                // Reached when neither a child nor text remains; the caller consumes the closing
                // tag.
                break;
            }
        }
        // An element without text yields "" and never null, so a Help written with a null help
        // reads back with "".
        holder.help = sb.toString();
        return new FineSpellerLoaderKor.Help(
                holder.nCorrectMethod,
                holder.help);
    }

    @Override public void toXml(XmlWriter writer, TikXmlConfig xmlConfig, FineSpellerLoaderKor.Help value, String overridingXmlElementTagName) throws IOException {
        // A null value writes nothing at all.
        if(value != null) {
            if(overridingXmlElementTagName == null) {
                // This tag name is used when the caller gives none.
                writer.beginElement("help");
            } else {
                writer.beginElement(overridingXmlElementTagName);
            }
            writer.attribute("nCorrectMethod", value.getNCorrectMethod());
            // A null help produces an element that carries only the attribute.
            if(value.getHelp() != null) {
                writer.textContent(value.getHelp());
            }
            writer.endElement();
        }
    }
}
