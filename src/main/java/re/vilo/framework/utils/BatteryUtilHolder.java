package re.vilo.framework.utils;

/**
 * Holds the single {@link BatteryUtil}, made when first asked for.
 */
class BatteryUtilHolder
{
    static final BatteryUtil INSTANCE = new BatteryUtil();
}
