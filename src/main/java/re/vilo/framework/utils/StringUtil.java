/*
 * Null-safe checks for empty text; whitespace-only text counts as not empty.
 */
package re.vilo.framework.utils;

/**
 * Text checks.
 */
public class StringUtil
{
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}
