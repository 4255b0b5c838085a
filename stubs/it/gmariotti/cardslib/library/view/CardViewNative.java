// Stand-in for cardslib's CardViewNative (not served): draws a CardWithList's header and rows.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.prototypes.LinearListView;

public class CardViewNative extends LinearLayout {
    protected Card mCard;

    public CardViewNative(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public Card getCard() {
        return mCard;
    }

    public void replaceCard(Card card) {
        setCard(card);
    }

    public void setCard(Card card) {
        mCard = card;
        removeAllViews();
        // Any card that is not a CardWithList throws ClassCastException here, unlike cardslib,
        // whose CardViewNative shows plain Cards too.
        CardWithList listCard = (CardWithList) card;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View header = inflater.inflate(listCard.mCardHeader.mInnerLayout, this, false);
        addView(header);
        listCard.mCardHeader.setupInnerViewElements(this, header);
        LinearListView list = new LinearListView(getContext());
        addView(list);
        for (int i = 0; i < listCard.mChildren.size(); i++) {
            final int position = i;
            final CardWithList.ListObject object = listCard.mChildren.get(i);
            View row = inflater.inflate(listCard.getChildLayoutId(), list, false);
            row = listCard.setupChildView(position, object, row, list);
            row.setOnClickListener(view -> object.getOnItemClickListener().onItemClick(list, view, position, object));
            list.addView(row);
        }
    }
}
