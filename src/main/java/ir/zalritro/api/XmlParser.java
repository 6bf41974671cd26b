/*
 * Wraps the JDK DOM parser for the ad XML: parse turns a string into a Document, and
 * getElementValue reads the text of one element inside a given item.
 */
package ir.zalritro.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the ad server's XML documents.
 */
public class XmlParser {

    /**
     * Parses an XML string; a text that is no XML gives an empty document, so its callers find no
     * elements in it.
     */
    public Document parse(String xml) {
        try {
            // A new factory and builder are made on every call.
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            try {
                return builder.parse(new InputSource(new StringReader(xml)));
            } catch (Exception e) {
                e.printStackTrace();
                return builder.newDocument();
            }
        } catch (Exception e) {
            // Only a failure to create the builder itself escapes, wrapped as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text of the first element named tag inside item, or "" when it has none.
     */
    public String getElementValue(Element item, String tag) {
        NodeList nodes = item.getElementsByTagName(tag);
        // getElementsByTagName searches all descendants, not only direct children, and only the
        // first match counts; for <main><img>a</img><img>b</img></main> and tag img the result is
        // "a".
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
    }
}
