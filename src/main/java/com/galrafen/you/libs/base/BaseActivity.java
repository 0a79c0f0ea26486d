/*
 * Extends the shared activity controller with route injection after creation and with helpers for
 * the look of the status and navigation bars.
 */
package com.galrafen.you.libs.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galrafen.you.libs.base.controller.ActivityViewController;

/**
 * The base of every screen: fills the @Autowired route extras and sets the system bars.
 */
public class BaseActivity extends ActivityViewController {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so @Autowired fields are filled before a subclass's code that
        // follows its own super call reads them.
        ARouter.getInstance().inject(this);
    }

    public Activity getActivity() {
        return this;
    }

    public boolean isDestroyedCompatible() {
        return isDestroyed();
    }

    /**
     * Light status bar icons when dark is true, dark icons on a light bar otherwise.
     */
    public void setStatusMode(boolean dark) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            // For example, dark clears only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and leaves every other
            // visibility flag as it was.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public void setNavigationBarColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // any value it does not recognize.
        getWindow().setNavigationBarColor(Color.parseColor(color));
    }
}
