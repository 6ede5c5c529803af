// Stand-in for androidx.core.view.OnApplyWindowInsetsListener (AndroidX Core, served only as an AAR).
package androidx.core.view;

import android.view.View;

public interface OnApplyWindowInsetsListener {

    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
