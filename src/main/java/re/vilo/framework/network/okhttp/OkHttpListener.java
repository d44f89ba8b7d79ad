package re.vilo.framework.network.okhttp;

/**
 * Listener handed along with a request by the data acquirers; none of the framework's calls report
 * to it.
 */
public interface OkHttpListener
{
}
