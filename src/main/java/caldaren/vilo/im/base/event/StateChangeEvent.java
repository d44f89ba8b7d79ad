package caldaren.vilo.im.base.event;

/**
 * Posted on the event bus when the state of something a screen shows changes: which part sent it
 * and the new state.
 */
public class StateChangeEvent {
    private final int source;
    private final int state;

    public StateChangeEvent(int source, int state) {
        this.source = source;
        this.state = state;
    }

    public int getSource() {
        return source;
    }

    public int getState() {
        return state;
    }
}
