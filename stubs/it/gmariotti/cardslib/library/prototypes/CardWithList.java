// Stand-in for cardslib's CardWithList (not served): a header and rows that the subclass supplies.
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

import java.util.List;

public abstract class CardWithList extends Card {
    public CardHeader mCardHeader;
    public List<ListObject> mChildren;

    public CardWithList(Context context) {
        super(context);
    }

    public void init() {
        mCardHeader = initCardHeader();
        mChildren = initChildren();
        initCard();
    }

    public abstract void initCard();

    public abstract CardHeader initCardHeader();

    public abstract List<ListObject> initChildren();

    public abstract int getChildLayoutId();

    public abstract View setupChildView(int childPosition, ListObject object, View convertView, ViewGroup parent);

    public interface ListObject {
        OnItemClickListener getOnItemClickListener();
    }

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, ListObject object);
    }

    public static class DefaultListObject implements ListObject {
        protected OnItemClickListener mOnItemClickListener;

        /**
         * The parent card is ignored in this stub, unlike cardslib's DefaultListObject, which
         * keeps it as its parent card.
         */
        public DefaultListObject(Card parentCard) {
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        @Override
        public OnItemClickListener getOnItemClickListener() {
            return mOnItemClickListener;
        }
    }
}
