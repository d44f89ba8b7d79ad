/*
 * Maps a download URL to its CDN proxy form through the native kernel, for subclasses' use.
 */
package caldaren.vilo.im.tietiedatamodule.download;

import com.vallaria.yoyosang.common.jni.KernelJni;

public class CdnUrlResolver {

    protected static String resolveUrl(String url, boolean isHttps) {
        // 解析CDN url
        return KernelJni.getInstance().getProxyCdnResolveURL(url,isHttps);
    }

}
