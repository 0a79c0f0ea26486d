/* Stand-in for the IM kit's title bar (io.rong.imkit.widget.TitleBar), which no registry here
 * serves: a plain row with a back/close icon, a title, a "typing…" label and a right-hand text. */
package io.rong.imkit.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBar extends LinearLayout {
    private ImageView leftView;
    private TextView middleView;
    private TextView typingView;
    private TextView rightView;
    private OnBackClickListener backClickListener;

    public interface OnBackClickListener {
        void onBackClick();
    }

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);

        leftView = new ImageView(context);
        leftView.setImageResource(io.rong.imkit.R.drawable.back_dark);
        leftView.setContentDescription("back");
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener != null) {
                    backClickListener.onBackClick();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        addView(leftView, new LayoutParams(dp(40), dp(40)));

        middleView = new TextView(context);
        middleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        middleView.setSingleLine(true);
        addView(middleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        typingView = new TextView(context);
        typingView.setSingleLine(true);
        typingView.setVisibility(GONE);
        addView(typingView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        rightView = new TextView(context);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        this.backClickListener = listener;
    }

    public void setTitle(String title) {
        middleView.setText(title);
    }

    public void setTitle(int resId) {
        middleView.setText(resId);
    }

    public void setTyping(int resId) {
        typingView.setText(resId);
    }

    public void setRightVisible(boolean visible) {
        rightView.setVisibility(visible ? VISIBLE : GONE);
    }

    public ImageView getLeftView() {
        return leftView;
    }

    public TextView getMiddleView() {
        return middleView;
    }

    public TextView getTypingView() {
        return typingView;
    }

    public TextView getRightView() {
        return rightView;
    }
}
