package com.torranex.coredata;

import android.text.TextUtils;

import com.torranex.model.TupleThree;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.List;
import java.util.Map;

/**
 * The karaoke part's XML: the list parsers are those of the VOD part, and the catalogue of singer
 * areas and genres is read here.
 */
public class XmlParser {
    public static TupleThree<List<Map<String, String>>, Integer, Integer> parseThreeLayerXml(String xml, String rootName, String firstLayerName) {
        com.zalvetor.model.TupleThree<List<Map<String, String>>, Integer, Integer> tuple =
                com.zalvetor.coredata.XmlParser.parseThreeLayerXml(xml, rootName, firstLayerName);
        return tuple == null ? null : new TupleThree<>(tuple.u, tuple.v, tuple.w);
    }

    public static List<Map<String, String>> parseFourLayerXml(String xml, String rootName, String firstLayerName, String secondLayerName) {
        return com.zalvetor.coredata.XmlParser.parseFourLayerXml(xml, rootName, firstLayerName, secondLayerName);
    }

    /**
     * Reads the catalogue: the link of the all-singers pages (a format with the page number) and,
     * for each singer type (sort), its area and genre. Returns false when nothing could be read.
     */
    public static boolean parseSingerTypeAreaGenreXml(String xml) {
        if (TextUtils.isEmpty(xml)) return false;
        try {
            SAXReader reader = new SAXReader();
            // external entities and DTDs resolve to nothing
            reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            Element root = reader.read(new StringReader(xml)).getRootElement();
            for (Element element : root.elements()) {
                if ("allsinger".equals(element.getName())) {
                    CoreData.allSingerLink = element.getTextTrim();
                } else if ("singertype".equals(element.getName())) {
                    String sort = element.elementTextTrim("sort");
                    String area = element.elementTextTrim("area");
                    String genre = element.elementTextTrim("genre");
                    CoreData.setSingerArea.add(area);
                    CoreData.setSingerGenre.add(genre);
                    CoreData.mapSingerTypeArea.put(sort, area);
                    CoreData.mapSingerTypeGenre.put(sort, genre);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return !CoreData.setSingerArea.isEmpty();
    }
}
