/*
 * Builds an XML sitemap in the sitemaps.org 0.9 format for one site and writes it to disk.
 * generateSiteMap crawls with SiteMaps.generate and adds a url entry for each page, holding its
 * address, one shared timestamp and a priority based on path depth. It writes home_directory +
 * host + separator + "sitemap.xml". It returns that path relative to home_directory, or "error"
 * when the crawl finds nothing or any step throws; main prints the result for a start URL and
 * directory given as arguments.
 */
package com.norvazo;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class createXMLFile {
    public static void main(String[] args) throws IOException {
        System.out.println(generateSiteMap(args[0], args[1]));
    }
    public static String generateSiteMap(String startUrl, String home_directory){
        try {
            // XML
            DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();

            DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();

            Document document = documentBuilder.newDocument();

            document.setXmlStandalone(true);
            // root element
            Element urlset = document.createElement("urlset");
            document.appendChild(urlset);

            Attr attrroot1 = document.createAttribute("xmlns");
            attrroot1.setValue("http://www.sitemaps.org/schemas/sitemap/0.9");
            urlset.setAttributeNode(attrroot1);

            Attr attrroot2 = document.createAttribute("xmlns:xsi");
            attrroot2.setValue("http://www.w3.org/2001/XMLSchema-instance");
            urlset.setAttributeNode(attrroot2);

            Attr attrroot3 = document.createAttribute("xsi:schemaLocation");
            attrroot3.setValue("http://www.sitemaps.org/schemas/sitemap/0.9 http://www.sitemaps.org/schemas/sitemap/0.9/sitemap.xsd");
            urlset.setAttributeNode(attrroot3);

            // urlset has no children yet, so insertBefore gets null and appends the comment.
            Comment comment = document.createComment(" created with MapMaker <mapmaker.example> ");
            urlset.insertBefore(comment, urlset.getLastChild());

            // Priority by path depth: depth 1 (host only) is "1.00", depths 2 and 3 are "0.80", 4
            // and 5 are "0.64", and deeper pages get "0.50" below.
            Map<Integer, String> indexMap = new HashMap<>();
            indexMap.put(1, "1.00");
            indexMap.put(2, "0.80");
            indexMap.put(3, "0.80");
            indexMap.put(4, "0.64");
            indexMap.put(5, "0.64");

            List<String> urls = SiteMaps.generate(startUrl);
            // An empty list means the home page couldn't be reached or redirected off its host, so
            // no file is written.
            if (urls.size() == 0){
                return "error";
            }
            // date
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+00:00'");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            // One timestamp is taken before the loop, so every entry gets the same lastmod.
            Date date = new Date(System.currentTimeMillis());

            // file
            String xmlDomain = new URI(urls.get(0)).getHost();

            for (String u : urls) {
                Element url = document.createElement("url");
                urlset.appendChild(url);

                Element loc = document.createElement("loc");
                loc.appendChild(document.createTextNode(u));
                url.appendChild(loc);

                Element lastmod = document.createElement("lastmod");
                lastmod.appendChild(document.createTextNode(formatter.format(date)));
                url.appendChild(lastmod);

                Element priority = document.createElement("priority");
                // The first address in sorted order gets the top priority regardless of its depth.
                if (u.equals(urls.get(0))) {
                    priority.appendChild(document.createTextNode("1.00"));
                } else {
                    if (u.toCharArray()[u.length()-1] == '/'){
                        u = u.substring(0, u.length()-1);
                    }
                    int index = u.split("://")[1].split("/").length;
                    priority.appendChild(document.createTextNode(index <= 5 ? indexMap.get(index) : "0.50"));
                }
                url.appendChild(priority);
            }

            // write the content into xml file
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");

            DOMSource domSource = new DOMSource(document);
            // home_directory is joined by plain concatenation here and below, so it must end with
            // a separator.
            String local_file_path = xmlDomain+File.separator+"sitemap.xml";

            File dir = new File(home_directory+xmlDomain);
            if (!dir.exists()){
                // mkdir creates only the last folder, so home_directory itself must already exist.
                dir.mkdir();
            }

            StreamResult streamResult =  new StreamResult(new File(home_directory+local_file_path));

            // Any failure here or earlier in the method is caught below and reported as "error".
            transformer.transform(domSource, streamResult);

            return local_file_path;
        } catch (Exception e) {
            return "error";
        }
    }
}
