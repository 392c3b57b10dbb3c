/*
 * Turns XML strings into app data: an update descriptor, icon info, EPG entries for each channel,
 * generic records from a three-level document, playback channels and a program history keyed by
 * name. The methods are static and independent of each other. Each one returns null for empty
 * input or when parsing fails, so callers must treat null as failure and not as empty data.
 * parseUpdateXml uses the JDK DOM parser; the other methods use dom4j.
 */
package com.c38.iptv.coredata;

import android.text.TextUtils;

import com.c38.iptv.model.BackPlayChannel;
import com.c38.iptv.model.EpgInfo;
import com.c38.iptv.model.IconInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * xml 工具类
 */

public class XmlParser {

    /**
     * 解析软件更新xml
     *
     * @param xml xml 字符串
     * @return 成功返回Map, 失败返回null
     */
    public static Map<String, String> parseUpdateXml(String xml) {
        if (TextUtils.isEmpty(xml)) return null;
        ByteArrayInputStream input = new ByteArrayInputStream(xml.getBytes());
        Document document;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(input);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            return null;
        }
        Map<String, String> map = new HashMap<>();
        // Only direct children of the root are checked. Text and whitespace nodes have the name
        // #text and match no case. A tag that appears twice keeps its last text, and a missing tag
        // is simply absent from the map.
        NodeList nodes = document.getDocumentElement().getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            switch (node.getNodeName()) {
                case "vercode":
                    map.put("vercode", node.getTextContent());
                    break;
                case "url":
                    map.put("url", node.getTextContent());
                    break;
                case "message":
                    map.put("message", node.getTextContent());
                    break;
                case "type":
                    map.put("type", node.getTextContent());
                    break;
            }
        }
        return map;
    }

    /**
     * 解析图标 xml
     *
     * @param xml xml 字符串
     * @return 成功返回IconInfo, 失败返回null
     */
    public static IconInfo parseIconXml(String xml) {
        if (TextUtils.isEmpty(xml)) return null;
        org.dom4j.Document document;
        try {
            document = DocumentHelper.parseText(xml);
        } catch (DocumentException e) {
            e.printStackTrace();
            return null;
        }
        Element root = document.getRootElement();
        IconInfo iconInfo = new IconInfo();
        try {
            // A missing or non-numeric version makes parseInt throw, and the whole result is null
            // even when url is present.
            iconInfo.version = Integer.parseInt(root.elementText("version"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
        // url is null when the url element is absent.
        iconInfo.url = root.elementText("url");
        return iconInfo;
    }

    /**
     * 解析Epg Xml
     *
     * @param xml xml 字符串
     * @return 成功返回EpgInfo集合(Key: ChID), 失败返回null
     */
    public static Map<String, EpgInfo> parseEpgXml(String xml) {
        if (TextUtils.isEmpty(xml)) return null;
        Map<String, EpgInfo> result = new HashMap<>();
        org.dom4j.Document document;
        try {
            document = DocumentHelper.parseText(xml);
            Element root = document.getRootElement();
            for (Iterator<Element> it = root.elementIterator(); it.hasNext(); ) {
                Element element = it.next();
                // Only channel elements are read. Entries are keyed by the id attribute, so a
                // later channel with the same id replaces an earlier one.
                if ("channel".equals(element.getName())) {
                    EpgInfo epgInfo = new EpgInfo();
                    String chID = element.attributeValue("id");
                    epgInfo.id = chID;
                    epgInfo.name = element.attributeValue("name");

                    // Each value is trimmed, and a missing child element leaves its field null.
                    epgInfo.time1 = element.elementTextTrim("time1");
                    epgInfo.title1 = element.elementTextTrim("title1");
                    epgInfo.time2 = element.elementTextTrim("time2");
                    epgInfo.title2 = element.elementTextTrim("title2");
                    result.put(chID, epgInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * 解析三层 Xml
     *
     * @param xml        xml 字符串
     * @param rootName       根标签
     * @param firstLayerName 第二层级标签
     * @return 成功返回 List<Map<String, String>> (二层中所有标签值), 失败返回null
     */
    public static List<Map<String, String>> parseThreeLayerXml(String xml, String rootName, String firstLayerName) {
        if (TextUtils.isEmpty(xml) || TextUtils.isEmpty(rootName) || TextUtils.isEmpty(firstLayerName))
            return null;
        List<Map<String, String>> result = new ArrayList<>();
        org.dom4j.Document document;
        try {
            document = DocumentHelper.parseText(xml);
            Element root = document.getRootElement();

            // A root with a different name returns null, the same as a parse failure, rather than
            // an empty list.
            if (!root.getName().equals(rootName)) return null;

            for (Iterator<Element> it = root.elementIterator(); it.hasNext(); ) {
                Element element = it.next();
                // Each matching second-level element becomes one map from child tag name to child
                // text. For example, <root><item><a>1</a><b>2</b></item></root> with names root
                // and item gives [{a=1, b=2}]. A repeated child tag keeps its last value, and an
                // element with no children adds an empty map.
                if (element.getName().equals(firstLayerName)) {
                    Map<String, String> info = new HashMap<>();
                    for (Iterator<Element> it1 = element.elementIterator(); it1.hasNext(); ) {
                        Element element1 = it1.next();
                        info.put(element1.getName(), element1.getText());
                    }
                    result.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * 解析回看频道节目 Xml
     *
     * @param xml xml 字符串
     * @return 成功返回List, 失败返回null
     */
    public static List<BackPlayChannel> parseBackPlayChannelXml(String xml) {
        if (TextUtils.isEmpty(xml)) return null;
        List<BackPlayChannel> result = new ArrayList<>();
        org.dom4j.Document document;
        try {
            document = DocumentHelper.parseText(xml);
            Element root = document.getRootElement();
            for (Iterator<Element> it = root.elementIterator(); it.hasNext(); ) {
                Element element = it.next();
                // Any child whose name starts with film is read, so film1 and film2 are both
                // taken. id and chid must parse as integers; one missing or non-numeric value
                // makes the whole method return null.
                if (element.getName().startsWith("film")) {
                    BackPlayChannel channel = new BackPlayChannel();
                    channel.setId(Integer.parseInt(element.elementTextTrim("id")));
                    channel.setChId(Integer.parseInt(element.elementTextTrim("chid")));
                    channel.setName(element.elementTextTrim("name"));
                    channel.setHttpurl(element.elementTextTrim("url"));
                    channel.setLogo(element.elementTextTrim("logo"));

                    result.add(channel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * 解析回看历史 Xml
     *
     * @param xml xml 字符串
     * @return 成功返回Map(<name, arrayList>)  arrayList中 startime1, name1, startime2, name2
     */
    public static Map<String, ArrayList<String>> parseHistoryXml(String xml) {
        if (TextUtils.isEmpty(xml)) return null;
        // The reversed comparator sorts keys in descending string order, so "0305" comes before
        // "0304". A repeated name replaces the earlier list. An item with no name attribute gives
        // a null key, the comparator throws, and the whole result becomes null.
        Map<String, ArrayList<String>> result = new TreeMap<>((o1, o2) -> o2.compareTo(o1));
        org.dom4j.Document document;
        try {
            document = DocumentHelper.parseText(xml);
            Element root = document.getRootElement();

            for (Iterator<Element> it = root.elementIterator(); it.hasNext(); ) {
                Element element = it.next();
                if ("item".equals(element.getName())) {
                    String date = element.attributeValue("name");
                    ArrayList<String> items = new ArrayList<>();
                    // The list is flat and alternates time and name, so index 2k holds the time
                    // and index 2k+1 the name of the k-th prgItem. A missing time or name adds
                    // null at that index.
                    for (Iterator<Element> it1 = element.elementIterator("prgItem"); it1.hasNext(); ) {
                        Element element1 = it1.next();
                        String startTime = element1.elementText("time");
                        String name = element1.elementText("name");
                        items.add(startTime);
                        items.add(name);
                    }
                    result.put(date, items);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

}
