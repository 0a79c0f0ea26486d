/*
 * A fragment base whose findViewById2 searches the subclass's root view, or getView when no root
 * is set, and caches each found view in a SparseArray. Typed finders cast that result. The cache
 * is reset in onDestroyView, so lookups after the view is recreated search the new hierarchy.
 */
package com.galrafen.you.libs.base.controller;

import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

public abstract class FragmentViewController extends Fragment implements FindViewByIdController {

    private SparseArray<View> viewCache = null;

    /**
     * Checked before getView. getView stays null until onCreateView returns, so this lets lookups
     * work during onCreateView, as the initView hooks of the lazy fragments do.
     */
    protected abstract View getRootView();

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById2(int id) {
        View result = viewCache != null ? viewCache.get(id) : null;
        if (result == null) {
            if (getRootView() != null) {
                result = getRootView().findViewById(id);
            } else if (getView() != null) {
                result = getView().findViewById(id);
            }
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

    /**
     * The casts are unchecked, so an id that names another widget class throws ClassCastException.
     */
    public FrameLayout findFrameLayout(@IdRes int id){
        return (FrameLayout) findViewById2(id);
    }

    public ImageButton findImageButton(@IdRes int id) {
        return (ImageButton) findViewById2(id);
    }

    public ImageView findImageView(@IdRes int id) {
        return (ImageView) findViewById2(id);
    }

    public TextView findTextView(@IdRes int id) {
        return (TextView) findViewById2(id);
    }

    /**
     * The cache is cleared in onDestroyView and onDestroy, so views from a destroyed view
     * hierarchy are not returned later.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewCache != null && viewCache.size() > 0) {
            viewCache.clear();
        }
        viewCache = null;
    }


}
