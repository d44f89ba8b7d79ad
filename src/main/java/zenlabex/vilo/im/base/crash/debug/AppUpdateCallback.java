package zenlabex.vilo.im.base.crash.debug;

/**
 * Subclass of com.a.a.a.b that adds nothing of its own; AppUpdateHelper passes a new instance of
 * it into com.a.a.a.a.a.
 */
public class AppUpdateCallback extends com.a.a.a.b {

}
