/*
 * Walks one first start from screen to screen, building each activity with Robolectric from the
 * intent the previous one started so that extras pass along as they would in a real launch. Each
 * step checks which class the next intent targets before building it. At the end, MainActivity's
 * tab titles are read from the QMUI tab segment. The pager is then moved to its last page, and the
 * fragment classes held by the fragment manager are checked.
 */
package com.learning.manager.uone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.learning.manager.uone.activity.LauncherActivity;
import com.learning.manager.uone.activity.MainActivity;
import com.learning.manager.uone.activity.StartActivity;
import com.learning.manager.uone.ads.AdConfig;
import com.learning.manager.uone.fragment.CourseFragment;
import com.learning.manager.uone.fragment.HomeFragment;
import com.learning.manager.uone.fragment.SettingFragment;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A first start as a user sees it: the consent dialog, then LauncherActivity, then MainActivity
 * with its three tabs. It prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartAsksConsentThenOpensMainWithItsTabs() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // After setup, the last dialog Robolectric recorded is the consent dialog, which is cast
        // to the AndroidX AlertDialog.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // The title is looked up by the AndroidX alertTitle id and the message by the platform
        // message id.
        System.out.println("StartActivity shows: "
                + ((TextView) consent.findViewById(androidx.appcompat.R.id.alertTitle)).getText() + " / "
                + ((TextView) consent.findViewById(android.R.id.message)).getText());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Accepting starts LauncherActivity. The returned intent is then used to build that
        // activity.
        Intent launch = TestUtil.nextStarted(start);
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        // LauncherActivity starts MainActivity on its own here, with no click needed.
        Intent main = TestUtil.nextStarted(launcher);
        System.out.println("LauncherActivity shows its splash container; config: channel " + AdConfig.getChannel()
                + ", ads removed " + AdConfig.adsRemoved);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        QMUITabSegment tabs = activity.findViewById(ViewIds.tabSegment);
        List<String> titles = new ArrayList<>();
        // Titles are read in tab order, so the comparison below checks both the names and their
        // order.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTab(i).getText().toString());
        }
        System.out.println("MainActivity shows the tabs: " + titles);
        assertEquals(List.of("首页", "学习助手", "我的"), titles);

        ((ViewPager) activity.findViewById(ViewIds.pager)).setCurrentItem(2);
        // Moving to the last page makes the pager build its remaining page. The wait ends when the
        // fragment manager holds three fragments.
        TestUtil.waitUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 3);
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            pages.add(page.getClass());
        }
        System.out.println("MainActivity pages: " + pages);
        // containsAll ignores the order in which the manager lists the pages.
        assertTrue(pages.containsAll(List.of(CourseFragment.class, HomeFragment.class, SettingFragment.class)));
    }
}
