/*
 * Shows a paged list of follower entries from v2/followers inside a lazily loaded fragment, and
 * reacts to app-wide events. lazyLoad builds the paging helper and attaches its view. It feeds the
 * total count from the first page into the adapter, broadcasts a count event before each refresh,
 * and posts an event record. The fragment registers on the event bus in onViewCreated and
 * unregisters in onDestroy. In between, unlock events refresh the list, swipe-left events remove
 * the matching user's rows, and location-check events may show a notification-permission dialog.
 */
package com.norrero.moon.me;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.me.adapter.WhoLikeMeAdapter;
import com.norrero.moon.me.bean.FollowerData;
import com.norrero.moon.me.event.FreshWlmCountEvent;
import com.crush.magicmatch.R;
import com.galrafen.you.libs.base.BaseApplication;
import com.galrafen.you.libs.base.LazyFragment;
import com.galrafen.you.libs.helper.SimpleRefreshPagingListHelper;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;
import com.galrafen.you.libs.widget.AppDialogKtHelperKt;
import com.galrafen.you.libs.widget.DialogClickBack;
import com.galrafen.you.libs.widget.list.adapter.BaseQuickAdapter;
import app.session.EventBus;
import events.LocationCheckEvent;
import events.NotifyPermissionEvent;
import events.SwipeLeftEvent;

import app.resources.RechargeEvent;
import uievents.UnlockEvent;
import app.utils.EventTracker;
import app.utils.NotificationUtils;
import app.utils.ViewUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
public class MeFragment extends LazyFragment {

    /**
     * Null until lazyLoad runs, so the event handlers check it before use.
     */
    private SimpleRefreshPagingListHelper<FollowerData, WhoLikeMeAdapter> listHelper;
    /**
     * Built on the first show and kept, so later calls show the same dialog again.
     */
    private AlertDialog permissionDialog = null;

    @Override
    protected int getContentView() {
        return R.layout.me_fragment;
    }

    private void initView() {
        // Sizes the top bar to the full screen width and the status bar's height, so the content
        // starts below the status bar.
        ViewGroup.LayoutParams layoutParams = findViewById2(R.id.view_top_bar).getLayoutParams();
        layoutParams.width = ViewUtils.getScreenWidth();
        layoutParams.height = ViewUtils.getStatusBarHeight();
        findViewById2(R.id.view_top_bar).setLayoutParams(layoutParams);
    }

    private static void postWlmCountEvent() {
        EventBus.getInstance().notifyChange(new FreshWlmCountEvent());
    }

    private void showPushPermissionDialog() {
        // Nothing happens if the activity is gone, finishing, or the fragment is detached, or if
        // notifications are already enabled. A tracking event is logged each time the dialog is
        // about to appear.
        if (isActivityAlive()) {
            if (!NotificationUtils.isNotificationEnabled(getActivity())) {
                EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "notice_show", "notice_scene", "7", "notice_source", "Crush nerby授权通知", "notice_type", "在线Push");
                if (permissionDialog == null) {
                    // Confirming broadcasts NotifyPermissionEvent for other listeners to act on,
                    // and cancelling does nothing.
                    permissionDialog = AppDialogKtHelperKt.DialogShowNotice(getActivity(), new DialogClickBack() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            EventBus.getInstance().notifyChange(new NotifyPermissionEvent());
                        }
                    }, "match", true);
                } else {
                    permissionDialog.show();
                }
            }
        }
    }

    private boolean isActivityAlive() {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || !isAdded()) {
            return false;
        }
        return true;
    }

    @Override
    protected void lazyLoad() {

        listHelper = new SimpleRefreshPagingListHelper<>(getActivity(), true, true);

        ((ViewGroup) findViewById2(io.rong.imkit.R.id.mRootView)).addView(listHelper.buildView(false, 0));
        // Hooked before the first refresh, so the first-page response reaches updateTotalCount.
        listHelper.setOnFirstPageResultListener(jsonObject -> updateTotalCount(jsonObject));
        listHelper.init(FollowerData.class, new WhoLikeMeAdapter(listHelper.getRecyclerView(), 1), "v2/followers");
        listHelper.refresh();
        listHelper.setOnBeforeRefreshListener(() -> postWlmCountEvent());

        findTextView(R.id.tv_me_top).setTypeface(ViewUtils.getTypeface(getActivity()));


        // Records the visit with the current epoch milliseconds on every lazy load. The response
        // is ignored.
        HttpRequest.post("v1/events", new EmptyHttpSubscriber(), "event_name", "wlm", "ts", System.currentTimeMillis());
    }


    /**
     * Reads page.total_count from the first-page response into the adapter, then redraws the whole
     * list so the count shows.
     */
    private void updateTotalCount(JSONObject js) {
        ((WhoLikeMeAdapter) listHelper.getAdapter()).setWlmCount(js.getJSONObject("page").getIntValue("total_count"));
        listHelper.getAdapter().notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshMeFragment(UnlockEvent event) {
        // A null check, because an unlock event can arrive before lazyLoad has built the list.
        if (null != listHelper) {
            listHelper.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startRechargeEvent(RechargeEvent event) {
    }

    @Subscribe
    public void swipeLeftEvent(SwipeLeftEvent event) {
        // Ignored until lazyLoad has built the list.
        if (null == listHelper) {
            return;
        }
        BaseQuickAdapter adapter = (WhoLikeMeAdapter) listHelper.getAdapter();
        // After a removal the index steps back, so the item that moved into its place is checked
        // too; the count is re-read each pass so the loop does not run past the end.
        for (int i = 0; i < adapter.getDataItemCount(); i++) {
            if (event.getUserId().equals(((FollowerData) adapter.getItem(i)).getId())) {
                adapter.remove(i);
                i--;
            }
        }

    }

    @Subscribe
    public void notifyCheckWlmEvent(LocationCheckEvent event) {
        showPushPermissionDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getInstance().register(this);
        initView();
    }


}
