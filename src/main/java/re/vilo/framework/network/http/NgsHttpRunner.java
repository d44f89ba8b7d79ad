package re.vilo.framework.network.http;

/**
 * The protocol request of {@link PbHttpClient} for callers that keep the ack type T of the wrapper
 * they pass.
 */
public class NgsHttpRunner<T> extends PbHttpClient
{
}
