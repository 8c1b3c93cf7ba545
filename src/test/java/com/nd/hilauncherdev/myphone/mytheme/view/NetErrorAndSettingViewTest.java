/*
 * Checks that NetErrorAndSettingView shows its prompt and retry button with the expected strings,
 * and that clicking retry recreates the hosting Activity.
 */
package com.nd.hilauncherdev.myphone.mytheme.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellano.xlwbg.wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NetErrorAndSettingViewTest {

    @Test
    public void showsPromptAndRetryRecreatesTheActivity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // Built directly with an empty attribute set, then made the content view, so its context
        // is the activity that RetryClickListener casts.
        NetErrorAndSettingView view = new NetErrorAndSettingView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(view);

        TextView prompt = (TextView) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
        assertEquals(activity.getString(R.string.net_error), prompt.getText().toString());
        assertEquals(activity.getString(R.string.retry), view.retryButton.getText().toString());
        view.retryButton.performClick();
        // Idling the main looper lets the recreation finish; the controller then holds a new
        // activity instance.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(activity, controller.get());
    }
}
