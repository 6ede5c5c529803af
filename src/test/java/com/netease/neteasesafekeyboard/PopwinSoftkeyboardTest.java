/*
 * Checks under Robolectric that PopwinSoftkeyboard, bound to an EditText with the flag true, opens
 * as a popup. The popup should have a LinearLayout as content, full width, a height of 260 dp and
 * the popwin_anim_style animation.
 */
package com.netease.neteasesafekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopwinSoftkeyboardTest {

    @Test
    public void passwordFieldOpensThePopupWithItsLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editText = new EditText(activity);
        // The EditText is made the content view so that it sits in the activity's window when the
        // popup is shown from it.
        activity.setContentView(editText);

        PopwinSoftkeyboard keyboard = PopwinSoftkeyboard.getInstance(activity).initEditText(editText, true);
        keyboard.show(editText);

        assertTrue(keyboard.isShowing());
        assertTrue(keyboard.getContentView() instanceof LinearLayout);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, keyboard.getWidth());
        // 260 dp becomes pixels rounded to the nearest one: density 1.0 gives 260.5, cast to 260,
        // and density 2.0 gives 520.
        assertEquals((int) (260 * activity.getResources().getDisplayMetrics().density + 0.5f), keyboard.getHeight());
        assertEquals(R.style.popwin_anim_style, keyboard.getAnimationStyle());
    }
}
