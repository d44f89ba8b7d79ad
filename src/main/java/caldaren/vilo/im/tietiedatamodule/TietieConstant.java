package caldaren.vilo.im.tietiedatamodule;

/**
 * Fixed ids. defaultId selects the filter used by getSelectedGroup.
 */
public class TietieConstant {

    public static final Integer defaultId = 22005;

    public static int getConstantValue(){

        return 17092;

    }

}
