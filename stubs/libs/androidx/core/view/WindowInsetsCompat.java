// Stand-in for androidx.core.view.WindowInsetsCompat (AndroidX Core, served only as an AAR).
// Wraps the platform's android.view.WindowInsets, which does the work.
package androidx.core.view;

import android.view.WindowInsets;

public class WindowInsetsCompat {

    private final WindowInsets mInsets;

    private WindowInsetsCompat(WindowInsets insets) {
        mInsets = insets;
    }

    public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets) {
        return new WindowInsetsCompat(insets);
    }

    public WindowInsets toWindowInsets() {
        return mInsets;
    }

    @SuppressWarnings("deprecation")
    public WindowInsetsCompat consumeSystemWindowInsets() {
        return new WindowInsetsCompat(mInsets.consumeSystemWindowInsets());
    }
}
