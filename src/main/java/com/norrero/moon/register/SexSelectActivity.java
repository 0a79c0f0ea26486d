/*
 * Lets the user pick their own gender and the gender they seek from two three-item grids, then
 * either moves on to age selection or hands the picks back to the caller. onCreate binds the views
 * and injects the router extras before it calls initView, which reads both, so that order must
 * hold. Each tap sets selectedSex or selectedSexual to "female", "male" or "other". In the
 * registration flow, the next button turns on once both are set and leads to the age screen after
 * a short delay. When the configuration switch is on and the screen was not opened from
 * registration, it preselects the passed values and returns the picks through the close button or
 * the back key.
 */
package com.norrero.moon.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.norrero.moon.register.adapter.SexSelcetAdapter;
import com.crush.magicmatch.R;
import com.galrafen.you.libs.base.BaseActivity;
import com.galrafen.you.libs.base.BaseApplication;
import com.galrafen.you.libs.base.BaseRecyclerViewAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.utils.TapThrottle;
import app.utils.EventTracker;
import app.utils.ViewUtils;
import app.session.AppConfig;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/register/register_sexselect_activity")
public class SexSelectActivity extends BaseActivity {

    /**
     * topAdapter drives selectedSex and bottomAdapter drives selectedSexual. An empty string in
     * either means that grid has no choice yet.
     */
    SexSelcetAdapter topAdapter, bottomAdapter;
    List<SexSelectBean> topList = new ArrayList<>() ;
    List<SexSelectBean> bottomList = new ArrayList<>();
    String selectedSex = "", selectedSexual = "";

    /**
     * ARouter.inject in onCreate fills these four fields from the route's extras before initView
     * reads them.
     */
    @Autowired(name = "comeFromRegister")
    boolean comeFromRegister;
    @Autowired(name = "sexual")
    String sexual;
    @Autowired(name = "gender")
    String gender;
    @Autowired(name = "name")
    String userName;
    @Bind(R.id.tv_next)
    TextView tv_next;
    @Bind(R.id.tv_sexselect_title)
    TextView mTvTitle1;

    @Bind(R.id.tv_sexselect_title2)
    TextView mTvTitle2;
    @Bind(R.id.iv_register_sex_close)
    ImageView mCloseIv;
    @Bind(R.id.view)
    View mView;

    /**
     * Holds the delayed navigation started by goToAgeSelect, so that onDestroy can cancel it.
     */
    Disposable disposable;

    private RecyclerView topRecyclerView;
    private RecyclerView bottomRecyclerView;
    private void initView() {
        //注册页面的埋点
        EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "register_gender_show");
        // Makes mView a square as wide as the screen.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView.getLayoutParams();
        params.height = ViewUtils.getScreenWidth();
        params.width = ViewUtils.getScreenWidth();
        mView.setLayoutParams(params);
        mTvTitle1.setTypeface(ViewUtils.getTypeface(this));
        mTvTitle2.setTypeface(ViewUtils.getTypeface(this));
        topRecyclerView = (RecyclerView) findViewById(R.id.rv_sexselect_top);
        bottomRecyclerView = (RecyclerView) findViewById(R.id.rv_sexselect_bottom);
        topRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        bottomRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        topAdapter =  new SexSelcetAdapter(getApplicationContext());
        bottomAdapter = new SexSelcetAdapter(getApplicationContext());
        topRecyclerView.setAdapter(topAdapter);
        bottomRecyclerView.setAdapter(bottomAdapter);
        SexSelectBean selectedBean = new SexSelectBean();
        selectedBean.setName(getString(R.string.girl));
        SexSelectBean selectedBean2 = new SexSelectBean();
        selectedBean2.setName(getString(R.string.boy));
        SexSelectBean selectedBean3 = new SexSelectBean();
        selectedBean3.setName(getString(R.string.Other));
        topList.add(selectedBean);
        topList.add(selectedBean2);
        topList.add(selectedBean3);
        topAdapter.setData(topList);

