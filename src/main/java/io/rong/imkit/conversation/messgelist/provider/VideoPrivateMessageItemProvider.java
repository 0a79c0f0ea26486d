/*
 * Renders and handles taps on burn-after-reading video messages (CustomTipVideoMessage), driven by
 * string keys in the message's expansion map: state, times, videotime, realimageurl, video_path
 * and localpath. bindMessageContentViewHolder picks one of three looks from state. For an unlocked
 * message it runs a per-message countdown in CountDownManager that sets state "3" on the server
 * when the countdown ends. onItemClick routes taps: senders play a local file or fetch the private
 * URL through toLookVideo, and receivers either unlock through toUnLock or replay the stored
 * video_path. toUnLock writes the unlocked state, expiry and URLs into the expansion that later
 * binds and taps read, and each successful expansion update posts a MessageStateChangeEvent and
 * replaces the local expansion with the map it sent.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.dialog.OneTimePaymentDialog;
import com.galrafen.you.libs.http.HttpKit;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;
import com.galrafen.you.libs.widget.AppDialogHelper;
import com.galrafen.you.libs.widget.ProgressUtil;
import com.galrafen.you.libs.widget.image.ShapeImageView;

import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.imkit.CustomTipVideoMessage;
import io.rong.imkit.R;
import io.rong.imkit.event.MessageStateChangeEvent;
import io.rong.imkit.feature.resend.ResendManager;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.picture.tools.JumpUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import callback.DialogCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import app.session.EventBus;
import app.utils.CountDownManager;
import app.utils.ImageLoader2;
import app.utils.TapThrottle;
import app.utils.TimeUtils;
import app.utils.TokenUtils;
import app.utils.ToastUtils;
/**
 * 阅后即焚
 */
