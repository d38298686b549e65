/*
 * Makes the position-taking showData the one a subclass must write: the two-argument form is
 * emptied, and since AbsAdapter.getView calls the three-argument form, each row is filled with its
 * index.
 */
package com.obtato.user.app.adapter;

import android.content.Context;

import com.obtato.user.app.base.AbsAdapter;

import java.util.ArrayList;

/**
 * List adapter like AbsAdapter, whose showData also gets the row position.
 */
public abstract class SpecilAbsAdapter<T> extends AbsAdapter<T> {

    public SpecilAbsAdapter(int layoutRes, ArrayList<T> datas) {
        super(layoutRes, datas);
    }

    public SpecilAbsAdapter(int layoutRes, ArrayList<T> datas, Context context) {
        super(layoutRes, datas, context);
    }

    /**
     * Emptied so subclasses need not write it; getView never reaches it here.
     */
    @Override
    public void showData(ViewHolder vHolder, T data) {
    }

    @Override
    public abstract void showData(ViewHolder vHolder, T data, int position);

    public ArrayList<T> getData() {
        return datas;
    }

    public void addAll(ArrayList<T> list) {
        super.addAll(list);
    }

    /**
     * A position outside 0 to size minus 1 throws IndexOutOfBoundsException; the list is the
     * caller's own, so their copy shrinks too.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }
}
