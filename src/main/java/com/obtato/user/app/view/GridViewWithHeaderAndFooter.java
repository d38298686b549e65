/*
 * When footers exist at setAdapter time, the caller's adapter is wrapped in a FooterAdapter. It
 * pads the items with placeholder cells to whole rows, then gives each footer one row. The footer
 * sits in the row's first cell inside a container that measures itself to the grid's full inner
 * width, and placeholders fill the rest of the row. Every position depends on the column count,
 * which is read again after each measure, and the grid is notified when it changes. A footer added
 * while no wrapper is installed shows only after the next setAdapter.
 */
package com.obtato.user.app.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * A GridView that can show footer views under its items, each as a full-width row. Item positions
 * stay the adapter's own; footer cells are not clickable.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    /**
     * Containers in row order. The footer at index k is in row k below the items.
     */
    private ArrayList<FullWidthLayout> footers = new ArrayList<>();
    private FooterAdapter footerAdapter;
    /**
     * Starts at -1 so the first measure always notifies the wrapper.
     */
    private int lastColumns = -1;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addFooterView(View v) {
        FullWidthLayout container = new FullWidthLayout(getContext());
        container.addView(v);
        footers.add(container);
        if (footerAdapter != null) {
            // Observers include the grid, so the count is re-read and the new footer row appears.
            footerAdapter.notifyChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Without footers, or with a null adapter, the grid gets the caller's adapter unwrapped.
        if (footers.isEmpty() || adapter == null) {
            footerAdapter = null;
            super.setAdapter(adapter);
        } else {
            footerAdapter = new FooterAdapter(adapter);
            super.setAdapter(footerAdapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is only known after measuring; the footer rows depend on it.
        int columns = columns();
        // A change in column count moves every padded and footer position, so the grid must
        // re-query the adapter.
        if (footerAdapter != null && columns != lastColumns) {
            lastColumns = columns;
            footerAdapter.notifyChanged();
        }
    }

    private int columns() {
        int n = getNumColumns();
        // Values below 1 are treated as one column, so the adapter's divisions and modulo stay
        // valid.
        return n > 0 ? n : 1;
    }

    /**
     * Takes the grid's whole inner width although its cell is one column wide.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width comes from the grid's measured width, not from the one-column spec the
            // cell receives.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Fills the empty cells of the last item row and of footer rows. It takes the height of the
     * cell on its left, which the grid has already added and measured, so the next row starts
     * below the whole row.
     */
    private static class PlaceholderView extends View {
        PlaceholderView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            ViewGroup parent = (ViewGroup) getParent();
            // The first cell and a detached view get a height of 0.
            int index = parent == null ? -1 : parent.indexOfChild(this);
            if (index > 0) {
                height = parent.getChildAt(index - 1).getMeasuredHeight();
            }
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    /**
     * The user's adapter, padded to whole rows and followed by one row per footer.
     */
    private class FooterAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;
        private final DataSetObservable observable = new DataSetObservable();

        FooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        void notifyChanged() {
            observable.notifyChanged();
        }

        private int itemCells() {
            int columns = columns();
            // Rounds the item count up to whole rows. With 7 items and 3 columns, (7 + 2) / 3 * 3
            // = 9, which leaves two placeholder cells.
            return (adapter.getCount() + columns - 1) / columns * columns;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            // With 7 items, 3 columns and 2 footers, the count is 9 + 2 * 3 = 15.
            return itemCells() + footers.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            // Placeholder and footer positions have no data, so they give null here and -1 as
            // their id.
            return position < adapter.getCount() ? adapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < adapter.getCount() ? adapter.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < adapter.getCount()) {
                return adapter.getView(position, convertView, parent);
            }
            int footerCell = position - itemCells();
            // With 3 columns, footer cells 0 and 3 hold footers 0 and 1, and every other cell is a
            // placeholder. A padding cell in the last item row has a negative footerCell and is a
            // placeholder too.
            if (footerCell >= 0 && footerCell % columns() == 0) {
                return footers.get(footerCell / columns());
            }
            return new PlaceholderView(getContext());
        }

        @Override
        public int getItemViewType(int position) {
            if (position < adapter.getCount()) {
                return adapter.getItemViewType(position);
            }
            // The grid keeps footers out of its recycler, as ListView does; placeholders are
            // never reused.
            int footerCell = position - itemCells();
            return footerCell >= 0 && footerCell % columns() == 0 ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public int getViewTypeCount() {
            // The extra cells use the negative special types, so the caller's type count still
            // fits.
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty() && footers.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // The padded cells are disabled, so not all items are enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only real items are enabled, so footers and placeholders take no clicks.
            return position < adapter.getCount() && adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // The observer is registered on both, so the grid hears changes to the caller's data
            // as well as footer and column changes.
            observable.registerObserver(observer);
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
