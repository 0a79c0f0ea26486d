/*
 * Gives the same one-time lazyLoad on the first onResume as LazyFragment, but the subclass builds
 * the root view itself in createView instead of naming a layout. initView runs right after
 * createView, and rootView is protected so subclasses can read it directly.
 */
package com.galrafen.you.libs.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrafen.you.libs.base.controller.FragmentViewController;

public abstract class LazyFragment2 extends FragmentViewController {

    private boolean firstLoad = true;
    protected View rootView;
    protected boolean resumed = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = createView();
        initView();
        return rootView;
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    protected void initView(){

    }

    protected abstract View createView();

    protected abstract void lazyLoad();

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
        // firstLoad is never reset, so every later resume skips lazyLoad even after a pause.
        if (firstLoad){
            firstLoad = false;
            lazyLoad();
        }
    }
}
