/*
 * Stand-in for com.netease.nis.sdkwrapper.Utils, the code-virtualisation wrapper inside the NetEase safe
 * keyboard library. The real rL(args) runs a method body that the library keeps hidden; those bodies are not
 * here and are not decoded. This plain stand-in only lets the keyboard open its popup. It knows four wrapped
 * methods by the number each call passes (the int before the closing long tag) and does what their visible
 * names say: PopwinSoftkeyboard.getInstance makes a popup for the activity, dip2px converts, show opens the
 * popup at the bottom of the view's window. PopwinSoftkeyboard's other chained setters (initEditText,
 * initWebModeKeyboard, setTitle) return the popup and do nothing else; every other wrapped body does nothing
 * and returns null. No key pad is filled, bound or shown: an edit text keeps its own input.
 */
package com.netease.nis.sdkwrapper;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.netease.neteasesafekeyboard.PopwinSoftkeyboard;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class Utils {

    private static final int POPWIN_GET_INSTANCE = 65;
    private static final int POPWIN_DIP2PX = 66;
    private static final int POPWIN_SHOW = 73;

    public static Object rL(Object[] args) {
        int method = (Integer) args[args.length - 2];
        switch (method) {
            case POPWIN_GET_INSTANCE:
                return newPopup((Activity) args[1]);
            case POPWIN_DIP2PX:
                float density = ((Context) args[1]).getResources().getDisplayMetrics().density;
                return (int) ((Float) args[2] * density + 0.5f);
            case POPWIN_SHOW:
                ((PopupWindow) args[0]).showAtLocation((View) args[1], Gravity.BOTTOM, 0, 0);
                return null;
            default:
                return args[0] instanceof PopwinSoftkeyboard ? args[0] : null;
        }
    }

    private static PopwinSoftkeyboard newPopup(Activity activity) {
        try {
            Constructor<PopwinSoftkeyboard> constructor = PopwinSoftkeyboard.class.getDeclaredConstructor(Activity.class);
            constructor.setAccessible(true);
            return constructor.newInstance(activity);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
