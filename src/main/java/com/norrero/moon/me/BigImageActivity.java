/*
 * Shows a swipeable full-screen viewer over photos and videos passed in as a JSON list and reached
 * by its route path. onCreate binds the views, injects the route extras and only then runs
 * initView. initView parses the list, fills the pager and sets the delete, play and send buttons
 * from the item on screen, and a page listener keeps currentPosition and those buttons in step.
 * Sending posts the first item to mTargetId as an IM media message, and deleting posts a
 * DeletePhotoEvent after a yes/no dialog; both then close the activity, as does a CloseEvent.
 */
package com.norrero.moon.me;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norrero.moon.me.adapter.BigImageAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrafen.you.libs.base.BaseActivity;
import com.galrafen.you.libs.bean.PrivatePhotoBean;
import com.galrafen.you.libs.widget.AppDialogHelper;
import com.galrafen.you.libs.widget.PhotoViewPager;

import app.session.EventBus;

import event.CloseEvent;
import event.DeletePhotoEvent;
import app.utils.ViewUtils;
import io.rong.imkit.CustomTipMessage;
import io.rong.imkit.CustomTipVideoMessage;
import io.rong.imkit.IMCenter;
import io.rong.imkit.R;
import io.rong.imkit.event.SendFinishPhotoEvent;
import io.rong.imkit.picture.tools.JumpUtils;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
@Route(path = "/me/bigimage_activity")
public class BigImageActivity extends BaseActivity {

    @Autowired(name = "uid")
    String uid;


    @Autowired(name = "currentPosition")
    int currentPosition;


    /**
     * JSON array of PrivatePhotoBean, parsed in initView into photoList; currentPosition indexes
     * into that list.
     */
    @Autowired(name = "urls")
    String urls;
    @Autowired
    String mTargetId;
    /**
     * Set when the viewer is opened from a conversation: it shows the send button and hides
     * delete. The default of false stays when the extra is absent.
     */
    @Autowired
    Boolean comeFromMessage = false;

    /**
     * When true, this hides the send button at the very end of initView, overriding
     * comeFromMessage.
     */
    @Autowired(name = "goneSend")
    Boolean goneSend = false;
    /**
     * Replaced outright by the parsed urls, so it may become null.
     */
    ArrayList<PrivatePhotoBean> photoList = new ArrayList<>();

    ArrayList<PrivatePhotoBean> pendingPhotos = new ArrayList<>();

    BigImageAdapter adapter;

    @Bind(com.crush.magicmatch.R.id.view)
    View mView;

    @Bind(com.crush.magicmatch.R.id.pv)
    PhotoViewPager mViewPager;
    @Bind(com.crush.magicmatch.R.id.iv_delete)
    ImageView mIvDelete;
    @Bind(com.crush.magicmatch.R.id.iv_videoplay)
    ImageView mIvPlay;

