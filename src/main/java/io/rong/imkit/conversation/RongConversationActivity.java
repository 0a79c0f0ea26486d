/*
 * Runs a chat screen for one peer, whose ID comes from the intent, and sends photos and videos
 * into that conversation. onCreate reads the target ID and conversation type, binds the header
 * views and wires the title, typing and incoming-message listeners. It then starts two independent
 * server requests: one fills the header from the peer's profile, the other decides whether the
 * tap-blocking overlay is removed or a VIP dialog is shown. Media arrives through event handlers
 * and activity results. Local private photos and videos go through a chained direct-upload
 * sequence before the IM uploader is told the public URL, while already-hosted media is sent
 * directly. onDestroy undoes every registration made in onCreate.
 */
package io.rong.imkit.conversation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.galrafen.you.libs.bean.PrivatePhotoBean;
import com.galrafen.you.libs.bean.UpFileListBean;
import com.galrafen.you.libs.bean.UserDetailBean;
import com.galrafen.you.libs.bean.VideoRequestBean;
import com.galrafen.you.libs.bean.VideoResponseBean;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;
import com.galrafen.you.libs.http.api.HttpSubscriber;
import com.galrafen.you.libs.widget.AppDialogHelper;
import com.galrafen.you.libs.widget.ProgressUtil;
import com.galrafen.you.libs.widget.UserDetailMoreDialogFragment;
import com.galrafen.you.libs.widget.image.ShapeImageView;
import com.zhouwei.blurlibrary.EasyBlur;
import app.session.AppState;
import app.session.EventBus;
import chat.DeleteConversationEvent;

import photo.PhotoPathEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.rong.imkit.CustomPushByVipMessage;
import io.rong.imkit.CustomTipMessage;
import io.rong.imkit.CustomTipVideoMessage;
import io.rong.imkit.IMCenter;
import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.activity.RongBaseActivity;
import io.rong.imkit.conversation.messgelist.provider.VideoPrivateMessageItemProvider;
import io.rong.imkit.event.SendPrivatePhotoEvent;
import io.rong.imkit.event.SendPrivateVideoEvent;
import io.rong.imkit.event.SendVideoEvent;
import io.rong.imkit.manager.SendMediaManager;
import io.rong.imkit.model.TypingInfo;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imkit.widget.TitleBar;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import events.BoostNotifyEvent;
import events.FavoriteRefreshEvent;
import model.PushConfig;
import events.SwipeLeftEvent;
import app.utils.AddressFormatter;
import app.utils.FileUtils;
import app.utils.ImageLoader2;
import app.utils.ImageUtils;
import app.utils.JsonUtil;
import app.utils.ReviewUtils;
import app.utils.StorageKt;
import app.utils.ToastUtils;
import app.utils.ViewUtils;
import org.greenrobot.eventbus.Subscribe;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.ThreadMode;
import com.luck.picture.lib.basic.PictureSelector;
/**
 * Chat activity built on RongBaseActivity, which supplies mTitleBar and imageViewClose; neither is
 * declared here. The protected fields below are filled in onCreate and are read by every send path
 * and server request.
 */
public class RongConversationActivity extends RongBaseActivity {

    /**
     * Peer ID taken from the "targetId" extra. It is the target of every Message.obtain call and
     * is the path or query value in the profile and verification requests.
     */
    protected String mTargetId;
    /**
     * Parsed from the "ConversationType" extra after upper-casing with Locale.US, so "private"
     * becomes PRIVATE. If the extra is empty, onCreate returns before any setup and this stays
     * null.
     */
    protected Conversation.ConversationType mConversationType;
    /**
     * Fragment declared in the layout. Both back paths ask it first whether it consumed the back
     * action, and each checks it for null.
     */
    protected ConversationFragment mConversationFragment;

    /**
     * Held only to observe the peer's typing status for the title bar.
     */
    private ConversationViewModel conversationViewModel;

    private ShapeImageView siMsgHead;
    private TextView mtvMsgName;
    private TextView mTvMsgLocation;
    private LinearLayout llLocationLayout;
    private ImageView ivVipTag;
    private ImageView ivMsgMore;
    /**
     * Stays null until the profile request succeeds, which is why the more-button handler checks
     * it. Dialog actions flip its "can" flags, so the next time the dialog opens it offers the
     * matching labels.
     */
    private UserDetailBean mUser = null;
    /**
     * Overlay over the chat. It stays visible until verification succeeds or a VIP payment
     * callback hides it.
     */
    private FrameLayout flClick;

