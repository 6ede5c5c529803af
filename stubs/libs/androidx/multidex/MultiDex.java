// Stand-in for androidx.multidex.MultiDex (AndroidX MultiDex, served only as an AAR).
// On every runtime this app runs on (ART, API 21 and up, and Robolectric) the VM loads all dex files of the
// APK itself, so there is nothing left to install: the library does the same on such a VM.
package androidx.multidex;

import android.content.Context;
import android.util.Log;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
        Log.i("MultiDex", "the runtime loads every dex file itself: nothing to install");
    }
}
