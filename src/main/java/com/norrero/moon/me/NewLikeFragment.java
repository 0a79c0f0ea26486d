/*
 * Shows the paged list of users who liked the current user, loaded from "v2/followers" into a
 * WhoLikeMeAdapter by a SimpleRefreshPagingListHelper that lazyLoad builds. Event-bus handlers,
 * registered in onViewCreated and dropped in onDestroy, keep the list current: uid events remove
 * matching rows, an unlock event reloads, a footer event shows the adapter footer, and a
 * location-check event may prompt for notification permission. Handlers that touch the list first
 * check listHelper, since events can arrive before lazyLoad has run. The first page's total_count
 * is pushed into the adapter as the like count.
 */
package com.norrero.moon.me;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.me.adapter.WhoLikeMeAdapter;
import com.norrero.moon.me.bean.FollowerData;
import com.norrero.moon.me.event.FreshWlmCountEvent;
import com.galrafen.you.libs.base.BaseApplication;
import com.galrafen.you.libs.base.LazyFragment;
import com.galrafen.you.libs.helper.SimpleRefreshPagingListHelper;
import com.galrafen.you.libs.widget.AppDialogKtHelperKt;
import com.galrafen.you.libs.widget.DialogClickBack;
import app.session.EventBus;
import events.CheckUidEvent;
import events.LocationCheckEvent;
import events.NotifyPermissionEvent;
import events.SwipeLeftEvent;
import events.UserRemovedEvent;
import events.WlmFooterEvent;

import app.resources.RechargeEvent;
import uievents.UnlockEvent;
import app.utils.NotificationUtils;
import app.utils.ViewUtils;
import app.utils.EventTracker;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.crush.magicmatch.R;
public class NewLikeFragment extends LazyFragment {
    /**
     * Null until lazyLoad; it owns the RecyclerView and the adapter that the handlers reach
     * through getAdapter().
     */
    private SimpleRefreshPagingListHelper<FollowerData, WhoLikeMeAdapter> listHelper;
    /**
     * Optional; added to the RecyclerView in lazyLoad only when the constructor received one.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Kept so later permission checks reuse the same dialog instead of building another.
     */
    private AlertDialog notifyDialog = null;

