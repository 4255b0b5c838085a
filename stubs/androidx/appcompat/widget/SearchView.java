// Stand-in for AppCompat's SearchView, served only as an AAR that Maven puts on no class path:
// hands on to the platform's android.widget.SearchView and its listener interfaces.
package androidx.appcompat.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) {
        super(context);
    }
}
