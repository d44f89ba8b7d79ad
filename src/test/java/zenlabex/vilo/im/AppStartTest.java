package zenlabex.vilo.im;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import caldaren.vilo.im.tietiedatamodule.manager.EventFilterTietieState;
import cartooncam.vilo.im.R;
import re.vilo.framework.event.EventBus;
import catalogue.CatalogueServer;
import zenlabex.vilo.im.android.MainActivity;
import zenlabex.vilo.im.android.StartGuideActivity;
import zenlabex.vilo.im.android.ZenlabexApp;
import zenlabex.vilo.im.logic.edit.EditLiveLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as Android does it: Robolectric creates the manifest's Application (ZenlabexApp),
 * the launcher intent starts StartGuideActivity, and the activity it starts (MainActivity) is built
 * from that intent. Each run is a fresh install, so the guide shows; the user pages to its last page
 * and presses its start button. Each screen's view tree is printed and saved as a PNG under target/. The device
 * is a 720x1280 phone, the screen shape the app lays out for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /** The catalogue and download servers' stand-in (stubs/server), running before the app starts. */
    @BeforeClass
    public static void startCatalogueServer() throws Exception {
        CatalogueServer.start();
    }

    @Test
    public void launcherReachesMainActivityFirstScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("manifest application: " + app.getClass(), app instanceof ZenlabexApp);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launch);
        assertEquals(StartGuideActivity.class.getName(), launch.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(StartGuideActivity.class, launch).setup().get();
        idle();
        show("start-guide", guide);

        // The guide's video view plays the guide clip (an MP4 among the app's raw resources).
        VideoView video = (VideoView) guide.findViewById(R.id.video_view);
        String source = shadowOf(video).getVideoURIString();
        assertNotNull("the guide video has no source", source);
        assertTrue("the guide video does not play", video.isPlaying());
        byte[] head = new byte[8];
        try (InputStream in = app.getResources().openRawResource(Integer.parseInt(Uri.parse(source).getLastPathSegment()))) {
            assertEquals(8, in.read(head));
        }
        assertEquals("the guide video is no MP4", "ftyp", new String(head, 4, 4, "US-ASCII"));

        // A fresh install shows the guide and starts nothing yet. The user pages to the last page,
        // whose start button ends the guide.
        assertNull("a fresh install skipped the guide", shadowOf(guide).getNextStartedActivity());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last);
        idle();
        View startNow = pager.findViewWithTag(last).findViewById(R.id.start_now);
        assertTrue("guide start button not shown", startNow.isShown());
        assertTrue(startNow.performClick());
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertNotNull("the guide started nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("launcher not finished", guide.isFinishing());

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        show("start-main", main);

        View takePhoto = main.findViewById(R.id.rl_home_take_picture);
        if (takePhoto != null) {
            for (int id : new int[]{R.id.container, R.id.iv_take, R.id.radio_album, R.id.shop, R.id.setting}) {
                View control = takePhoto.findViewById(id);
                assertTrue("take-photo control missing or hidden: " + idName(main.getResources(), id),
                        control != null && control.isShown());
            }
            // The effect rows list the preset groups and the first group's items.
            for (int id : new int[]{R.id.player, R.id.home_filter_recycler}) {
                RecyclerView list = (RecyclerView) takePhoto.findViewById(id);
                for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
                    Thread.sleep(50);
                    idle();
                }
                assertTrue("effect list empty: " + idName(main.getResources(), id), list.getAdapter().getItemCount() > 0);
            }
            // The first preset item is applied, and the check-in reward has its receiver.
            assertNotNull("no effect applied", EditLiveLogic.getInstance().getSecondItem());
            assertTrue("check-in reward unheard", EventBus.isSubscribed(EventFilterTietieState.class));
        } else {
            View openingPage = main.findViewById(R.id.iv_open_page);
            assertTrue("neither the take-photo screen nor the opening page shows",
                    openingPage != null && openingPage.isShown()
                            && main.findViewById(R.id.tv_second_skip) != null);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the activity's view tree and saves its screen as target/NAME.png. */
    private static void show(String name, Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        StringBuilder out = new StringBuilder("== " + name + ": " + activity.getClass().getName() + "\n");
        tree(out, decor, 0);
        System.out.print(out);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target", name + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== saved " + png.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static void tree(StringBuilder out, View view, int depth) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            out.append(" id=").append(idName(view.getResources(), view.getId()));
        }
        if (view instanceof TextView) {
            out.append(" text=\"").append(((TextView) view).getText()).append('"');
        }
        out.append(' ').append(view.getVisibility() == View.VISIBLE ? "VISIBLE"
                : view.getVisibility() == View.INVISIBLE ? "INVISIBLE" : "GONE");
        out.append(" [").append(at[0]).append(',').append(at[1]).append("][")
                .append(at[0] + view.getWidth()).append(',').append(at[1] + view.getHeight()).append("]\n");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tree(out, group.getChildAt(i), depth + 1);
            }
        }
    }

    private static String idName(Resources resources, int id) {
        try {
            return resources.getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return "0x" + Integer.toHexString(id);
        }
    }
}
