/*
 * Checks the settings tab of MainActivity and the about and feedback screens under Robolectric.
 * open() sets adsRemoved, builds MainActivity, switches its pager to page 2 and pumps the looper
 * until the ad switch exists. settingsTab calls open() a second time, so the fresh activity shows
 * whether the switch state outlived the first one. The feedback test runs the looper after each
 * submit so the toast it checks has been shown.
 */
package com.learning.manager.uone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.learning.manager.uone.activity.AboutUsActivity;
import com.learning.manager.uone.activity.FeedbackActivity;
import com.learning.manager.uone.activity.MainActivity;
import com.learning.manager.uone.ads.AdConfig;
import com.learning.manager.uone.ads.AdSdkHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    static MainActivity open() {
        AdConfig.adsRemoved = true;
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) m.findViewById(R.id.pager)).setCurrentItem(2);
        TestUtil.waitUntil(() -> m.findViewById(R.id.sw_setting_ad) != null);
        return m;
    }

    @Test
    public void settingsTab() {
        MainActivity m = open();
        int[] entries = {R.id.tv_setting_about, R.id.tv_setting_feedback, R.id.tv_setting_privacy,
                R.id.tv_setting_agreement};
        // Each expected value is the simple class name plus the "type" extra, -1 when absent;
        // privacy and agreement open the same activity with type 0 and 1.
        String[] want = {"AboutUsActivity-1", "FeedbackActivity-1", "PrivacyActivity0", "PrivacyActivity1"};
        for (int i = 0; i < 4; i++) {
            m.findViewById(entries[i]).performClick();
            Intent n = TestUtil.nextStarted(m);
            // replaceAll strips everything up to the last dot, leaving the simple class name.
            assertEquals(want[i], n.getComponent().getClassName().replaceAll(".*\\.", "") + n.getIntExtra("type", -1));
        }
        Switch ad = m.findViewById(R.id.sw_setting_ad);
        assertTrue(ad.isChecked() && AdSdkHelper.isAdEnabled());
        ad.performClick();
        assertFalse(AdSdkHelper.isAdEnabled());
        // A new MainActivity reads the switch state afresh, so an unchecked switch here shows the
        // disabled state was kept.
        ad = open().findViewById(R.id.sw_setting_ad);
        assertFalse(ad.isChecked());
        ad.performClick();
        assertTrue(AdSdkHelper.isAdEnabled());
    }

    @Test
    public void about() {
        AboutUsActivity a = HomeToolsTest.open(AboutUsActivity.class);
        assertEquals("关于我们", ((QMUITopBarLayout) a.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
        assertEquals("V1.1", ((TextView) a.findViewById(R.id.tvAppVersion)).getText().toString());
        a.findViewById(R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedback() {
        FeedbackActivity f = HomeToolsTest.open(FeedbackActivity.class);
        for (String s : new String[]{"", " \n", "好用"}) {
            ((EditText) f.findViewById(R.id.etContent)).setText(s);
            f.findViewById(R.id.btnSubmit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Blank and whitespace-only input both count as empty through trim(); only non-empty
            // content finishes the activity.
            assertEquals(s.trim().isEmpty() ? "未输入内容" : "提交成功", ShadowToast.getTextOfLatestToast());
            assertEquals(!s.trim().isEmpty(), f.isFinishing());
        }
    }
}
