package com.obdevan.keyboard.keyboard.speller;

import androidx.room.support.w;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import io.ktor.http.cio.s;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Binds an Error element whose only data is the msg attribute. Child elements and text are
 * skipped, or end parsing in strict mode.
 */
public class Error$$TypeAdapter implements TypeAdapter<FineSpellerLoaderKor.Error> {

  /**
   * Holds the attribute binders that can bind xml attributes to fields of a class
   */
  private Map<String, AttributeBinder<Error$$TypeAdapter.ValueHolder>> attributeBinders = new HashMap<String, AttributeBinder<Error$$TypeAdapter.ValueHolder>>();

  public Error$$TypeAdapter() {

    // Binders are looked up by exact, case-sensitive attribute name. Only "msg" is bound.
    attributeBinders.put("msg", new AttributeBinder<Error$$TypeAdapter.ValueHolder>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, Error$$TypeAdapter.ValueHolder value) throws IOException {
                String nextAttributeValue = reader.nextAttributeValue();
                value.msg = nextAttributeValue;
            }
        });

  }

  public static class ValueHolder {
    String msg;
  }



  @Override 
  public FineSpellerLoaderKor.Error fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // Value holder
    Error$$TypeAdapter.ValueHolder valueHolder = new Error$$TypeAdapter.ValueHolder();

    // At first, reading all xml attributes, if there are some and if there are binders
    while (reader.hasAttribute()) {
      String nextAttributeName = reader.nextAttributeName();
      // An unbound attribute falls to the branch below. Namespace declarations are skipped even in
      // strict mode.
      AttributeBinder<ValueHolder> attributeBinder = attributeBinders.get(nextAttributeName);
  		if (attributeBinder != null) {

  			attributeBinder.fromXml(reader, config, valueHolder);

  		} else {
  			// Case attribute cannot be bound to field
  			// Check if there should be an exception

  			if (config.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
  				w.a("Could not map the xml attribute with the name '", nextAttributeName, "' at path ", reader.getPath(),
  						" to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          throw new IOException("Could not map the xml attribute with the name '" + nextAttributeName + "' at path " + reader.getPath() + " to java class.");
        } else {
  				// Name spaces xmlns ...
  				reader.skipAttributeValue();
  			}
  		}
    }


    // At second, reading element and text content
    while (reader.hasElement() || reader.hasTextContent()) {
    		
          // This loop runs until neither child elements nor text content remain.
          if (reader.hasElement()) {

      			// There is no binding for this element and therefore we have to skip it
      			if (config.exceptionOnUnreadXml()) {
      				// The element name is read here only for the message, because parsing ends
      				// with an IOException right after.
      				w.a("Could not map the xml element with the tag name '", reader.nextElementName(), "' at path ",
      						reader.getPath(),
      						" to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
              throw new IOException("Could not map the xml element at path '" + reader.getPath() + "' to java class.");
              } else {
      				// Lenient mode skips a whole run of sibling elements at once. The outer loop
      				// then handles any text that follows them.
      				while (reader.hasElement()) {
      					reader.beginElement();
      					reader.skipRemainingElement();
      				}
      			}

      		} else if (reader.hasTextContent()) {

      	    			// There is no binding for this text content and therefore we have to skip it
      			if (config.exceptionOnUnreadXml()) {
      	    				s.a("Could not map the xml element's text content at path '", reader.getPath(),
      	    						" to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      	            throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + "' to java class.");
                 } else {
      				// Text content is thrown away. msg can only come from the attribute.
      				reader.skipTextContent();
      			}
      	    }
    }


    // At third, return instantiated data type with read values
    FineSpellerLoaderKor.Error data = new FineSpellerLoaderKor.Error(valueHolder.msg);
    return data;
  }

  @Override 
  public void toXml(XmlWriter writer, TikXmlConfig config, /* Nullable */ FineSpellerLoaderKor.Error value, /* Nullable */ String overridingXmlElementTagName) throws IOException {

     // Leaf node
    if (value == null) {
      return;
    }

    // Begin xml tag
    if (overridingXmlElementTagName == null) {
      writer.beginElement("Error");
    } else {
      writer.beginElement(overridingXmlElementTagName);
    }

    // Write attributes
    if (value.getMsg() != null) {
      String msg = value.getMsg();
      writer.attribute("msg", msg);
    }

    // End xml tag
    writer.endElement();
  }
}
