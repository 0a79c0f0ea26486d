/*
 * Shows an empty-state placeholder whose item view can fill the whole list or wrap its height.
 * bind fills text and image through the base class, resizes the item view, applies an optional
 * text color, and makes the empty_action view post a PrivateAlbumClickEvent on the app EventBus
 * when tapped.
 */
package com.galrafen.you.libs.widget.list.empty;


import com.crush.magicmatch.R;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;
import app.session.EventBus;
import event.PrivateAlbumClickEvent;
public class SimpleEmptyView extends EmptyView {


    private final CharSequence text;
    private final int imageRes;
    /**
     * When true, bind sizes the item view to match its parent in both directions; otherwise only
     * the height wraps its content.
     */
    private final boolean fullScreen;
    private final int layoutRes;
    private int textColor = 0;

    /**
     * The short form is always full screen and uses simple_empty_view.
     */
    public SimpleEmptyView(CharSequence text, int imageRes) {
        this(true, R.layout.simple_empty_view, text, imageRes);
    }

    public SimpleEmptyView(boolean fullScreen, int layoutRes, CharSequence text, int imageRes) {
        this.fullScreen = fullScreen;
        this.text = text;
        this.imageRes = imageRes;
        this.layoutRes = layoutRes;
    }

    @Override
    public void bind(BaseViewHolder holder) {
        super.bind(holder);
        // The cast needs the item view to already carry RecyclerView layout params, which it does
        // once it is a child of a RecyclerView.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (fullScreen) {
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT; in the wrap case the width is left as the
            // layout set it.
            lp.height = -1;
            lp.width = -1;
        } else {
            lp.height = -2;
        }
        // The params are set again so the view lays itself out with the new size.
        holder.itemView.setLayoutParams(lp);
        if (getTextViewId() != 0&& textColor != 0)
            holder.findTextView(getTextViewId()).setTextColor(holder.getContext().getResources().getColor(textColor));

        // bind always looks up empty_action, so any layout given to this class must contain that
        // view; each bind replaces the previous listener.
        holder.findTextView(R.id.empty_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getInstance().notifyChange(new PrivateAlbumClickEvent());
            }
        });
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
        return layoutRes;
    }
}
