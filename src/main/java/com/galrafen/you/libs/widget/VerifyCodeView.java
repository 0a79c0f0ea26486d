/*
 * Shows a fixed row of equal-width text cells, one character per cell, for a numeric verification
 * code. The cell count comes from the required itemCount attribute. The view takes no keyboard
 * input: text reaches it through setValue, either called directly or from a paste popup opened by
 * a long press. A touch listener keeps the last ACTION_DOWN so the popup can sit over the finger.
 * The popup only appears when the clipboard holds exactly as many digits as there are cells, and
 * setValue fills the cells and passes the text to the registered callback.
 */
package com.galrafen.you.libs.widget;


import com.crush.magicmatch.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;


import java.util.regex.Pattern;

import app.utils.ClickGuard;
import app.utils.StringUtils;

public class VerifyCodeView extends FrameLayout {

    private final TextView[] textViews;
    private OnInputResultCallback callback;
    private OperateWindow operateWindow;
    private MotionEvent lastTouchEvent;
    /**
     * Number of cells; it is set once in the constructor and is always positive after it.
     */
    private int length;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int mTextSize = -1;
        int mTextColor = 0;
        int mItemBackgroundRes = 0;
        int mItemSpacing = 0;
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeView);
                // Stays -1 when the attribute is absent, and a read failure is swallowed too; both
                // cases end in the exception below.
                length = typedArray.getInt(R.styleable.VerifyCodeView_itemCount, -1);
                mTextSize = typedArray.getDimensionPixelSize(R.styleable.VerifyCodeView_textSize, -1);
                mTextColor = typedArray.getColor(R.styleable.VerifyCodeView_textColor, 0);
                mItemBackgroundRes = typedArray.getResourceId(R.styleable.VerifyCodeView_itemBackground, 0);
                mItemSpacing = typedArray.getDimensionPixelSize(R.styleable.VerifyCodeView_itemSpacing, 0);
            } catch (Exception ignored) {
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }
        if (length <= 0) {
            throw new RuntimeException("Please set item count in VerifyCodeView.");
        }
        if (mTextSize <= 0) {
            mTextSize = getResources().getDimensionPixelSize(R.dimen.verify_code_text_size);
        }
        // A colour of 0 counts as unset, so fully transparent black cannot be chosen and becomes
        // the fallback.
        if (mTextColor == 0) {
            mTextColor = Color.parseColor("#1A1A1A");
        }
        LinearLayout linearLayout = new LinearLayout(getContext());

        textViews = new TextView[length];
        for (int i = 0; i < length; i++) {
            final TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            textView.setTextColor(mTextColor);
            textView.getPaint().setFakeBoldText(true);
            if (mItemBackgroundRes != 0) {
                textView.setBackgroundResource(mItemBackgroundRes);
            }
            // Zero width with weight 1 splits the row evenly after margins: six cells with 8 px
            // spacing in 300 px get (300 - 5 × 8) / 6 ≈ 43 px each.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            //first item spacing is 0
            if (mItemSpacing > 0 && i > 0) {
                layoutParams.leftMargin = mItemSpacing;
            } else {
                layoutParams.leftMargin = 0;
            }
            textViews[i] = textView;
            linearLayout.addView(textView, layoutParams);
        }
        addView(linearLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setupListeners();
    }

    private void setupListeners() {
        setOnLongClickListener(this::onLongPressed);
        // The touch listener returns false, so the same events still reach long-click detection.
        setOnTouchListener(this::recordTouch);
    }

    private boolean onLongPressed(View view) {
        showPasteWindow();
        return true;
    }

    private void showPasteWindow() {
        String clipboardText = StringUtils.getClipboardText(getContext());
        // With 6 cells, "123456" passes, while "12345" or "12a456" is dropped without feedback.
        // length is at least 1, so an empty clipboard never passes.
        if (clipboardText == null || clipboardText.length() != length) {
            return;
        }
        if (!Pattern.compile("[0-9]*").matcher(clipboardText).matches()) {
            return;
        }
        // Built on first use and reused for later long presses.
        if (operateWindow == null) {
            operateWindow = new OperateWindow(getContext());
        }
        operateWindow.show(clipboardText);
    }

    private boolean recordTouch(View view, MotionEvent motion) {
        if (motion.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchEvent = motion;
        }
        return false;
    }

    public int getMaxLength() {
        return length;
    }

    /**
     * Cells past the end of content are blanked, and characters beyond the cell count are not
     * shown. The callback still gets content unchanged, null included.
     */
    public void setValue(String content) {
        for (int i = 0; i < textViews.length; i++) {
            TextView textView = textViews[i];
            if (content == null || i >= content.length()) {
                textView.setText("");
            } else {
                textView.setText(String.valueOf(content.charAt(i)));
            }
        }
        if (callback != null) {
            callback.onResult(content);
        }
    }

    private class OperateWindow {
        private final PopupWindow popupWindow;
        private final int windowWidth;
        private final int windowHeight;
        private final int[] location = new int[2];
        private String text;

        /**
         * Measuring with UNSPECIFIED gives the popup's natural size before it is shown, which show
         * needs for positioning.
         */
        public OperateWindow(Context context) {
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.popup_verify_code_paste, null);
            textView.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            windowWidth = textView.getMeasuredWidth();
            windowHeight = textView.getMeasuredHeight();
            popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setClippingEnabled(false);
            ClickGuard.attach(textView);
            textView.setOnClickListener(this::onPasteClicked);
        }

        private void onPasteClicked(View v) {
            // Closes the popup before filling the cells; a null text fills them with blanks.
            dismiss();
            String content = text != null ? text : "";
            setValue(content);
        }

        public void show(String content) {
            this.text = content;
            getLocationInWindow(location);
            int selfX;
            if (lastTouchEvent != null) {
                // getRawX is a screen coordinate. Without a recorded touch, the popup is centred
                // using this view's width alone.
                selfX = (int) lastTouchEvent.getRawX() - windowWidth / 2;
            } else {
                selfX = getMeasuredWidth() / 2 - windowWidth / 2;
            }
            // Places the popup above the view's top edge in the window, overlapping it by 16 px.
            int y = location[1] - windowHeight + 16;
            if (selfX <= 0) {
                selfX = 16;
            }
            if (y < 0) {
                y = 16;
            }
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            // Keeps a 16 px margin at the right. On a 1080 px screen with a 200 px popup and a
            // touch at x 1050, 950 + 200 exceeds 1080, so x becomes 864.
            if (selfX + windowWidth > screenWidth) {
                selfX = screenWidth - windowWidth - 16;
            }
            // Focusable, outside-touchable and given a background, so a touch outside the popup
            // closes it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAtLocation(VerifyCodeView.this, Gravity.NO_GRAVITY, selfX, y);
        }

        public void dismiss() {
            popupWindow.dismiss();
        }
    }

    public void setCallback(OnInputResultCallback callback) {
        this.callback = callback;
    }

    public interface OnInputResultCallback {
        void onResult(String code);
    }
}
