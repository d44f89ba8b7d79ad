/*
 * Holds a single process-wide index value, read and written through the one instance that
 * getInstance returns from InstanceHolder.
 */
package zenlabex.vilo.im.logic.startguide;

public class IndexHolder {
    private int index = -1;//初始化为-1

    IndexHolder() {
    }

    public static IndexHolder getInstance() {
        return InstanceHolder.instance;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
