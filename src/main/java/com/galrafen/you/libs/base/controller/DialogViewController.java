/*
 * A Dialog base whose findViewById2 caches each found view by id in a SparseArray, created on
 * first use, so repeated lookups skip the dialog's own search. Ids that are not found are not
 * cached. findTextView casts the result to TextView. The cache is never cleared in this class, so
 * it holds its views for the dialog's lifetime.
 */
package com.galrafen.you.libs.base.controller;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

public abstract class DialogViewController extends Dialog implements FindViewByIdController {

    private SparseArray<View> viewCache = null;

    public DialogViewController(@NonNull Context context) {
        super(context);
    }

    public <T extends View> T findViewById2(int id) {
        View result = viewCache != null ? viewCache.get(id) : null;
        if (result == null) {
            result = super.findViewById(id);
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

    public  TextView findTextView(@IdRes int id){
        return (TextView) findViewById2(id);
    }
}
