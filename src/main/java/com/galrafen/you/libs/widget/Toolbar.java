/*
 * Builds a top bar as a FrameLayout with an optional back button on the left, an optional action
 * button on the right and an optional centred bold title, each chosen by XML attributes in the
 * constructor. When immersive is on, the status bar height is kept as topInset: every child added,
 * by the constructor or by inflating XML children, gets that much extra top margin, and measuring
 * adds the same amount to the bar's height, so the content sits below a band the height of the
 * status bar.
 */
package com.galrafen.you.libs.widget;


import com.crush.magicmatch.R;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import app.utils.ViewUtils;

public class Toolbar extends FrameLayout {
    /**
     * Extra top space in pixels, set in the constructor before any child is added, so every child
     * gets the same offset.
     */
    private int topInset = 0;
    public Toolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        boolean isTransparent = false;
        int type = 0;
        String icon = null;
        int iconTint = 0;
        String title = null;
        int titleTint = 0;
        ColorStateList colorState=null;
        if (attrs != null) {
            TypedArray attributes = null;
            try {
                attributes = context.obtainStyledAttributes(attrs, R.styleable.Toolbar);
                // immersive defaults to true, so a toolbar from XML reserves status bar space
                // unless it sets immersive false.
                isTransparent = attributes.getBoolean(R.styleable.Toolbar_immersive, true);
                if (isTransparent) {
                    topInset= ViewUtils.getStatusBarHeight();
                }
                type = attributes.getInt(R.styleable.Toolbar_navigationType, 0);
                title = attributes.getString(R.styleable.Toolbar_title);
                titleTint = attributes.getColor(R.styleable.Toolbar_titleColor, 0);
                iconTint = attributes.getResourceId(R.styleable.Toolbar_actionIcon, 0);
                icon = attributes.getString(R.styleable.Toolbar_actionText);
                colorState=attributes.getColorStateList(R.styleable.Toolbar_actionTextColor);
            } catch (Exception e) {
            } finally {
                if (attributes != null) {
                    attributes.recycle();
                }
            }
        }
        // navigationType 1 adds the dark back icon and 2 the light one; any other value adds none.
        if (type == 1||type==2) {
            addNavigationButton(type == 2);
        }
        // An actionIcon resource wins over actionText, so only one action button is made; both
        // kinds share the toolbarAction id, so callers can look it up either way.
        if (iconTint!=0){
            addIconButton(iconTint);
        }else if (icon!=null){
            addTextButton(icon,colorState);
        }
        // Added last, so the title is drawn above the buttons where they overlap.
        if (title != null) {
            addTitle(title, titleTint);
        }
    }

    private void addIconButton(int icon) {
        ImageButton button = new ImageButton(getContext());
        button.setId(R.id.toolbarAction);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setBackgroundResource(0);
        button.setImageResource(icon);
        int padding = getResources().getDimensionPixelOffset(R.dimen.toolbarButtonPadding);
        button.setPadding(padding, 0, padding, 0);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        buttonParams.gravity = Gravity.RIGHT;
        addView(button, buttonParams);
    }

    private void addTextButton(String text,ColorStateList color) {
        TextView button = new TextView(getContext());
        button.setId(R.id.toolbarAction);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelOffset(R.dimen.toolbarButtonPadding);
        button.setPadding(padding, 0, padding, 0);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.textSizeNormal));
        // Without actionTextColor the text is white in every state.
        if (color == null) {
            color = ColorStateList.valueOf(Color.WHITE);
        }
        button.setTextColor(color);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        buttonParams.gravity = Gravity.RIGHT;
        addView(button, buttonParams);
    }


    private void addNavigationButton(boolean light) {
        ImageButton button = new ImageButton(getContext());
        button.setId(R.id.toolbarNavigation);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setBackgroundResource(0);
        button.setImageResource(light ? R.drawable.back_light : R.drawable.back_dark);
        int padding = getResources().getDimensionPixelOffset(R.dimen.toolbarButtonPadding);
        button.setPadding(padding, 0, padding, 0);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        buttonParams.gravity = Gravity.LEFT;
        addView(button, buttonParams);
    }

    private void addTitle(String title, int titleTint) {
        TextView titleView = new TextView(getContext());
        titleView.setId(R.id.toolbarTitle);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.toolbarTitleSize));

        titleView.getPaint().setFakeBoldText(true);
        // A titleColor of 0 counts as unset and becomes black, so a transparent title cannot be
        // requested.
        if (titleTint == 0) {
            titleTint = Color.BLACK;
        }
        titleView.setTextColor(titleTint);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(titleView, titleParams);
    }
    /**
     * Every addView overload ends here, so each child with margin params gets topInset added to
     * its top margin; params of other types are left as given.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (params!=null&& params instanceof ViewGroup.MarginLayoutParams){
            ((ViewGroup.MarginLayoutParams) params).topMargin+=topInset;
        }
        super.addView(child, index, params);
    }
    /**
     * Height is the parent's exact size, or the toolbarHeight dimension otherwise, plus topInset,
     * always passed down as EXACTLY; e.g. with toolbarHeight 56 pixels and a 24 pixel inset, a
     * wrap_content toolbar measures 80 pixels, and an exact height of 100 pixels becomes 124.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightsize;
        if (heightMode == MeasureSpec.EXACTLY) {
            heightsize = MeasureSpec.getSize(heightMeasureSpec);
        }else{
            heightsize=getResources().getDimensionPixelOffset(R.dimen.toolbarHeight);
        }
        heightsize+=topInset;
        heightMeasureSpec=MeasureSpec.makeMeasureSpec(heightsize,MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
