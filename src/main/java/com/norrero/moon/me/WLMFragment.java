/*
 * Shows who has liked the current user, in one of two layouts picked by isEligibleUser from the
 * gender and sexuality stored in AppConfig. Users who fail the check get a single paged list from
 * "v2/followers", built in lazyLoad. The other users get a ViewPager with a "special for you" tab
 * and a likes tab, built once the "v1/me" request succeeds. The fragment registers with the app
 * EventBus in onViewCreated and unregisters in onDestroy. Events posted elsewhere update the like
 * count, rename the likes tab, remove list entries, switch tabs, hide the VIP banner and reload
 * the list.
 */
package com.norrero.moon.me;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.me.adapter.WhoLikeMeAdapter;
import com.norrero.moon.me.bean.FollowerData;
import com.norrero.moon.me.event.CheckSpecialEvent;
import com.norrero.moon.me.event.FreshWlmCountEvent;
import com.norrero.moon.me.event.RefreshWlmCountEvent;
import com.norrero.moon.me.event.WlmTabChangeEvent;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.galrafen.you.libs.base.BaseApplication;
import com.galrafen.you.libs.base.LazyFragment;
import com.galrafen.you.libs.helper.SimpleRefreshPagingListHelper;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;
import com.galrafen.you.libs.widget.AppDialogHelper;
import com.galrafen.you.libs.widget.AppDialogKtHelperKt;
import com.galrafen.you.libs.widget.DialogClickBack;
import app.session.EventBus;
import java.util.ArrayList;
import java.util.List;

import events.NotifyPermissionEvent;
import events.LocationCheckEvent;
import events.SwipeLeftEvent;
import events.UserRemovedEvent;
import events.CheckUidEvent;
import event.VipStatusChangedEvent;
import app.utils.EventTracker;
import app.utils.NotificationUtils;
import app.utils.ViewUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.crush.magicmatch.R;
public class WLMFragment extends LazyFragment {
    /**
     * Created only in lazyLoad, and only for users who fail isEligibleUser, so it stays null
     * otherwise; every event handler that touches it checks for null first.
     */
    private SimpleRefreshPagingListHelper<FollowerData, WhoLikeMeAdapter> listHelper;
    private SlidingScaleTabLayout tabLayout;
    private ImageView unlockProfilesIcon;
    private ViewPager viewPager;
    private RecyclerView.OnScrollListener mOnAppBarOffsetChangedListener;
    /**
     * Built on the first prompt and reused, so later prompts show the same dialog again instead of
     * creating a new one.
     */
    private AlertDialog noticeDialog = null;
    private ConstraintLayout constraintLayout;
    /**
     * Stays null until "v1/me" succeeds for an eligible user, which is why refreshWlmCountEvent
     * checks it before renaming a tab.
     */
    private LivePageAdapter mLivePageAdapter;
    private RelativeLayout tabLayout_relative;
    private LinearLayout ll_like_top;
    private TextView tv_likes;
    /**
     * Shared by reference with LivePageAdapter, so LivePageAdapter.setTitle writes straight into
     * this list.
     */
    private List<String> mTitles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();


