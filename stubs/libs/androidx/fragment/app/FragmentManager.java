// Stand-in for androidx.fragment.app.FragmentManager (AndroidX Fragment, served only as an AAR).
// Hands on to the platform's android.app.FragmentManager of the activity.
package androidx.fragment.app;

public class FragmentManager {

    private final android.app.FragmentManager mManager;

    public FragmentManager(android.app.FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mManager.beginTransaction());
    }

    public int getBackStackEntryCount() {
        return mManager.getBackStackEntryCount();
    }

    public void popBackStack() {
        mManager.popBackStack();
    }
}
