/*
 * Shows at most one small badge in a horizontal row: a labelled real-name badge or a super-VIP
 * icon. Each public setter first removes every child, then maybe adds its single badge, so the
 * last call wins. The group is GONE whenever it has no children, which is also how it starts.
 * Sizes, padding and spacing come from dimension resources, converted to whole pixels by dimen().
 */
package com.galrafen.you.libs.widget;


import com.crush.magicmatch.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


public class MarkGroup extends LinearLayout {
    public MarkGroup(Context context) {
        this(context, null);
    }

    public MarkGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setVisibility(View.GONE);
    }

    private int dimen(int dimenId) {
        // getDimensionPixelOffset truncates the scaled value to an int pixel offset.
        return getResources().getDimensionPixelOffset(dimenId);
    }

    private LayoutParams getMarkChildLayoutParams() {
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, dimen(R.dimen.markHeight));
        return lp;
    }

    private LayoutParams getMarkChildLayoutParams2() {
        int length = dimen(R.dimen.markHeight);
        LayoutParams lp = new LayoutParams(length, length);
        return lp;
    }

    /**
     * Icon centered inside its box with equal padding on all sides. A bg of 0 leaves the view
     * without a background resource.
     */
    private ImageView createIcon(int icon, int bg) {
        ImageView icon_vip = new ImageView(getContext());
        icon_vip.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int padding = dimen(R.dimen.markIconPadding);
        icon_vip.setPadding(padding, padding, padding, padding);
        icon_vip.setBackgroundResource(bg);
        icon_vip.setImageResource(icon);
        return icon_vip;
    }

    /**
     * textColor is a color resource id, resolved once and used for both the text and the tint of
     * the leading drawable.
     */
    private TextView createLabel(String text, int textColor, int drawableId, int bgDrawableId) {
        TextView label = new TextView(getContext());
        label.setBackgroundResource(bgDrawableId);
        int color = getResources().getColor(textColor);
        label.setText(text);

        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.markTextSize));
        label.setTextColor(color);
        label.getPaint().setFakeBoldText(true);

        // setCompoundDrawables draws a drawable only when it has bounds, so it is sized here to a
        // square the height of the text.
        if (drawableId != 0) {
            Drawable drawable = getResources().getDrawable(drawableId);
            int size = dimen(R.dimen.markTextSize);
            drawable.setBounds(0, 0, size, size);
            drawable.setTint(color);

            label.setCompoundDrawables(drawable, null, null, null);
        }

        label.setGravity(Gravity.CENTER);

        // The same padding sets both the left and right inset and the gap between icon and text.
        int padding = dimen(R.dimen.markLabelPadding);
        label.setCompoundDrawablePadding(padding);
        label.setPadding(padding, 0, padding, 0);

        return label;
    }

    public void setRealName(boolean realName) {
        removeAllViews();

        if (realName) {
            LayoutParams lp = getMarkChildLayoutParams();
            // removeAllViews just ran, so the child count is zero here and the margin comes out as
            // 0.
            lp.leftMargin = getChildCount() > 0 ? dimen(R.dimen.markSpacing) : 0;

            TextView realName_label = createLabel("", android.R.color.white, R.drawable.real_name_icon, R.drawable.real_name_background);
            addView(realName_label, lp);
        }

        // Visible only when a badge was added, so passing false hides the whole group.
        setVisibility(getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setSuperVip(boolean superVip) {
        removeAllViews();

        if (superVip) {
            // Fixed width for the VIP icon, unlike the label, which wraps its content.
            LayoutParams lp = new LayoutParams(dimen(R.dimen.superVipWidth), dimen(R.dimen.markHeight));
            lp.leftMargin = getChildCount() > 0 ? dimen(R.dimen.markSpacing) : 0;

            ImageView icon_vip = createIcon(R.drawable.super_vip_icon, 0);
            addView(icon_vip, lp);
        }

        setVisibility(getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
