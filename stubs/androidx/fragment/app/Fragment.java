// Stand-in for AndroidX Fragment, served only as an AAR that Maven puts on no class path:
// hands on to the platform's android.app.Fragment.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
