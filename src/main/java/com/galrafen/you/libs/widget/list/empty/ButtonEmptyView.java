package com.galrafen.you.libs.widget.list.empty;


import com.crush.magicmatch.R;
import android.text.TextUtils;
import android.view.View;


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
        // textColor is read as a color resource id, and 0 skips the lookup.
        if (getTextViewId() != 0 && textColor != 0)
            holder.findTextView(getTextViewId()).setTextColor(holder.getContext().getResources().getColor(textColor));
        // If buttonText is empty, the button keeps the text from its layout and no click listener
        // is set.
        if (!TextUtils.isEmpty(buttonText)) {
            holder.findTextView(R.id.empty_button).setText(buttonText);
            holder.findTouchableView(R.id.empty_button).setOnClickListener(buttonClickListener);
        }
    }

    @Override
    public int getImageRes() {
        return imageRes;
    }

    @Override
    public int getImageViewId() {
        return R.id.empty_image;
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    @Override
    public int getTextViewId() {
        return R.id.empty_text;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.button_empty_view;
    }
}
