// Stand-in for AppCompat's SearchView (served only as an AAR): the platform's SearchView.
package androidx.appcompat.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) {
        super(context);
    }
}
