/*
 * Shows a single-page list of users from "v1/sfy/followers", with pull-to-refresh, a loading
 * animation and an empty state. loadSpecialList fetches the list and switches views. Each call
 * also restarts a 15-minute timer that holds refreshAllowed false, and onResume and
 * CheckSpecialEvent reload only after that timer has run out. Tapping a locked row sends an unlock
 * request, sometimes after a tip dialog, and failure codes lead to VIP or payment dialogs; tapping
 * an open row opens the user's detail page. Event-bus handlers registered in onViewCreated reload
 * the list when a listed or last-opened user changes.
 */
package com.norrero.moon.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.main.MainActivity;
import com.norrero.moon.me.adapter.SpecialForYouAdapter;
import com.norrero.moon.me.event.CheckSpecialEvent;
import com.norrero.moon.me.event.WlmTabChangeEvent;
import com.crush.magicmatch.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galrafen.you.libs.base.BaseRecyclerViewAdapter;
import com.galrafen.you.libs.base.LazyFragment;
import com.galrafen.you.libs.bean.SpecialBean;
import com.galrafen.you.libs.dialog.OneTimePaymentDialog;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;
import com.galrafen.you.libs.widget.AppDialogHelper;
import com.galrafen.you.libs.widget.AppDialogKtHelperKt;
import com.galrafen.you.libs.widget.DialogClickBack;
import callback.DialogCallback;
import app.session.EventBus;
import event.HideEvent;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import events.CheckSpecialUidEvent;
import events.CheckUidEvent;
import app.resources.RechargeEvent;
import events.UserRemovedEvent;

import app.utils.TapThrottle;
import app.utils.StorageKt;
import app.utils.ToastUtils;
import app.utils.JsonUtil;
import app.utils.ViewUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.libpag.PAGView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Action;
public class SpecialFragment extends LazyFragment {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    SpecialForYouAdapter adapter;
    LinearLayout emptyLayout;
    TextView emptyButton;
    PAGView loadingView;
    /**
     * The current cooldown timer; disposed before each restart and in onDestroy.
     */
    Disposable timerDisposable;
    /**
     * Static, so one cooldown covers every instance. It starts false, and the load in initView
     * starts the timer, so onResume does not reload until that timer completes.
     */
    public static boolean refreshAllowed; // 避免频繁refresh

    /**
     * Uid of the last user whose detail page was opened from this list; chespecialuid compares it
     * with the first row.
     */
    private String selectedUid = "";

    private RecyclerView.ItemDecoration itemDecoration;

