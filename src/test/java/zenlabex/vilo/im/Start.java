package zenlabex.vilo.im;

import java.io.File;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start (`mvn -q test-compile exec:java`): runs AppStartTest, which hosts the app in Robolectric as
 * Android would start it, prints its screens and saves them as PNGs under target/. Ends with
 * System.exit, because Robolectric leaves threads running that would keep exec:java waiting.
 */
public final class Start {

    private Start() {
    }

    public static void main(String[] args) {
        // The same settings the tests get from surefire: android-all comes from Maven's repository.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        if (System.getProperty("maven.repo.local") == null) {
            System.setProperty("maven.repo.local",
                    new File(System.getProperty("user.home"), ".m2/repository").getPath());
        }
        Result result = new JUnitCore().run(AppStartTest.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED " + failure.getTestHeader());
            System.out.println(failure.getTrace());
        }
        System.out.println(result.wasSuccessful()
                ? "Start: the app reached its first screen (" + result.getRunTime() + " ms)"
                : "Start: failed");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
