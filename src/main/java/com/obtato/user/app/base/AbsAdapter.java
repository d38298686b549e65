/*
 * Binds a list to rows of one layout: getView inflates the layout only when no row is offered for
 * reuse, keeps a ViewHolder in the row's tag, and hands it with the item and position to showData.
 * Subclasses write the two-argument showData; the position form forwards to it unless overridden.
 * addAll and clear change the caller's list and then refresh the view.
 */
package com.obtato.user.app.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one row layout: rows are reused through a ViewHolder and filled by showData.
 */
public abstract class AbsAdapter<T> extends BaseAdapter {

    /**
     * Set only by the three-argument constructor and null otherwise; getView takes its context
     * from the parent instead.
     */
    protected Context context;
    private int layoutRes;
    /**
     * The caller's list itself, not a copy.
     */
    protected ArrayList<T> datas;

    public AbsAdapter(int layoutRes, ArrayList<T> datas) {
        this.layoutRes = layoutRes;
        this.datas = datas;
    }

    public AbsAdapter(int layoutRes, ArrayList<T> datas, Context context) {
        this(layoutRes, datas);
        this.context = context;
    }

    public abstract void showData(ViewHolder vHolder, T data);

    /**
     * Fills a row; adapters that need the row's position override this form.
     */
    protected void showData(ViewHolder vHolder, T data, int position) {
        showData(vHolder, data);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public T get(int position) {
        return datas.get(position);
    }

    public void addAll(List<T> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Passing parent with attach false lets the layout's own LayoutParams apply without
            // adding the row, which the list view does itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Always the three-argument form, so subclasses that override it receive the row index.
        showData(viewHolder, datas.get(position), position);
        return convertView;
    }

    /**
     * Finds a row's views once and keeps them.
     */
    public static class ViewHolder {
        private View convertView;
        private SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        /**
         * Each id is looked up in the row once and cached; a lookup that finds nothing caches
         * null, which the check treats as a miss, so that id is searched again on every call.
         */
        public View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
