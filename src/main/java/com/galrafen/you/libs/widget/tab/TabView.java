/*
 * Makes the whole row one click target and forwards its click to an optional listener, passing the
 * tab itself so one listener can tell several tabs apart.
 */
package com.galrafen.you.libs.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One tab of a bottom bar: its children (icon, title) follow its selected state, and a tap is
 * reported to the tab click listener.
 */
public class TabView extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(TabView v);
    }

    private OnTabClickListener tabClickListener;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // A later setOnClickListener call on this view replaces this forwarding.
        setOnClickListener(v -> {
            if (tabClickListener != null) {
                tabClickListener.onTabClick(this);
            }
        });
    }

    public void setTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }
}
