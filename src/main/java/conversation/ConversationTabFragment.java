/*
 * Shows the messaging tab: a conversation list from the IM kit, a rotating header of the people
 * who liked the user, a daily notification-permission banner and a countdown for a limited premium
 * offer. onViewCreated registers for bus events, binds the views and starts the premium lookup.
 * bindViews builds the list and the refresh layout and then subscribes to the view model's
 * LiveData, which fills the adapter and drives the refresh footer and the notice bar. Bus events
 * drive the header, the banner and the timer later on. The timer state is read from the stored
 * "premium_time" key, and network callbacks check that the fragment is still attached before they
 * touch views.
 */
package conversation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.main.MainActivity;
import com.norrero.moon.me.bean.ImWlmBean;
import com.norrero.moon.me.event.UpdateImWlmEvent;
import com.norrero.moon.me.event.WlmTabChangeEvent;
import com.crush.magicmatch.R;
import com.galrafen.you.libs.base.BaseApplication;
import com.galrafen.you.libs.base.LazyFragment;
import com.galrafen.you.libs.bean.PremiumTimeBean;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;
import com.galrafen.you.libs.widget.AppDialogHelper;
import com.galrafen.you.libs.widget.image.ShapeImageView;

import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.common.RLog;
import io.rong.imkit.IMCenter;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.ConversationListAdapter;
import io.rong.imkit.conversationlist.ConversationListFragment;
import io.rong.imkit.conversationlist.model.GatheredConversation;
import io.rong.imkit.conversationlist.model.UiConversationBean;
import io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel;
import io.rong.imkit.event.CloseMsgNoticeEvent;
import io.rong.imkit.event.Event;
import io.rong.imkit.model.NoticeContent;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imkit.widget.refresh.SmartRefreshLayout;
import io.rong.imkit.widget.refresh.api.RefreshLayout;
import io.rong.imkit.widget.refresh.constant.RefreshState;
import io.rong.imkit.widget.refresh.listener.OnLoadMoreListener;
import io.rong.imkit.widget.refresh.listener.OnRefreshListener;
import io.rong.imkit.widget.refresh.wrapper.RongRefreshHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import event.BooleanEvent;
import app.utils.ViewUtils;
import app.utils.StorageKt;
import app.utils.NotificationUtils;
import app.utils.EventTracker;
import app.utils.TimeUtils;
import app.utils.ImageLoader2;
import app.utils.JsonUtil;

import app.resources.RechargeEvent;
import event.ImTabRefreshEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.session.EventBus;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
public class ConversationTabFragment extends LazyFragment implements BaseAdapter.OnItemClickListener {
    /**
     * Delay in milliseconds before a notice is shown while the notice bar is hidden.
     */
    protected final long noticeDelay = 4000;
    private final String tag = ConversationListFragment.class.getSimpleName();
    protected ConversationListAdapter adapter;
    protected ConversationListViewModel viewModel;
    protected View noticeContainer;
    protected TextView noticeText;
    protected ImageView noticeIcon;
    /**
     * Bound to the main looper, so the delayed notice updates run on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected SmartRefreshLayout refreshLayout;
    /**
     * 会话列表控件
     */
    protected RecyclerView conversationList;

    /**
     * The adapter is created in the constructor, before any view exists. bindViews and
     * initRefreshView attach it to the list and add its header, footer and empty view later.
     */
    public ConversationTabFragment() {
        adapter = onResolveAdapter();
    }

