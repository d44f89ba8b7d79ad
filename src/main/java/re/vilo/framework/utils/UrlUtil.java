/*
 * Two static URL helpers. The first is a case-insensitive check for an http prefix. The second
 * rebuilds a URL through URI's multi-argument constructor, which quotes characters that are
 * illegal in a URI.
 */
package re.vilo.framework.utils;

import android.text.TextUtils;

import java.net.URI;
import java.net.URL;

import re.vilo.framework.log.Logger2;

public class UrlUtil {

    public static boolean isHttpUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            url = url.toLowerCase();
            if (url.startsWith("http") || url.startsWith("https")) {
                return true;
            }
        }

        return false;
    }

    /**
     * 规范url，否则存在一些非英文字符时会解析错误
     *
     * @param address unformat url
     * @return format url
     */
    public static String normalizeUrl(String address) {
        String format = "";
        try {
            URL url = new URL(address);
            // The multi-argument URI constructor percent-encodes illegal characters, so a space in
            // the path becomes %20. A port of -1 keeps the URL without a port.
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            url = uri.toURL();
            format = url.toString();
        } catch (Exception e) {
            // On any parse failure the input is logged and the initial empty string is returned
            // instead of the address.
            Logger2.errorFromCaller("address: " + address + "   " + e);
        }

        return format;
    }

}
