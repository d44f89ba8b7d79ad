package re.vilo.framework.utils;

/**
 * Life stage of an {@link AsyncTask}: not started, running, or its result delivered.
 */
public enum Status
{
    PENDING,
    RUNNING,
    FINISHED
}
