package com.norvazo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpServer;

/**
 * Crawls stubs/site, served on 127.0.0.1 by an in-process server.
 */
class SiteMapsTest {
    /**
     * Shared by all tests; created in serveSite and stopped in stopSite.
     */
    private static HttpServer server;
    /**
     * Base URL with its trailing slash; the handler reads it when it builds the /start/ page.
     */
    private static String root;

    @BeforeAll
    static void serveSite() throws Exception {
        // Port 0 lets the system pick a free port, so runs never clash over a fixed one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // A path ending in a slash is served from that directory's index.html, so "/" maps to
            // stubs/site/index.html.
            File file = new File("stubs/site" + (path.endsWith("/") ? path + "index.html" : path));
            // "/start/" links to the host without its slash, which a crawl starting there keeps.
            boolean start = path.equals("/start/"), found = start || file.isFile();
            // root is only read when a request arrives, after serveSite has set it; dropping its
            // last character gives the host URL without the slash.
            byte[] body = start ? ("<a href=\"" + root.substring(0, root.length() - 1) + "\">Home</a>").getBytes()
                    : found ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            // Missing files get status 404, and passing the body length sends the response with a
            // fixed Content-Length.
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // URLs use the name localhost, and the sitemap tests expect the output under a localhost
        // directory.
        root = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @AfterAll
    static void stopSite() {
        server.stop(0);
    }

    private static String nothingListening() throws Exception {
        // The socket closes on leaving the try block, so nothing listens on the returned port.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return "http://localhost:" + socket.getLocalPort() + "/";
        }
    }

    @Test
    void generateListsTheSitePagesSorted() {
        // The expected order is plain string order: blog/2026/12/... comes before
        // blog/2026/post.html because '1' sorts below 'p'.
        assertEquals(List.of(root, root + "about.html", root + "blog/2026/12/notes/entry.html", root + "blog/2026/post.html"),
                SiteMaps.generate(root));
    }

    @Test
    void generateGivesEmptyListWhereNothingListens() throws Exception {
        assertEquals(List.of(), SiteMaps.generate(nothingListening()));
    }

    @Test
    void generateSiteMapWritesPrioritiesByDepth(@TempDir File dir) throws Exception {
        // Expected values fall with path depth: the root 1.00, one segment 0.80, three segments
        // 0.64, five segments 0.50.
        assertEquals(Map.of(root, "1.00", root + "about.html", "0.80", root + "blog/2026/post.html", "0.64",
                root + "blog/2026/12/notes/entry.html", "0.50"), priorities(root, dir));
    }

    @Test
    void generateSiteMapGivesTheHostRootFullPriorityWhereItIsNotFirst(@TempDir File dir) throws Exception {
        // The crawl begins at /start/, whose only link is the host without its slash, so the root
        // is not the first URL; both spellings must still get 1.00.
        Map<String, String> priorities = priorities(root + "start/", dir);
        assertEquals("1.00", priorities.get(root.substring(0, root.length() - 1)));
        assertEquals("1.00", priorities.get(root));
    }

    /** Writes the sitemap of startUrl under dir and maps each of its URLs to its priority. */
    private static Map<String, String> priorities(String startUrl, File dir) throws Exception {
        // The directory is passed with a trailing separator, and the returned path is relative to
        // it.
        assertEquals("localhost" + File.separator + "sitemap.xml", createXMLFile.generateSiteMap(startUrl, dir.getPath() + File.separator));

        Document sitemap = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(dir, "localhost/sitemap.xml"));
        NodeList urls = sitemap.getElementsByTagName("url");
        Map<String, String> priorities = new HashMap<>();
        for (int i = 0; i < urls.getLength(); i++) {
            Element url = (Element) urls.item(i);
            // Each url element must hold a loc and a priority; if one is missing, item(0) is null
            // and this line throws.
            priorities.put(url.getElementsByTagName("loc").item(0).getTextContent(),
                    url.getElementsByTagName("priority").item(0).getTextContent());
        }
        // A repeated loc would overwrite its map entry, so equal sizes show that each URL appears
        // only once.
        assertEquals(urls.getLength(), priorities.size());
        return priorities;
    }

    @Test
    void generateSiteMapGivesErrorWhereNothingListens(@TempDir File dir) throws Exception {
        // An unreachable start URL makes generateSiteMap return the string "error" instead of
        // throwing.
        assertEquals("error", createXMLFile.generateSiteMap(nothingListening(), dir.getPath() + File.separator));
    }
}
