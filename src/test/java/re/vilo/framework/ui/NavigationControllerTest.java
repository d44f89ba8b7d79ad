/*
 * Builds a BaseFragmentActivity with the main layout, shows a root Page through
 * MainFragmentNavigator, then pushes a second Page and pops it. setUp runs before each test, so
 * every test starts with only the root page shown. After each navigator call the main looper is
 * advanced so that fragment transactions and delayed work finish before the assertions. The tests
 * check the stack count, the top fragment, the parent of the page's view, and the enabled and
 * slideable states of the pages' views.
 */
package re.vilo.framework.ui;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import cartooncam.vilo.im.R;
import zenlabex.vilo.im.android.MainFragmentNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pages pushed and popped through the app's MainFragmentNavigator in the main container, as
 * FragmentRouter does it in MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NavigationControllerTest {

    /**
     * The tests cast getView() to HSlidingPaneLayout, so the view the fragment reports is not this
     * FrameLayout itself.
     */
    public static class Page extends NavigationFragment {
        @Override
        public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(getActivity());
        }
    }

    private BaseFragmentActivity activity;
    private MainFragmentNavigator navigator;
    private Page root;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so fragments can be
        // committed to it.
        activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        // This layout holds ui_main_container, the view the pages are placed in.
        activity.setContentView(R.layout.activity_main);
        navigator = new MainFragmentNavigator(activity);
        root = new Page();
        // The root page is shown without animation and is not stacked.
        navigator.showInMainContainer(root, false, false);
        // Runs pending main-looper work so the root's transaction is done before any test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushStacksThePageOverTheRoot() {
        Page page = new Page();
        navigator.showInMainContainer(page, true, false);
        // idleFor moves the looper clock forward one second, so delayed work such as transitions
        // runs too, not only the tasks due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The count includes the root, hence 2.
        assertEquals(2, navigator.getFragmentCount());
        assertSame(page, navigator.getTopFragment());
        assertTrue(page.isResumed());
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.ui_main_container);
        assertSame(container, page.getView().getParent());
        // The page underneath is disabled; only the stacked page can be slid away.
        assertFalse(root.getView().isEnabled());
        assertFalse(((HSlidingPaneLayout) root.getView()).isSlideable());
        assertTrue(((HSlidingPaneLayout) page.getView()).isSlideable());
    }

    @Test
    public void backKeyPopsTheTopPage() {
        Page page = new Page();
        navigator.showInMainContainer(page, true, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // onKey returns true when the back key was consumed by popping the top page.
        assertTrue(navigator.onKey(KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, navigator.getFragmentCount());
        assertSame(root, navigator.getTopFragment());
        // isAdded false means the popped page was removed from the activity, not just hidden.
        assertFalse(page.isAdded());
        // Popping re-enables the page underneath, which the push had disabled.
        assertTrue(root.getView().isEnabled());
    }
}
