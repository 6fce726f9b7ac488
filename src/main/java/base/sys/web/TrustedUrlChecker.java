/*
 * Treats a URL as trusted when it starts with one of two fixed https prefixes, or when it is https
 * and its lowercased host is one fixed domain or a subdomain of it.
 */
package base.sys.web;

import android.net.Uri;

import app.util.ObjectUtils;

import java.util.Locale;

public class TrustedUrlChecker {
    public static boolean isTrustedUrl(String url) {
        if (ObjectUtils.isBlank(url)) {
            return false;
        }
        if (url.startsWith("https://www.company.example/")
                || url.startsWith("https://stream.example/")) {
            return true;
        }
        String host = hostOf(url);
        // A null host from a failed parse counts as untrusted; the leading dot rejects hosts that
        // only end in the domain's letters.
        return host != null && url.startsWith("https://")
                && (host.equals("game.example") || host.endsWith(".game.example"));
    }

    private static String hostOf(String url) {
        try {
            String host = Uri.parse(url).getHost();
            return host == null ? null : host.toLowerCase(Locale.ROOT);
        } catch (Throwable e) {
            return null;
        }
    }
}
