/*
 * Holds the single TietieFileSystem, created when this class is first initialized.
 */
package caldaren.vilo.im.tietiedatamodule;

class TietieFileSystemHolder {
    static final TietieFileSystem instance = new TietieFileSystem();
}
