/*
 * Holds the single TietieJsonParser returned by getInstance, created when this holder class is
 * first initialized.
 */
package caldaren.vilo.im.tietiedatamodule.manager;

class JsonParserHolder {
    static final TietieJsonParser instance = new TietieJsonParser();
}
