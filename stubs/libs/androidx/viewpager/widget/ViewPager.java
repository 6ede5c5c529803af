// Stand-in for androidx.viewpager.widget.ViewPager (AndroidX ViewPager, served only as an AAR).
// Shows the adapter's current page, full size, and no other: a page is instantiated when it becomes current
// and destroyed when another one does, when its adapter says it is gone (POSITION_NONE) or when the adapter
// is replaced. Pages change at once, without scrolling.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    private PagerAdapter mAdapter;
    private int mCurItem;
    /** Key of the page on show, null when none is. */
    private Object mCurObject;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            destroyCurrent();
        }
        mAdapter = adapter;
        mCurItem = 0;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
            populate();
        }
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        if (item == mCurItem && mCurObject != null) {
            return;
        }
        destroyCurrent();
        mCurItem = item;
        populate();
    }

    private void dataSetChanged() {
        if (mCurObject != null) {
            int newPosition = mAdapter.getItemPosition(mCurObject);
            if (newPosition == PagerAdapter.POSITION_NONE || mCurItem >= mAdapter.getCount()) {
                destroyCurrent();
            } else if (newPosition >= 0 && newPosition != mCurItem) {
                mCurItem = newPosition;
            }
        }
        populate();
    }

    private void populate() {
        int count = mAdapter.getCount();
        if (mCurObject != null || count == 0) {
            return;
        }
        mCurItem = Math.max(0, Math.min(mCurItem, count - 1));
        mCurObject = mAdapter.instantiateItem(this, mCurItem);
    }

    private void destroyCurrent() {
        if (mCurObject != null) {
            Object object = mCurObject;
            mCurObject = null;
            mAdapter.destroyItem(this, mCurItem, object);
        }
    }
}
