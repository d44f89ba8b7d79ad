package re.vilo.framework.cache;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import re.vilo.framework.utils.FileUtils2;

/**
 * Turns an object's key into a cache key that is safe as a file name: the MD5 of the key in lower
 * case hex.
 */
public class CacheKeyBuilder
{
    public static String build(String key) {
        if (key == null) {
            key = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(Charset.forName("UTF-8")));
            char[] hex = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                hex[2 * i] = FileUtils2.hexDigits[(digest[i] >> 4) & 0xf];
                hex[2 * i + 1] = FileUtils2.hexDigits[digest[i] & 0xf];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
    }
}
