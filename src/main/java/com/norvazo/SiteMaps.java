/*
 * Crawls one website from a start address and returns the sorted addresses of up to 100 pages on
 * the same host. generate resolves the home page through getMainURL, then getSiteMap walks links
 * depth first. The recursion shares two sets: pages found and addresses to skip. Query strings and
 * fragments are stripped from addresses with deleteParameters before they are compared or stored.
 */
package com.norvazo;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SiteMaps {
    /**
     * Cap on gathered pages; the link loop stops recursing once the found set reaches this size.
     */
    private static final int pages = 100;

    public static List<String> generate(String startUrl){
        // The start call passes null for main_url because getSiteMap fills it in when isStart is
        // true; if the home page can't be reached, the result is an empty list.
        List<String> sortedList = new ArrayList<String>(SiteMaps.getSiteMap(startUrl, new HashSet<>(), new HashSet<>(), null, true));
        Collections.sort(sortedList);
        return sortedList;
    }

    private static boolean urlValid(String parent_url, String child_url) throws URISyntaxException {
        return new URI(parent_url).getHost().equals(new URI(child_url).getHost());
    }

    private static String getMainURL(String url) throws Exception{
        url = url.toLowerCase();
        if (!url.startsWith("http://") && !url.startsWith("https://")) { url = "http://"+url; }

        String home_url = Jsoup.connect(url).get().location();
        if (!new URI(home_url).getHost().replace("www.", "").equals(new URI(url).getHost().replace("www.", ""))){
            // Aborts the crawl; getSiteMap catches it and returns its empty set.
            throw new Exception();
        }

        if (home_url.toCharArray()[home_url.length()-1] != '/'){
            home_url = home_url + "/";
        }
        return deleteParameters(home_url);
    }

    private static Set<String> getSiteMap(String url, Set<String> urls_list, Set<String> deny_list, String main_url, boolean isStart) {
        try{

            if (isStart){
                main_url = SiteMaps.getMainURL(url);
                url = main_url;
                // Denies the home address without its trailing slash so the same page isn't
                // crawled twice.
                deny_list.add(url.substring(0, url.length()-1));// del slash
            }

            Document doc = Jsoup.connect(url).get();
            // Compares the final address after redirects: unchanged means the page is kept as
            // requested, a redirect on the same host stores the target and denies the source, and
            // a redirect off the host only denies the source.
            if (deleteParameters(doc.location()).equals(url)){
                urls_list.add(url);
            } else if (urlValid(main_url, doc.location())){
                urls_list.add(deleteParameters(doc.location()));
                deny_list.add(url);
            } else {
                deny_list.add(url);
            }

            try{
                Elements links = doc.select("a[href]");
                for (Element link : links)
                    try{
                        final String local_url = deleteParameters(link.attr("abs:href"));
                        // Each link is checked before recursing, and a failing link is skipped by
                        // its own catch so the rest of the page's links are still tried.
                        if (urlValid(main_url, local_url) && !urls_list.contains(local_url) && !deny_list.contains(local_url) && urls_list.size() < pages){
                                urls_list = getSiteMap(local_url, urls_list, deny_list, main_url, false);
                        }
                    } catch (Exception e) { }
            } catch (Exception e){ }
        } catch (Exception e) { }
        return urls_list;
    }

    private static String deleteParameters(String url){
        return url.split("#")[0].split("\\?")[0];
    }
}