    /**
     * Sizes the top bar to the screen width and status bar height, then wires the list, the notice
     * bar and the timer views. If the IM SDK is not initialized it returns after the top bar is
     * sized. viewModel then stays null, and the refresh and load-more handlers do nothing.
     */
    private void bindViews(View view) {
        ViewGroup.LayoutParams layoutParams = findViewById2(R.id.view_top_bar).getLayoutParams();
        layoutParams.width = ViewUtils.getScreenWidth();
        layoutParams.height = ViewUtils.getStatusBarHeight();
        findViewById2(R.id.view_top_bar).setLayoutParams(layoutParams);

        if (!IMCenter.getInstance().isInitialized()) {
            RLog.e(tag, "Please init SDK first!");
            return;
        }

        conversationList = view.findViewById(R.id.rc_conversation_list);
        refreshLayout = view.findViewById(R.id.rc_refresh);

        // The fragment itself handles row clicks through onItemClick.
        adapter.setItemClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        conversationList.setLayoutManager(manager);
        conversationList.setAdapter(adapter);

        noticeContainer = view.findViewById(R.id.rc_conversationlist_notice_container);
        noticeText = view.findViewById(R.id.rc_conversationlist_notice_tv);
        noticeIcon = view.findViewById(R.id.rc_conversationlist_notice_icon_iv);

        msgTimerLayout = findViewById2(R.id.ll_msg_timer);
        msgTimerText = (TextView) findViewById2(R.id.tv_msg_timer);

        // initRefreshView must run before subscribeUi, because the refresh-state observer calls
        // finishLoadMore on refreshLayout.
        initRefreshView();

        subscribeUi();
    }

