/*
 * Parses XML response text with dom4j into lists of string maps, one map per record element, with
 * each field child's element name as the key and its text as the value. Each public method first
 * checks that no input is empty and that the root element has the expected name. It then walks a
 * fixed number of element levels below the root. All three share parseText, and any parse or
 * number error is printed and makes the whole result null rather than a partial list.
 */
package com.zalvetor.coredata;

import android.text.TextUtils;

import com.zalvetor.model.TupleFour;
import com.zalvetor.model.TupleThree;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

public class XmlParser {
    private static Document parseText(String xml) throws DocumentException {
        SAXReader reader = new SAXReader();
        // external entities and DTDs resolve to nothing
        reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        // Documents that declare a DOCTYPE still parse, and the declared DTD contributes nothing.
        return reader.read(new StringReader(xml));
    }

    public static TupleThree<List<Map<String, String>>, Integer, Integer> parseThreeLayerXml(String xml, String rootName, String firstLayerName) {
        // Returns null for an empty argument, a root with another name, or any exception. An input
        // with no matching records gives an empty list with page and total both 0.
        if (TextUtils.isEmpty(xml) || TextUtils.isEmpty(rootName) || TextUtils.isEmpty(firstLayerName)) return null;

        List<Map<String, String>> list = new ArrayList<>();
        int page = 0;
        int total = 0;
        try {
            Document document = parseText(xml);
            Element root = document.getRootElement();

            if (!root.getName().equals(rootName)) {
                return null;
            }

            // Example: for
            // <r><item><id>1</id><name>A</name></item><page>2</page><total>9</total></r> with root
            // "r" and layer "item", the result is ([{id=1, name=A}], 2, 9). Children with other
            // names are skipped.
            for (Iterator<Element> it = root.elementIterator(); it.hasNext(); ) {
                Element element = it.next();
                if (element.getName().equals(firstLayerName)) {
                    Map<String, String> map = new HashMap<>();
                    for (Iterator<Element> it2 = element.elementIterator(); it2.hasNext(); ) {
                        Element element2 = it2.next();
                        // Only direct children become fields, and a repeated child name keeps the
                        // last value. getText does not trim, so whitespace around the text stays
                        // in the value.
                        map.put(element2.getName(), element2.getText());
                    }
                    list.add(map);
                } else if ("page".equals(element.getName())) {
                    // Integer.parseInt rejects surrounding whitespace and non-digits, and the
                    // catch below then discards everything parsed so far. A first-layer name of
                    // "page" or "total" would be read as a record, because that branch is tested
                    // first.
                    page = Integer.parseInt(element.getText());
                } else if ("total".equals(element.getName())) {
                    total = Integer.parseInt(element.getText());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return new TupleThree<>(list, page, total);
    }

    public static TupleFour<List<Map<String, String>>, Integer, Integer, Integer> parseThreeLayerXmlTupleFour(String xml, String rootName, String firstLayerName) {
        if (TextUtils.isEmpty(xml) || TextUtils.isEmpty(rootName) || TextUtils.isEmpty(firstLayerName)) return null;

        List<Map<String, String>> list = new ArrayList<>();
        // Same walk as parseThreeLayerXml, with a num child read as a fourth number that defaults
        // to 0.
        int page = 0, total = 0, num = 0;
        try {
            Document document = parseText(xml);
            Element root = document.getRootElement();

            if (!root.getName().equals(rootName)) {
                return null;
            }

            for (Iterator<Element> it = root.elementIterator(); it.hasNext(); ) {
                Element element = it.next();
                if (element.getName().equals(firstLayerName)) {
                    Map<String, String> map = new HashMap<>();
                    for (Iterator<Element> it2 = element.elementIterator(); it2.hasNext(); ) {
                        Element element2 = it2.next();
                        map.put(element2.getName(), element2.getText());
                    }
                    list.add(map);
                } else if ("page".equals(element.getName())) {
                    page = Integer.parseInt(element.getText());
                } else if ("total".equals(element.getName())) {
                    total = Integer.parseInt(element.getText());
                } else if ("num".equals(element.getName())) {
                    num = Integer.parseInt(element.getText());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return new TupleFour<>(list, page, total, num);
    }

    /**
     * Reads one level deeper. Each secondLayerName element inside any firstLayerName child of the
     * root becomes a map. Maps from all such first-layer elements go into one flat list in
     * document order, and page and total are not read here.
     */
    public static List<Map<String, String>> parseFourLayerXml(String xml, String rootName, String firstLayerName, String secondLayerName) {
        if (TextUtils.isEmpty(xml) || TextUtils.isEmpty(rootName) || TextUtils.isEmpty(firstLayerName) || TextUtils.isEmpty(secondLayerName)) return null;

        List<Map<String, String>> list = new ArrayList<>();
        try {
            Document document = parseText(xml);
            Element root = document.getRootElement();
            if (!root.getName().equals(rootName)) {
                return null;
            }

            for (Iterator<Element> it = root.elementIterator(); it.hasNext(); ) {
                Element element = it.next();
                if (element.getName().equals(firstLayerName)) {
                    for (Iterator<Element> it2 = element.elementIterator(); it2.hasNext(); ) {
                        Element element2 = it2.next();
                        if (element2.getName().equals(secondLayerName)) {
                            Map<String, String> map = new HashMap<>();
                            for (Iterator<Element> it3 = element2.elementIterator(); it3.hasNext(); ) {
                                Element element3 = it3.next();
                                map.put(element3.getName(), element3.getText());
                            }
                            list.add(map);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }
}
