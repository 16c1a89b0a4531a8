/*
 * A ListView whose vertical scroll offset can be read from outside, so callers can react to how
 * far it has moved.
 */
package com.melribex.bankindigo.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that tells how far its content is scrolled.
 */
public class ScrollListView extends ListView {

    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getOffset() {
        // Wraps the protected View method so code outside the view can call it.
        return computeVerticalScrollOffset();
    }
}
