package caldaren.vilo.core;

/**
 * 标识维度常量
 *
 */
public final class DimenResIds {

    /**
     * Fixed integer ids, read by name elsewhere; keep these literal values unchanged.
     */
    public final static int dimenIdA = 2131165420;
    public final static int dimenIdB = 2131165421;
    public final static int dimenIdC = 2131165533;
}
