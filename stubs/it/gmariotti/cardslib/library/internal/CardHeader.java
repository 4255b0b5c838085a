// Stand-in for cardslib's CardHeader (not served): a title and the layout to fill.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class CardHeader extends Card {
    protected String mTitle;
    public final int mInnerLayout;

    public CardHeader(Context context, int innerLayout) {
        super(context);
        mInnerLayout = innerLayout;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setupInnerViewElements(ViewGroup parent, View view) {
    }
}
