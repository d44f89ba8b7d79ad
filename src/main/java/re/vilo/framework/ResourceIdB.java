package re.vilo.framework;

/**
 * Resource ID constant.
 */
public final class ResourceIdB {

    /**
     * Hard-coded id; it does not follow regenerated resource ids.
     */
    public final static int resId = 0x7f010001;
}
