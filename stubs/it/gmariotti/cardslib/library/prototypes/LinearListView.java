// Stand-in for cardslib's LinearListView (cardslib is not served by any registry here): the
// vertical list that holds a CardWithList's rows.
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearListView extends LinearLayout {
    public LinearListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
