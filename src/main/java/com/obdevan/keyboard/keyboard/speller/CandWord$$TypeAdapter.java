package com.obdevan.keyboard.keyboard.speller;

import androidx.room.support.w;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;

/**
 * Binds a candWord element whose only data is its text content. No attribute or child element is
 * bound.
 */
public class CandWord$$TypeAdapter implements TypeAdapter<FineSpellerLoaderKor.CandWord> {





  public static class ValueHolder {
    String candWord;
  }



  @Override 
  public FineSpellerLoaderKor.CandWord fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // Value holder
    CandWord$$TypeAdapter.ValueHolder valueHolder = new CandWord$$TypeAdapter.ValueHolder();
    // Text can come in several chunks split by skipped child elements. The chunks are joined with
    // nothing between them.
    StringBuilder textContentBuilder = new StringBuilder();

    // At first, reading all xml attributes, if there are some
    while (reader.hasAttribute()) {
      String nextAttributeName = reader.nextAttributeName();
      // Namespace declarations (names starting with xmlns) are always skipped. Any other attribute
      // ends parsing with an IOException when exceptionOnUnreadXml is set.
      if (config.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
        w.a("Could not map the xml attribute with the name '", nextAttributeName, "' at path ", reader.getPath(),
                " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        throw new IOException("Could not map the xml attribute with the name '" + nextAttributeName + "' at path " + reader.getPath() + " to java class.");
      } else {
        reader.skipAttributeValue();
      }
    }

    // At second, skipping child elements and collecting text content until neither is left
    while (true) {
      // In strict mode any child element ends parsing with an IOException. Otherwise the child is skipped
      // whole and reading carries on.
      if (reader.hasElement()) {
        reader.beginElement();
        String nextElementName = reader.nextElementName();
        if (config.exceptionOnUnreadXml()) {
          w.a("Could not map the xml element with the tag name <", nextElementName, "> at path '", reader.getPath(),
                  "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          throw new IOException("Could not map the xml element with the tag name <" + nextElementName + "> at path '" + reader.getPath() + "' to java class.");
        } else {
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        String text = reader.nextTextContent();
        textContentBuilder.append(text);
      } else {
        break;
      }
    }
    // Without any text content this is the empty string, not null.
    valueHolder.candWord = textContentBuilder.toString();


    // At third, return instantiated data type with read values
    FineSpellerLoaderKor.CandWord data = new FineSpellerLoaderKor.CandWord(valueHolder.candWord);
    return data;
  }

  @Override 
  public void toXml(XmlWriter writer, TikXmlConfig config, /* Nullable */ FineSpellerLoaderKor.CandWord value, /* Nullable */ String overridingXmlElementTagName) throws IOException {

     // Leaf node
    if (value == null) {
      return;
    }

    // Begin xml tag
    if (overridingXmlElementTagName == null) {
      // The default tag is "candWord" unless the caller passes its own name.
      writer.beginElement("candWord");
    } else {
      writer.beginElement(overridingXmlElementTagName);
    }

    // Write text content
    if (value.getCandWord() != null) {
      String candWord = value.getCandWord();
      writer.textContent(candWord);     
    }

    // End xml tag
    writer.endElement();
  }
}
