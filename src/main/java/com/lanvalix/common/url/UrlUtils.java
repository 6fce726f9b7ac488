package com.lanvalix.common.url;

import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Finds web addresses in text.
 */
public class UrlUtils {

    /**
     * Every web address in the text, in order; an empty list when there is none.
     */
    public static List<LinkSpec> getUrl(CharSequence text) {
        List<LinkSpec> links = new ArrayList<>();
        if (text == null) {
            return links;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            links.add(new LinkSpec(matcher.group(), matcher.start(), matcher.end()));
        }
        return links;
    }
}
