/*
 * Base class for list empty-state placeholders. Subclasses supply the layout, the view ids and the
 * content, and bind copies the text and image into the holder.
 */
package com.galrafen.you.libs.widget.list.empty;

import android.text.TextUtils;

import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;

public abstract class EmptyView {
    private boolean bound = false;

    /**
     * A view id or image of 0, or empty text, skips that view, so the layout's own content stays
     * in place.
     */
    public void bind(BaseViewHolder holder) {
        if (getTextViewId() != 0 && !TextUtils.isEmpty(getText()))
            holder.findTextView(getTextViewId()).setText(getText());
        if (getImageViewId() != 0 && getImageRes() != 0)
            holder.findImageView(getImageViewId()).setImageResource(getImageRes());
    }

    public abstract int getLayoutRes();

    public abstract int getImageViewId();

    public abstract int getImageRes();

    public abstract CharSequence getText();

    public abstract int getTextViewId();
}
