/*
 * Inflates the layout named by getContentView when the view is created, then calls initView2 so a
 * subclass can set it up. lazyLoad runs only on the first onResume of this instance. The resumed
 * flag is true between onResume and onPause.
 */
package com.galrafen.you.libs.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrafen.you.libs.base.controller.FragmentViewController;

/**
 * 实现懒加载 onResume时候才加载数据
 */
public abstract class LazyFragment extends FragmentViewController {

    private boolean firstLoad = true;
    private View rootView;
    protected boolean resumed = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the activity's inflater with no parent, so the inflater and container passed in are
        // ignored and the root element's layout_* attributes are not applied.
        rootView = LayoutInflater.from(getActivity()).inflate(getContentView(), null, false);
        initView2();
        return rootView;
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    protected abstract int getContentView();

    protected void initView2(){

    }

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
        // firstLoad lives on the fragment instance, so recreating only the view does not trigger
        // lazyLoad again.
        if (firstLoad){
            firstLoad = false;
            lazyLoad();
        }
    }
}
