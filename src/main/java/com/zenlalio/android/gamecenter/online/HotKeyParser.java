package com.zenlalio.android.gamecenter.online;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the hot-key reply, {@code <response errorcode="0"><tag id tagname keywords/>...</response>},
 * into HotKeyInfo rows; null when the text does not parse.
 */
public class HotKeyParser {

    public ArrayList<HotKeyInfo> parserXML(String xml) {
        final ArrayList<HotKeyInfo> list = new ArrayList<HotKeyInfo>();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(new DefaultHandler() {
                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    if ("tag".equals(localName)) {
                        list.add(new HotKeyInfo(Integer.parseInt(attributes.getValue("id")),
                                attributes.getValue("tagname"), attributes.getValue("keywords")));
                    }
                }
            });
            reader.parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            return null;
        }
        return list;
    }
}
