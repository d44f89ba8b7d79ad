package re.vilo.framework.utils;

/**
 * The text checks of {@link StringUtil} under the name the word-card view uses.
 */
public class StringUtils extends StringUtil
{
}
