/*
 * WebView that remembers whether its most recent over-scroll hit the vertical limit, and reports
 * whether it is scrolled to the very top, for callers that coordinate scrolling with it.
 */
package com.galrafen.you.libs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {
    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean clampedY = false;

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Overwritten on every over-scroll callback, so isClampedY reflects only the most recent
        // one and keeps that value between callbacks.
        this.clampedY = clampedY;
    }

    public boolean isClampedY() {
        return clampedY;
    }

    public boolean isAtTop() {
        // True only at exactly zero vertical scroll.
        return getScrollY() == 0;
    }
}