public class VideoPrivateMessageItemProvider
        extends BaseMessageItemProvider<CustomTipVideoMessage> {

    Disposable mdDisposable;

    /**
     * Turns off the content bubble and the read-state indicator, so the row draws only its own
     * layout.
     */
    public VideoPrivateMessageItemProvider() {
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
    }

    /**
     * Disposes mdDisposable when it is set; while the field is null the call does nothing.
     */
    public void closeDis() {
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // Inflates rc_video_message_private_item without attaching it to parent, and wraps it in a
        // holder bound to the parent's context.
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rc_video_message_private_item, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(
            ViewHolder holder,
            ViewHolder parentHolder,
            CustomTipVideoMessage model,
            final UiMessage uiMessage,
            int i,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {

        // rc_shape_image shows the preview. shadowview is an overlay shown only in the locked
        // look, and ll_over is the expired panel. rl_video holds the preview, ll_private_time
        // holds the countdown text tv_time, and ll_videotime holds the duration.
        ShapeImageView rc_shape_image = holder.getView(R.id.rc_shape_image);

        ImageView rc_txtMsg = (ImageView) holder.getView(R.id.rc_read_text);
        ImageView ivMsgEye = (ImageView) holder.getView(R.id.iv_msg_eye);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_videotime = holder.getView(R.id.tv_video_time);

        LinearLayout ll_over = holder.getView(R.id.ll_over);
        RelativeLayout rl_video = holder.getView(R.id.rl_video);

        LinearLayout ll_private_time = holder.getView(R.id.ll_private_time);
        LinearLayout ll_videotime = holder.getView(R.id.ll_videotime);
        ShapeImageView shadowview = holder.getView(R.id.shadowview);

        // Direction picks the expired-panel background here and the lock-label drawable at the end
        // of the bind.
        boolean isSendMessage =
                uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.SEND;

        // A UiMessage state of 1 hands the message id to ResendManager.needResend; any other state
        // skips it.
        int messageState = uiMessage.getState();
        if (messageState == 1) {
            ResendManager.getInstance().needResend(uiMessage.getMessageId());
        }
        if (isSendMessage) {
            ll_over.setBackgroundResource(R.drawable.bg_video_over);
        } else {
            ll_over.setBackgroundResource(R.drawable.bg_video_over_left);
        }
        // Tagging the row with the message UId lets DestructListener check that a recycled row
        // still shows the same message before it acts.
        holder.getConvertView().setTag(uiMessage.getMessage().getUId());
        model.getThumUri();

        // The stored videotime is divided by 1000 before formatting, so "95000" is formatted as
        // 95. A missing expansion, or a missing or empty key, hides the duration strip.
        if (uiMessage.getMessage().getExpansion() != null
                && !TextUtils.isEmpty(uiMessage.getMessage().getExpansion().get("videotime"))) {
            ll_videotime.setVisibility(View.VISIBLE);
            tv_videotime.setText(
                    TimeUtils.formatDurationOptionalHours(
                            Long.parseLong(uiMessage.getMessage().getExpansion().get("videotime"))
                                    / 1000));
        } else {
            ll_videotime.setVisibility(View.GONE);
        }

        // state: 1:关闭 2使用有效 3使用过期
        if (model.getRemoteUri() != null) {
            // Once a remote preview exists, state "2" shows the preview and a countdown, and "3"
            // shows only the expired panel. Anything else, including a missing expansion or state
            // "1", shows the preview under the shadow overlay.
            if (uiMessage.getMessage().getExpansion() != null
                    && uiMessage.getMessage().getExpansion().get("state") != null
                    && uiMessage.getMessage().getExpansion().get("state").equals("2")) {
                // While unlocked, the preview comes from realimageurl, which toUnLock stores from
                // the server's preview_url; without that key, the message's own remote URI is
                // loaded with the flag set to false.
                shadowview.setVisibility(View.GONE);
                if (uiMessage.getMessage().getExpansion().get("realimageurl") != null) {
                    String realImageUrl = uiMessage.getMessage().getExpansion().get("realimageurl");
                    // The expansion is shared with the other side, so the token goes only to the
                    // app's own server.
                    boolean ownServer = TextUtils.equals(Uri.parse(realImageUrl).getAuthority(),
                            Uri.parse(HttpKit.getInstance().getServer()).getAuthority());
                    ImageLoader2.loadImage(
                            rc_shape_image,
                            ownServer ? realImageUrl + "?token=" + TokenUtils.getToken() : realImageUrl
                            );
                } else {
                    ImageLoader2.loadImage(
                            rc_shape_image, model.getRemoteUri().toString(), false);
                }

                // While unlocked, the lock label gives way to the eye icon and the remaining-time
                // strip.
                rc_txtMsg.setVisibility(View.GONE);
                ivMsgEye.setVisibility(View.VISIBLE);
                ll_private_time.setVisibility(View.VISIBLE);
                // times holds the expiry on the same clock as TimeUtils.getTimeStamp(), and the
                // gap goes to the same formatter as the duration: times 5000 with now at 4100
                // leaves 900 to count down. A missing or past times skips the timer and expires
                // the message at once.
                if (uiMessage.getMessage().getExpansion().get("times") != null
                        && Long.parseLong(uiMessage.getMessage().getExpansion().get("times"))
                                > Long.valueOf(TimeUtils.getTimeStamp())) {
                    ll_private_time.setVisibility(View.VISIBLE);
                    // The same remaining value is used for the first text and as the countdown's
                    // starting value.
                    long laster_time =
                            Long.valueOf(uiMessage.getMessage().getExpansion().get("times"))
                                    - Long.valueOf(TimeUtils.getTimeStamp());
                    tv_time.setText(
                            TimeUtils.formatDurationOptionalHours(Long.valueOf(laster_time)));
                    // Any countdown already registered under this message id is cancelled before a
                    // new one starts from the freshly computed remaining time, so each bind
                    // restarts from the stored expiry.
                    CountDownManager.INSTANCE.cancel(uiMessage.getMessageId());
                    CountDownManager.INSTANCE.start(
                            uiMessage.getMessageId(),
                            laster_time,
                            new CountDownManager.CountDownListener() {
                                @Override
                                public void onCountDownTick(int index, long second) {
                                    // Ticks above 3600 are shown as 3600, so the strip never shows
                                    // more than that, and a negative tick blanks the text instead
                                    // of formatting it.
                                    if (second > 3600) {
                                        second = 3600;
                                    }
                                    if (second < 0) {
                                        tv_time.setText("");
                                    } else {
                                        tv_time.setText(
                                                TimeUtils.formatDurationOptionalHours(
                                                        Long.valueOf(second)));
                                    }
                                }

                                @Override
                                public void onCountDownFinish(int index) {
                                    // On finish, only the state key is sent, and on success the
                                    // local expansion is replaced by this one-key map, so later
                                    // binds see state "3" without the other keys. A failed update
                                    // is ignored, and the next bind that finds the time past sends
                                    // it again.
                                    HashMap<String, String> videoMap = new HashMap<>();
                                    videoMap.put("state", "3");
                                    RongCoreClient.getInstance()
                                            .updateMessageExpansion(
                                                    videoMap,
                                                    uiMessage.getMessage().getUId() + "",
                                                    new IRongCoreCallback.OperationCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getInstance().notifyChange(new MessageStateChangeEvent(uiMessage.getMessage().getUId() + ""));
                                                            uiMessage
                                                                    .getMessage()
                                                                    .setExpansion(videoMap);
                                                        }

                                                        @Override
                                                        public void onError(
                                                                IRongCoreEnum.CoreErrorCode
                                                                        coreErrorCode) {}
                                                    });
                                }
                            });
                } else {
                    // With times missing or past, the timer for this message stops and state "3"
                    // is sent right away. This bind still draws the unlocked look, and the local
                    // expansion changes only when the update succeeds.
                    CountDownManager.INSTANCE.cancel(uiMessage.getMessageId());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("state", "3");
                    RongCoreClient.getInstance()
                            .updateMessageExpansion(
                                    map,
                                    uiMessage.getMessage().getUId() + "",
                                    new IRongCoreCallback.OperationCallback() {
                                        @Override
                                        public void onSuccess() {
                                            EventBus.getInstance().notifyChange(new MessageStateChangeEvent(uiMessage.getMessage().getUId() + ""));
                                            uiMessage.getMessage().setExpansion(map);
                                        }

                                        @Override
                                        public void onError(
                                                IRongCoreEnum.CoreErrorCode coreErrorCode) {}
                                    });
                }

                rl_video.setVisibility(View.VISIBLE);
                ll_over.setVisibility(View.GONE);

            } else if (uiMessage.getMessage().getExpansion() != null
                    && uiMessage.getMessage().getExpansion().get("state") != null
                    && uiMessage.getMessage().getExpansion().get("state").equals("3")) {
                // Expired: the countdown for the message stops, and the preview area is replaced
                // by the ll_over panel whose background was chosen by direction above.
                CountDownManager.INSTANCE.cancel(uiMessage.getMessageId());
                shadowview.setVisibility(View.GONE);
                rl_video.setVisibility(View.GONE);
                ll_over.setVisibility(View.VISIBLE);

            } else {
                // Locked or unrecognised state: the preview loads with the flag set to true,
                // unlike the false used when unlocked, and the shadow and lock label sit on top of
                // it.
                shadowview.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(
                        rc_shape_image, model.getRemoteUri().toString(), true);

                rc_txtMsg.setVisibility(View.VISIBLE);
                ivMsgEye.setVisibility(View.GONE);
                ll_private_time.setVisibility(View.GONE);
                rl_video.setVisibility(View.VISIBLE);
                ll_over.setVisibility(View.GONE);
            }

        } else {
            // Without a remote preview URI, only the blurred black47 color resource is drawn into
            // the preview view.
            ImageLoader2.loadBlurredResource(rc_shape_image, R.color.black47, true);
        }

        // Sent and received rows use different lock-label drawables; the label is visible only in
        // the locked look.
        if (isSendMessage) {
            rc_txtMsg.setImageResource(R.drawable.ic_msg_private_send_text);
        } else {
            rc_txtMsg.setImageResource(R.drawable.ic_msg_private_recieve_text);
        }
    }

    @Override
    public Spannable getSummarySpannable(Context context, CustomTipVideoMessage model) {
        // Returns the same localized summary string for every such message, whatever the model
        // holds.
        return new SpannableString(
                context.getString(R.string.rc_conversation_summary_content_burn_video));
    }

    @Override
    protected boolean onItemClick(
            ViewHolder holder,
            CustomTipVideoMessage model,
            UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {
        // Each empty branch below swallows the tap. This covers no expansion, no state or state
        // "3"; a message without a UId, which the unlock request sends as message_id; and taps
        // that TapThrottle rates as too fast.
        boolean isSendMessage =
                uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.SEND;
        if (uiMessage.getMessage().getExpansion() == null
                || uiMessage.getMessage().getExpansion().get("state") == null
                || uiMessage.getMessage().getExpansion().get("state").equals("3")) {
        } else if (uiMessage.getMessage().getUId() == null
                || uiMessage.getMessage().getUId().isEmpty()) {
        } else if (TapThrottle.isShortTapTooFast()) {

        } else {

            // Senders replay their own video: if localpath is in the expansion and the file still
            // exists, it plays directly; otherwise toLookVideo asks the server for the private
            // URL.
            if (isSendMessage) {
                if (!TextUtils.isEmpty(uiMessage.getMessage().getExpansion().get("localpath"))
                        && new File(
                                        uiMessage
                                                .getMessage()
                                                .getExpansion()
                                                .get(
                                                        "localpath"))
                                .exists()) {
                    Bundle bundle = new Bundle();
                    bundle.putString(
                            "video_path",
                            uiMessage
                                    .getMessage()
                                    .getExpansion()
                                    .get("localpath"));
                    JumpUtils.startPictureVideoPlayActivity(
                            holder.getContext(), bundle);

                } else {
                    toLookVideo(
                            holder,
                            uiMessage);
                }

            } else {
                // Receivers unlock a state "1" message through the server, and replay the
                // video_path saved by toUnLock once the state is "2"; any other state does
                // nothing.
                if (uiMessage.getExpansion().get("state").equals("1")) {
                    toUnLock(holder, uiMessage); //解锁
                } else if (uiMessage.getExpansion().get("state").equals("2")) {
                    Bundle bundle = new Bundle();
                    bundle.putString(
                            "video_path",
                            uiMessage
                                    .getMessage()
                                    .getExpansion()
                                    .get("video_path"));
                    JumpUtils.startPictureVideoPlayActivity(
                            holder.getContext(), bundle);
                }
            }
        }
        // Returning true in every case marks the tap as handled, ignored taps included.
        return true;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof CustomTipVideoMessage;
    }

    /**
     * Copies the library's burn countdown into the UiMessage's destruct time, holding the holder
     * only weakly so a pending timer does not keep a row alive.
     */
    private static class DestructListener implements RongIMClient.DestructCountDownTimerListener {
        private WeakReference<ViewHolder> mHolder;
        private UiMessage mUIMessage;

        public DestructListener(ViewHolder holder, UiMessage uiMessage) {
            mHolder = new WeakReference<>(holder);
            mUIMessage = uiMessage;
        }

        @Override
        public void onTick(long millisUntilFinished, String messageId) {
            // Both the UId match and the row tag set in bind must agree, so ticks are dropped once
            // the row has been rebound to another message or collected.
            if (mUIMessage.getMessage().getUId().equals(messageId)) {
                ViewHolder holder = mHolder.get();
                if (holder != null && messageId.equals(holder.getConvertView().getTag())) {
                    // The remaining time is stored as a string floored at 1, so a final tick of 0
                    // is kept as "1", and only onStop clears it to null.
                    String leftTime =
                            String.valueOf(Math.max(millisUntilFinished, 1L));
                    mUIMessage.setDestructTime(leftTime);
                }
            }
        }

        @Override
        public void onStop(String messageId) {
            if (mUIMessage.getMessage().getUId().equals(messageId)) {
                ViewHolder holder = mHolder.get();
                if (holder != null && messageId.equals(holder.getConvertView().getTag())) {
                    mUIMessage.setDestructTime(null);
                }
            }
        }
    }

    /**
     * Sender-side replay: shows a loading indicator, PUTs the message UId to v2/messages/unlock
     * and opens the player with the returned private_url. Unlike toUnLock, it never writes the
     * expansion and handles no payment codes.
     */
    private void toLookVideo(ViewHolder holder, UiMessage uiMessage) {
        ProgressUtil.showLoading();
        HashMap<String, Object> map = new HashMap<>();
        map.put("message_id", uiMessage.getMessage().getUId());
        HttpRequest.putNormalRequest(
                "v2/messages/unlock",
                new EmptyHttpSubscriber<JSONObject>() {

                    @Override
                    public void onError(Throwable e) {
                        // Every exit dismisses the loading indicator, and a failure also shows the
                        // server's message as a toast.
                        super.onError(e);
                        ProgressUtil.dismiss();
                    }


                    @Override
                    protected void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        ProgressUtil.dismiss();
                        ToastUtils.showToast(message);
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    protected void onSuccess(JSONObject data, String message) {
                        super.onSuccess(data, message);
                        ProgressUtil.dismiss();
                        String video_path = data.getString("private_url");

                        Bundle bundle = new Bundle();
                        bundle.putString("video_path", video_path);

                        JumpUtils.startPictureVideoPlayActivity(holder.getContext(), bundle);

                    }
                },
                map);
    }

    /**
     * Receiver-side unlock against the same endpoint as toLookVideo. The holder's context must be
     * an Activity, because both payment dialogs cast it.
     */
    private void toUnLock(ViewHolder holder, UiMessage uiMessage) {
        ProgressUtil.showLoading();
        HashMap<String, Object> map = new HashMap<>();
        map.put("message_id", uiMessage.getMessage().getUId());
        HttpRequest.putNormalRequest(
                "v2/messages/unlock",
                new EmptyHttpSubscriber<JSONObject>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProgressUtil.dismiss();
                    }


                    @Override
                    protected void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        // Failure codes other than the two below end here, with the indicator
                        // dismissed and no message shown.
                        ProgressUtil.dismiss();
                        // 30100: premium needed, 30300: one-time payment needed
                        if(code == 30100){
                            // A successful purchase retries the unlock with the same holder and
                            // message, so the request repeats until it succeeds or another code
                            // comes back.
                            AppDialogHelper.showVipDialog((Activity) holder.getContext(), "chat/unlock_video", 4, new AppDialogHelper.PayCallBack() {
                                @Override
                                public void onPaySuccess() {
                                    toUnLock(holder,uiMessage);
                                }
                            }, null,uiMessage.getSenderUserId());
                        }else if(code == 30300){
                            OneTimePaymentDialog dialog = new OneTimePaymentDialog((Activity) holder.getContext(),
                                    "chat/unlock_video",2, uiMessage.getSenderUserId());
                            dialog.show();
                            // Paying through this dialog retries the unlock, and its left and
                            // right buttons open the privacy and agreement pages through the web
                            // activity route.
                            dialog.setDialogPayCallBack(() -> {
                                toUnLock(holder,uiMessage);
                            });
                            dialog.setDialogClickCallBack(new DialogCallback(){
                                @Override
                                public void onLeftBack() {
                                    ARouter.getInstance().build("/main/web_activity")
                                            .withString("url", holder.getContext().getString(R.string.url_pravicy))
                                            .navigation();
                                }

                                @Override
                                public void onRightBack() {
                                    ARouter.getInstance().build("/main/web_activity")
                                            .withString("url", holder.getContext().getString(R.string.url_agreement))
                                            .navigation();
                                }
                            });
                        }
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    protected void onSuccess(JSONObject data, String message) {
                        ProgressUtil.dismiss();
                        super.onSuccess(data, message);

                        // expired_timestamp must arrive as a numeric string; it becomes the times
                        // key that bind counts down against. The player opens before the expansion
                        // update is sent, so playback does not wait for it.
                        String preview_url = data.getString("preview_url");
                        String video_path = data.getString("private_url");
                        long time = Long.parseLong(data.getString("expired_timestamp"));

                        Bundle bundle = new Bundle();
                        bundle.putString("video_path", video_path);

                        JumpUtils.startPictureVideoPlayActivity(holder.getContext(), bundle);

                        // Only a message still at state "1" is written, so a repeated unlock
                        // leaves an existing expiry alone. The write carries videotime forward and
                        // stores preview_url as realimageurl and private_url as video_path, which
                        // the unlocked bind and the replay tap read.
                        if (uiMessage.getExpansion().get("state").equals("1")) {
                            HashMap<String, String> videoMap = new HashMap<>();
                            videoMap.put("state", "2");
                            videoMap.put("times", "" + time);
                            videoMap.put("videotime", uiMessage.getExpansion().get("videotime"));

                            videoMap.put("realimageurl", preview_url);
                            videoMap.put("video_path", video_path);

                            // On success, the local expansion becomes exactly this map and a
                            // MessageStateChangeEvent is posted. A failed update is ignored,
                            // leaving state "1" locally, so the next tap unlocks again.
                            RongCoreClient.getInstance()
                                    .updateMessageExpansion(
                                            videoMap,
                                            uiMessage.getMessage().getUId(),
                                            new IRongCoreCallback.OperationCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    EventBus.getInstance().notifyChange(new MessageStateChangeEvent(uiMessage.getMessage().getUId() + ""));
                                                    uiMessage.getMessage().setExpansion(videoMap);
                                                }

                                                @Override
                                                public void onError(IRongCoreEnum.CoreErrorCode coreErrorCode) {}
                                            });
                        }
                    }
                },
                map);
    }
}