    public SpecialFragment(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    public SpecialFragment() {
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_special;
    }

    /**
     * Reloads on every HideEvent, whatever the cooldown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEvent(HideEvent event) {
        loadSpecialList();
    }

    /**
     * intervalRange(0, 900, 0, 1 s) emits 0 through 899, one per second starting at once, so
     * completion, which sets refreshAllowed back to true, comes about 15 minutes later. The old
     * timer is disposed first so it cannot end the new cooldown early.
     */
    private void restartTimer() {
        refreshAllowed = false;
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }

        timerDisposable = Flowable.intervalRange(0L, 900L, 0L, 1L, TimeUnit.SECONDS)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        refreshAllowed = true; // 15分钟后允许再次刷新
                    }
                })
                .subscribe();


    }

    /**
     * Reloads when the uid is in the list; loadSpecialList runs once for each matching row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cheUid(CheckUidEvent event) {
        if (adapter == null || adapter.getData() == null) {
            return;
        }
        for (int i = 0; i < (adapter.getData()).size(); i++) {
            if (adapter.getData().get(i).getId().equals(event.getUid())) {
                loadSpecialList();
            }
        }
    }

    /**
     * Only switches to the empty state when the adapter is already empty; it removes no rows.
     */
    @Subscribe
    public void swipeLeftEvent(UserRemovedEvent dEvent) {

        if (adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A reload gated by the cooldown, unlike the HideEvent handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkSpecial(CheckSpecialEvent event) {
        if (refreshAllowed) {
            loadSpecialList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chespecialuid(CheckSpecialUidEvent event) {
        if (adapter == null || adapter.getData() == null) {
            return;
        }
        // With no rows there is nothing to compare.
        if (adapter.getData().size() <= 0) {
            return;
        }
        // The first user is checked against the one whose detail page was opened last; when they
        // match, the list is loaded again.
        if (adapter.getData().get(0).getId().equals(selectedUid)) {
            loadSpecialList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        app.session.EventBus.getInstance().unregister(this);
        // Disposing stops the timer, so refreshAllowed keeps its current value.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }


    /**
     * Empty: loading starts from initView in onViewCreated, not from lazy loading.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Coming back to the fragment reloads only once the cooldown has run out.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (refreshAllowed) {
            loadSpecialList();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        app.session.EventBus.getInstance().register(this);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_special_empty);
        emptyButton = (TextView) view.findViewById(R.id.tv_special_emptybtn);
        // Use a ClassicsFooter on the refresh layout
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_special);
        loadingView = view.findViewById(R.id.iv_loading_special);
        // The loading animation plays until a load's callback hides it.
        loadingView.setPath("assets://crush_heart.pag");
        loadingView.setRepeatCount(0);
        loadingView.play();
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state button asks for tab 1 through WlmTabChangeEvent.
                EventBus.getInstance().notifyChange(new WlmTabChangeEvent(1));
            }
        });
        // initView needs the views bound above, and it also makes the first load.
        initView();

    }

    private void loadSpecialList() {

        // The cooldown restarts before the request, so a failed request also blocks gated reloads
        // for 15 minutes.
        restartTimer();
        HttpRequest.get("v1/sfy/followers", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                refreshLayout.finishRefresh();
                loadingView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onSuccess(JSONObject jsonObject, String msg) {
                super.onSuccess(jsonObject, msg);
                refreshLayout.finishRefresh();
                loadingView.setVisibility(View.GONE);
                // Reads the "items" array as SpecialBean rows; a null or empty list falls through
                // to the empty state.
                List<SpecialBean> list = JsonUtil.parseList(jsonObject, "items", SpecialBean.class);
                if (list != null && list.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Replaces the rows rather than appending; load-more is off, so each load
                    // brings the whole list.
                    adapter.clearItems();
                    adapter.addAll(list);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Opens the one-time payment dialog; its left and right callbacks open the privacy page and
     * the payment agreement in the in-app web activity.
     */
    private void showPaymentDialog(int dialogType, String requestFrom) {
        OneTimePaymentDialog dialog = new OneTimePaymentDialog((Activity) getContext(), requestFrom, dialogType, "");
        dialog.show();
        dialog.setDialogClickCallBack(new DialogCallback() {
            @Override
            public void onLeftBack() {
                ARouter.getInstance()
                        .build("/main/web_activity")
                        .withString("url", getContext().getString(R.string.url_pravicy))
                        .navigation();

            }

            @Override
            public void onRightBack() {
                ARouter.getInstance()
                        .build("/main/web_activity")
                        .withString("url", "https://terms.service.example/public_files/terms/Payment%20Agreement.html")
                        .navigation();

            }
        });
    }

    /**
     * Posts user_id and from=special. Codes 30100 and 30103 open the VIP dialog, whose paid result
     * posts RechargeEvent; 30800 opens the payment dialog with type 4; 30801 reloads the list and
     * shows the message; any other code only shows the message.
     */
    private void unlockUser(String uid, int position) {
        HttpRequest.post("v4/wlm/unlock", new EmptyHttpSubscriber<JSONObject>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors in the request itself show the exception text.
                        ToastUtils.showToast(e.toString());
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        if (code == 30100 || code == 30103) {
                            if (ViewUtils.isActivityAlive((Activity) getContext())) {
                                AppDialogHelper.showVipDialog((Activity) getContext(), "wlm/unlock_wlm", 5, new AppDialogHelper.PayCallBack() {
                                    @Override
                                    public void onPaySuccess() {
                                        EventBus.getInstance().notifyChange(new RechargeEvent());
                                    }
                                }, null,"");
                            }
                        } else if (code == 30800) {
                            if (ViewUtils.isActivityAlive((Activity) getContext())) {
                                showPaymentDialog(4, "wlm/unlock_wlm");
                            }
                        } else if (code == 30801) {
                            loadSpecialList();
                            ToastUtils.showToast(msg);

                        } else {
                            ToastUtils.showToast(msg);
                        }
                    }

                    @Override
                    protected void onSuccess(JSONObject jsonObject, String msg) {
                        super.onSuccess(jsonObject, msg);
                        // position is the row index from the tap, taken before the request was
                        // sent; only that row is redrawn.
                        adapter.getData().get(position).setLocked(false);
                        adapter.notifyItemChanged(position);
                    }
                },
                "user_id", uid,
                "from", "special");
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SpecialForYouAdapter(getContext());
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout pulledLayout) {
                loadSpecialList();
                // Closes the pull indicator at once; loadSpecialList's callbacks call
                // finishRefresh again when the response arrives.
                refreshLayout.finishRefresh();
            }
        });
        // The list is a single page, so pulling up does nothing.
        refreshLayout.setEnableLoadMore(false);
        adapter.setOnItemViewClick(new BaseRecyclerViewAdapter.OnItemViewClick() {
            @Override
            public void onItemClick(View view, int position) {
                // Drops a tap that comes too soon after the previous one.
                if (TapThrottle.isShortTapTooFast()) {
                    return;
                }
                if (adapter.getData().get(position).getLocked()) {
                    // Show the unlock tip first while the tip is enabled and unlocks remain
                    if (StorageKt.getStore().getBoolean("wlm_tip_show", true) && MainActivity.unlockWlmCount > 0) {
                        // If the activity is gone, the tap does nothing, and no unlock is sent.
                        if (ViewUtils.isActivityAlive((Activity) getContext())) {
                            AppDialogKtHelperKt.DialogShowWlmTipDialog(getContext(), new DialogClickBack() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {
                                    // Confirming the tip runs the same unlock as the direct path;
                                    // cancelling leaves the row locked.
                                    unlockUser(adapter.getData().get(position).getId(), position);

                                }
                            });
                        }
                    } else {
                        unlockUser(adapter.getData().get(position).getId(), position);

                    }
                } else {
                    // Kept for chespecialuid, which reloads while this uid is still the first row.
                    selectedUid = adapter.getData().get(position).getId();
                    ARouter.getInstance()
                            .build("/match/userdetail_activity")
                            .withString("uid", selectedUid)
                            .withInt("comeType",1)
                            .navigation();

                }
            }
        });
        // The first load, which also starts the cooldown.
        loadSpecialList();
    }
}
