package zenlabex.vilo.im.logic.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import re.vilo.framework.ui.BaseApplication;
import zenlabex.vilo.im.ui.publish.model.ShareItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ShareHelperTest {
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    private static List<Integer> ids(List<ShareItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (ShareItem item : items) {
            ids.add(item.iconRes);
        }
        return ids;
    }

    @Test
    public void installedAppsLeadInTheOrderOfTheLocale() {
        // The install checks look through the activity in front.
        Robolectric.buildActivity(Activity.class).setup();
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(twitter);

        // Save first, More last; installed Twitter (10) ahead of the others, which keep the
        // locale's order: Line (11) leads outside English and Chinese.
        Locale.setDefault(Locale.JAPAN);
        assertEquals(Arrays.asList(12, 10, 11, 2, 1, 13, 4), ids(ShareHelper.getGlobalShareItems()));

        Locale.setDefault(Locale.US);
        assertEquals(Arrays.asList(12, 10, 2, 1, 11, 13, 4), ids(ShareHelper.getGlobalShareItems()));
    }
}
