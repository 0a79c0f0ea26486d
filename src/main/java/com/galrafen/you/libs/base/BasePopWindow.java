/*
 * Builds a popup around one inflated layout chosen by the subclass, wraps the window to that
 * layout's size, and ties outside-tap dismissal to focusability; subclasses then look up their
 * child views through findView.
 */
package com.galrafen.you.libs.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow whose content is the subclass's layout (getLayoutId), sized to that content.
 * A touchable window takes taps on its content; outside taps close it when it is focusable.
 */
public abstract class BasePopWindow extends PopupWindow {

    protected final Context context;
    protected final View contentView;

    public BasePopWindow(Context context, boolean touchable, boolean focusable) {
        super(context);
        this.context = context;
        // getLayoutId runs here, inside the base constructor and before the subclass's own field
        // initializers, so it can rely only on its argument. Inflating without a parent drops the
        // layout root's own width and height.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(touchable), null, false);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(touchable);
        setFocusable(focusable);
        setOutsideTouchable(focusable);
    }

    /**
     * The layout of the window's content.
     */
    protected abstract int getLayoutId(boolean touchable);

    public <T extends View> T findView(int id) {
        return contentView.findViewById(id);
    }
}
