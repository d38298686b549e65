/*
 * Base LinearLayout whose subclasses name a layout resource and set up their children. During
 * construction it inflates that layout into itself and then calls the subclass's initViews hook.
 * getView finds children in the inflated tree, and setData does nothing unless a subclass
 * overrides it.
 */
package com.obtato.user.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public abstract class AbsView<T> extends LinearLayout {

	public abstract void initViews(Context ctx);

	public abstract int bindLayout();

	private View view;

	public AbsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		initViews(context);
	}

	public AbsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		initViews(context);
	}

	private void initView(Context ctx) {
		// This runs inside the superclass constructor, before subclass field initializers run, so
		// bindLayout must not depend on subclass fields. Because this layout is passed as the
		// attached root, the returned view is this layout itself.
		view = LayoutInflater.from(ctx).inflate(bindLayout(), this);
	}

	public View getView(int id) {
		return view.findViewById(id);
	}

	public void setData(T data) {}


}
