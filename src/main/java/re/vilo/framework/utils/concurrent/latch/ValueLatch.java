package re.vilo.framework.utils.concurrent.latch;

/**
 * A gate that can be closed and opened again: {@link #await()} returns at once while the value is
 * true and otherwise blocks until some thread sets it to true.
 */
public class ValueLatch
{
    private boolean value;

    public ValueLatch(boolean value) {
        this.value = value;
    }

    public synchronized void set(boolean value) {
        this.value = value;
        if (value) {
            notifyAll();
        }
    }

    public synchronized void await() throws InterruptedException {
        while (!value) {
            wait();
        }
    }
}