        // The bottom grid always gets its own bean objects, so tapping one grid does not change
        // the highlight in the other.
        if (AppConfig.getInstance().isConfigurationSwitchOn() && !comeFromRegister){
            // Edit mode means the switch is on and the screen was not opened from registration.
            // Here the bottom labels are built directly, in the same order as the top grid.
            SexSelectBean selectedBean0 = new SexSelectBean();
            selectedBean0.setName(getString(R.string.girl));
            SexSelectBean selectedBean1 = new SexSelectBean();
            selectedBean1.setName(getString(R.string.boy));
            SexSelectBean selectedBean11 = new SexSelectBean();
            selectedBean11.setName(getString(R.string.Other));
            bottomList.add(selectedBean0);
            bottomList.add(selectedBean1);
            bottomList.add(selectedBean11);
            bottomAdapter.setData(bottomList);
        }else{
            // Copying only the name gives each bottom bean the top label at the same position and
            // leaves it unselected.
            for (SexSelectBean bean : topList) {
                SexSelectBean copy = new SexSelectBean();
                copy.setName(bean.getName());
                bottomList.add(copy);
            }
            bottomAdapter.setData(bottomList);
        }

        topAdapter.setOnItemViewClick(new BaseRecyclerViewAdapter.OnItemViewClick() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(View view, int position) {
                // Clearing every item before selecting the tapped one leaves exactly one
                // highlighted item in the grid.
                for (int i = 0; i < topAdapter.getItemCount(); i++) {
                    topAdapter.getData().get(i).setSelect(false);
                }
                topAdapter.getData().get(position).setSelect(true);
                topAdapter.notifyDataSetChanged();
                // This matches the display text against the same string resources used for the
                // labels, so the mapping holds under any locale.
                if (topAdapter.getData().get(position).getName().equals(getString(R.string.girl))){
                    selectedSex = "female";
                }else if (topAdapter.getData().get(position).getName().equals(getString(R.string.boy))){
                    selectedSex = "male";
                }else {
                    selectedSex = "other";
                }
                // The next button is enabled only when the other grid already has a choice, and
                // never in edit mode. For example, tapping the girl label first sets selectedSex
                // to "female" but leaves the button off until a bottom item is tapped.
                if (!selectedSexual.isEmpty()){
                    if (comeFromRegister){
                        enableNextButton();
                    }else{
                        if (!AppConfig.getInstance().isConfigurationSwitchOn()){
                            enableNextButton();
                        }
                    }
                }
            }
        });
        bottomAdapter.setOnItemViewClick(new BaseRecyclerViewAdapter.OnItemViewClick() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < bottomAdapter.getItemCount(); i++) {
                    bottomAdapter.getData().get(i).setSelect(false);
                }
                bottomAdapter.getData().get(position).setSelect(true);
                bottomAdapter.notifyDataSetChanged();
                if (bottomAdapter.getData().get(position).getName().equals(getString(R.string.girl))){
                    selectedSexual = "female";
                }else if (bottomAdapter.getData().get(position).getName().equals(getString(R.string.boy))){
                    selectedSexual = "male";
                }else {
                    selectedSexual = "other";
                }
                // Mirrors the top handler: the button waits for selectedSex and is never enabled
                // from here in edit mode.
                if (!selectedSex.isEmpty()){
                    if (comeFromRegister){
                        enableNextButton();
                    }else{
                        if (!AppConfig.getInstance().isConfigurationSwitchOn()){
                            enableNextButton();
                        }
                    }
                }
            }
        });

        // In edit mode, the passed codes go straight into the selection state, and the matching
        // item in each grid is highlighted using the same label-to-code mapping as the tap
        // handlers.
        if (AppConfig.getInstance().isConfigurationSwitchOn() && !comeFromRegister){
            if (!TextUtils.isEmpty(gender)){
                // For example, gender "male" highlights only the item labelled with R.string.boy.
                // A code that matches none of the three labels is still kept in selectedSex, but
                // every top item is left unselected.
                selectedSex =gender;
                for (int i = 0; i < topAdapter.getItemCount(); i++) {
                    String checkSex = topAdapter.getData().get(i).getName().equals(getString(R.string.girl))
                            ?"female":topAdapter.getData().get(i).getName().equals(getString(R.string.boy))
                            ?"male":"other";
                    if (gender.equals(checkSex)){
                        topAdapter.getData().get(i).setSelect(true);
                    }else {
                        topAdapter.getData().get(i).setSelect(false);
                    }
                    topAdapter.notifyDataSetChanged();
                }
            }
            if (!TextUtils.isEmpty(sexual)){
                // Same as above for the bottom grid and selectedSexual.
                selectedSexual = sexual;
                for (int i = 0; i < topAdapter.getItemCount(); i++) {
                    String checkSexual = bottomAdapter.getData().get(i).getName().equals(getString(R.string.girl))
                            ?"female":bottomAdapter.getData().get(i).getName().equals(getString(R.string.boy))
                            ?"male":"other";
                    if (sexual.equals(checkSexual)){
                        bottomAdapter.getData().get(i).setSelect(true);
                    }else {
                        bottomAdapter.getData().get(i).setSelect(false);
                    }
                    bottomAdapter.notifyDataSetChanged();
                }
            }
            // The close button appears only in edit mode, and it returns the current picks instead
            // of just closing.
            mCloseIv.setVisibility(View.VISIBLE);
            mCloseIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithResult();
                }
            });
        }
    }

    /**
     * Returns both picks to the caller under result code 108 in the extras "sex" and "sexual".
     * Either may still be empty if it was neither passed in nor tapped.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("sex", selectedSex);
        intent.putExtra("sexual", selectedSexual);
        setResult(108, intent);
        finish();
    }

    private void goToAgeSelect() {
        //注册页面的埋点-gender
        EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(),
                "register_gender_next",
                "gender", selectedSex,
                "sexual_orientation", selectedSexual);

        // intervalRange emits 600 ticks one millisecond apart starting at once, so it completes
        // roughly 0.6 seconds later. Only then, on the main thread, does it open the age screen
        // with the name and both picks and finish this one. The ticks themselves are ignored, and
        // the buffer holds them if the main thread falls behind.
        disposable = Flowable
                .intervalRange(0L, 600, 0L, 1L, TimeUnit.MILLISECONDS)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    ARouter.getInstance().build("/register/register_ageselect_activity")
                            .withString("name", userName)
                            .withString("mysex", selectedSex)
                            .withString("seeksex", selectedSexual)
                            .navigation();
                    finish();

                }).subscribe();
    }

    private void onNextClick(View view){
        // A throttled tap returns here, so quick repeats do not start extra navigation timers.
        if (TapThrottle.isTapTooFast()) {
            return;
        }
        goToAgeSelect();
    }

    private void enableNextButton() {
        tv_next.setBackgroundResource(R.drawable.register_next_selected);
        tv_next.setTextColor(Color.WHITE);
        tv_next.setEnabled(true);
        // This is the only place in this class that attaches tv_next's click listener, so the
        // class gives the button no handler until both grids have a choice.
        tv_next.setOnClickListener(this::onNextClick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_sex);
        // Views must be bound and the route extras injected before initView, which reads both.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // Clearing the translucent flags and using a transparent status bar with the
        // light-status-bar and fullscreen-layout flags lets the content draw under the status bar,
        // which shows dark icons.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(getResources().getColor(R.color.picture_color_transparent));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels a pending delayed navigation, so a destroyed screen does not go on to
        // open the age screen.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * 当按键按下时调用
     * @param keycode 按键值
     * @param event 事件
     * @return 始终返回 false
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // In edit mode, the back key returns the picks through finishWithResult. In other cases
        // this method does nothing with the key.
        if (keycode == KeyEvent.KEYCODE_BACK
                && AppConfig.getInstance().isConfigurationSwitchOn()
                && !comeFromRegister) {
            finishWithResult();
        }
        return false;
    }

}
