package re.vilo.framework.utils;

/**
 * The text checks of {@link StringUtil} under the name the weather parser uses.
 */
public class StringHelper extends StringUtil
{
}
