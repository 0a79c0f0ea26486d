package com.galrafen.you.libs.widget.list.empty;

import android.text.TextUtils;
import android.view.View;

import res.LayoutIds;
import res.ViewIds;

import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;

public class ButtonEmptyView extends EmptyView {


    private CharSequence buttonText;
    private View.OnClickListener buttonClickListener;
    private CharSequence text;
    private int imageRes;
    private int textColor;

    public ButtonEmptyView() {
    }

    @Override
    public void bind(BaseViewHolder holder) {
        super.bind(holder);
        if (getTextViewId() != 0 && textColor != 0)
            holder.findTextView(getTextViewId()).setTextColor(holder.getContext().getResources().getColor(textColor));
        if (!TextUtils.isEmpty(buttonText)) {
            holder.findTextView(ViewIds.empty_button).setText(buttonText);
            holder.findTouchableView(ViewIds.empty_button).setOnClickListener(buttonClickListener);
        }
    }

    @Override
    public int getImageRes() {
        return imageRes;
    }

    @Override
    public int getImageViewId() {
        return ViewIds.empty_image;
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    @Override
    public int getTextViewId() {
        return ViewIds.empty_text;
    }

    @Override
    public int getLayoutRes() {
        return LayoutIds.button_empty_view;
    }
}
