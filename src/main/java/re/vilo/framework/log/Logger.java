package re.vilo.framework.log;

/**
 * Older name of Logger2; all its static logging methods are inherited.
 */
public class Logger extends Logger2 {
}