    /**
     * Loads the peer's profile from v1/users/{targetId} and fills the header: avatar, name,
     * location, profile link and more-options menu. It also leaves the chat when the server
     * reports that the peer is gone, has blocked the user or has unmatched. The header views must
     * already be bound by initView, because every callback writes to them.
     */
    private void getUserData() {
        // For the fixed ID ending in 000001, the more menu is hidden before the request. The same
        // ID is excluded from profile navigation and from the location row below.
        if ("00000000-0000-0000-0000-000000000001".equals(mTargetId)) {
            ivMsgMore.setVisibility(View.GONE);
        } else {
            ivMsgMore.setVisibility(View.VISIBLE);
        }
        HttpRequest.get("v1/users/" + mTargetId, new EmptyHttpSubscriber<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Transport errors only show the exception text. The header keeps its layout
                // defaults.
                ToastUtils.showToast(e.toString());
            }

            @Override
            protected void onFailure(int status, String msg) {
                super.onFailure(status, msg);
                // Server status 10404 removes the private conversation locally and closes the
                // screen. Other failure statuses are left to the base subscriber.
                if (status == 10404) {
                    IMCenter.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, mTargetId, null);
                    ToastUtils.showToast("Oops! This user has left the conversation.");
                    finish();
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            protected void onSuccess(JSONObject data, String msg) {
                super.onSuccess(data, msg);
                // mUser is parsed first because the click handlers and the block/unmatch checks at
                // the end of this method read it.
                mUser = JsonUtil.parse(data, UserDetailBean.class);
                // The avatar URL is read from the raw JSON, with empty_head as both the
                // placeholder and the error image.
                ImageLoader2.loadImageWithOptions(siMsgHead, data.getJSONObject("avatar").getString("url"),//要加载的图片地址(String类型)
                        R.drawable.empty_head, R.drawable.empty_head, true, 0);
                // Pushes the name and avatar into the IM user cache, so cached lookups such as
                // setTitle's getUserInfo return the fetched name instead of the raw ID.
                UserInfo mUserInfo = new UserInfo(mUser.getId(), mUser.getNick_name(), Uri.parse(mUser.getAvatar().getUrl()));
                RongUserInfoManager.getInstance().refreshUserInfoCache(mUserInfo);
                // Tapping the avatar opens the profile route with uid and comeType 2. The ID check
                // inside repeats the exclusion of the fixed ID.
                siMsgHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTargetId != null && !mTargetId.equals("00000000-0000-0000-0000-000000000001")) {
                            ARouter.getInstance().build("/match/userdetail_activity").withString("uid", mTargetId).withInt("comeType", 2).navigation();
                        }
                    }
                });
                mtvMsgName.setText(data.getString("nick_name"));
                // The location row is shown only when the address is non-empty, is not "Unknown",
                // and the target is not the fixed ID. Otherwise both the row and its text are
                // hidden.
                if (!TextUtils.isEmpty(data.getString("address")) && !("Unknown").equals(data.get("address")) && !"00000000-0000-0000-0000-000000000001".equals(mTargetId)) {
                    llLocationLayout.setVisibility(View.VISIBLE);
                    mTvMsgLocation.setVisibility(View.VISIBLE);
                    // An address with three or more comma parts is split at the last comma. For
                    // example, "Austin, Texas, US" gives "Austin, Texas" plus AddressFormatter's
                    // result for "US", joined with no added separator. An address with fewer
                    // parts, such as "Austin, TX", gets ", " and the fixed escaped suffix
                    // appended.
                    if (!(mUser.getAddress() == null) && !mUser.getAddress().isEmpty() && mUser.getAddress().contains(",") && (mUser.getAddress().split(",").length > 2)) {
                        String city = mUser.getAddress().substring(0, mUser.getAddress().lastIndexOf(","));
                        String country = AddressFormatter.format(RongConversationActivity.this, mUser.getAddress().substring(mUser.getAddress().lastIndexOf(",") + 1).trim());
                        mTvMsgLocation.setText(city + country);
                    } else {
                        mTvMsgLocation.setText(mUser.getAddress() + ", \uD83C\uDDFA\uD83C\uDDF8");
                    }
                } else {
                    mTvMsgLocation.setVisibility(View.GONE);
                    llLocationLayout.setVisibility(View.GONE);
                }
                // The menu always offers "View Profile" and report. It offers unmatch only while
                // the unmatchable flag is set; otherwise it passes an empty label. It offers block
                // or unblock depending on the blockable flag. The callback matches the chosen
                // label against the same localized strings and updates the flags. Unmatch also
                // posts SwipeLeftEvent(2, "", "").
                ivMsgMore.setOnClickListener(v -> {
                    if (mUser != null) {
                        new UserDetailMoreDialogFragment(
                                RongConversationActivity.this, s -> {
                            if (s.equals(RongConversationActivity.this.getString(R.string.unmatch))) {
                                RongConversationActivity.this.mUser.getCan().setUnmatchable(false);
                                EventBus.getInstance().notifyChange(new SwipeLeftEvent(2, "", ""));
                            } else if (s.equals(RongConversationActivity.this.getString(R.string.block))) {
                                RongConversationActivity.this.mUser.getCan().setBlockable(false);
                            } else if (s.equals(RongConversationActivity.this.getString(R.string.unblock))) {
                                RongConversationActivity.this.mUser.getCan().setBlockable(true);
                            }
                        }, mUser.getId(), "View Profile", mUser.getCan().isUnmatchable() ?
                                RongConversationActivity.this.getString(R.string.unmatch) :
                                "", RongConversationActivity.this.getString(R.string.report),
                                mUser.getCan().isBlockable() ?
                                        RongConversationActivity.this.getString(R.string.block) :
                                        RongConversationActivity.this.getString(R.string.unblock)
                        ).show(RongConversationActivity.this.getFragmentManager(), "");
                    }
                });

                // These checks run after the header has been filled. block_me is tested first, so
                // a peer that has both blocked and unmatched gets the block message. Either case
                // removes the conversation and finishes.
                if (mUser.getStats().isBlock_me()) {
                    IMCenter.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, mTargetId, null);
                    ToastUtils.showToast("This user has blocked you and left the conversation.");
                    finish();
                } else if (mUser.getStats().isUnmatch_me()) {
                    IMCenter.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, mTargetId, null);
                    ToastUtils.showToast("This user has unmatched and left the conversation.");
                    finish();
                }
            }
        });
    }

    /**
     * Binds the header views from the content layout, so it must run after setContentView.
     */
    private void initView() {
        siMsgHead = findViewById(R.id.si_msg_head);
        mtvMsgName = findViewById(R.id.tv_msg_name);
        mTvMsgLocation = findViewById(R.id.tv_msg_location);
        llLocationLayout = findViewById(R.id.ll_location_layout);
        flClick = findViewById(R.id.fl_click);
        ivVipTag = findViewById(R.id.iv_vip_tag);
        ivMsgMore = findViewById(R.id.iv_msg_more);

        // Setting any click listener makes the overlay clickable, so it absorbs taps to the views
        // beneath it while visible, even though the handler is empty.
        flClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Observes the typing status. It switches the title bar between the title view and the typing
     * view, but only for events that match this screen's type and target.
     */
    private void initViewModel() {
        conversationViewModel = new ViewModelProvider(this).get(ConversationViewModel.class);
        //订阅聊天对方正在输入的信息
        conversationViewModel.getTypingStatusInfo().observe(this, new Observer<TypingInfo>() {
            @Override
            public void onChanged(TypingInfo typingInfo) {
                if (typingInfo == null) {
                    return;
                }
                if (typingInfo.conversationType == mConversationType && mTargetId.equals(typingInfo.targetId)) {
                    // A null typing list means nobody is typing, so the normal title view returns.
                    if (typingInfo.typingList == null) {
                        mTitleBar.getMiddleView().setVisibility(View.VISIBLE);
                        mTitleBar.getTypingView().setVisibility(View.GONE);
                    } else {
                        mTitleBar.getMiddleView().setVisibility(View.GONE);
                        mTitleBar.getTypingView().setVisibility(View.VISIBLE);

                        // The last entry in the list decides the text shown. Text maps to "is
                        // typing" and voice to "speaking". Any other type keeps the typing view
                        // with whatever text it already had.
                        TypingInfo.TypingUserInfo.Type currentType = typingInfo.typingList.get(typingInfo.typingList.size() - 1).type;

                        if (currentType == TypingInfo.TypingUserInfo.Type.text) {
                            mTitleBar.setTyping(R.string.rc_conversation_remote_side_is_typing);
                        } else if (currentType == TypingInfo.TypingUserInfo.Type.voice) {
                            mTitleBar.setTyping(R.string.rc_conversation_remote_side_speaking);
                        }
                    }
                }
            }
        });
    }

    /**
     * Registers only when a target ID exists. onDestroy applies the same test when removing the
     * observer, so registration and removal stay paired.
     */
    private void observeUserInfoChange() {
        if (!TextUtils.isEmpty(mTargetId)) {
            RongUserInfoManager.getInstance().addUserDataObserver(mUserDataObserver);
        }
    }

    /**
     * Called for every incoming message. Whatever the message, it clears the unread status of this
     * peer's private conversation. For a CustomPushByVipMessage it also shows the VIP dialog with
     * key "chat/message_limit" and value 6. Payment hides the overlay, and the right button closes
     * the screen. It always returns true. It is registered at the end of onCreate and removed in
     * onDestroy.
     */
    private final RongIMClient.OnReceiveMessageWrapperListener mUserReceiveObserver = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {

            RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, mTargetId, null);

            if (message.getContent() instanceof CustomPushByVipMessage) {

                AppDialogHelper.showVipDialog(RongConversationActivity.this, "chat/message_limit", 6, new AppDialogHelper.PayCallBack() {
                    @Override
                    public void onPaySuccess() {

                        flClick.setVisibility(View.GONE);
                    }
                }, new AppDialogHelper.DialogClickback() {
                    @Override
                    public void onRightBack() {
                        finish();
                    }

                    @Override
                    public void onLeftBack() {
                    }

                },mTargetId);
            }
            return true;
        }
    };
    /**
     * Re-runs setTitle when the updated user or group matches this target. The call is posted with
     * runOnUiThread because setTitle writes to the title bar. Group-member updates are ignored.
     */
    private final RongUserInfoManager.UserDataObserver mUserDataObserver = new RongUserInfoManager.UserDataObserver() {
        @Override
        public void onUserUpdate(UserInfo info) {
            if (TextUtils.equals(mTargetId, info.getUserId())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setTitle();
                    }
                });
            }
        }

        @Override
        public void onGroupUpdate(Group info) {
            if (TextUtils.equals(mTargetId, info.getId())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setTitle();
                    }
                });
            }
        }

        @Override
        public void onGroupUserInfoUpdate(GroupUserInfo groupUserInfo) {

        }
    };

    /**
     * Handles the picker result for request code 909. Only RESULT_OK (-1) is acted on, and only
     * when the stored "is_need_save" flag is false. In that case just the first selected item is
     * sent as an ImageMessage, with the same Uri for the thumbnail and the local file. The IM kit
     * uploads it; all send callbacks are empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 909:
                if (resultCode == -1) {
                    boolean needSave = StorageKt.getStore().getBoolean("is_need_save", false);
                    List<LocalMedia> localMedia = PictureSelector.obtainSelectorList(data);
                    if (!needSave) {
                        Message mMessage = null;

                        // This local shadows the field, so the picked image is always sent as a
                        // private message whatever type the screen was opened with.
                        Conversation.ConversationType mConversationType = Conversation.ConversationType.PRIVATE;

                        Uri mUri = Uri.parse(localMedia.get(0).getPath());

                        ImageMessage mImageMessage = ImageMessage.obtain(mUri, mUri);

                        mMessage = Message.obtain(mTargetId, mConversationType, mImageMessage);

                        final Message finalMMessage = mMessage;

                        IMCenter.getInstance().sendMediaMessage(finalMMessage, null, null, new IRongCallback.ISendMediaMessageCallback() {
                            @Override
                            public void onAttached(io.rong.imlib.model.Message message) {
                            }

                            @Override
                            public void onSuccess(io.rong.imlib.model.Message message) {
                            }

                            @Override
                            public void onProgress(io.rong.imlib.model.Message message, int progress) {
                            }

                            @Override
                            public void onCanceled(io.rong.imlib.model.Message message) {
                            }

                            @Override
                            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marks that a chat screen is open. onDestroy clears the flag.
        AppState.isInConversation = true;
        this.getWindow().setStatusBarColor(getResources().getColor(R.color.picture_color_transparent));

        // dark status bar icons on the light background
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Reports a "chat" event with the current time in milliseconds. The empty subscriber
        // ignores the result.
        HttpRequest.post("v1/events", new EmptyHttpSubscriber(), "event_name", "chat", "ts", System.currentTimeMillis());

        Intent intent = getIntent();
        // Without a ConversationType extra, the method returns before setContentView, so no views,
        // listeners or requests are set up. An unknown type name makes valueOf throw
        // IllegalArgumentException.
        if (intent != null) {
            mTargetId = intent.getStringExtra("targetId");
            String conversationTypeString = intent.getStringExtra("ConversationType");
            if (TextUtils.isEmpty(conversationTypeString)) {
                return;
            }
            mConversationType = Conversation.ConversationType.valueOf(conversationTypeString.toUpperCase(Locale.US));
        }

        // The layout has to exist before initView's findViewById calls and before the fragment
        // lookup.
        setContentView(io.rong.imkit.R.layout.rc_conversation_activity);
        setTitle();
        initView();

        // Enables the @Subscribe handlers in this class: push config, conversation delete, photo
        // path, private photo, private video and video events. onDestroy unregisters them.
        EventBus.getInstance().register(this);
        mConversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(io.rong.imkit.R.id.conversation);


        mTitleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
            }
        });

        // The close button does the same as the back key. If the screen was opened with
        // comeFromMatch, a FavoriteRefreshEvent(false) is queued on ivMsgMore to run 800 ms later.
        // The screen then finishes unless the fragment consumed the back action.
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getBooleanExtra("comeFromMatch",false)) {
                    if (ivMsgMore!=null) {
                        ivMsgMore.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getInstance().notifyChange(new FavoriteRefreshEvent(false));
                            }
                        },800L);
                    }
                }

                if (mConversationFragment != null && !mConversationFragment.onBackPressed()) {
                    finish();
                }
            }
        });
        mTitleBar.getRightView().setVisibility(View.GONE);

        // The typing observer and user-info observer are attached only after the views exist,
        // because both write to the title bar.
        initViewModel();
        observeUserInfoChange();

        // The verification and profile requests start one after the other without waiting for each
        // other. Their callbacks may arrive in either order, and each touches only the views it
        // owns.
        verifyConversation();
        getUserData();

        // Registered last. The incoming-message listener is the one piece of shared IM state this
        // screen adds, and onDestroy removes it.
        IMCenter.getInstance().addOnReceiveMessageListener(mUserReceiveObserver);
    }

    /*
     * 设置标题
     * 刷新标题
     *
     */
    private void setTitle() {
        // Picks the title from the IM cache. Groups use the group name and everything else uses
        // the user name, and either falls back to the raw target ID when nothing is cached.
        // mConversationType must be non-null here, which onCreate's early return ensures for every
        // caller.
        String title;

        if (!TextUtils.isEmpty(mTargetId) && mConversationType.equals(Conversation.ConversationType.GROUP)) {
            Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(mTargetId);
            if (groupInfo == null) {
                title = mTargetId;
            } else {
                title = groupInfo.getName();
            }
        } else {
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(mTargetId);
            if (userInfo == null) {
                title = mTargetId;
            } else {
                title = userInfo.getName();
            }
        }
        mTitleBar.setTitle(title);

        // Customer-service and chatroom conversations hide the title bar's right view.
        if (mConversationType.equals(Conversation.ConversationType.CUSTOMER_SERVICE) || mConversationType.equals(Conversation.ConversationType.CHATROOM)) {
            mTitleBar.setRightVisible(false);
        }
    }

    /**
     * Runs on the main thread. It saves the received push config and sets the pending flag that is
     * read elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CmMsg(PushConfig event) throws Exception {
        ReviewUtils.savePushConfig(event);
        AppState.pushCmPending = true;
    }

    /**
     * Any DeleteConversationEvent closes this screen after removing the current peer's private
     * conversation. The event's contents are not read.
     */
    @Subscribe
    public void deleteConversionEvent(DeleteConversationEvent event) {

        IMCenter.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, mTargetId, null);
        finish();
    }

    /**
     * For the back key, it asks the fragment first. When the fragment does not consume the action,
     * it queues the same delayed favorite refresh as the close button and finishes. It returns
     * false for every key and never calls super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (mConversationFragment != null && !mConversationFragment.onBackPressed()) {

                if (getIntent().getBooleanExtra("comeFromMatch",false)) {
                    if (ivMsgMore!=null) {
                        ivMsgMore.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getInstance().notifyChange(new FavoriteRefreshEvent(false));
                            }
                        },800L);
                    }
                }
                finish();
            }
        }
        return false;
    }

    /**
     * Reverses onCreate: it clears the in-conversation flag and unregisters the event subscriber,
     * the incoming-message listener and, under the same non-empty-ID test, the user-data observer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppState.isInConversation = false;
        EventBus.getInstance().unregister(this);
        IMCenter.getInstance().removeOnReceiveMessageListener(mUserReceiveObserver);
        if (!TextUtils.isEmpty(mTargetId)) {
            RongUserInfoManager.getInstance().removeUserDataObserver(mUserDataObserver);
        }

        // Creates a provider instance by reflection and calls closeDis on it. The two checked
        // reflection exceptions are only printed.
        try {
            VideoPrivateMessageItemProvider mItemProvider = VideoPrivateMessageItemProvider.class.newInstance();
            mItemProvider.closeDis();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends GET v1/verify_conversation with public_id set to the target. Success hides the
     * overlay. Failure statuses 30100, 30400 and 30600 keep it visible and show the VIP dialog:
     * 30600 uses key "chat/message_limit" and the other two use "chat/deep_chat_limit". Status
     * 99999 shows the server message as a toast.
     */
    private void verifyConversation() {
        HttpRequest.get("v1/verify_conversation", new EmptyHttpSubscriber<JSONObject>() {

            @Override
            protected void onFailure(int status, String msg) {
                super.onFailure(status, msg);
                if (status == 30100 || status == 30400 || status == 30600) {

                    // The dialog's payment callback is the only other way the overlay is hidden.
                    // Its right button closes the screen.
                    AppDialogHelper.showVipDialog(RongConversationActivity.this, status == 30600 ? "chat/message_limit" : "chat/deep_chat_limit", 6, new AppDialogHelper.PayCallBack() {
                        @Override
                        public void onPaySuccess() {

                            flClick.setVisibility(View.GONE);
                        }
                    }, new AppDialogHelper.DialogClickback() {
                        @Override
                        public void onRightBack() {
                            finish();
                        }

                        @Override
                        public void onLeftBack() {
                        }

                    }, mTargetId);
                } else if (status == 99999) {
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            protected void onSuccess(JSONObject data, String msg) {
                flClick.setVisibility(View.GONE);
                // fastjson's getBooleanValue and getIntValue return false and 0 for missing keys,
                // so an absent "notification" posts nothing. A present flag with no
                // "notification_source" posts BoostNotifyEvent(0).
                if (data.getBooleanValue("notification")) {
                    EventBus.getInstance().notifyChange(new BoostNotifyEvent(data.getIntValue("notification_source")));
                }
            }
        }, "public_id", mTargetId);
    }

    /**
     * A path event carries a local file, so sendPrivatePicture is called with state false and
     * takes the upload branch.
     */
    @Subscribe
    public void sendPhotoPathEvent(PhotoPathEvent event) {
        sendPrivatePicture(event.getPath(), false, event.isPrivate());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendPrivatePhoto(SendPrivatePhotoEvent event) throws Exception {
        // Photos from this event are treated as already uploaded.
        sendPrivatePicture(event.getUrl(), event.isHasUrl(), false);
    }

    /**
     * Sends a private photo as a CustomTipMessage whose expansion map holds state "1". When state
     * is true, url is already remote: it becomes the message's remote Uri and the IM kit sends it
     * without an upload step. When state is false, url is a local file. It is checked, then
     * uploaded through the direct-upload chain inside the uploader callback, and the album's
     * public URL completes the message.
     */
    private void sendPrivatePicture(String url, boolean state, boolean isForum) {
        Conversation.ConversationType mConversationType = Conversation.ConversationType.PRIVATE;
        if (state) {

            Uri mUrl = Uri.parse(url);

            CustomTipMessage privatePhotoMessage = CustomTipMessage.obtain();
            privatePhotoMessage.setRemoteUri(mUrl);

            Message privateMessage = Message.obtain(mTargetId, mConversationType, privatePhotoMessage);
            privateMessage.setCanIncludeExpansion(true);
            HashMap<String, String> mapExpar = new HashMap<>();
            mapExpar.put("state", "1");

            privateMessage.setExpansion(mapExpar);

            IMCenter.getInstance().sendMediaMessage(privateMessage, "", "", new IRongCallback.ISendMediaMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {
                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                }

                @Override
                public void onCanceled(io.rong.imlib.model.Message message) {
                }

                @Override
                public void onProgress(io.rong.imlib.model.Message message, int i) {

                }
            });

        } else {

            if (FileUtils.isImageFile(url) == false) {
                ToastUtils.showToast("Picture not available");
                return;
            } else {
                try {
                    File file = new File(url.startsWith("file://") ? url.substring(7) : url);
                    long size = FileUtils.getFileSize(file);
                    if (size == 0) {
                        ToastUtils.showToast("Picture not available");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Uri mUrl = Uri.parse(url);

            // The local Uri is passed as both the local and the thumbnail source, so the bubble
            // can show the picture before any upload finishes.
            CustomTipMessage mReceiverMessagePresencePrivatePhoto = CustomTipMessage.obtain(mUrl, mUrl);

            Message mCreateMessagePresencePrivatePhoto = Message.obtain(mTargetId, mConversationType, mReceiverMessagePresencePrivatePhoto);
            mCreateMessagePresencePrivatePhoto.setCanIncludeExpansion(true);
            HashMap<String, String> mapExpar = new HashMap<>();
            mapExpar.put("state", "1");

            mCreateMessagePresencePrivatePhoto.setExpansion(mapExpar);

            // With the uploader variant, the IM kit leaves the message in its sending state until
            // the code below calls success with a remote Uri or calls error.
            IMCenter.getInstance().sendMediaMessage(mCreateMessagePresencePrivatePhoto, "", "", new IRongCallback.ISendMediaMessageCallbackWithUploader() {
                @Override
                public void onAttached(Message message, IRongCallback.MediaMessageUploader mediaMessageUploader) {
                    File mFile = new File(url.startsWith("file://") ? url.substring(7) : url);

                    if (mFile.getPath() == null) {
                        mediaMessageUploader.error();
                        return;
                    }

                    // Builds the preview copy by compressing the original with the argument 1000.
                    // An empty result path fails the message before anything is uploaded.
                    String compressImagePath = ImageUtils.compressImage(mFile.getPath(), RongConversationActivity.this, 1000);
                    if (TextUtils.isEmpty(compressImagePath)) {
                        mediaMessageUploader.error();
                        return;
                    }
                    File smallFile = new File(compressImagePath);

                    // The blurred public version is decoded from the original file, blurred with
                    // radius 20 at scale 10 using FAST_BLUR, and written by saveBitmapFile.
                    Bitmap blurBitmap = EasyBlur.with(RongConversationActivity.this)
                            .bitmap(BitmapFactory.decodeFile(mFile.getPath()))
                            .radius(20)
                            .scale(10)
                            .policy(EasyBlur.BlurPolicy.FAST_BLUR)
                            .blur();

                    File blurFile = new File(RongConversationActivity.this.saveBitmapFile(blurBitmap).getPath());

                    Gson gson = new Gson();

                    // Request upload slots, upload blurred, preview and original files, then create the album entry
                    Observable.create(new ObservableOnSubscribe<UpFileListBean>() {
                        @Override
                        public void subscribe(final ObservableEmitter<UpFileListBean> emitter) throws Exception {
                            // The three attribute beans are built on the io scheduler: original as
                            // private, compressed copy as preview, blurred copy as public. The
                            // single emitted bean is handled on the main thread.
                            UpFileListBean upFileListBean = new UpFileListBean();
                            upFileListBean.setPrivate_attrs(FileUtils.createUpFileBeanChecked(mFile));
                            upFileListBean.setPreview_attrs(FileUtils.createUpFileBeanChecked(smallFile));
                            upFileListBean.setPublic_attrs(FileUtils.createUpFileBeanChecked(blurFile));
                            emitter.onNext(upFileListBean);
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new io.reactivex.rxjava3.core.Observer<UpFileListBean>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(UpFileListBean upFileListBean) {
                                    // Posts the three attributes to v2/direct_uploads. The
                                    // response gives each file an upload URL, headers and a key.
                                    // The uploads then run strictly in sequence: public (blurred)
                                    // first, then preview, then private (original), each started
                                    // from the previous one's onNext.
                                    HttpRequest.postBodyVideo("v2/direct_uploads", new HttpSubscriber() {
                                        @Override
                                        protected void onFailure(int status, String msg) {
                                            ToastUtils.showToast(msg);
                                            ProgressUtil.dismiss();
                                            mediaMessageUploader.error();
                                        }

                                        @Override
                                        public void onNext(ResponseBody value) {
                                            try {
                                                String data = value.string();
                                                VideoResponseBean finalVideoGetFileBean2 = new Gson().fromJson(data, VideoResponseBean.class);
                                                // Each direct_upload's headers come as a JSON
                                                // string. They are parsed again with fastjson into a
                                                // Map and stored with setHeadersAllMap, so the
                                                // getHeaderMap call passed to the matching PUT
                                                // returns them.
                                                if (finalVideoGetFileBean2 != null && finalVideoGetFileBean2.getData().getPublic_file().getDirectUpload() != null) {
                                                    Map map = JSON.parseObject(JSON.parseObject(data).getJSONObject("data").getJSONObject("public_file").getJSONObject("direct_upload").getString("headers"), Map.class);
                                                    finalVideoGetFileBean2.getData().getPublic_file().getDirectUpload().setHeadersAllMap(map);
                                                }
                                                // PUTs the blurred file to the public upload URL
                                                // with the public headers.
                                                HttpRequest.putBody(finalVideoGetFileBean2.getData().getPublic_file().getDirectUpload().getUrl(), new HttpSubscriber() {
                                                    @Override
                                                    protected void onFailure(int status, String msg) {
                                                        ToastUtils.showToast(msg);
                                                        ProgressUtil.dismiss();
                                                        mediaMessageUploader.error();
                                                    }

                                                    @Override
                                                    public void onNext(ResponseBody value) {
                                                        if (finalVideoGetFileBean2 != null && finalVideoGetFileBean2.getData().getPreview_file().getDirectUpload() != null) {
                                                            Map map = JSON.parseObject(JSON.parseObject(data).getJSONObject("data").getJSONObject("preview_file").getJSONObject("direct_upload").getString("headers"), Map.class);
                                                            finalVideoGetFileBean2.getData().getPreview_file().getDirectUpload().setHeadersAllMap(map);
                                                        }
                                                        // PUTs the compressed preview file, started only
                                                        // after the public upload's onNext.
                                                        HttpRequest.putBody(finalVideoGetFileBean2.getData().getPreview_file().getDirectUpload().getUrl(), new HttpSubscriber() {
                                                            @Override
                                                            protected void onFailure(int status, String msg) {
                                                                ToastUtils.showToast(msg);
                                                                ProgressUtil.dismiss();
                                                                mediaMessageUploader.error();
                                                            }

                                                            @Override
                                                            public void onNext(ResponseBody value) {
                                                                if (finalVideoGetFileBean2 != null && finalVideoGetFileBean2.getData().getPrivate_file().getDirectUpload() != null) {
                                                                    Map map = JSON.parseObject(JSON.parseObject(data).getJSONObject("data").getJSONObject("private_file").getJSONObject("direct_upload").getString("headers"), Map.class);
                                                                    finalVideoGetFileBean2.getData().getPrivate_file().getDirectUpload().setHeadersAllMap(map);
                                                                }
                                                                // PUTs the original file last, using the private
                                                                // headers.
                                                                HttpRequest.putBody(finalVideoGetFileBean2.getData().getPrivate_file().getDirectUpload().getUrl(), new HttpSubscriber() {
                                                                    @Override
                                                                    protected void onFailure(int status, String msg) {
                                                                        ToastUtils.showToast(msg);
                                                                        ProgressUtil.dismiss();
                                                                        mediaMessageUploader.error();
                                                                    }

                                                                    @Override
                                                                    public void onNext(ResponseBody value) {
                                                                        // All three keys from the direct_uploads response go
                                                                        // into a single album entry with media type "image".
                                                                        VideoRequestBean bean = new VideoRequestBean();
                                                                        bean.setPrivate_key(finalVideoGetFileBean2.getData().getPrivate_file().getKey());
                                                                        bean.setPreview_key(finalVideoGetFileBean2.getData().getPreview_file().getKey());
                                                                        bean.setPublic_key(finalVideoGetFileBean2.getData().getPublic_file().getKey());
                                                                        bean.setMedia_type("image");
                                                                        HttpRequest.postByJson("v2/albums", new EmptyHttpSubscriber<JSONObject>() {
                                                                            @Override
                                                                            protected void onFailure(int status, String msg) {
                                                                                ToastUtils.showToast(msg);
                                                                                ProgressUtil.dismiss();
                                                                                mediaMessageUploader.error();
                                                                            }

                                                                            @Override
                                                                            protected void onSuccess(JSONObject obj, String msg) {
                                                                                super.onSuccess(obj, msg);
                                                                                // The album's public URL becomes the message's
                                                                                // remote Uri, so the peer receives the public
                                                                                // version's URL.
                                                                                PrivatePhotoBean photoBean = JsonUtil.parse(obj, PrivatePhotoBean.class);
                                                                                // success() on the uploader is the only point where
                                                                                // the IM message is marked sent. Every failure path
                                                                                // above shows a toast and reports error() to the
                                                                                // uploader.
                                                                                mediaMessageUploader.success(Uri.parse(photoBean.getPublic_url()));
                                                                            }
                                                                        }, new Gson().toJson(bean));
                                                                    }

                                                                    @Override
                                                                    protected void onSuccess(Object obj, String msg) {

                                                                    }
                                                                }, finalVideoGetFileBean2.getData().getPrivate_file().getDirectUpload().getHeaderMap(), mFile);
                                                            }

                                                            @Override
                                                            protected void onSuccess(Object obj, String msg) {

                                                            }
                                                        }, finalVideoGetFileBean2.getData().getPreview_file().getDirectUpload().getHeaderMap(), smallFile);
                                                    }

                                                    @Override
                                                    protected void onSuccess(Object obj, String msg) {
                                                    }
                                                }, finalVideoGetFileBean2.getData().getPublic_file().getDirectUpload().getHeaderMap(), blurFile);
                                            } catch (IOException e) {
                                                // Reading the response body failed, so the progress
                                                // dialog is dismissed and the message is failed. No
                                                // toast is shown on this path.
                                                e.printStackTrace();
                                                ProgressUtil.dismiss();
                                                mediaMessageUploader.error();
                                            }
                                        }

                                        @Override
                                        protected void onSuccess(Object obj, String msg) {

                                        }
                                    }, gson.toJson(upFileListBean));
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                }

                @Override
                public void onCanceled(io.rong.imlib.model.Message message) {
                }

                @Override
                public void onProgress(io.rong.imlib.model.Message message, int i) {

                }
            });
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to blurPicture/<current millis>.jpg under the app
     * data directory, creating the folder first if needed. It returns the file, or null after an
     * IOException.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        File file = new File(this.getDataDir() + "/blurPicture/");//将要保存图片的路径
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            File mFile = new File(this.getDataDir() + "/blurPicture/", System.currentTimeMillis() + ".jpg");
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            return mFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends a CustomTipMessage that points at an already-hosted URL from the event. Unlike the
     * state-true branch of sendPrivatePicture, it sets no expansion map. All send callbacks are
     * empty.
     */
    public void sendPrivateMessage(SendPrivatePhotoEvent event) {

        Conversation.ConversationType mConversationType = Conversation.ConversationType.PRIVATE;

        Uri mUrl = Uri.parse(event.getUrl());

        CustomTipMessage privatePhotoMessage = CustomTipMessage.obtain();
        privatePhotoMessage.setRemoteUri(mUrl);


        Message privateMessage = Message.obtain(mTargetId, mConversationType, privatePhotoMessage);

        IMCenter.getInstance().sendMediaMessage(privateMessage, "", "", new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {
            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

            }

            @Override
            public void onCanceled(io.rong.imlib.model.Message message) {
            }

            @Override
            public void onProgress(io.rong.imlib.model.Message message, int i) {

            }
        });
    }

    /**
     * Sends a private video as a CustomTipVideoMessage. Both branches add expansion values state
     * "1" and videotime, which is the event time as a string, for example 15 becomes "15". A
     * hosted path is sent as the remote Uri with no upload. A local path is uploaded through the
     * same three-file chain as photos before the uploader completes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendPrivateVideo(SendPrivateVideoEvent event) throws Exception {
        if (event.isHasUrl()) {

            Conversation.ConversationType mConversationType = Conversation.ConversationType.PRIVATE;

            CustomTipVideoMessage mReceiverMessagePresencePrivatePhoto = CustomTipVideoMessage.obtain();
            mReceiverMessagePresencePrivatePhoto.setRemoteUri(Uri.parse(event.getPath().toString()));

            Message mCreateMessagePresencePrivatePhoto = Message.obtain(mTargetId, mConversationType, mReceiverMessagePresencePrivatePhoto);
            mCreateMessagePresencePrivatePhoto.setCanIncludeExpansion(true);
            HashMap<String, String> expandMap = new HashMap<>();
            expandMap.put("state", "1");
            expandMap.put("videotime", event.getTime() + "");
            mCreateMessagePresencePrivatePhoto.setExpansion(expandMap);
            IMCenter.getInstance().sendMediaMessage(mCreateMessagePresencePrivatePhoto, null, null, new IRongCallback.ISendMediaMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {

                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {

                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                }

                @Override
                public void onCanceled(io.rong.imlib.model.Message message) {

                }

                @Override
                public void onProgress(io.rong.imlib.model.Message message, int i) {

                }
            });
        } else {

            Conversation.ConversationType mConversationType = Conversation.ConversationType.PRIVATE;

            CustomTipVideoMessage mReceiverMessagePresencePrivatePhoto = CustomTipVideoMessage.obtain(event.getPath(), event.getPath());
            Message mCreateMessagePresencePrivatePhoto = Message.obtain(mTargetId, mConversationType, mReceiverMessagePresencePrivatePhoto);
            // Resolves the event's Uri to a file path through the content resolver. The path is
            // computed before sending so it can be stored under "localpath" and later opened in
            // the uploader.
            String path = ViewUtils.getRealPath(event.getPath().toString(), this.getContentResolver());
            mCreateMessagePresencePrivatePhoto.setCanIncludeExpansion(true);
            HashMap<String, String> expandMap = new HashMap<>();
            expandMap.put("state", "1");
            expandMap.put("videotime", event.getTime() + "");
            expandMap.put("localpath", path);
            mCreateMessagePresencePrivatePhoto.setExpansion(expandMap);
            IMCenter.getInstance().sendMediaMessage(mCreateMessagePresencePrivatePhoto, null, null, new IRongCallback.ISendMediaMessageCallbackWithUploader() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message, IRongCallback.MediaMessageUploader mediaMessageUploader) {
                    // An unresolved path fails the message right away, before videoFile is built.
                    if (TextUtils.isEmpty(path)) {
                        mediaMessageUploader.error();
                        return;
                    }
                    File videoFile = new File(path);

                    // Saves one frame of the video as an image, which becomes the preview file.
                    // The blurred public image is made from that frame, not from the video.
                    final File file = new File(FileUtils.saveVideoFrame(RongConversationActivity.this, path));
                    if (TextUtils.isEmpty(file.getPath())) {
                        mediaMessageUploader.error();
                        return;
                    }
                    Bitmap blurBitmap = EasyBlur.with(RongConversationActivity.this)
                            .bitmap(BitmapFactory.decodeFile(file.getPath()))
                            .radius(20)
                            .scale(10)
                            .policy(EasyBlur.BlurPolicy.FAST_BLUR)
                            .blur();
                    File blurFile = new File(RongConversationActivity.this.saveBitmapFile(blurBitmap).getPath());

                    Gson gson = new Gson();
                    // Request upload slots, upload blurred frame, preview frame and video, then create the album entry
                    Observable.create((ObservableEmitter<UpFileListBean> emitter) -> {
                                // The video's private attributes come from createUpFileBean, while
                                // the two frame images use createUpFileBeanChecked.
                                UpFileListBean upFileListBean = new UpFileListBean();
                                upFileListBean.setPrivate_attrs(FileUtils.createUpFileBean(videoFile));
                                upFileListBean.setPreview_attrs(FileUtils.createUpFileBeanChecked(file));
                                upFileListBean.setPublic_attrs(FileUtils.createUpFileBeanChecked(blurFile));
                                emitter.onNext(upFileListBean);
                            }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new io.reactivex.rxjava3.core.Observer<UpFileListBean>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(UpFileListBean upFileListBean) {
                                    // If any of the three attribute beans is null, this returns
                                    // before the direct_uploads request, and the uploader receives
                                    // neither success nor error.
                                    if (upFileListBean.getPrivate_attrs() == null || upFileListBean.getPreview_attrs() == null || upFileListBean.getPublic_attrs() == null)
                                        return;
                                    // Same order as the photo chain, with public first. The
                                    // blurred frame is uploaded with putBody, while the preview
                                    // frame and the video itself use putBodyVideo.
                                    HttpRequest.postBodyVideo("v2/direct_uploads", new HttpSubscriber() {
                                        @Override
                                        protected void onFailure(int status, String msg) {
                                            ToastUtils.showToast(msg);
                                            ProgressUtil.dismiss();
                                            mediaMessageUploader.error();
                                        }

                                        @Override
                                        public void onNext(ResponseBody value) {
                                            try {
                                                String data = value.string();
                                                VideoResponseBean finalVideoGetFileBean = new Gson().fromJson(data, VideoResponseBean.class);
                                                if (finalVideoGetFileBean != null && finalVideoGetFileBean.getData().getPublic_file().getDirectUpload() != null) {
                                                    Map map = JSON.parseObject(JSON.parseObject(data).getJSONObject("data").getJSONObject("public_file").getJSONObject("direct_upload").getString("headers"), Map.class);
                                                    finalVideoGetFileBean.getData().getPublic_file().getDirectUpload().setHeadersAllMap(map);
                                                }
                                                HttpRequest.putBody(finalVideoGetFileBean.getData().getPublic_file().getDirectUpload().getUrl(), new HttpSubscriber() {
                                                    @Override
                                                    protected void onFailure(int status, String msg) {
                                                        ToastUtils.showToast(msg);
                                                        ProgressUtil.dismiss();
                                                        mediaMessageUploader.error();
                                                    }

                                                    @Override
                                                    public void onNext(ResponseBody value) {
                                                        if (finalVideoGetFileBean != null && finalVideoGetFileBean.getData().getPreview_file().getDirectUpload() != null) {
                                                            Map map = JSON.parseObject(JSON.parseObject(data).getJSONObject("data").getJSONObject("preview_file").getJSONObject("direct_upload").getString("headers"), Map.class);
                                                            finalVideoGetFileBean.getData().getPreview_file().getDirectUpload().setHeadersAllMap(map);
                                                        }
                                                        HttpRequest.putBodyVideo(finalVideoGetFileBean.getData().getPreview_file().getDirectUpload().getUrl(), new HttpSubscriber() {
                                                            @Override
                                                            protected void onFailure(int status, String msg) {
                                                                ToastUtils.showToast(msg);
                                                                ProgressUtil.dismiss();
                                                                mediaMessageUploader.error();
                                                            }

                                                            @Override
                                                            public void onNext(ResponseBody value) {
                                                                if (finalVideoGetFileBean != null && finalVideoGetFileBean.getData().getPrivate_file().getDirectUpload() != null) {
                                                                    Map map = JSON.parseObject(JSON.parseObject(data).getJSONObject("data").getJSONObject("private_file").getJSONObject("direct_upload").getString("headers"), Map.class);
                                                                    finalVideoGetFileBean.getData().getPrivate_file().getDirectUpload().setHeadersAllMap(map);
                                                                }
                                                                HttpRequest.putBodyVideo(finalVideoGetFileBean.getData().getPrivate_file().getDirectUpload().getUrl(), new HttpSubscriber() {
                                                                    @Override
                                                                    protected void onFailure(int status, String msg) {
                                                                        ToastUtils.showToast(msg);
                                                                        ProgressUtil.dismiss();
                                                                        mediaMessageUploader.error();
                                                                    }

                                                                    @Override
                                                                    public void onNext(ResponseBody value) {
                                                                        // The album entry is created with media type "video"
                                                                        // and the event time cast to int as its duration,
                                                                        // which is the same value sent as videotime in the
                                                                        // expansion.
                                                                        VideoRequestBean bean = new VideoRequestBean();
                                                                        bean.setPrivate_key(finalVideoGetFileBean.getData().getPrivate_file().getKey());
                                                                        bean.setPreview_key(finalVideoGetFileBean.getData().getPreview_file().getKey());
                                                                        bean.setPublic_key(finalVideoGetFileBean.getData().getPublic_file().getKey());
                                                                        bean.setMedia_type("video");
                                                                        bean.setDuration((int) event.getTime());
                                                                        HttpRequest.postByJson("v2/albums", new EmptyHttpSubscriber<JSONObject>() {
                                                                            @Override
                                                                            protected void onFailure(int status, String msg) {
                                                                                ToastUtils.showToast(msg);
                                                                                ProgressUtil.dismiss();
                                                                                mediaMessageUploader.error();
                                                                            }

                                                                            @Override
                                                                            protected void onSuccess(JSONObject data, String msg) {
                                                                                super.onSuccess(data, msg);
                                                                                PrivatePhotoBean photoBean = JsonUtil.parse(data, PrivatePhotoBean.class);
                                                                                // The album's public URL completes the uploaded
                                                                                // message, just as in the photo chain.
                                                                                mediaMessageUploader.success(Uri.parse(photoBean.getPublic_url()));
                                                                            }
                                                                        }, new Gson().toJson(bean));
                                                                    }

                                                                    @Override
                                                                    protected void onSuccess(Object obj, String msg) {

                                                                    }
                                                                }, finalVideoGetFileBean.getData().getPrivate_file().getDirectUpload().getHeaderMap(), videoFile);
                                                            }

                                                            @Override
                                                            protected void onSuccess(Object obj, String msg) {

                                                            }
                                                        }, finalVideoGetFileBean.getData().getPreview_file().getDirectUpload().getHeaderMap(), file);
                                                    }

                                                    @Override
                                                    protected void onSuccess(Object obj, String msg) {
                                                    }
                                                }, finalVideoGetFileBean.getData().getPublic_file().getDirectUpload().getHeaderMap(), blurFile);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                ProgressUtil.dismiss();
                                                mediaMessageUploader.error();
                                            }
                                        }

                                        @Override
                                        protected void onSuccess(Object obj, String msg) {
                                        }
                                    }, gson.toJson(upFileListBean));
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {

                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                    // This is the only send callback here that reports an IM error, by showing the
                    // error code's message.
                    ToastUtils.showToast(errorCode.msg);
                }

                @Override
                public void onCanceled(io.rong.imlib.model.Message message) {

                }

                @Override
                public void onProgress(io.rong.imlib.model.Message message, int i) {

                }
            });
        }
    }

    /**
     * Passes the video path and time to SendMediaManager for this peer's private conversation. It
     * then sends a typing status with the object name "RC:SightMsg" to the same peer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendVideo(SendVideoEvent event) throws Exception {
        SendMediaManager.getInstance().sendMedia(IMCenter.getInstance().getContext(), Conversation.ConversationType.PRIVATE, mTargetId, event.getPath(), event.getTime());
        RongIMClient.getInstance().sendTypingStatus(Conversation.ConversationType.PRIVATE, mTargetId, "RC:SightMsg");
    }
}
