/*
 * An activity base that keeps each view found by id in a SparseArray, created on the first
 * successful lookup. It overrides findViewById so every lookup goes through that cache. The typed
 * $ getters cast the cached result to a widget type. $TouchableButton also makes the view
 * clickable and hands it to ClickGuard. The cache is dropped in onDestroy.
 */
package com.galrafen.you.libs.base.controller;

import android.util.SparseArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.galrafen.you.libs.widget.LimitedEditText;
import com.galrafen.you.libs.widget.MarkGroup;
import com.galrafen.you.libs.widget.TitleEditText;
import com.galrafen.you.libs.widget.TitleHead;
import com.galrafen.you.libs.widget.TitleValueText;

import app.utils.ClickGuard;

public class ActivityViewController extends AppCompatActivity implements FindViewByIdController {

    /**
     * Null before the first successful lookup and again after onDestroy.
     */
    private SparseArray<View> views = null;

    /**
     * Checks the cache first, then falls back to the activity's own search. Only non-null results
     * are stored, so an id that is absent is searched again on each call and returns null. The
     * cast is unchecked, so a wrong T fails with ClassCastException where the caller assigns the
     * result.
     */
    public <T extends View> T $View(int resId){
        View v = views != null ? views.get(resId) : null;
        if (v == null) {
            // Must call super, because this class overrides findViewById to call $View, and an
            // unqualified call would recurse without end.
            v = super.findViewById(resId);
            if (v != null) {
                if (views == null) views = new SparseArray<>();
                views.put(resId, v);
            }
        }
        return v == null ? null : (T)v;
    }

    /**
     * The id must exist in the current layout, or $View returns null and setClickable throws
     * NullPointerException. The second and third $View calls are served from the cache.
     */
    public View $TouchableButton(int resId){
        $View(resId).setClickable(true);
        ClickGuard.attach($View(resId));
        return $View(resId);
    }

    /**
     * Any call to findViewById on this activity, from whatever caller, now reads and fills the
     * same cache as $View.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        return $View(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (views != null && views.size() > 0) {
            views.clear();
        }
        views = null;
    }

    /**
     * Each getter infers T from its return type. An id that names a different widget class throws
     * ClassCastException here.
     */
    public AppBarLayout $AppBarLayout(int resId) { return $View(resId); }
    public Button $Button(int resId) { return $View(resId); }
    public CheckBox $CheckBox(int resId) { return $View(resId); }
    public EditText $EditText(int resId) { return $View(resId); }
    public FrameLayout $FrameLayout(int resId) { return $View(resId); }
    public GridView $GridView(int resId) { return $View(resId); }
    public ImageButton $ImageButton(int resId) { return $View(resId); }
    public ImageView $ImageView(int resId) { return $View(resId); }
    public LimitedEditText $LimitedEditText(int resId) { return $View(resId); }
    public LinearLayout $LinearLayout(int resId) { return $View(resId); }
    public MarkGroup $MarkGroup(int resId) { return $View(resId); }
    public NestedScrollView $NestedScrollView(int resId) { return $View(resId); }
    public ProgressBar $ProgressBar(int resId) { return $View(resId); }
    public RadioButton $RadioButton(int resId) { return $View(resId); }
    public RadioGroup $RadioGroup(int resId) { return $View(resId); }
    public RecyclerView $RecyclerView(int resId) { return $View(resId); }
    public RelativeLayout $RelativeLayout(int resId) { return $View(resId); }
    public ScrollView $ScrollView(int resId) { return $View(resId); }
    public Switch $Switch(int resId) { return $View(resId); }
    public TextView $TextView(int resId) { return $View(resId); }
    public TitleEditText $TitleEditText(int resId) { return $View(resId); }
    public TitleHead $TitleHead(int resId) { return $View(resId); }
    public TitleValueText $TitleValueText(int resId) { return $View(resId); }
    public ViewPager $ViewPager(int resId) { return $View(resId); }
    public ViewPager2 $ViewPager2(int resId) { return $View(resId); }
    public WebView $WebView(int resId) { return $View(resId); }
}
