/*
 * Thin layer over HolderViewController: each get method hands its id to the matching find method,
 * and the click setters put a single listener on itemView, optionally filtered through ClickGuard.
 */
package com.galrafen.you.libs.widget.list.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import com.galrafen.you.libs.base.controller.HolderViewController;

import app.utils.ClickGuard;

/**
 * The row holder of BaseQuickAdapter: the cached child lookups of HolderViewController, typed
 * getters and a click listener on the whole row.
 */
public class BaseViewHolder extends HolderViewController {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public <T extends View> T getView(@IdRes int id) {
        return findViewById(id);
    }

    public TextView getTextView(@IdRes int id) {
        return findTextView(id);
    }

    public ImageView getImageView(@IdRes int id) {
        return findImageView(id);
    }

    public ImageButton getImageButton(@IdRes int id) {
        return findImageButton(id);
    }

    public RecyclerView getRecyclerView(@IdRes int id) {
        return findRecyclerView(id);
    }

    /**
     * Row clicks that follow the previous one within a second are dropped.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        setItemClickListener(true, listener);
    }

    /**
     * With guard set, a click that follows the previous guarded one within a second is dropped.
     */
    public void setItemClickListener(boolean guard, View.OnClickListener listener) {
        // A null listener clears any earlier row listener.
        if (listener == null) {
            itemView.setOnClickListener(null);
            return;
        }
        // Each call replaces the previous row listener, because a view holds only one click
        // listener.
        itemView.setOnClickListener(v -> {
            // With guard false every click goes through; with guard set, the click is dropped
            // whenever ClickGuard.isFastClick() returns true.
            if (guard && ClickGuard.isFastClick()) {
                return;
            }
            listener.onClick(v);
        });
    }
}