    public NewLikeFragment(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    public NewLikeFragment() {
    }

    @Override
    protected int getContentView() {
        return com.crush.magicmatch.R.layout.fragment_newlike;

    }

    /**
     * Refresh callback: asks for the count to be recounted, then takes the footer away until the
     * new page asks for it again.
     */
    private void refreshWlmList() {
        EventBus.getInstance().notifyChange(new FreshWlmCountEvent());
        if (listHelper != null) {
            ((WhoLikeMeAdapter) listHelper.getAdapter()).hideFooter();
            ((WhoLikeMeAdapter) listHelper.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Acts only while the activity is usable and notifications are off; each such call logs a
     * tracking event before the dialog shows. Confirming posts NotifyPermissionEvent, and
     * cancelling does nothing.
     */
    private void checkNotifyPermission() {
        if (isActivityReady() && !NotificationUtils.isNotificationEnabled(getActivity())) {
            EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "notice_show", "notice_scene", "7", "notice_source", getString(R.string.app_name) + " nerby授权通知", "notice_type", "在线Push");
            // The dialog is created once and shown again on later checks
            if (notifyDialog == null) {
                notifyDialog = AppDialogKtHelperKt.DialogShowNotice(getActivity(), new DialogClickBack() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        EventBus.getInstance().notifyChange(new NotifyPermissionEvent());
                    }
                }, "match", true);
            } else {
                notifyDialog.show();
            }
        }
    }

    /**
     * Guards dialog creation and getString, which need a live activity and an attached fragment.
     */
    private boolean isActivityReady() {
        return getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing() && isAdded();
    }

    /**
     * Called with the first page's response; fastjson's getIntValue yields 0 when total_count is
     * absent.
     */
    private void updateTotalCount(JSONObject resp) {
        ((WhoLikeMeAdapter) listHelper.getAdapter()).setWlmCount(resp.getJSONObject("page").getIntValue("total_count"));
        ((WhoLikeMeAdapter) listHelper.getAdapter()).notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cheUid(CheckUidEvent event) {

        // Nothing to remove before lazyLoad has built listHelper.
        if (listHelper == null) {
            return;
        }
        WhoLikeMeAdapter sWlmAdapter = (WhoLikeMeAdapter) listHelper.getAdapter();
        // Example: rows [A, B, A] and uid A. Removing at 0 gives [B, A], i returns to 0 and B is
        // kept, then A at 1 is removed, leaving [B]. The count is read again on each pass, so the
        // bound shrinks with the list.
        for (int i = 0; i < sWlmAdapter.getDataItemCount(); i++) {
            if (event.getUid().equals(sWlmAdapter.getItem(i).getId())) {
                // The index steps back after a removal, so the item that moved into its place is
                // checked too.
                sWlmAdapter.remove(i);
                sWlmAdapter.notifyDataSetChanged();
                i--;
            }
        }
    }

    /**
     * Reloads from the first page, so rows unlocked elsewhere are fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshMeFragment(UnlockEvent event) {
        if (listHelper != null) {
            listHelper.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        app.session.EventBus.getInstance().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroy; the listHelper null checks cover events that
        // arrive before lazyLoad.
        app.session.EventBus.getInstance().register(this);

    }

    /**
     * Subscribed but does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startRechargeEvent(RechargeEvent rechargeSuccessEvent) {
    }

    /**
     * Passes the RecyclerView so the adapter can place its footer; refreshWlmList hides it again
     * before the next refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setwlmfotter(WlmFooterEvent event) {
        if (listHelper != null) {
            ((WhoLikeMeAdapter) listHelper.getAdapter()).showFooter(listHelper.getRecyclerView());
            ((WhoLikeMeAdapter) listHelper.getAdapter()).notifyDataSetChanged();
        }

    }

    /**
     * Same uid removal as cheUid, with the same step back after each removal; this annotation sets
     * no thread mode.
     */
    @Subscribe

    public void swipeLeftEvent(UserRemovedEvent dEvent) {

        if (listHelper == null) {
            return;
        }
        WhoLikeMeAdapter sWlmAdapter = (WhoLikeMeAdapter) listHelper.getAdapter();
        for (int i = 0; i < sWlmAdapter.getDataItemCount(); i++) {
            if (dEvent.getUid().equals(sWlmAdapter.getItem(i).getId())) {
                sWlmAdapter.remove(i);
                sWlmAdapter.notifyDataSetChanged();
                i--;
            }
        }
    }

    /**
     * Overload of the handler above for SwipeLeftEvent; removal works the same way.
     */
    @Subscribe

    public void swipeLeftEvent(SwipeLeftEvent dEvent) {

        if (listHelper == null) {
            return;
        }
        WhoLikeMeAdapter sWlmAdapter = (WhoLikeMeAdapter) listHelper.getAdapter();
        for (int i = 0; i < sWlmAdapter.getDataItemCount(); i++) {
            if (dEvent.getUid().equals(sWlmAdapter.getItem(i).getId())) {
                sWlmAdapter.remove(i);
                sWlmAdapter.notifyDataSetChanged();
                i--;
            }
        }
    }

    /**
     * Called by LazyFragment. Builds the list helper, adds its view to mRootView of the content
     * layout and starts the first load. The first-page listener is set before refresh, so the
     * first response can update the count.
     */
    @Override
    protected void lazyLoad() {
        //通用初始化
        listHelper = new SimpleRefreshPagingListHelper<>(getActivity(), true, true);
        ViewGroup parent = (ViewGroup) findViewById2(io.rong.imkit.R.id.mRootView);
        parent.addView(listHelper.buildView(false, 0));
        listHelper.setOnFirstPageResultListener(obj -> updateTotalCount(obj));
        // init ties the FollowerData row type, the adapter and the endpoint together; the adapter
        // gets the helper's RecyclerView.
        listHelper.init(FollowerData.class, new WhoLikeMeAdapter(listHelper.getRecyclerView(), 2), "v2/followers");
        listHelper.refresh();
        listHelper.setOnBeforeRefreshListener(() -> refreshWlmList());
        if (itemDecoration != null) {
            listHelper.getRecyclerView().addItemDecoration(itemDecoration);
        }
    }

    /**
     * A location check is used here only as the moment to ask for notification permission.
     */
    @Subscribe

    public void notifyCheckWlmEvent(LocationCheckEvent locationCheckEvent) {
        checkNotifyPermission();
    }
}
