package caldaren.vilo.core;

/**
 * 标识resIds常量
 *
 */
public final class IntResIds {

    /**
     * Hard-coded integer resource ids; they must be edited by hand if the ids they mirror change.
     */
    public final static int resIdFirst = 2130968594;
    public final static int resIdSecond = 2130968595;

}