    /**
     * Bound through the IM kit's R, unlike the other views, which use the app's R.
     */
    @Bind(R.id.ll_send_btn)
    LinearLayout llSendBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.crush.magicmatch.R.layout.activity_bigimage);
        ButterKnife.bind(this);
        // Injection must come before initView, which reads urls, currentPosition and
        // comeFromMessage; any extras present overwrite the field defaults.
        ARouter.getInstance().inject(this);
        EventBus.getInstance().register(this);
        // The translucent flags are cleared so that the status bar color set next is drawn.
        // LAYOUT_FULLSCREEN then lets content run under the status bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(getResources().getColor(com.crush.magicmatch.R.color.picture_color_transparent));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        initView();
    }


    private void initView() {
        // Sizes the spacer to the status bar, which the content is laid out behind.
        LinearLayout.LayoutParams mLp = (LinearLayout.LayoutParams) mView.getLayoutParams();
        mLp.height = ViewUtils.getStatusBarHeight();
        mLp.width = ViewUtils.getStatusBarHeight();
        mView.setLayoutParams(mLp);
        Gson gson = new Gson();
        // A null urls yields a null list, and the check below turns that into finish().
        photoList = gson.fromJson(urls, new TypeToken<ArrayList<PrivatePhotoBean>>() {
        }.getType());
        adapter = new BigImageAdapter(photoList, this, 0);
        mViewPager.setAdapter(adapter);
        // Jumps straight to the tapped item without a scroll animation.
        mViewPager.setCurrentItem(currentPosition, false);
        if (photoList == null) {
            finish();
            return;
        }

        // Deleting needs the item's signed id, because that id is what DeletePhotoEvent carries;
        // without one the delete button is hidden.
        if (photoList.get(currentPosition) == null || photoList.get(currentPosition).getSigned_id() == null || photoList.get(currentPosition).getSigned_id().isEmpty()) {
            mIvDelete.setVisibility(View.GONE);
        }
        // When opened from a conversation, the viewer offers send instead of delete.
        if (comeFromMessage) {
            llSendBtn.setVisibility(View.VISIBLE);
            mIvDelete.setVisibility(View.GONE);
            llSendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                    // The item sent is at index 0, not the page on screen. A media type of "video"
                    // picks a video tip message; anything else, including null, picks an image
                    // one.
                    if (photoList.get(0).getMedia_type() != null && photoList.get(0).getMedia_type().equals("video")) {
                        CustomTipVideoMessage content = CustomTipVideoMessage.obtain();
                        if (photoList.get(0).getPublic_url() != null) {
                            Uri uri = Uri.parse(photoList.get(0).getPublic_url());
                            content.setRemoteUri(uri);
                        }
                        // Addressed to mTargetId as a private conversation.
                        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(mTargetId, conversationType, content);
                        message.setCanIncludeExpansion(true);
                        // The expansion marks state "1" and carries the duration as text; for
                        // example, a duration of 12 becomes videotime "12".
                        HashMap<String, String> param = new HashMap<>();
                        param.put("state", "1");
                        param.put("videotime", photoList.get(0).getDuration() + "");
                        message.setExpansion(param);
                        // All callbacks are empty, so the outcome is not observed; the activity
                        // finishes as soon as this call returns.
                        IMCenter.getInstance().sendMediaMessage(message, null, null, new IRongCallback.ISendMediaMessageCallback() {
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
                    else {
                        // An image is sent only when the list is non-empty and the first item has
                        // a public URL. Otherwise nothing is sent, but the finish event below
                        // still goes out.
                        if (photoList!=null&&photoList.size()>0) {
                            if (photoList.get(0).getPublic_url() != null) {
                                Uri uri = Uri.parse(photoList.get(0).getPublic_url());
                                CustomTipMessage content = CustomTipMessage.obtain();
                                content.setRemoteUri(uri);
                                io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(mTargetId, conversationType, content);
                                message.setCanIncludeExpansion(true);
                                HashMap<String, String> param = new HashMap<>();
                                param.put("state", "1");
                                message.setExpansion(param);
                                IMCenter.getInstance().sendMediaMessage(message, "", "", new IRongCallback.ISendMediaMessageCallback() {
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
                        }
                    }
                    // Posted whether or not a message was sent, after which the viewer closes.
                    EventBus.getInstance().notifyChange(new SendFinishPhotoEvent());
                    finish();
                }
            });
        }

        // The play icon follows the starting item's media type.
        if (photoList.get(currentPosition).getMedia_type() != null && photoList.get(currentPosition).getMedia_type().equals("video")) {
            mIvPlay.setVisibility(View.VISIBLE);
        } else {
            mIvPlay.setVisibility(View.GONE);
        }
        // Shows the send button only in the message case; goneSend may still hide it at the end.
        if (comeFromMessage){
            llSendBtn.setVisibility(View.VISIBLE);
        }else {
            llSendBtn.setVisibility(View.GONE);
        }
        // currentPosition tracks the visible page, so the play and delete handlers act on the item
        // on screen.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                // On each page change, delete is shown for any item with a non-empty signed id and
                // hidden otherwise.
                if (photoList.get(position).getSigned_id() == null || photoList.get(currentPosition).getSigned_id().isEmpty()) {
                    mIvDelete.setVisibility(View.GONE);
                } else {
                    mIvDelete.setVisibility(View.VISIBLE);
                }
                if (photoList.get(currentPosition).getMedia_type() != null && photoList.get(currentPosition).getMedia_type().equals("video")) {
                    mIvPlay.setVisibility(View.VISIBLE);
                }
                else {
                    mIvPlay.setVisibility(View.GONE);
                }
            }
        });

        // Play needs a non-empty private URL. The player receives it as video_path, plus time (the
        // duration), public_url when present, and needsend from comeFromMessage.
        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                if (photoList.get(currentPosition).getPrivate_url() == null || photoList.get(currentPosition).getPrivate_url().isEmpty()) {
                    return;
                }
                mBundle.putString("video_path", photoList.get(currentPosition).getPrivate_url());
                mBundle.putLong("time",photoList.get(currentPosition).getDuration());
                if (photoList.get(currentPosition).getPublic_url()!=null){
                    mBundle.putString("public_url", photoList.get(currentPosition).getPublic_url());
                }
                // The null check avoids unboxing a null Boolean.
                if (comeFromMessage != null) mBundle.putBoolean("needsend", comeFromMessage);
                JumpUtils.startPictureVideoPlayActivity(BigImageActivity.this, mBundle);

            }
        });

        // Kept last so it overrides the send visibility set above.
        if (goneSend){
            llSendBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so the bus no longer holds this activity.
        EventBus.getInstance().unregister(this);
    }

    /**
     * Also reached through the click listeners set when the views are bound; the view id picks the
     * action.
     */
    @OnClick({com.crush.magicmatch.R.id.iv_delete, com.crush.magicmatch.R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.crush.magicmatch.R.id.iv_back:
                finish();
                break;
            case com.crush.magicmatch.R.id.iv_delete:
                // No dialog is shown on an activity that is going away.
                if (getActivity() == null || this.isDestroyed() || this.isFinishing()) {
                    return;
                }
                // A confirmation is offered only when the item has a media type and a signed id;
                // the dialog variant is 2 for video and 1 otherwise.
                if (photoList.get(currentPosition) != null && photoList.get(currentPosition).getMedia_type() != null && photoList.get(currentPosition).getSigned_id() != null) {
                    AppDialogHelper.showYesNoDialog(this, photoList.get(currentPosition).getMedia_type().equals("video") ? 2 : 1, true, new AppDialogHelper.DialogClickback() {
                        @Override
                        public void onRightBack() {
                            // The viewer removes nothing itself; it posts the signed id and
                            // closes.
                            app.session.EventBus.getInstance().notifyChange(new DeletePhotoEvent(photoList.get(currentPosition).getSigned_id()));
                            finish();
                        }

                        @Override
                        public void onLeftBack() {

                        }
                    });
                }
                break;
        }
    }

    /**
     * Delivered on the main thread; any CloseEvent closes the viewer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeEvent(CloseEvent event) throws Exception {
        finish();
    }
}