    /**
     * Switches the host activity to its first tab. It does nothing when the host is not a
     * MainActivity.
     */
    private void openHomeTab(View view) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateViewTab(0);
        }
    }

    public void addHeaderView(View view) {
        adapter.addHeaderView(view);
    }

    @Override
    protected int getContentView() {
        return R.layout.msg_fragment;
    }

    /**
     * Holds the running countdown so onDestroy can dispose of it.
     */
    private Disposable timerDisposable;
    private View msgTimerLayout;
    private TextView msgTimerText;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startRechargeEvent(RechargeEvent event) {
    }

    /**
     * A true value starts the countdown from the stored end time, but only if that time is still
     * in the future. A false value hides the timer. Example: an end time 90,500 ms after now gives
     * (90500)/1000 = 90 seconds, because the integer division drops the remainder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void premiumTimerEvent(BooleanEvent isPremium) {
        if (isPremium.getValue()) {
            if (StorageKt.getStore().getLong("premium_time", 0L) > System.currentTimeMillis()) {
                startPremiumTimer((int) ((StorageKt.getStore().getLong("premium_time", 0L) - System.currentTimeMillis()) / 1000));
            }
        } else {
            msgTimerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the timer row and makes a tap report a click event and open the VIP dialog. A
     * successful payment hides the row and posts BooleanEvent(false), which reaches
     * premiumTimerEvent and hides it again.
     */
    private void startPremiumTimer(int time) {
        msgTimerLayout.setVisibility(View.VISIBLE);
        msgTimerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpRequest.post("v1/events", new EmptyHttpSubscriber(), "event_name", "vip_discount_time_click", "ts", System.currentTimeMillis());
                AppDialogHelper.showVipDialog(ConversationTabFragment.this.getActivity(), "", 0, new AppDialogHelper.PayCallBack() {
                    @Override
                    public void onPaySuccess() {
                        msgTimerLayout.setVisibility(View.GONE);
                        EventBus.getInstance().notifyChange(new BooleanEvent(false));
                    }
                }, null,"");
            }
        });
        // counts down one tick per second, hides the timer when done
        timerDisposable = Observable.intervalRange(0, time, 0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(tick -> {
            if (msgTimerText != null) {
                // The remaining seconds are time - tick - 1, not time - tick, because tick 0 is
                // emitted with no delay. Without the -1 the display would stay one second behind
                // the stored end time.
                msgTimerText.setText(getResources().getString(io.rong.imkit.R.string.limited_special) + " " + TimeUtils.formatDurationOptionalHours(time - tick - 1));
            }
        }).doOnComplete(this::hideTimer).subscribe();
    }

    /**
     * Completion callback of the countdown. It checks for null because the row view may never have
     * been bound.
     */
    private void hideTimer() {
        if ((msgTimerLayout != null)) {
            msgTimerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Position in the liked-by list of the avatar now shown in the rotating header. It advances in
     * the end handler of the second animation.
     */
    int currentIndex;
    TextView headerTimeText;
    ShapeImageView avatarImage;
    ShapeImageView smallAvatarImage;
    TextView headerContentText;
    View headerView;
    RelativeLayout avatarLayout;
    ConstraintLayout conversationItem;
    /**
     * Latest liked-by list from the followers request. update replaces it on each successful
     * response.
     */
    List<ImWlmBean> wlmList = new ArrayList<>();

    /**
     * URL of the avatar now in the large image. The first animation copies it into the small image
     * when it ends.
     */
    String avatarUrl = "";

    /**
     * Fills the list header from the liked-by data. The header is removed when the list is empty
     * and added once when it is missing. The first entry's avatar and text are shown. With two or
     * more entries a looping animation chain cycles through them, and with one entry any running
     * animation is cleared.
     */
    private void bindWlmHeader(List<ImWlmBean> wlms, String wlmTimestamp) {

        // Running animations are cleared first, so a new call restarts the cycle instead of
        // layering on the old one.
        if (avatarImage != null)
            avatarImage.clearAnimation();
        if (smallAvatarImage != null)
            smallAvatarImage.clearAnimation();
        if (headerTimeText != null && !wlmTimestamp.isEmpty()) {
            // The timestamp is in seconds and is multiplied by 1000 for the date formatter.
            // Example: "5" becomes 5000 ms. An empty string skips the time text.
            headerTimeText.setText(RongDateUtils.getConversationListFormatDate(Long.parseLong(wlmTimestamp) * 1000, getContext()));
        }
        if (wlms == null || wlms.size() == 0) {
            adapter.removeHeaderView();
        } else {
            if (adapter != null && adapter.getHeadersCount() == 0) {
                // Adds the single headerView inflated in initRefreshView. The header count check
                // keeps it from being added twice.
                addHeaderView(headerView);
                adapter.notifyDataSetChanged();
            }
            ImageLoader2.loadImage(getContext(), avatarImage, wlms.get(0).getAvatar_url(), 0, 0, false, getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.qb_px_43));
            headerContentText.setText(wlms.get(0).getSpecial_text());
            avatarUrl = wlms.get(0).getAvatar_url();
            if (wlms.size() > 1) {
                //动画最开始执行
                if (firstAnimation != null) {
                    // At the end of the first animation, the small image gets the current avatar
                    // and the second animation starts on the large image. Each handler checks that
                    // the fragment and activity are still alive, because the animation can end
                    // after the screen is gone.
                    firstAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (getContext() != null && isAdded() && getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                                ImageLoader2.loadImage(getContext(), smallAvatarImage, avatarUrl, 0, 0, false, getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.qb_px_43));
                                if (secondAnimation != null)
                                    avatarImage.startAnimation(secondAnimation);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                if (secondAnimation != null) {
                    // At the end of the second animation, the index advances and wraps to 0 after
                    // the last entry. Example with 3 entries: 0 → 1 → 2 → 0. The large image and
                    // text then load the new entry, and the third and first animations restart,
                    // which closes the loop.
                    secondAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (getContext() != null && isAdded() && getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                                currentIndex++;
                                if (currentIndex > wlms.size() - 1) {
                                    currentIndex = 0;
                                }
                                if (currentIndex < wlms.size()) {
                                    ImageLoader2.loadImage(getContext(), avatarImage, wlms.get(currentIndex).getAvatar_url(), 0, 0, false, getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.qb_px_43));
                                    avatarUrl = wlms.get(currentIndex).getAvatar_url();
                                    if (wlms.get(currentIndex).getSpecial_text() != null)
                                        headerContentText.setText(wlms.get(currentIndex).getSpecial_text());
                                }
                                if (smallAvatarImage != null && thirdAnimation != null)
                                    smallAvatarImage.startAnimation(thirdAnimation);
                                if (avatarImage != null && firstAnimation != null)
                                    avatarImage.startAnimation(firstAnimation);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                // Starts the cycle. After this, the listeners above keep it running until the
                // animations are cleared.
                if (getContext() != null && avatarImage != null) {
                    if (isAdded() && getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing() && firstAnimation != null)
                        avatarImage.startAnimation(firstAnimation);
                }
            } else {
                if (avatarImage != null)
                    avatarImage.clearAnimation();
                if (smallAvatarImage != null)
                    smallAvatarImage.clearAnimation();
            }
        }
    }

    // 动画资源
    private Animation firstAnimation, secondAnimation, thirdAnimation;

    /**
     * Shows the notification-permission banner at most once per date string while notifications
     * are off. The date is saved under "notice_time", so a second event on the same day hides the
     * banner. Both buttons hide the banner and send a tracking event that carries the event's
     * source.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeMsgNoticeEvent(CloseMsgNoticeEvent event) {
        if (!NotificationUtils.isNotificationEnabled(getActivity())) {

            if (!TimeUtils.getDateString().equals(StorageKt.getStore().getStringOrDefault("notice_time", ""))) {
                findViewById2(R.id.msg_cv_notify).setVisibility(View.VISIBLE);
                EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(),"notice_show",  "notice_scene", String.valueOf(event.getSource()),
                        "notice_source", "固定Banner", "notice_type", "在线Push");
                StorageKt.getStore().put("notice_time", TimeUtils.getDateString());
            } else {
                findViewById2(R.id.msg_cv_notify).setVisibility(View.GONE);
            }
            findTextView(R.id.msg_tv_turn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.openNotificationSettings(getActivity());
                    findViewById2(R.id.msg_cv_notify).setVisibility(View.GONE);
                    EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(),"click_notice_allow",  "notice_scene", String.valueOf(event.getSource()),
                            "notice_source", "固定Banner", "notice_type", "在线Push");
                }
            });
            findImageView(R.id.msg_iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById2(R.id.msg_cv_notify).setVisibility(View.GONE);
                    EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(),"click_notice_reject",  "notice_scene", String.valueOf(event.getSource()),
                            "notice_source", "固定Banner", "notice_type", "在线Push");
                }
            });
        } else {
            findViewById2(R.id.msg_cv_notify).setVisibility(View.GONE);
        }
    }

    /**
     * Pull-to-refresh is turned off, so only load-more from the footer asks the view model for
     * more rows. A blank footer of fixed height goes below the last row. The inflated empty view
     * replaces the one set in onResolveAdapter, and a tap on it opens the home tab.
     */
    protected void initRefreshView() {
        refreshLayout.setNestedScrollingEnabled(false);
        refreshLayout.setRefreshHeader(new RongRefreshHeader(getContext()));
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new RongRefreshHeader(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onConversationListRefresh(refreshLayout);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                onConversationListLoadMore();
            }
        });

        Space space = new Space(getActivity());
        space.setLayoutParams(new ViewGroup.LayoutParams(0, ViewUtils.getDimen(io.rong.imkit.R.dimen.qb_px_92)));
        adapter.addFootView(space);
        View emptyView = View.inflate(getContext(), R.layout.rc_conversationlist_empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.setEmptyView(emptyView);

        // The liked-by header is inflated here once and kept. bindWlmHeader adds it to the adapter
        // or removes it.
        headerView = View.inflate(getContext(), io.rong.imkit.R.layout.rc_conversationlist_head, null);
        headerTimeText = headerView.findViewById(io.rong.imkit.R.id.tv_msg_time);
        avatarImage = headerView.findViewById(R.id.iv_image);
        headerContentText = headerView.findViewById(io.rong.imkit.R.id.tv_msg_content);
        smallAvatarImage = headerView.findViewById(io.rong.imkit.R.id.iv_image_small);
        avatarLayout = headerView.findViewById(io.rong.imkit.R.id.rl_avatar);
        conversationItem = headerView.findViewById(io.rong.imkit.R.id.rc_conversation_item);

        firstAnimation = AnimationUtils.loadAnimation(getContext(), io.rong.imkit.R.anim.anim_boyandgirl);
        secondAnimation = AnimationUtils.loadAnimation(getContext(), io.rong.imkit.R.anim.anim_boyandgirl2);
        thirdAnimation = AnimationUtils.loadAnimation(getContext(), io.rong.imkit.R.anim.anim_boyandgirl3);
        // A tap on the header posts a tab refresh and a tab change to index 0, then records a
        // tracking event.
        conversationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getInstance().notifyChange(new ImTabRefreshEvent());
                EventBus.getInstance().notifyChange(new WlmTabChangeEvent(0));
                EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "im_wlm");
            }
        });
        emptyView.findViewById(io.rong.imkit.R.id.rc_empty_tv).setOnClickListener(this::openHomeTab);
    }

    /**
     * Asks the view model for the next page. It does nothing when bindViews returned before
     * creating the view model.
     */
    protected void onConversationListLoadMore() {
        if (viewModel != null) {
            viewModel.getConversationList(true, true);
        }
    }

    /**
     * Asks the view model to reload the list. The flags differ from load-more only in the first
     * argument. lazyLoad uses this method for the first load.
     */
    protected void onConversationListRefresh(RefreshLayout refreshLayout) {
        if (viewModel != null) {
            viewModel.getConversationList(false, true);
        }
    }

    /**
     * Unregisters from the bus, stops the countdown and drops the animations, so no callback
     * touches this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }

        if (smallAvatarImage != null)
            smallAvatarImage.clearAnimation();
        if (avatarImage != null)
            avatarImage.clearAnimation();
        firstAnimation = null;
        secondAnimation = null;
        thirdAnimation = null;
    }

    /**
     * Removes the three observers tied to the view lifecycle and lets the view model clean up
     * before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        if (viewModel != null && viewModel.getRefreshEventLiveData() != null) {
            viewModel.getConversationListLiveData().removeObservers(getViewLifecycleOwner());
            viewModel.getNoticeContentLiveData().removeObservers(getViewLifecycleOwner());
            viewModel.getRefreshEventLiveData().removeObservers(getViewLifecycleOwner());
            viewModel.onDestroy();
        }
        super.onDestroyView();
    }

    /**
     * Ignores negative positions. The app-level behavior listener can take over the click by
     * returning true. Otherwise gathered conversations open the sub-list screen and single
     * conversations open the chat screen.
     */
    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        if (position < 0) {
            return;
        }

        UiConversationBean uiConversation = adapter.getItem(position);

        EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(),"click_wlm");
        ConversationListBehaviorListener behaviorListener = RongConfigCenter.conversationListConfig().getListener();
        if (behaviorListener != null && behaviorListener.onConversationClick(view.getContext(), view, uiConversation.getBaseUiConversation())) {
            RLog.d(tag, "ConversationList item click event has been intercepted by App.");
            return;
        }

        EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(),"click_dialog_box", "model_id", uiConversation.getBaseUiConversation().mCore.getTargetId());

        // Without core conversation data there is no target to open, so the click is only logged.
        if (uiConversation.getBaseUiConversation().mCore != null) {
            if (uiConversation.getBaseUiConversation() instanceof GatheredConversation) {
                GatheredConversation gatheredConversation = (GatheredConversation) uiConversation.getBaseUiConversation();
                RouteUtils.routeToSubConversationListActivity(
                        view.getContext(),
                        gatheredConversation.mGatheredType,
                        uiConversation.getBaseUiConversation().mCore.getConversationTitle());
            } else {
                RouteUtils.routeToConversationActivity(
                        view.getContext(),
                        uiConversation.getBaseUiConversation().mCore.getConversationType(),
                        uiConversation.getBaseUiConversation().mCore.getTargetId()
                );
            }
        } else {
            RLog.e(tag, "invalid conversation.");
        }
    }

    @Override
    public boolean onItemLongClick(View v, ViewHolder holder, int position) {
        return false;
    }

    /**
     * Runs from the constructor. An override therefore runs before the fields of a subclass are
     * initialized. The empty view set here by layout id is replaced in initRefreshView.
     */
    protected ConversationListAdapter onResolveAdapter() {
        adapter = new ConversationListAdapter();
        adapter.setEmptyView(R.layout.rc_conversationlist_empty_view);
        return adapter;
    }

    @Override
    protected void lazyLoad() {
        onConversationListRefresh(refreshLayout);
    }

    /**
     * Clears notifications through the view model. The banner is hidden once the user has turned
     * notifications on, for example after coming back from the settings screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null) {
            viewModel.clearAllNotification();
        }
        if (NotificationUtils.isNotificationEnabled(getActivity())) {
            findViewById2(R.id.msg_cv_notify).setVisibility(View.GONE);
        }
    }

    /**
     * Registers on the bus before binding views, so events posted during setup reach the
     * subscribers. loadPremiumInfo then starts the countdown request.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getInstance().register(this);
        bindViews(view);
        loadPremiumInfo();
    }

    /**
     * Creates the view model scoped to this fragment. Its observers use the view lifecycle owner,
     * so they stop when the view is destroyed.
     */
    protected void subscribeUi() {
        viewModel = new ViewModelProvider(this).get(ConversationListViewModel.class);
        viewModel.getConversationListLiveData().observe(
                getViewLifecycleOwner(),
                new Observer<List<UiConversationBean>>() {
                    @Override
                    public void onChanged(List<UiConversationBean> uiConversationBeans) {
                        adapter.setDataCollection(uiConversationBeans);
                    }
                }
        );

        viewModel
                .getNoticeContentLiveData()
                .observe(
                        getViewLifecycleOwner(),
                        new Observer<NoticeContent>() {
                            @Override
                            public void onChanged(NoticeContent noticeContent) {
                                // While the bar is hidden, the update waits for noticeDelay and
                                // then reads the LiveData's current value instead of the captured
                                // one. After several quick changes, the latest notice is the one
                                // shown. A visible bar updates at once.
                                if (noticeContainer.getVisibility() == View.GONE) {
                                    handler.postDelayed(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    updateNoticeContent(viewModel.getNoticeContentLiveData().getValue());
                                                }
                                            },
                                            noticeDelay);
                                } else {
                                    updateNoticeContent(noticeContent);
                                }
                            }
                        });

        viewModel.getRefreshEventLiveData().observe(getViewLifecycleOwner(), refreshEvent -> {
            onRefreshStateChanged(refreshEvent);
        });
    }

    /**
     * Maps the finish states to the matching refresh-layout call so the footer spinner stops.
     * Other states are ignored.
     */
    private void onRefreshStateChanged(Event.RefreshEvent refreshEvent) {
        if (refreshEvent.state.equals(RefreshState.LoadFinish)) {
            refreshLayout.finishLoadMore();
        } else if (refreshEvent.state.equals(RefreshState.RefreshFinish)) {
            refreshLayout.finishRefresh();
        }
    }


    /**
     * Fetches the liked-by list and timestamp, replaces wlmList and redraws the header. The header
     * is redrawn only while the fragment and activity are alive. A missing timestamp is passed as
     * "", so the header time is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(UpdateImWlmEvent event){
        HttpRequest.get("v1/im/followers", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject data, String msg) {
                super.onSuccess(data, msg);
                wlmList.clear();
                wlmList = JsonUtil.parseList(data, "items", ImWlmBean.class);
                if (getContext() != null && isAdded() && getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing())
                    bindWlmHeader(wlmList, data.getString("wlm_timestamp") != null ? data.getString("wlm_timestamp") : "");
            }
        });
    }


    /**
     * 更新通知
     *
     * @param content 通知信息
     */
    protected void updateNoticeContent(NoticeContent content) {
        // A null notice leaves the bar unchanged.
        if (content == null) {
            return;
        }
        if (content.isShowNotice()) {
            noticeContainer.setVisibility(View.VISIBLE);
            noticeText.setText(content.getContent());
            // A zero icon id leaves the previous icon in place.
            if (content.getIconResId() != 0) {
                noticeIcon.setImageResource(content.getIconResId());
            }
        } else {
            noticeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the remaining-offer end time, in milliseconds, under "premium_time" even when it has
     * passed, so later BooleanEvent checks read the same value. The countdown starts only when
     * that time is later than now. Example: an end 30,000 ms ahead starts a 30-second timer.
     */
    private void loadPremiumInfo(){
        HttpRequest.get("v2/discount_info", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject data, String msg) {
                super.onSuccess(data, msg);
                PremiumTimeBean premiumTimeBean = JsonUtil.parse(data, PremiumTimeBean.class);
                StorageKt.getStore().put("premium_time", premiumTimeBean.getResidue_time());
                long start = System.currentTimeMillis();
                long end = premiumTimeBean.getResidue_time();
                if (end > start) {
                    startPremiumTimer((int) ((StorageKt.getStore().getLong("premium_time", 0L) - start) / 1000));
                }
            }

            @Override
            protected void onFailure(int err_code, String message) {
                super.onFailure(err_code, message);

            }
        });
    }

}
