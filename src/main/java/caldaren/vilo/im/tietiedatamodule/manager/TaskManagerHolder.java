/*
 * Holds the one shared TietieTaskManager, created when this holder class is first initialized.
 */
package caldaren.vilo.im.tietiedatamodule.manager;

class TaskManagerHolder {
    static final TietieTaskManager manager = new TietieTaskManager();
}
