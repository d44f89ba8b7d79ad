/*
 * Creates the one shared IndexHolder when this class is first initialized.
 */
package zenlabex.vilo.im.logic.startguide;

class InstanceHolder {
    public static IndexHolder instance = new IndexHolder();
}
