/*
 * A FrameLayout that intercepts every touch before its children see it, so a hosted list cannot be
 * swiped or tapped.
 */
package com.galrafen.you.libs.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class NoScrollableHost extends FrameLayout {

	public NoScrollableHost(Context context) {
		this(context, null);
	}

	public NoScrollableHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}
}
