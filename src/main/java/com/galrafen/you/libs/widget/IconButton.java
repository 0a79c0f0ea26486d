/*
 * Builds a button as a LinearLayout holding up to two children created in code from XML
 * attributes: an ImageView for the icon and a TextView for the label. The constructor reads all
 * attributes first. It then adds the icon if a drawable was given and the label if text was given,
 * placing the label before or after the icon and setting the orientation from textPosition. Either
 * child may be absent, so the label setters and some icon setters return early when their child
 * was never created. The overridden setEnabled pushes the enabled state from the layout to both
 * children.
 */
package com.galrafen.you.libs.widget;


import com.crush.magicmatch.R;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


public class IconButton extends LinearLayout {

    /**
     * Null when no text attribute was set; assigned only in the constructor.
     */
    private TextView label;
    /**
     * Null when no icon attribute was set; assigned only in the constructor.
     */
    private ImageView icon;

    public IconButton(Context context) {
        this(context, null);
    }

    public IconButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The locals hold defaults, so a view built without attrs, or one whose attribute read throws
     * part way, still gets a consistent setup. A value of -1 marks the icon size and text size as
     * unset.
     */
    public IconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray obtainStyled = null;
        CharSequence text = null;
        Drawable iconDrawable = null;
        ColorStateList colorStateList = null;
        ColorStateList textColor = null;
        int textStyle = 0;
        int textSize = -1;
        int iconWidth = -1;
        int iconHeight = -1;
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        int margin = 0;
        boolean enabled = true;
        int position = 0;
        if (attrs != null) {
            try {
                obtainStyled = context.obtainStyledAttributes(attrs, R.styleable.IconButton);
                // Gravity for the children defaults to CENTER when the attribute is absent.
                int gravity = obtainStyled.getInt(R.styleable.IconButton_gravity, Gravity.CENTER);
                setGravity(gravity);
                iconDrawable = obtainStyled.getDrawable(R.styleable.IconButton_icon);
                colorStateList = obtainStyled.getColorStateList(R.styleable.IconButton_iconTint);
                iconWidth = obtainStyled.getDimensionPixelOffset(R.styleable.IconButton_iconWidth, -1);
                iconHeight = obtainStyled.getDimensionPixelOffset(R.styleable.IconButton_iconHeight, -1);
                left = obtainStyled.getDimensionPixelOffset(R.styleable.IconButton_iconMarginLeft, 0);
                top = obtainStyled.getDimensionPixelOffset(R.styleable.IconButton_iconMarginTop, 0);
                right = obtainStyled.getDimensionPixelOffset(R.styleable.IconButton_iconMarginRight, 0);
                bottom = obtainStyled.getDimensionPixelOffset(R.styleable.IconButton_iconMarginBottom, 0);
                text = obtainStyled.getText(R.styleable.IconButton_text);
                textSize = obtainStyled.getDimensionPixelSize(R.styleable.IconButton_textSize, -1);
                textColor = obtainStyled.getColorStateList(R.styleable.IconButton_textColor);
                textStyle = obtainStyled.getInt(R.styleable.IconButton_textStyle, Typeface.NORMAL);
                position = obtainStyled.getInt(R.styleable.IconButton_textPosition, 0);
                margin = obtainStyled.getDimensionPixelOffset(R.styleable.IconButton_textMargin, 0);
                enabled = obtainStyled.getBoolean(R.styleable.IconButton_enabled, true);
                // Clickable defaults to true, so the whole layout takes clicks unless the
                // attribute says otherwise.
                setClickable(obtainStyled.getBoolean(R.styleable.IconButton_clickable, true));
            } catch (Exception ignore) {
            } finally {
                // Recycled in finally, so the array is released even if a read above throws.
                if (obtainStyled != null) {
                    obtainStyled.recycle();
                }
            }
        }
        if (iconDrawable != null) {
            icon = new ImageView(context);
            icon.setImageTintList(colorStateList);
            icon.setImageDrawable(iconDrawable);
            LayoutParams layoutParams;
            // Both sizes must be positive to fix the size, and the drawable is then stretched with
            // FIT_XY. Example: width 24px with height unset leaves height at -1, so the icon wraps
            // its drawable and is centred unscaled.
            if (iconWidth > 0 && iconHeight > 0) {
                icon.setScaleType(ImageView.ScaleType.FIT_XY);
                layoutParams = new LayoutParams(iconWidth, iconHeight);
            } else {
                icon.setScaleType(ImageView.ScaleType.CENTER);
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            // The margins apply in both branches.
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            layoutParams.rightMargin = right;
            layoutParams.bottomMargin = bottom;
            addView(icon, layoutParams);
        }
        // No label is created for null or empty text, which also makes the label setters no-ops
        // for the life of the view.
        if (!TextUtils.isEmpty(text)) {
            label = new TextView(context);
            label.setText(text);
            if (textSize > 0) {
                // The size was read as pixels, so it is applied in pixels to avoid scaling it a
                // second time.
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            if (textColor != null) {
                label.setTextColor(textColor);
            }
            if (textStyle != Typeface.NORMAL) {
                // A null typeface with a style lets TextView pick the default family in that
                // style.
                label.setTypeface(null, textStyle);
            }
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // textPosition 1 puts the label below the icon, 2 to its left, 3 above, and 0 or any
            // other value to its right. Index 0 in addView places the label ahead of the icon, and
            // the margin always goes on the side facing the icon.
            if (position == 1) {
                setOrientation(VERTICAL);
                layoutParams.topMargin = margin;
                addView(label, layoutParams);
            } else if (position == 2) {
                setOrientation(HORIZONTAL);
                layoutParams.rightMargin = margin;
                addView(label, 0, layoutParams);
            } else if (position == 3) {
                setOrientation(VERTICAL);
                layoutParams.bottomMargin = margin;
                addView(label, 0, layoutParams);
            } else {
                setOrientation(HORIZONTAL);
                layoutParams.leftMargin = margin;
                addView(label, layoutParams);
            }
        }
        // Runs after both children exist, so the override below can pass the state on to them.
        setEnabled(enabled);
    }

    /**
     * 设置icon资源
     */
    public void setIcon(int resId) {
        // Passing 0 for both sizes keeps the icon's current layout size and changes only the
        // image.
        setIconResource(resId, 0, 0);
    }

    /**
     * 设置icon资源
     */
    public void setIconResource(int resId, int width, int height) {
        // Does nothing when the view was built without an icon.
        if (icon == null) return;
        icon.setImageResource(resId);
        if (width > 0 && height > 0) {
            // The icon was added with LinearLayout.LayoutParams, so this cast holds.
            LayoutParams layoutParams = (LayoutParams) icon.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            icon.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置是否启用
     */
    @Override
    public void setEnabled(boolean enabled) {
        // The children mirror the enabled state, so state-list colours from textColor and iconTint
        // follow the button.
        super.setEnabled(enabled);
        if (label != null) label.setEnabled(enabled);
        if (icon != null) icon.setEnabled(enabled);
    }

    /**
     * 设置文字是否加粗
     */
    public void setFakeBoldText(boolean fake) {
        if (label == null) return;
        // Changes the label's paint rather than its typeface, so a textStyle set in XML stays in
        // place.
        label.getPaint().setFakeBoldText(fake);
    }

    /**
     * 设置icon着色
     * #FF50BA
     */
    public void setIconTintColor(String colorValue) {
        // colorValue goes through Color.parseColor, which accepts forms such as "#RRGGBB" and
        // throws IllegalArgumentException for an unparseable string.
        icon.setColorFilter(Color.parseColor(colorValue));
    }

    /**
     * 设置icon着色
     */
    public void setIconTintColor(int color) {
        // Applies one fixed colour as a filter, so unlike the iconTint state list it does not
        // change with the enabled state.
        icon.setColorFilter(color);
    }

    /**
     * 设置icon着色
     */
    public void setIconTintColorResource(int color) {
        // The resource id is resolved to a single colour through the context's resources before it
        // is applied.
        icon.setColorFilter(getContext().getResources().getColor(color));
    }

    /**
     * 设置icon显示状态
     */
    public void setIconVisibility(int visibility) {
        // Ignored when no icon was created.
        if (icon == null) return;
        icon.setVisibility(visibility);
    }

    /**
     * 设置文字内容
     */
    public void setText(CharSequence text) {
        // Ignored when no label was created, because the label only exists if text was set in XML.
        if (label == null) return;
        label.setText(text);
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(int color) {
        if (label == null) return;
        label.setTextColor(color);
    }

    /**
     * 设置文字颜色
     */
    public void setTextColorRes(int color) {
        if (label == null) return;
        // Resolves the resource to a single colour, which replaces any state list given through
        // textColor.
        label.setTextColor(getResources().getColor(color));
    }
}
