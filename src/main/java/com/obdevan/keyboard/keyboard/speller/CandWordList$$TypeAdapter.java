/*
 * Converts FineSpellerLoaderKor.CandWordList to and from XML with TikXml, mapping the m_nCount
 * attribute and repeated CandWord child elements. fromXml first consumes attributes, then child
 * elements, dispatching each by name through the binder maps into a ValueHolder. It then builds
 * the CandWordList from the holder. Each CandWord is read and written by the adapter the config
 * returns for that class. Names not found in the maps either throw or are skipped, depending on
 * exceptionOnUnreadXml.
 */
package com.obdevan.keyboard.keyboard.speller;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CandWordList$$TypeAdapter implements TypeAdapter<FineSpellerLoaderKor.CandWordList> {

    /**
     * Collects values while parsing, because the CandWordList is built through its constructor
     * only once parsing ends.
     */
    public static class ValueHolder {
        
        /**
         * Stays 0 when the attribute is absent.
         */
        int m_nCount;
        /**
         * Stays null when no CandWord children are present.
         */
        List<FineSpellerLoaderKor.CandWord> candWordList;
    }

    private Map<String, AttributeBinder<ValueHolder>> attributeBinders;
    private Map<String, ChildElementBinder<ValueHolder>> childElementBinders;

    public CandWordList$$TypeAdapter() {
        this.attributeBinders = new HashMap<String, AttributeBinder<ValueHolder>>();
        this.childElementBinders = new HashMap<String, ChildElementBinder<ValueHolder>>();
        attributeBinders.put("m_nCount", new AttributeBinder<ValueHolder>() {
            @Override public void fromXml(XmlReader reader, TikXmlConfig xmlConfig, ValueHolder result) throws IOException {
                result.m_nCount = (int) reader.nextAttributeValueAsInt();
            }
        });
        childElementBinders.put("CandWord", new ChildElementBinder<ValueHolder>() {
            @Override public void fromXml(XmlReader reader, TikXmlConfig xmlConfig, ValueHolder result) throws IOException {
                
                // The list is created on the first CandWord, so an element with no CandWord
                // children yields a null list rather than an empty one.
                if(result.candWordList == null) {
                    result.candWordList = new ArrayList<FineSpellerLoaderKor.CandWord>();
                }
                result.candWordList.add(xmlConfig.getTypeAdapter(FineSpellerLoaderKor.CandWord.class).fromXml(reader, xmlConfig));
            }
        });
    }

    @Override public FineSpellerLoaderKor.CandWordList fromXml(XmlReader reader, TikXmlConfig xmlConfig) throws IOException {
        ValueHolder holder = new ValueHolder();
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
                ChildElementBinder<ValueHolder> elementBinder = childElementBinders.get(element);
                if(elementBinder != null) {
                    elementBinder.fromXml(reader, xmlConfig, holder);
                    // The binder reads only the child's content, so the closing tag is consumed
                    // here.
                    reader.endElement();
                } else if(xmlConfig.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element with the tag name <" + element + "> at path '"
                            + reader.getPath()
                            + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    // beginElement was already called, so this consumes the rest of the unknown
                    // element, including its end.
                    reader.skipRemainingElement();
                }
            } else if(reader.hasTextContent()) {
                // This class maps no text content, so any text is an error in strict mode and is
                // skipped otherwise.
                if(xmlConfig.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '"
                            + reader.getPath()
                            + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    reader.skipTextContent();
                }
            } else {
                // Reached when neither a child nor text remains; the caller consumes this
                // element's closing tag.
                break;
            }
        }
        return new FineSpellerLoaderKor.CandWordList(
                holder.m_nCount,
                holder.candWordList);
    }

    /**
     * A null value writes nothing at all.
     */
    @Override public void toXml(XmlWriter writer, TikXmlConfig xmlConfig, FineSpellerLoaderKor.CandWordList value, String overridingXmlElementTagName) throws IOException {
        if(value != null) {
            if(overridingXmlElementTagName == null) {
                // Used when no tag name is given; the children are written as CandWord, which is
                // the name the fromXml binder map expects on reading.
                writer.beginElement("candWordList");
            } else {
                writer.beginElement(overridingXmlElementTagName);
            }
            // Written as stored, not derived from the list size; for example, two words give
            // <candWordList m_nCount="2"><CandWord/><CandWord/></candWordList>.
            writer.attribute("m_nCount", value.getM_nCount());
            if(value.getCandWordList() != null) {
                List<FineSpellerLoaderKor.CandWord> iterableCandWord =  value.getCandWordList();
                for(int i=0, size=iterableCandWord.size(); i<size; i++) {
                FineSpellerLoaderKor.CandWord candWord = iterableCandWord.get(i);
                    xmlConfig.getTypeAdapter(FineSpellerLoaderKor.CandWord.class).toXml(writer, xmlConfig, candWord, "CandWord");
                
                }
            }
            writer.endElement();
        }
    }
}
