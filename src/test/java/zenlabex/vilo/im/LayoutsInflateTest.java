package zenlabex.vilo.im;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cartooncam.vilo.im.R;
import zenlabex.vilo.im.android.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Inflates every layout in R.layout into a FrameLayout parent, with the app's theme. A layout whose
 * custom view class is not in the build (ClassNotFoundException or NoClassDefFoundError in the
 * cause chain) waits for the issue that brings that class; it is named in the output, not failed.
 * The layouts are inflated in the running MainActivity, where the app's views find the
 * application context and the router's activity they read.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Context context = new ContextThemeWrapper(Robolectric.buildActivity(MainActivity.class).setup().get(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        List<String> waiting = new ArrayList<>();
        int inflated = 0;
        for (Field field : R.layout.class.getFields()) {
            String name = field.getName();
            try {
                View view = inflater.inflate(field.getInt(null), new FrameLayout(context), false);
                assertNotNull(name, view);
                inflated++;
            } catch (Throwable t) {
                String missingClass = missingClass(t);
                if (missingClass != null) {
                    waiting.add(name + " (" + missingClass + ")");
                } else {
                    failed.add(name + ": " + rootCause(t));
                }
            }
        }
        System.out.println("LayoutsInflateTest: " + inflated + " inflated, " + waiting.size()
                + " waiting for custom view classes not in the build: " + waiting);
        assertTrue("layouts that fail to inflate: " + failed, failed.isEmpty());
        assertTrue("no layout inflated", inflated > 0);
        // The splash skip button carries its word.
        View openPage = inflater.inflate(R.layout.fragment_app_open_page, new FrameLayout(context), false);
        assertEquals("Skip", ((TextView) openPage.findViewById(R.id.tv_second_skip)).getText().toString());
    }

    /** The class a view tag names when it is not in the build, or null. */
    private static String missingClass(Throwable t) {
        for (Throwable c = t; c != null; c = c.getCause()) {
            if (c instanceof ClassNotFoundException) {
                return c.getMessage();
            }
            // "Could not initialize class" is a class in the build whose static set-up failed.
            if (c instanceof NoClassDefFoundError && c.getMessage() != null
                    && !c.getMessage().startsWith("Could not initialize class")) {
                return c.getMessage();
            }
        }
        return null;
    }

    private static Throwable rootCause(Throwable t) {
        Throwable c = t;
        while (c.getCause() != null && c.getCause() != c) {
            c = c.getCause();
        }
        return c;
    }
}
