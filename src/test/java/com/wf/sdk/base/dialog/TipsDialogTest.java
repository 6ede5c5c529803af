/*
 * Builds TipsDialog instances through their Builder inside a Robolectric activity, looks their
 * views up by resource name, and records which listener side fires in a shared StringBuilder. One
 * test checks a titled two-button dialog whose right click reaches the listener and closes it. The
 * other checks that the one-button, hidden-title and no-dismiss options hide the left button and
 * title and keep the dialog showing after a click.
 */
package com.wf.sdk.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.wf.sdk.base.interfaces.IDialogClickListener;
import com.wf.sdk.base.utils.ResUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsDialogTest {

    private Activity activity;
    /**
     * Each listener call appends its side's name, so the string lists clicks in order; "right"
     * alone means exactly one right click and no left click.
     */
    private final StringBuilder clicks = new StringBuilder();
    private final IDialogClickListener listener = new IDialogClickListener() {
        public void onLeft() {
            clicks.append("left");
        }

        public void onRight() {
            clicks.append("right");
        }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the dialog has a live
        // window to attach to when shown.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private TextView view(TipsDialog dialog, String name) {
        // The id is resolved from the view's resource name through ResUtil rather than a generated
        // R field; the cast assumes the named view is a TextView.
        return (TextView) dialog.findViewById(ResUtil.getViewId(activity, name));
    }

    @Test
    public void showsTitleContentAndTwoButtonsAndTheClickReachesTheListener() {
        TipsDialog dialog = new TipsDialog.Builder().setTitle("温馨提示").setContent("确定退出游戏吗？")
                .setLeft("返回").setRight("退出").setListener(listener).build(activity);
        dialog.show();

        assertEquals("温馨提示", view(dialog, "tv_tips_title").getText().toString());
        assertEquals("确定退出游戏吗？", view(dialog, "tv_tips_content").getText().toString());
        assertEquals("返回", view(dialog, "tv_tips_left").getText().toString());
        assertEquals(View.VISIBLE, view(dialog, "tv_tips_left").getVisibility());
        // performClick runs the click handler at once on the test thread, so the listener call and
        // the dismissal can be asserted right after without idling the looper.
        view(dialog, "tv_tips_right").performClick();

        assertEquals("right", clicks.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void oneButtonWithoutTitleStaysOpenWhenNoDismissIsSet() {
        TipsDialog dialog = new TipsDialog.Builder().setContent("请稍后重试").setOneBt(true).setHideTitle(true)
                .setNoDismiss(true).setListener(listener).build(activity);
        dialog.show();

        assertEquals(View.GONE, view(dialog, "tv_tips_left").getVisibility());
        assertEquals(View.GONE, view(dialog, "tv_tips_title").getVisibility());
        // setRight was never called, yet the right button shows this label in one-button mode.
        assertEquals("确定", view(dialog, "tv_tips_right").getText().toString());
        view(dialog, "tv_tips_right").performClick();

        assertEquals("right", clicks.toString());
        // setNoDismiss(true) lets the click reach the listener while the dialog stays showing.
        assertTrue(dialog.isShowing());
    }
}