    /**
     * Prompts the user to turn on notifications, but only while the host activity is alive and
     * notifications are still off; otherwise it returns before logging anything.
     */
    private void showNotificationDialog(){
        if (!isActivityAlive()){
            return;
        }
        if (NotificationUtils.isNotificationEnabled(getActivity())) {
            return;
        }
        // Logged every time the prompt is reached, so a reshown dialog is counted again.
        EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "notice_show",
                "notice_scene", "7", "notice_source", getString(R.string.app_name) + " nerby授权通知", "notice_type", "在线Push");
        if (noticeDialog == null){
            noticeDialog = AppDialogKtHelperKt.DialogShowNotice(getActivity(), new DialogClickBack() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    // Confirming does not ask for the permission here; it posts
                    // NotifyPermissionEvent on the app bus for a listener elsewhere to handle.
                    EventBus.getInstance().notifyChange(new NotifyPermissionEvent());
                }
            }, "match", true);
        }else{
            noticeDialog.show();
        }
    }




    private boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing() && isAdded();
    }

    /**
     * Returns false for gender "other", "female", or "male" with sexuality "male", and true for
     * any other combination. For example, male with female sexuality gives true and takes the
     * tabbed layout, while male with male sexuality gives false and takes the single list.
     */
    private boolean isEligibleUser() {
        return !app.session.AppConfig.getInstance().getGender().equals("other")
                && !app.session.AppConfig.getInstance().getGender().equals("female")
                && !(app.session.AppConfig.getInstance().getGender().equals("male") && app.session.AppConfig.getInstance().getSexuality().equals("male"));
    }

    @Override
    protected int getContentView() {
        return com.crush.magicmatch.R.layout.fragment_my_like;
    }

    @Subscribe
    public void notifyCheckWlmEvent(LocationCheckEvent event) {
        showNotificationDialog();
    }

    /**
     * Called with the first page of the followers response: fastjson's getIntValue gives 0 when
     * "total_count" is absent, and the whole list is redrawn so the adapter can show the new
     * count.
     */
    private void updateTotalCount(JSONObject data) {
        ((WhoLikeMeAdapter) listHelper.getAdapter())
                .setWlmCount(data
                        .getJSONObject("page")
                        .getIntValue("total_count"));

        ((WhoLikeMeAdapter) listHelper.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Stretches the top spacer to the full screen width and the status-bar height, so the content
     * starts just below the system status bar.
     */
    private void initView() {
        ViewGroup.LayoutParams abl_coordinator_toolparams = findViewById2(com.crush.magicmatch.R.id.view_top_bar).getLayoutParams();
        abl_coordinator_toolparams.width = ViewUtils.getScreenWidth();
        abl_coordinator_toolparams.height = ViewUtils.getStatusBarHeight();
        findViewById2(com.crush.magicmatch.R.id.view_top_bar).setLayoutParams(abl_coordinator_toolparams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cheUid(CheckUidEvent userRemoveEvent) {
        // Only the single-list layout keeps follower entries here, and listHelper is null until
        // lazyLoad has built it.
        if (!isEligibleUser() && listHelper != null) {
            WhoLikeMeAdapter adapter = ((WhoLikeMeAdapter) listHelper.getAdapter());
            // Entries whose id matches the event's user id are removed from the adapter, and the
            // adapter is refreshed after each removal; the index steps back to check the next one.
            for (int i = 0; i < adapter.getDataItemCount(); i++) {
                FollowerData item = adapter.getItem(i);
                if (userRemoveEvent.getUserId().equals(item.getId())) {
                    adapter.remove(i);
                    adapter.notifyDataSetChanged();
                    i--;
                }
            }
        }
    }

    @Subscribe
    public void swipeLeftEvent(UserRemovedEvent event) {
        if (!isEligibleUser() && listHelper != null) {
            WhoLikeMeAdapter adapter = ((WhoLikeMeAdapter) listHelper.getAdapter());
            // With ids [a, b, b] and user id b: i=1 removes the first b, steps back, and removes
            // the second b at i=1 again; the size drops to 1 and the loop stops.
            for (int i = 0; i < adapter.getDataItemCount(); i++) {
                FollowerData item = adapter.getItem(i);
                if (event.getUserId().equals(item.getId())) {
                    adapter.remove(i);
                    adapter.notifyDataSetChanged();
                    i--;
                }
            }
        }
    }

    @Subscribe
    public void swipeLeftEvent(SwipeLeftEvent event) {
        if (!isEligibleUser() && listHelper != null) {
            WhoLikeMeAdapter adapter = ((WhoLikeMeAdapter) listHelper.getAdapter());
            // Same removal as above, triggered by a left swipe on a user elsewhere in the app.
            for (int i = 0; i < adapter.getDataItemCount(); i++) {
                FollowerData item = adapter.getItem(i);
                if (event.getUserId().equals(item.getId())) {
                    adapter.remove(i);
                    adapter.notifyDataSetChanged();
                    i--;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void refreshWlmCountEvent(RefreshWlmCountEvent refreshWlm) {
        // Only the single-list layout shows ll_like_top; INVISIBLE hides it on a zero count but
        // keeps its space in the layout.
        if (!isEligibleUser()) {
            if (refreshWlm.getCount() == 0) {
                ll_like_top.setVisibility(View.INVISIBLE);
            } else {
                ll_like_top.setVisibility(View.VISIBLE);
            }
        }
        // Worked examples: count 1 gives "1 Like", count 3 gives "3 Likes", and 0 or less gives
        // plain "Likes". Index 1 is the likes tab added after "special for you".
        if (refreshWlm.getCount() > 0) {
            if (mLivePageAdapter != null) {
                mLivePageAdapter.setTitle(1, refreshWlm.getCount() + (refreshWlm.getCount() == 1 ? " Like" : " Likes"));
            }
            tv_likes.setText(refreshWlm.getCount() + (refreshWlm.getCount() == 1 ? " Like" : " Likes"));
        } else {
            if (mLivePageAdapter != null) {
                mLivePageAdapter.setTitle(1, "Likes");
            }
            tv_likes.setText("Likes");
        }

        // Binding the tab layout to the pager again makes it read the page titles afresh, so the
        // renamed tab appears.
        if (viewPager != null) {
            tabLayout.setViewPager(viewPager);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wlmTabChange(WlmTabChangeEvent changeEvent) {
        // The event carries the tab index directly: 0 is the special tab and 1 is the likes tab.
        tabLayout.setCurrentTab(changeEvent.getTab());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshMeFragment(uievents.UnlockEvent unlockEvent) {
        if (listHelper != null) {
            // An unlock reloads the follower list from its first page, which also posts
            // FreshWlmCountEvent through the before-refresh listener.
            listHelper.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wlmVip(VipStatusChangedEvent vipStatusEvent) {
        // Hides the upgrade banner on any VIP status change; nothing in this class shows it again.
        constraintLayout.setVisibility(View.GONE);
    }


    /**
     * Hooked to run before every list refresh, so the like count is refreshed along with the list.
     */
    private static void postFreshWlmCountEvent() {
        EventBus.getInstance().notifyChange(new FreshWlmCountEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // Registered before the views below are looked up, so the handlers that use those views
        // depend on this method having finished.
        EventBus.getInstance().register(this);
        initView();
        viewPager =  contentView.findViewById(com.crush.magicmatch.R.id.viewpager);
        tabLayout =  contentView.findViewById(com.crush.magicmatch.R.id.tabLayout);
        tabLayout_relative =  contentView.findViewById(com.crush.magicmatch.R.id.rl_tablayout);
        constraintLayout =  contentView.findViewById(com.crush.magicmatch.R.id.cl_top);
        ll_like_top =  contentView.findViewById(com.crush.magicmatch.R.id.ll_like_top);
        tv_likes = contentView.findViewById(com.crush.magicmatch.R.id.tv_likes);
        unlockProfilesIcon = contentView.findViewById(com.crush.magicmatch.R.id.iv_unlock_profiles);


        // The banner is first shown only to non-VIP users; wlmVip hides it later if the status
        // changes.
        if (app.session.AppConfig.getInstance() != null && app.session.AppConfig.getInstance().isVip()) {
            constraintLayout.setVisibility(View.GONE);
        } else {
            constraintLayout.setVisibility(View.VISIBLE);
        }


        unlockProfilesIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that come too quickly one after another, so a burst of taps opens
                // only one VIP dialog.
                if (app.utils.TapThrottle.isShortTapTooFast()) {
                    return;
                }
                AppDialogHelper.showVipDialog(getActivity(), "wlm/unlock_wlm", 5, new AppDialogHelper.PayCallBack() {
                    @Override
                    public void onPaySuccess() {
                    }
                }, null, "");
            }
        });


        // Only defers to the default behaviour; lazyLoad attaches it to the follower list.
        mOnAppBarOffsetChangedListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };

        HttpRequest.get("v1/me", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject data, String msg) {
                super.onSuccess(data, msg);
                // The profile is stored before the isAdded check, so AppConfig is updated even
                // when the fragment has already been detached.
                app.session.AppConfig.getInstance().setUserInfo(data);
                if (!isAdded()) {
                    return;
                }
                // The layout follows the freshly stored profile, while lazyLoad chose from
                // whatever AppConfig held when it ran.
                if (!isEligibleUser()) {
                    ((ViewGroup) findViewById2(io.rong.imkit.R.id.mRootView)).setVisibility(View.VISIBLE);
                    ll_like_top.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    tabLayout_relative.setVisibility(View.GONE);
                } else {
                    ((ViewGroup) findViewById2(io.rong.imkit.R.id.mRootView)).setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    tabLayout_relative.setVisibility(View.VISIBLE);
                    ll_like_top.setVisibility(View.GONE);

                    // Clearing first keeps exactly two titles and two pages if this success path
                    // runs again on a recreated view.
                    mTitles.clear();
                    mFragments.clear();
                    mTitles.add(getString(com.crush.magicmatch.R.string.special_for_you));

                    mTitles.add(getString(com.crush.magicmatch.R.string.likes));

                    mFragments.add(new SpecialFragment());
                    mFragments.add(new NewLikeFragment());


                    // The child fragment manager ties the two pages to this fragment's lifecycle.
                    mLivePageAdapter = new LivePageAdapter(getChildFragmentManager(), mTitles, mFragments);
                    viewPager.setAdapter(mLivePageAdapter);
                    //tabLayout关联viewpager
                    tabLayout.setViewPager(viewPager);
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Moving to page 0 posts CheckSpecialEvent, and every page change logs
                            // the tab that was selected.
                            if (position == 0) {
                                EventBus.getInstance().notifyChange(new CheckSpecialEvent());
                            }
                            EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), position == 0 ? "click_wlm_special" : "click_wlm");
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                }
            }
        });
    }

    /**
     * For users who fail isEligibleUser, builds the follower list in order: it adds the helper's
     * view to the root container, sets the first-page count callback, binds the adapter to
     * "v2/followers", sets the before-refresh hook, then loads the first page.
     */
    @Override
    protected void lazyLoad() {
        if (!isEligibleUser()) {
            listHelper = new SimpleRefreshPagingListHelper<>(getActivity(), true, true);
            ((ViewGroup) findViewById2(io.rong.imkit.R.id.mRootView)).addView(listHelper.buildView(false, 0));
            listHelper.setOnFirstPageResultListener(this::updateTotalCount);
            listHelper.init(FollowerData.class,  new WhoLikeMeAdapter(listHelper.getRecyclerView(),1) , "v2/followers");
            listHelper.setOnBeforeRefreshListener(() -> postFreshWlmCountEvent());
            listHelper.refresh();
            ((ViewGroup) findViewById2(io.rong.imkit.R.id.mRootView)).setVisibility(View.VISIBLE);
            listHelper.addScrollListener(mOnAppBarOffsetChangedListener);
        }

        // Logged on every lazyLoad, whichever layout the user gets, with the current time in
        // milliseconds.
        HttpRequest.post("v1/events", new EmptyHttpSubscriber(), "event_name", "wlm", "ts", System.currentTimeMillis());
    }

    /**
     * Serves the pages and titles from the two shared lists, so changes made to those lists show
     * up when the adapter is notified.
     */
    class LivePageAdapter extends FragmentPagerAdapter {
        List<String> list = new ArrayList<>();
        List<Fragment> fragments;
        int mposition = 1;

        public LivePageAdapter(FragmentManager fragmentManager, List<String> list, List<Fragment> fragments) {
            super(fragmentManager);
            this.list = list;
            this.fragments = fragments;
        }

        public void setTitle(int position, String title) {
            // Positions outside the title list are ignored; with two tabs, only 0 and 1 change
            // anything.
            if (position >= 0 && position < list.size()) {
                list.set(position, title);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // Reports zero pages when no fragment list was given.
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public Fragment getItem(int p) {
            return fragments.get(p);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position);
        }


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upwlmevent(messages.UpdateWlmEvent event) {
        // Single-list users always log "click_wlm"; tabbed users log according to the current tab,
        // and nothing is logged before tabLayout has been found.
        if (!isEligibleUser()) {
            EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "click_wlm");
        } else {
            if (tabLayout == null) {
                return;
            } else {
                if (tabLayout.getCurrentTab() == 0) {
                    EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "click_wlm_special");
                } else {
                    EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "click_wlm");
                }
            }
        }
    }
}
