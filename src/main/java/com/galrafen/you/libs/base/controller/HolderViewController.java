/*
 * A RecyclerView view holder that finds child views of itemView by id and caches each found view
 * in a SparseArray, so a recycled holder rebinds without searching again. findTouchableView also
 * makes a view clickable and passes it to ClickGuard. The typed finders cast the cached result.
 */
package com.galrafen.you.libs.base.controller;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import app.utils.ClickGuard;

public class HolderViewController extends RecyclerView.ViewHolder implements FindViewByIdController {

    /**
     * Never cleared, which holds up because a ViewHolder keeps the same itemView for its whole
     * life.
     */
    private SparseArray<View> viewCache = null;

    public HolderViewController(View itemView) {
        super(itemView);
    }

    /**
     * The id must name a child of itemView, or findViewById returns null and setClickable throws
     * NullPointerException. The second and third lookups come from the cache.
     */
    public View findTouchableView(int id){
        findViewById(id).setClickable(true);
        ClickGuard.attach(findViewById(id));
        return findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View result = viewCache != null ? viewCache.get(id) : null;
        if (result == null) {
            if (itemView != null) {
                result = itemView.findViewById(id);
            }
            // Misses are not cached, so an absent id costs a full search every time.
            if (result != null) {
                if (viewCache == null) {
                    viewCache = new SparseArray<>();
                }
                viewCache.put(id, result);
            }
        }
        if (result != null) {
            return (T)result;
        }
        return null;
    }

    public ImageButton findImageButton(@IdRes int id) {
        return (ImageButton) findViewById(id);
    }

    public ImageView findImageView(@IdRes int id) {
        return (ImageView) findViewById(id);
    }

    public RecyclerView findRecyclerView(@IdRes int id) {
        return (RecyclerView) findViewById(id);
    }

    public RelativeLayout findRelativeLayout(@IdRes int id) {
        return (RelativeLayout) findViewById(id);
    }

    public TextView findTextView(@IdRes int id) {
        return (TextView) findViewById(id);
    }

}
