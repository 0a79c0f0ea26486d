/*
 * Builds a horizontal form row: a title on the left and a right-aligned value that shows a hint
 * when empty and, by default, an arrow after it. The three-argument constructor reads XML
 * attributes, fills unset ones from theme dimensions and colors, sets the row's horizontal
 * padding, and then creates both text views; the remaining methods only read or write those two
 * views.
 */
package com.galrafen.you.libs.widget;


import com.crush.magicmatch.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;


public class TitleValueText extends LinearLayout {
    private final TextView titleView;
    private final TextView valueView;

    public TitleValueText(Context context) {
        this(context, null);
    }

    public TitleValueText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Makes the row react to taps once a listener is set; passing null still leaves it clickable.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        setClickable(true);
        super.setOnClickListener(l);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setHint(CharSequence value) {
        valueView.setHint(value);
    }

    public void setHint(int resId) {
        valueView.setHint(resId);
    }

    /**
     * Returns only the typed text, never the hint, so an unset value gives an empty string.
     */
    public String getValue() {
        return valueView.getText().toString();
    }

    public void setValue(CharSequence text) {
        valueView.setText(text);
    }

    public TitleValueText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String hintText = null;
        String titleText = null;
        Drawable drawable = null;
        int titleSize = 0;
        int valueSize = 0;
        int titleColor = 0;
        int hintColor = 0;
        int titleTint = 0;
        boolean selectBack=true;
        int drawablePadding = 6;
        int hintDrawable = 0;
        int hintTint = 0xFF999999;
        int paddingStart = -1;
        int paddingEnd = -1;
        // Without XML attributes the initial values stand: showArrow stays true but no arrow
        // resource is read, so a row built in code has no arrow.
        if (attrs != null) {

            TypedArray attributes = null;
            try {
                attributes = context.obtainStyledAttributes(attrs, R.styleable.TitleValueText);
                drawable = attributes.getDrawable(R.styleable.TitleValueText_drawable);
                drawablePadding = attributes.getDimensionPixelOffset(R.styleable.TitleValueText_drawablePadding, 6);
                titleText = attributes.getString(R.styleable.TitleValueText_title);
                hintText = attributes.getString(R.styleable.TitleValueText_hint);
                titleSize = attributes.getDimensionPixelSize(R.styleable.TitleValueText_titleSize, 0);
                valueSize = attributes.getDimensionPixelSize(R.styleable.TitleValueText_valueSize, 0);
                titleColor = attributes.getColor(R.styleable.TitleValueText_titleColor, 0);
                hintColor = attributes.getColor(R.styleable.TitleValueText_hintColor, 0);
                // showArrow defaults to true and then arrow defaults to value_arrow; with
                // showArrow false hintDrawable stays 0 and the arrow is skipped further down.
                selectBack= attributes.getBoolean(R.styleable.TitleValueText_showArrow,true);
                if (selectBack) {
                    hintDrawable = attributes.getResourceId(R.styleable.TitleValueText_arrow, R.drawable.value_arrow);
                }
                // Unless arrowTint is given the fixed default is used; an explicit 0 leaves the
                // arrow untinted.
                hintTint = attributes.getColor(R.styleable.TitleValueText_arrowTint, 0xFF999999);
                titleTint = attributes.getColor(R.styleable.TitleValueText_drawableTint, 0);
                // the common padding is the default for both the start and the end padding
                paddingStart = attributes.getDimensionPixelOffset(R.styleable.TitleValueText_padding,-1);
                paddingEnd = paddingStart;
                // Example: padding 10px and paddingStart 4px with no paddingEnd give start 4 and
                // end 10; with none of the three set both stay -1.
                paddingStart = attributes.getDimensionPixelOffset(R.styleable.TitleValueText_paddingStart,paddingEnd);
                paddingEnd = attributes.getDimensionPixelOffset(R.styleable.TitleValueText_paddingEnd,paddingEnd);
            } catch (Exception e) {
            } finally {
                if (attributes != null) {
                    attributes.recycle();
                }
            }
        }

        if (titleText == null) {
            titleText = "";
        }
        if (hintText == null) {
            hintText = "";
        }
        // valueSize falls back to titleSize after titleSize has fallen back itself, so with
        // neither set both use textSizeNormal.
        if (titleSize == 0) {
            titleSize = context.getResources().getDimensionPixelSize(R.dimen.textSizeNormal);
        }
        if (valueSize == 0) {
            valueSize = titleSize;
        }
        if (titleColor == 0) {
            titleColor = context.getResources().getColor(R.color.textPrimary);
        }
        if (hintColor == 0) {
            hintColor = context.getResources().getColor(R.color.textHint);
        }
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A negative value means no padding attribute was given; start then takes the
        // textSizeNormal dimension as a pixel offset and end copies start, while top and bottom
        // padding stay as they are.
        if (paddingStart<0){
            paddingStart=context.getResources().getDimensionPixelOffset(R.dimen.textSizeNormal);
        }
        if (paddingEnd<0){
            paddingEnd=paddingStart;
        }
        setPadding(paddingStart,getPaddingTop(),paddingEnd, getPaddingBottom());
        titleView = new TextView(context);
        titleView.setText(titleText);
        titleView.setTextColor(titleColor);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        if (drawable != null) {
            titleView.setCompoundDrawablePadding(drawablePadding);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (titleTint != 0) {
                drawable.setTint(titleTint);
            }
            titleView.setCompoundDrawables(drawable, null, null, null);
        }
        // Titles shorter than titleMinWidth still take that width, so values in stacked rows with
        // such short titles begin at the same column.
        titleView.setMinWidth(context.getResources().getDimensionPixelOffset(R.dimen.titleMinWidth));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        valueView = new TextView(context);
        // The value reuses the title color; only the hint has its own color attribute.
        valueView.setTextColor(titleColor);
        valueView.setHint(hintText);
        valueView.setHintTextColor(hintColor);
        valueView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize);
        // The arrow goes on the right of the value text, spaced by itemSpacing, and gets explicit
        // bounds because setCompoundDrawables uses the drawable's current bounds.
        if (hintDrawable != 0) {
            valueView.setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(R.dimen.itemSpacing));
            Drawable drawable1 = getResources().getDrawable(hintDrawable);
            if (hintTint != 0) {
                drawable1.setTint(hintTint);
            }
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            valueView.setCompoundDrawables(null, null, drawable1, null);
        }
        // Weight 1 lets the value grow into leftover width, and with right gravity its text and
        // arrow sit at the row's end; the itemSpacing margin keeps it apart from the title.
        LayoutParams valueParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        valueParams.weight = 1;
        valueParams.leftMargin=getResources().getDimensionPixelOffset(R.dimen.itemSpacing);
        addView(valueView, valueParams);
    }

}
