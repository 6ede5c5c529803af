// Stand-in for androidx.fragment.app.Fragment (AndroidX Fragment, served only as an AAR).
// The platform's android.app.Fragment does the work: lifecycle, arguments, isAdded, views.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {

    public Fragment() {
    }
}
