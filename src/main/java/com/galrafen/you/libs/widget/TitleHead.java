/*
 * Builds a horizontal row with a title on the left and a square avatar slot on the right, styled
 * from XML attributes with theme dimensions and colors filling the gaps. The three-argument
 * constructor does all the work: it reads attributes, applies fallbacks, then creates the title
 * text, a rounded transparent card, and inside that card an image with a status label stacked over
 * it. After construction the setters only touch those three child views.
 */
package com.galrafen.you.libs.widget;


import com.crush.magicmatch.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;


import app.utils.ImageLoader2;

public class TitleHead extends LinearLayout {
    private final TextView titleView;
    private final ImageView headImage;
    private final TextView statusView;

    public TitleHead(Context context) {
        this(context, null);

    }

    public TitleHead(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Last URL passed to setHead, returned by getHead; null until setHead is called.
     */
    private String head;

    public String getHead() {
        return head;
    }

    /**
     * Keeps the URL and hands it with the avatar view to ImageLoader2 for loading.
     */
    public void setHead(String head) {
        this.head = head;
        ImageLoader2.loadImage(headImage, head);
    }

    /**
     * Takes a resource id and applies it to the avatar image only, not the whole row, as the view
     * background drawn beneath any loaded image.
     */
    public void setBackground(int bg) {
        headImage.setBackgroundResource(bg);
    }


    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        setClickable(true);
        super.setOnClickListener(l);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setStatusText(String text) {
        statusView.setText(text);
    }

    /**
     * The status label starts GONE, so callers must pass VISIBLE for any status text to show; it
     * then covers the avatar because it fills the same card and was added after the image.
     */
    public void setStatusVisibility(int visibility) {
        statusView.setVisibility(visibility);
    }

    public TitleHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String title = null;
        String statusText = null;
        int titleSize = 0;
        int titleColor = 0;
        int headSize = 0;
        int headRadius = 0;
        int statusSize = 0;
        int statusColor = 0;
        Drawable statusBg = null;
        Drawable drawable = null;
        Drawable headBg1 = null;
        int headServeTint = 0;
        int drawablePadding = 6;

        // Attributes are only read when inflated from XML; built from code, the avatar card gets
        // zero width and height and no title drawable is shown.
        if (attrs != null) {
            TypedArray attributes = null;
            try {
                attributes = context.obtainStyledAttributes(attrs, R.styleable.TitleHead);

                title = attributes.getString(R.styleable.TitleHead_title);
                titleSize = attributes.getDimensionPixelSize(R.styleable.TitleHead_titleSize, 0);
                titleColor = attributes.getColor(R.styleable.TitleHead_titleColor, 0);
                headSize = attributes.getDimensionPixelSize(R.styleable.TitleHead_headSize, 0);
                headRadius = attributes.getDimensionPixelSize(R.styleable.TitleHead_headRadius, 0);
                statusText = attributes.getString(R.styleable.TitleHead_statusText);
                statusSize = attributes.getDimensionPixelSize(R.styleable.TitleHead_statusSize, 0);
                statusColor = attributes.getColor(R.styleable.TitleHead_statusColor, 0);

                statusBg = attributes.getDrawable(R.styleable.TitleHead_statusBackground);
                headBg1 = attributes.getDrawable(R.styleable.TitleHead_headBackground);
                headServeTint = attributes.getColor(R.styleable.TitleHead_drawableTint, 0);

                drawable = attributes.getDrawable(R.styleable.TitleHead_drawable);
                drawablePadding = attributes.getDimensionPixelOffset(R.styleable.TitleHead_drawablePadding, 6);
            } catch (Exception e) {
            } finally {
                // TypedArray must be recycled; doing it in finally returns it even when a read
                // fails part way.
                if (attributes != null) {
                    attributes.recycle();
                }
            }
        }
        // Zero counts as unset for sizes and the title color, so an explicit 0 title color becomes
        // textPrimary; statusColor has no fallback, so unset it stays 0, which is fully
        // transparent.
        if (title == null) {
            title = "";
        }
        if (titleSize == 0) {
            titleSize = context.getResources().getDimensionPixelSize(R.dimen.textSizeNormal);
        }
        if (statusSize == 0) {
            statusSize = context.getResources().getDimensionPixelSize(R.dimen.textSizeSmall);
        }
        if (titleColor == 0) {
            titleColor = context.getResources().getColor(R.color.textPrimary);
        }
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first; a tint of 0 means no tint.
        if (drawable != null) {
            titleView.setCompoundDrawablePadding(drawablePadding);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (headServeTint != 0) {
                drawable.setTint(headServeTint);
            }
            titleView.setCompoundDrawables(drawable, null, null, null);
        }
        // Zero width with weight 1 makes the title take all space the avatar leaves, pushing the
        // avatar to the right end.
        LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        titleParams.weight = 1f;
        addView(titleView, titleParams);
        // The card rounds the avatar by headRadius while staying transparent and flat; its size is
        // headSize both ways, e.g. a headSize of 120 pixels gives a 120 by 120 square.
        CardView headContainer=new CardView(context);
        headContainer.setCardBackgroundColor(Color.TRANSPARENT);
        headContainer.setRadius(headRadius);
        headContainer.setCardElevation(0);
        addView(headContainer,new FrameLayout.LayoutParams(headSize,headSize));
        headImage = new ImageView(context);
        headImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headImage.setBackground(headBg1);
        headContainer.addView(headImage, new LinearLayout.LayoutParams(-1, -1));

        // Sized to fill the card and added after the image, so it is drawn centred over the
        // avatar.
        statusView = new TextView(context);
        statusView.setText(statusText);
        statusView.setTextColor(statusColor);
        statusView.setBackground(statusBg);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, statusSize);
        statusView.setGravity(Gravity.CENTER);
        statusView.setVisibility(GONE);
        headContainer.addView(statusView, new LinearLayout.LayoutParams(-1, -1));
    }
}
