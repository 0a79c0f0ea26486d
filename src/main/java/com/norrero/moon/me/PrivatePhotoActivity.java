/*
 * Shows the signed-in user's private album as a three-column grid and uploads new photos or videos
 * to it. Adapter index 0 holds an add entry with an empty preview URL, so adapter index i and
 * photos index i - 1 name the same item, and inserts, removals and uploads keep that offset. A
 * server VIP check decides between loading the album and showing an upsell tip. Picked media pass
 * a permission request and the picker or camera, then a chained upload: request direct-upload
 * targets, PUT three files in turn, register the item. Each bean's uploading value tracks
 * progress: 1 running, 2 failed, 3 finished.
 */
package com.norrero.moon.me;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.me.adapter.PrivatePhotoAdapter;
import com.norrero.moon.register.ChoosePopupWindow;
import com.bumptech.glide.Glide;
import com.crush.magicmatch.R;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galrafen.you.libs.base.BaseActivity;
import com.galrafen.you.libs.base.BaseRecyclerViewAdapter;
import com.galrafen.you.libs.bean.PhotoResponseBean;
import com.galrafen.you.libs.bean.PrivatePhotoBean;
import com.galrafen.you.libs.bean.UpFileListBean;
import com.galrafen.you.libs.bean.VideoRequestBean;
import com.galrafen.you.libs.bean.VideoResponseBean;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;
import com.galrafen.you.libs.http.api.HttpSubscriber;
import com.galrafen.you.libs.widget.AppDialogHelper;
import com.galrafen.you.libs.widget.ProgressUtil;
import com.zhouwei.blurlibrary.EasyBlur;

import app.session.AppConfig;
import app.session.EventBus;
import app.utils.FileUtils;
import app.utils.ImageUtils;
import app.utils.JsonUtil;
import app.utils.StorageKt;
import app.utils.TapThrottle;
import app.utils.ToastUtils;
import app.utils.ViewUtils;
import event.DeletePhotoEvent;
import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.imkit.event.SendFinishPhotoEvent;
import io.rong.imkit.model.VipInfo;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.lib.camerax.CameraImageEngine;
import com.luck.lib.camerax.SimpleCameraX;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions3.RxPermissions;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import loader.GlideImageEngine;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
/**
 * Registered under this route so other screens open it through ARouter, passing the extras that
 * the autowired fields below receive.
 */
@Route(path = "/me/private_photo_activity")
public class PrivatePhotoActivity extends BaseActivity {

    /**
     * Filled from the "uid" extra by ARouter's inject in onCreate; it stays null when the extra is
     * absent, since the current value is the default.
     */
    @Autowired(name = "uid")
    String userId;
    /**
     * Read from the intent and passed on unchanged to the viewer when a finished item is tapped
     * and comeFromMessage is true.
     */
    @Autowired
    String mTargetId;

    /**
     * Status-bar spacer sized in initView, and also the anchor view every time the picker popup is
     * shown at the bottom.
     */
    @Bind(R.id.view)
    View mView;
    @Bind(R.id.rv_photo)
    RecyclerView mRvPhoto;
    @Bind(R.id.refreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @Bind(R.id.rl_tip)
    LinearLayout mRlTip;
    @Bind(R.id.rl_bottom_tip)
    RelativeLayout mRlBottomTip;
    @Bind(R.id.tv_add)
    TextView mTvAdd;
    @Bind(R.id.tv_bottom_tips)
    TextView mTvBottomTip;
    /**
     * Chooses which source string the VIP dialog receives: "profile/unlock_private_album" when
     * true, "album/unlock_photo" otherwise.
     */
    @Autowired
    Boolean comeFromMeProfile = false;
    /**
     * When true, tapping a finished item opens the viewer with a copy of that single item and the
     * chat target; otherwise the viewer gets every album item.
     */
    @Autowired
    Boolean comeFromMessage = false;

    /**
     * Created once in initView and reused on every open; its dismiss listener resets the window
     * alpha that the callers dim before showing it.
     */
    ChoosePopupWindow pickerPopup;
    /**
     * Written by choosePhotoSource right before requestPermission reads it, so the two calls must
     * keep that order.
     */
    String[] permissions;
    PrivatePhotoAdapter adapter;
    List<String> menuItems = new ArrayList<>();
    /**
     * Mirror of the adapter data without the add entry: adapter index i and photos index i - 1
     * hold the same item, which is why every removal here uses index - 1 and every insert at
     * adapter index 1 goes to photos index 0.
     */
    List<PrivatePhotoBean> photos = new ArrayList<>();
    /**
     * Items of the latest picker result or camera shot, cleared before each new batch is built.
     */
    List<PrivatePhotoBean> selectedPhotos = new ArrayList<>();
    PhotoResponseBean photoResponse;
    /**
     * 1-based page number sent to v2/albums; page 1 replaces the list and larger values append to
     * it.
     */
    int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_photo);
        // Views must be bound before initView touches them, and inject fills the intent fields
        // before any click handler reads them.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // Registration lasts until onDestroy, so DeletePhotoEvent and SendFinishPhotoEvent are
        // handled for as long as the activity exists.
        EventBus.getInstance().register(this);
        getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        initView();
        // Reports an "album" event together with the current time in milliseconds; no handling of
        // the reply is added in this class.
        HttpRequest.post("v1/events", new EmptyHttpSubscriber(), "event_name", "album",
                "ts", System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends delivery of the two events handled at the bottom of this class.
        EventBus.getInstance().unregister(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while any item is uploading asks for confirmation: only the right button finishes,
        // the left one leaves the screen open, and returning true consumes the key so default back
        // handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUploading()) {
                AppDialogHelper.showConfirmDialog(this, true,
                        new AppDialogHelper.DialogClickback() {
                            @Override
                            public void onLeftBack() {

                            }

                            @Override
                            public void onRightBack() {
                                finish();
                            }
                        });
                return true;
            } else {
                // With no upload running the activity finishes, and the key still goes on to the
                // default handling below.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iv_back, R.id.iv_close_tip, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                // Drops a tap that follows the previous one too quickly, so a double tap does not
                // start two VIP requests and two popups.
                if (TapThrottle.isShortTapTooFast()) return;
                // VIP status is asked from the server for the user's own id on every tap, not
                // taken from the cached AppConfig flag; only the first entry of the "users" list
                // decides.
                HttpRequest.get("v2/user_vip_status", new EmptyHttpSubscriber<JSONObject>() {
                    @Override
                    protected void onSuccess(JSONObject o, String msg) {
                        super.onSuccess(o, msg);
                        List<VipInfo> list = JsonUtil.parseList(o, "users", VipInfo.class);

                        // An empty users list takes the non-VIP branch, the same as a user whose
                        // first entry is not VIP.
                        if (list.size() > 0 && list.get(0).isVip()) {
                            // Dims the window while the popup is up; the dismiss listener set in
                            // initView calls setWindowAlpha with 1.0f, which removes the dim
                            // again.
                            PrivatePhotoActivity.setWindowAlpha(PrivatePhotoActivity.this, 0.5f);
                            pickerPopup.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
                            // The item listener is set again on each open because the add entry in
                            // the grid and this button show the same popup and each installs its
                            // own handler.
                            pickerPopup.getAdapter().setOnItemViewClick(new BaseRecyclerViewAdapter.OnItemViewClick() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Position 2 is Cancel, so only Albums (0) and Camera (1)
                                    // reach choosePhotoSource; every choice dismisses the popup.
                                    if (position != 2) {
                                        choosePhotoSource(position);
                                    }
                                    pickerPopup.dismiss();
                                }
                            });
                        } else {
                            // Non-VIP users get the payment dialog; after a successful payment the
                            // button switches to its add-photo look, the bottom text hides and the
                            // picker opens right away without another status request.
                            if (comeFromMessage != null) {
                                AppDialogHelper.showVipDialog(PrivatePhotoActivity.this, comeFromMeProfile ? "profile/unlock_private_album" : "album/unlock_photo", 2, new AppDialogHelper.PayCallBack() {
                                    @Override
                                    public void onPaySuccess() {
                                        mTvAdd.setBackgroundResource(R.drawable.register_next_selected);
                                        mTvBottomTip.setVisibility(View.GONE);
                                        mTvAdd.setText(R.string.add_a_photo);

                                        setWindowAlpha(PrivatePhotoActivity.this, 0.5f);
                                        pickerPopup.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
                                        pickerPopup.getAdapter().setOnItemViewClick(new BaseRecyclerViewAdapter.OnItemViewClick() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                if (position != 2) {
                                                    choosePhotoSource(position);
                                                }
                                                pickerPopup.dismiss();
                                            }
                                        });
                                    }

                                }, null, "");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                }, "user_ids", AppConfig.getInstance().getId());
                break;
            case R.id.iv_close_tip:
                // Persisting the flag keeps the bottom tip hidden later as well, because
                // loadPhotos and both upload success paths show it only while "is_private_tip" is
                // false.
                StorageKt.getStore().putBoolean("is_private_tip", true);
                mRlBottomTip.setVisibility(View.GONE);
                break;

            case R.id.iv_back:
                // Same confirmation as the hardware back key, so the screen does not close without
                // asking while an item is in state 1.
                if (hasUploading()) {
                    AppDialogHelper.showConfirmDialog(this, true,
                            new AppDialogHelper.DialogClickback() {
                                @Override
                                public void onLeftBack() {

                                }

                                @Override
                                public void onRightBack() {
                                    finish();
                                }
                            });
                } else {
                    finish();
                }

                break;
        }
    }

    private void initView() {
        // Both sides take the status-bar height, so the spacer clears the bar. The picker popup is
        // anchored to it.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mView.getLayoutParams();
        // Width and height both get the status-bar height, so the spacer is a square of that size.
        params.height = ViewUtils.getStatusBarHeight();
        params.width = ViewUtils.getStatusBarHeight();
        mView.setLayoutParams(params);

        // Load-more stays enabled from the start; loadPhotos decides per page whether results
        // append or replace.
        mSmartRefreshLayout.setEnableLoadMore(true);
        page = 1;
        // The order of these three labels fixes the popup positions every popup listener relies
        // on: 0 Albums, 1 Camera, 2 Cancel.
        menuItems.add(getString(R.string.Albums));
        menuItems.add(getString(R.string.Camera));
        menuItems.add(getString(R.string.Cancel));
        pickerPopup = new ChoosePopupWindow(this, menuItems);
        // The popup's animation style comes from the chat library's resources.
        pickerPopup.setAnimationStyle(io.rong.imkit.R.style.imageFolderAnimator);
        pickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PrivatePhotoActivity.setWindowAlpha(PrivatePhotoActivity.this, 1.0f);
            }
        });
        // Three columns, so the add entry at index 0 sits at the top left of the grid.
        mRvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PrivatePhotoAdapter(getApplicationContext());
        mRvPhoto.setAdapter(adapter);
        // item 0 is the "add" entry
        PrivatePhotoBean bean = new PrivatePhotoBean();
        bean.setPreview_url("");
        // Added before any data arrives so index 0 is the add entry from the start; hasUploading
        // and the upload loops begin at index 1 because of it.
        adapter.add(bean);
        // Item clicks, for the add entry and photos alike, are routed to onItemClick.
        bindItemClick();
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner is stopped at once; loadPhotos stops it again when its own request
                // returns.
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishRefresh();
                }
                // A reload of page 1 clears and rebuilds the adapter, which would move items away
                // from the indexes that running uploads write back to, so refresh is skipped while
                // any item is in state 1.
                if (hasUploading()) return;
                page = 1;
                loadPhotos();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishLoadMore();
                }
                // Checked before the increment, so a skipped load-more leaves page unchanged.
                // Example: at page 2 with an upload running page stays 2; with none it becomes 3
                // and that page is appended.
                if (hasUploading()) return;
                page++;
                loadPhotos();
            }
        });
        // Decides the first screen: VIP users get their album loaded, others get the tip, the "own
        // a private" button text and background, the bottom text and a hidden list.
        HttpRequest.get("v2/user_vip_status", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject o, String msg) {
                super.onSuccess(o, msg);
                List<VipInfo> list = JsonUtil.parseList(o, "users", VipInfo.class);
                // As in onViewClicked, only the first "users" entry counts and an empty list means
                // non-VIP.
                if (list.size() > 0 && list.get(0).isVip()) {
                    loadPhotos();
                } else {
                    mRlTip.setVisibility(View.VISIBLE);
                    mTvBottomTip.setVisibility(View.VISIBLE);
                    mTvAdd.setText(R.string.own_a_private);
                    mTvAdd.setBackgroundResource(R.drawable.private_add_bg);
                    mSmartRefreshLayout.setVisibility(View.GONE);
                }
            }

            // Errors and failures only go to the superclass handlers, so the screen keeps its
            // initial layout with the add entry alone and no album request is made.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }
        }, "user_ids", AppConfig.getInstance().getId());

    }

    /**
     * Shows the empty-album tip after the last photo is deleted, using the cached AppConfig VIP
     * flag instead of a server request: VIP users get the add-photo button without the bottom
     * text, others the upsell look with the bottom text shown.
     */
    private void updateTipState() {
        mRlTip.setVisibility(View.VISIBLE);
        if (AppConfig.getInstance().isVip()) {
            mTvAdd.setBackgroundResource(R.drawable.register_next_selected);
            mTvBottomTip.setVisibility(View.GONE);
            mTvAdd.setText(R.string.add_a_photo);
        } else {
            mTvBottomTip.setVisibility(View.VISIBLE);
            mTvAdd.setText(R.string.own_a_private);
            mTvAdd.setBackgroundResource(R.drawable.private_add_bg);
        }
    }

    /**
     * Reports whether any photo item is in state 1, scanning from index 1 to skip the add entry.
     * Example: data [add, state 3, state 1] gives count 1, so true; data [add] alone never enters
     * the loop and gives false.
     */
    private boolean hasUploading() {
        int count = 0;
        for (int i = 1; i < adapter.getItemCount(); i++) {
            if (adapter.getData().get(i).getUploading() == 1) {
                count++;
            }
        }
        return count != 0;
    }

    /**
     * Fetches the page named by the page field and merges it into both the adapter and photos;
     * success, error and failure each stop the refresh and load-more spinners.
     */
    private void loadPhotos() {
        HttpRequest.get("v2/albums", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The exception's text is shown to the user as a toast.
                ToastUtils.showToast(e.toString());
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishLoadMore();
                    mSmartRefreshLayout.finishRefresh();
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishLoadMore();
                    mSmartRefreshLayout.finishRefresh();
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            protected void onSuccess(JSONObject o, String msg) {
                super.onSuccess(o, msg);
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.finishLoadMore();
                    mSmartRefreshLayout.finishRefresh();
                }
                photoResponse = JsonUtil.parse(o, PhotoResponseBean.class);
                // Later pages append to the end of both lists, which keeps the offset of one
                // between adapter and photos.
                if (page > 1) {
                    adapter.addAll(photoResponse.getItems());
                    photos.addAll(photoResponse.getItems());
                } else {
                    // A non-empty first page replaces everything: the adapter is cleared, the add
                    // entry put back, photos cleared, then the new items added to both, so items
                    // inserted locally are replaced by the server list.
                    if (photoResponse.getItems() != null && photoResponse.getItems().size() > 0) {
                        adapter.clearItems();
                        PrivatePhotoBean bean = new PrivatePhotoBean();
                        bean.setPreview_url("");
                        adapter.add(bean);
                        photos.clear();
                        mRlTip.setVisibility(View.GONE);
                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        adapter.addAll(photoResponse.getItems());
                        photos.addAll(photoResponse.getItems());
                        // The bottom tip returns only while the user has not closed it with the
                        // close icon.
                        if (!StorageKt.getStore().getBoolean("is_private_tip", false)) {
                            mRlBottomTip.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty first page leaves the adapter untouched and shows the tip with
                        // the add-photo button and without the bottom text, hiding the list.
                        mRlTip.setVisibility(View.VISIBLE);
                        mTvAdd.setBackgroundResource(R.drawable.register_next_selected);
                        mTvBottomTip.setVisibility(View.GONE);

                        mTvAdd.setText(R.string.add_a_photo);
                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }, "page", page);
    }

    /**
     * Runs the permission request for the chosen source, then opens the album or camera. Type 0 on
     * API 33 and later asks for the media-image and media-video permissions here; below API 33 it
     * stores the external storage write and read permissions and goes through requestPermission.
     * Any other type stores the camera permission and asks through requestPermission with type 1.
     */
    private void choosePhotoSource(int type) {
        //type: 0是相册，1是相机
        if (type == 0) {
            if (Build.VERSION.SDK_INT >= 33) {
                // RxPermissions emits one Boolean, true only when every requested permission was
                // granted; a refusal opens the settings dialog for this type and errors are
                // ignored.
                new RxPermissions(this).request(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean result) {
                        if (result) {
                            if (type == 0) {
                                openAlbum();
                            } else {
                                openCamera3();
                            }
                        } else {
                            showPermissionDialog(type);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } else {
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermission(0);
            }
        } else {
            permissions = new String[]{Manifest.permission.CAMERA};
            requestPermission(1);
        }
    }

    /**
     * Requests whatever the permissions field holds; once all are granted it opens the album for
     * type 0 or the camera for any other type, otherwise it shows the settings dialog. Errors and
     * completion are ignored.
     */
    private void requestPermission(int type) {
        new RxPermissions(this).request(permissions).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean result) {
                if (result) {
                    if (type == 0) {
                        openAlbum();
                    } else {
                        openCamera3();
                    }
                } else {
                    showPermissionDialog(type);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Opens the picker over images and videos with no camera tile, up to 9 items and preview
     * enabled, then checks the result and starts one upload per accepted item.
     */
    private void openAlbum() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofAll())
                .setSelectionMode(2)
                .isDisplayCamera(false)
                .setMaxSelectNum(9)
                .isPreviewImage(true)
                .setImageEngine(GlideImageEngine.createEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        try {
                            // The list is shown and the tip hidden before any checks, so a
                            // rejected batch still leaves the list visible.
                            if (mSmartRefreshLayout != null) {
                                mSmartRefreshLayout.setVisibility(View.VISIBLE);
                            }
                            mRlTip.setVisibility(View.GONE);
                            selectedPhotos.clear();
                            for (int i = 0; i < result.size(); i++) {
                                PrivatePhotoBean bean = new PrivatePhotoBean();
                                // The real file path serves as the preview URL until the server's
                                // URL replaces it after a finished upload.
                                bean.setPreview_url(result.get(i).getRealPath());
                                if (PictureMimeType.isHasVideo(result.get(i).getMimeType())) {
                                    bean.setMedia_type("video");
                                    bean.setDuration((int) result.get(i).getDuration());
                                } else {
                                    bean.setMedia_type("image");
                                    // A size check that throws is only logged, and the item goes
                                    // on to the image-type check below.
                                    try {
                                        if (FileUtils.getFileSize(new File(bean.getPreview_url())) == 0) {
                                            ToastUtils.showToast("Picture not available");
                                            // Returning here drops the whole batch: nothing has
                                            // been inserted yet, because insertion happens only
                                            // after every item passed.
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (!FileUtils.isImageFile(bean.getPreview_url())) {
                                        ToastUtils.showToast("Picture not available");
                                        return;
                                    }
                                }
                                selectedPhotos.add(bean);
                            }
                            // Video limits are checked on the first selected item only, and only
                            // when that item is a video. Example: a 65-second clip has duration
                            // 65000, above 60 * 1000 = 60000, and drops the batch; a duration of
                            // 800 is below 1000 and is dropped too.
                            if (selectedPhotos.size() > 0 && selectedPhotos.get(0).getMedia_type().equals("video")) {
                                if (selectedPhotos.get(0).getDuration() > 60 * 1000) {
                                    ToastUtils.showToast("Please be less than 60s");
                                    return;
                                } else if (selectedPhotos.get(0).getDuration() < 1000) {
                                    ToastUtils.showToast("Please upload at least 1s");
                                    return;
                                } else {
                                    try {
                                        // 50 * 1024 * 1024 = 52428800 bytes; a larger first video
                                        // drops the batch, while a size check that throws is only
                                        // logged.
                                        if (FileUtils.getFileSize(new File(selectedPhotos.get(0).getPreview_url())) > 50 * 1024 * 1024) {
                                            ToastUtils.showToast("Please be less than 50m");
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Each item goes in at adapter index 1 and photos index 0, so the
                            // batch lands reversed at the top. Example: picks [a, b, c] give
                            // adapter [add, c, b, a, ...] and photos [c, b, a, ...].
                            for (int i = 0; i < selectedPhotos.size(); i++) {
                                adapter.insertItem(selectedPhotos.get(i), 1);
                                photos.add(0, selectedPhotos.get(i));
                            }
                            // After insertion the new items occupy adapter indexes 1 through
                            // selectedPhotos.size(), so this loop uploads each one at its index;
                            // with three picks, indexes 1, 2 and 3. Type 1 marks an album pick.
                            for (int i = 1; i < selectedPhotos.size() + 1; i++) {
                                if (adapter.getData().get(i).getMedia_type().equals("image")) {
                                    uploadImage(1, new File(adapter.getData().get(i).getPreview_url()),
                                            i);
                                } else {
                                    uploadVideo(1, adapter.getData().get(i).getPreview_url(), adapter.getData().get(i).getDuration(),
                                            i);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Opens the camera for images only, with capture handled by the CameraX listener below; the
     * shot returns in onActivityResult under request code 909, which both places must share.
     */
    private void openCamera3() {

        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setCameraInterceptListener(new MeOnCameraInterceptListener())
                .setOfAllCameraType(2)
                .isOriginalControl(false)
                .forResultActivity(909);

    }

    /**
     * Starts the CameraX screen in place of the picker's own camera, using the camera mode and
     * request code handed in by the picker.
     */
    private class MeOnCameraInterceptListener implements OnCameraInterceptListener {
        @Override
        public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
            final SimpleCameraX builder = SimpleCameraX.of();
            // Auto rotation is on and the record-time switch display is off for the capture
            // screen.
            builder.isAutoRotation(true);
            builder.isDisplayRecordChangeTime(false);
            builder.setCameraMode(cameraMode);
            // 25 frames per second, and 3 * 1024 * 1024 = 3145728 as the video bit rate.
            builder.setVideoFrameRate(25);
            builder.setVideoBitRate(3 * 1024 * 1024);
            builder.isManualFocusCameraPreview(true);
            builder.isZoomCameraPreview(false);
            builder.setCameraAroundState(false);
            // Preview images inside the camera screen load through Glide.
            builder.setImageEngine(new CameraImageEngine() {
                @Override
                public void loadImage(Context context, String uri, ImageView imageView) {
                    Glide.with(context).load(uri).into(imageView);
                }
            });
            // Started from the picker's fragment with its request code so the result goes back
            // through the picker's flow.
            builder.start(fragment.requireActivity(), fragment, requestCode);

        }
    }

    /**
     * Sets the window alpha and toggles FLAG_DIM_BEHIND: any value other than exactly 1f adds the
     * flag, 1f clears it. Example: the popup opens with 0.5f and its dismiss listener calls with
     * 1.0f, which removes the dim again.
     */
    public static void setWindowAlpha(Activity context, float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1f) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The changed attributes take effect only once they are set back on the window.
        context.getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only camera results with RESULT_OK are handled; a cancelled shot changes nothing in the
        // list.
        if (requestCode == 909 && resultCode == RESULT_OK) {

            ArrayList<LocalMedia> medias = PictureSelector.obtainSelectorList(data);

            if (medias.size() > 0) {
                // Only the first returned item is used, and it must be an image file or the shot
                // is dropped with a toast.
                if (!FileUtils.isImageFile(medias.get(0).getRealPath())) {
                    ToastUtils.showToast("Picture not available");
                    return;
                }
                try {
                    if (medias.size() > 0) {
                        mSmartRefreshLayout.setVisibility(View.VISIBLE);
                        mRlTip.setVisibility(View.GONE);
                        selectedPhotos.clear();
                        PrivatePhotoBean bean = new PrivatePhotoBean();
                        bean.setPreview_url(medias.get(0).getRealPath());
                        bean.setMedia_type("image");
                        selectedPhotos.add(bean);

                        // The shot goes to adapter index 1 and photos index 0, then uploads at
                        // index 1 with type 2, which marks its local file for deletion after
                        // success.
                        adapter.insertItem(selectedPhotos.get(0), 1);
                        photos.add(0, selectedPhotos.get(0));
                        uploadImage(2, new File(adapter.getData().get(1).getPreview_url()),
                                1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Explains a refused permission with camera texts for type 1 and photo texts otherwise; 0 == 1
     * evaluates to false and is passed as that flag. The right button opens this app's system
     * details page through a "package" URI built from getPackageName(); the left one does nothing.
     */
    private void showPermissionDialog(int type) {
        AppDialogHelper.showPermissionDialog(getActivity(),
                getString(type == 1 ? R.string.camera_permission_title : R.string.photo_permission_title),
                getString(type == 1 ? R.string.camera_permission_tip : io.rong.imkit.R.string.photo_permission_tip),
                0 == 1,
                new AppDialogHelper.DialogClickback() {
                    @Override
                    public void onRightBack() {
                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }

                    @Override
                    public void onLeftBack() {

                    }


                });
    }

    /**
     * Ends a failed upload step: code 9997 shows the server's message, any other code the generic
     * please-again text. The item goes to state 2 and is redrawn, which is the state onItemClick
     * checks for.
     */
    final void onUploadFailed(int code, int position, String msg) {
        if (code == 9997) {
            ToastUtils.showToast(msg);
        } else {
            ToastUtils.showToast(getString(R.string.please_again));
        }
        adapter.getData().get(position).setUploading(2);
        adapter.notifyItemChanged(position);
    }

    /**
     * Position 0 is the add entry and opens the source picker unless an upload is running. Other
     * positions map to photos at position - 1. A tap on state 1 is ignored, a tap on state 2
     * retries the upload, and any other state opens the viewer.
     */
    private void onItemClick(View view, int position) {
        // Drops a click whose position no longer exists, for example one delivered after the data
        // shrank.
        if (adapter == null || adapter.getData() == null ||
                position >= adapter.getData().size()) {
            return;
        }

        PrivatePhotoBean bean = adapter.getData().get(position);


        // A tap on the error icon inside an item removes that item instead of retrying, and photos
        // drops index - 1 to stay in step. Example: removing adapter index 3 removes photos index
        // 2.
        if (view.getId() == R.id.iv_upload_err) {
            int type = adapter.getData().indexOf(bean);
            adapter.getData().remove(bean);
            adapter.notifyItemRemoved(type);
            // Items after the removed one shift down by one, so the rest of the range is rebound
            // to refresh their positions.
            adapter.notifyItemRangeChanged(type, adapter.getItemCount());
            photos.remove(type - 1);
        } else {
            if (position == 0) {
                // New items are inserted at position 1, which would move running uploads off the
                // index they address, so adding waits until uploads finish.
                if (hasUploading()) return;
                PrivatePhotoActivity.setWindowAlpha(PrivatePhotoActivity.this, 0.5f);
                pickerPopup.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
                pickerPopup.getAdapter().setOnItemViewClick(new BaseRecyclerViewAdapter.OnItemViewClick() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position != 2) {
                            choosePhotoSource(position);
                        }
                        pickerPopup.dismiss();
                    }
                });
            } else {
                // From a message, a finished item opens the viewer with a copy of only this item
                // plus the chat target, at position 0.
                if (comeFromMessage != null && comeFromMessage) {
                    if (adapter.getData().get(position).getUploading() == 1) {
                        return;
                    } else if (adapter.getData().get(position).getUploading() == 2) {
                        try {
                            if (adapter.getData().get(position).getMedia_type().equals("video")) {
                                uploadVideo(1, adapter.getData().get(position).getPreview_url(),
                                        adapter.getData().get(position).getDuration(), position);
                            } else {
                                uploadImage(3, new File(adapter.getData().get(position).getPreview_url()),
                                        position);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Only these display fields are copied into the bean sent to the viewer.
                        List<PrivatePhotoBean> album = new ArrayList<>();
                        PrivatePhotoBean album1 = new PrivatePhotoBean();
                        album1.setPreview_url(bean.getPreview_url());
                        album1.setSigned_id(bean.getSigned_id());
                        album1.setPrivate_url(bean.getPrivate_url());
                        album1.setPublic_url(bean.getPublic_url());
                        album1.setMedia_type(bean.getMedia_type());
                        album1.setDuration(bean.getDuration());
                        album.add(album1);

                        ARouter.getInstance().
                                build("/me/bigimage_activity").
                                withBoolean("comeFromMessage", true).
                                withInt("currentPosition", 0).
                                withString("mTargetId", mTargetId).
                                withString("urls", new Gson().toJson(album)).
                                navigation();
                    }
                } else {
                    // Outside a message, state 2 also retries; type 3 keeps the item's earlier
                    // upType, so a retried camera shot still has its local file deleted after
                    // success.
                    if (adapter.getData().get(position).getUploading() == 2) {
                        try {
                            if (adapter.getData().get(position).getMedia_type().equals("video")) {
                                uploadVideo(1, adapter.getData().get(position).getPreview_url(),
                                        adapter.getData().get(position).getDuration(), position);
                            } else {
                                uploadImage(3, new File(adapter.getData().get(position).getPreview_url()),
                                        position);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (adapter.getData().get(position).getUploading() == 1) {
                            return;
                        }
                        // The viewer gets every item except the add entry, so the tapped adapter
                        // position maps to position - 1. Example: tapping index 3 opens the viewer
                        // at 2. This local list hides the photos field.
                        List<PrivatePhotoBean> photos = new ArrayList<>();
                        for (int i = 1; i < adapter.getData().size(); i++) {
                            photos.add(adapter.getData().get(i));
                        }
                        if (comeFromMessage != null) {
                            // In this branch comeFromMessage is non-null and not true, so the
                            // viewer receives false, together with goneSend true.
                            ARouter.getInstance().
                                    build("/me/bigimage_activity").
                                    withBoolean("comeFromMessage", comeFromMessage).
                                    withInt("currentPosition", position - 1).
                                    withBoolean("goneSend", true).
                                    withString("urls", new Gson().toJson(photos)).
                                    navigation();
                        }
                    }
                }
            }
        }

    }

    /**
     * Uploads the image as private file, a compressed copy as preview and a blurred copy as public file,
     * then registers it in the album.
     */
    private void uploadImage(int type, File file, int position) {
        // Type 1 comes from the album path and 2 from the camera result and both are recorded on
        // the item; type 3 comes from a retry and leaves the stored upType untouched.
        if (type != 3) {
            adapter.getData().get(position).setUpType(type);
        }

        // State 1 blocks adding, refreshing and leaving without confirmation until a later step
        // sets 2 or 3.
        adapter.getData().get(position).setUploading(1);
        adapter.notifyItemChanged(position);
        adapter.notifyDataSetChanged();

        // The outer observable runs on an io thread to build the compressed preview and the saved
        // blurred copy; it emits nothing, and the empty subscribe only starts it.
        Observable
                .create(new ObservableOnSubscribe<UpFileListBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<UpFileListBean> emitter) throws Exception {
                        Gson gson = new Gson();
                        if (file.getPath() == null) {
                            ToastUtils.showToast("Picture not available");
                            return;
                        }
                        // The preview file is a compressed copy of the original produced by
                        // ImageUtils.
                        File previewFile = new File(ImageUtils.compressImage(file.getPath(), getActivity(), 1000));

                        // The public file is a blurred version of the fully decoded original,
                        // written to disk by saveBitmapFile.
                        Bitmap blurPrivatePhoto = EasyBlur.with(PrivatePhotoActivity.this)
                                .bitmap(BitmapFactory.decodeFile(file.getPath()))
                                .radius(20)
                                .scale(10)
                                .policy(EasyBlur.BlurPolicy.FAST_BLUR)
                                .blur();
                        File blurPhotoFile = new File(saveBitmapFile(blurPrivatePhoto).getPath());

                        // The inner observable builds the three upload descriptions on an io
                        // thread and hands them to the main thread, where the HTTP chain begins.
                        Observable.create(new ObservableOnSubscribe<UpFileListBean>() {
                            @Override
                            public void subscribe(ObservableEmitter<UpFileListBean> emitter) throws Exception {
                                UpFileListBean upFileListBean = new UpFileListBean();
                                upFileListBean.setPrivate_attrs(FileUtils.createUpFileBeanChecked(file));
                                upFileListBean.setPreview_attrs(FileUtils.createUpFileBeanChecked(previewFile));
                                upFileListBean.setPublic_attrs(FileUtils.createUpFileBeanChecked(blurPhotoFile));
                                emitter.onNext(upFileListBean);
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<UpFileListBean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(UpFileListBean fileBeans) {
                                        // If any of the three descriptions could not be built, the
                                        // item goes straight to state 2 without a request.
                                        if (fileBeans.getPrivate_attrs() != null
                                                && fileBeans.getPreview_attrs() != null
                                                && fileBeans.getPublic_attrs() != null) {
                                            // Asks the server for one direct-upload target per
                                            // file; the body is the JSON of the three
                                            // descriptions.
                                            HttpRequest.postBodyVideo("v2/direct_uploads",
                                                    new HttpSubscriber() {
                                                        @Override
                                                        protected void onSuccess(Object data, String msg) {

                                                        }

                                                        @Override
                                                        public void onNext(ResponseBody responseBody) {
                                                            try {
                                                                // raw JSON of the direct upload response
                                                                String rawJson = responseBody.string();
                                                                // Gson fills the typed response bean, while the
                                                                // header objects are taken from the same text with
                                                                // fastjson below.
                                                                VideoResponseBean response = new Gson().fromJson(rawJson, VideoResponseBean.class);

                                                                if (response != null) {
                                                                    // When a direct_upload object is present, its
                                                                    // headers string is parsed into a map and stored on
                                                                    // the typed bean before the PUT for that file.
                                                                    if (response.getData().getPrivate_file().getDirectUpload() != null) {
                                                                        // headers are read from the raw JSON
                                                                        String headers = JSON.parseObject(rawJson).getJSONObject("data").getJSONObject("private_file").getJSONObject("direct_upload").getString("headers");
                                                                        Map<String, Object> map = JSON.parseObject(headers, Map.class);
                                                                        response.getData().getPrivate_file().getDirectUpload().setHeadersAllMap(map);
                                                                    }
                                                                }

                                                                // The three PUTs run strictly one after another,
                                                                // each started from the previous one's onNext:
                                                                // private original, then preview, then blurred
                                                                // public file; a failure at any step ends the chain
                                                                // through onUploadFailed.
                                                                HttpRequest.putBody(response.getData().getPrivate_file().getDirectUpload().getUrl(),
                                                                        new HttpSubscriber() {
                                                                            @Override
                                                                            protected void onSuccess(Object data, String msg) {

                                                                            }

                                                                            @Override
                                                                            public void onNext(ResponseBody responseBody) {
                                                                                if (response != null) {
                                                                                    // The preview's headers are attached only now, right
                                                                                    // before its own PUT, from the preview_file object
                                                                                    // of the same raw response.
                                                                                    if (response.getData().getPreview_file().getDirectUpload() != null) {
                                                                                        String headers = JSON.parseObject(rawJson).getJSONObject("data").getJSONObject("preview_file").getJSONObject("direct_upload").getString("headers");
                                                                                        Map<String, Object> map = JSON.parseObject(headers, Map.class);
                                                                                        response.getData().getPreview_file().getDirectUpload().setHeadersAllMap(map);
                                                                                    }
                                                                                }
                                                                                HttpRequest.putBody(response.getData().getPreview_file().getDirectUpload().getUrl(),
                                                                                        new HttpSubscriber() {

                                                                                            @Override
                                                                                            protected void onSuccess(Object data, String msg) {

                                                                                            }

                                                                                            @Override
                                                                                            public void onNext(ResponseBody responseBody) {
                                                                                                if (response != null) {
                                                                                                    if (response.getData().getPublic_file().getDirectUpload() != null) {
                                                                                                        String headers = JSON.parseObject(rawJson).getJSONObject("data").getJSONObject("public_file").getJSONObject("direct_upload").getString("headers");
                                                                                                        Map<String, Object> map = JSON.parseObject(headers, Map.class);
                                                                                                        response.getData().getPublic_file().getDirectUpload().setHeadersAllMap(map);
                                                                                                    }
                                                                                                }
                                                                                                // The public PUT sends blurPhotoFile, which is
                                                                                                // deleted again once the album entry exists.
                                                                                                HttpRequest.putBody(response.getData().getPublic_file().getDirectUpload().getUrl(),
                                                                                                        new HttpSubscriber() {
                                                                                                            @Override
                                                                                                            protected void onSuccess(Object data, String msg) {

                                                                                                            }

                                                                                                            @Override
                                                                                                            public void onNext(ResponseBody responseBody) {
                                                                                                                // After all three PUTs, the keys of the three files
                                                                                                                // plus media_type "image" are posted to v2/albums to
                                                                                                                // create the album entry.
                                                                                                                VideoRequestBean bean = new VideoRequestBean();
                                                                                                                bean.setPrivate_key(response.getData().getPrivate_file().getKey());
                                                                                                                bean.setPreview_key(response.getData().getPreview_file().getKey());
                                                                                                                bean.setPublic_key(response.getData().getPublic_file().getKey());
                                                                                                                bean.setMedia_type("image");
                                                                                                                // Posting to v2/albums is the last step: only its
                                                                                                                // success moves the item to state 3, and its failure
                                                                                                                // goes to onUploadFailed like every earlier step.
                                                                                                                HttpRequest.postByJson("v2/albums", new EmptyHttpSubscriber<JSONObject>() {
                                                                                                                    @Override
                                                                                                                    protected void onSuccess(JSONObject o, String msg) {
                                                                                                                        super.onSuccess(o, msg);
                                                                                                                        // Server values replace the local preview path and
                                                                                                                        // the other URLs, and state 3 marks the item
                                                                                                                        // finished.
                                                                                                                        PrivatePhotoBean bean = JsonUtil.parse(o, PrivatePhotoBean.class);
                                                                                                                        adapter.getData().get(position).setUploading(3);
                                                                                                                        adapter.getData().get(position).setSigned_id(bean.getSigned_id());
                                                                                                                        adapter.getData().get(position).setPreview_url(bean.getPreview_url());
                                                                                                                        adapter.getData().get(position).setPrivate_url(bean.getPrivate_url());
                                                                                                                        adapter.getData().get(position).setPublic_url(bean.getPublic_url());
                                                                                                                        adapter.getData().get(position).setMedia_type(bean.getMedia_type());
                                                                                                                        adapter.notifyItemChanged(position);
                                                                                                                        // camera shots are removed once uploaded
                                                                                                                        if (adapter.getData().get(position).getUpType() == 2) {
                                                                                                                            if (file != null) {
                                                                                                                                file.delete();
                                                                                                                            }
                                                                                                                        }
                                                                                                                        // The blurred temporary file is deleted after every
                                                                                                                        // image upload that reaches this point.
                                                                                                                        if (blurPhotoFile != null) {
                                                                                                                            blurPhotoFile.delete();
                                                                                                                        }
                                                                                                                        adapter.notifyDataSetChanged();
                                                                                                                        if (!StorageKt.getStore().getBoolean("is_private_tip", false)) {
                                                                                                                            mRlBottomTip.setVisibility(View.VISIBLE);
                                                                                                                        }
                                                                                                                    }

                                                                                                                    @Override
                                                                                                                    protected void onFailure(int code, String msg) {
                                                                                                                        onUploadFailed(code, position, msg);
                                                                                                                    }
                                                                                                                }, new Gson().toJson(bean));
                                                                                                            }

                                                                                                            @Override
                                                                                                            protected void onFailure(int code, String msg) {
                                                                                                                onUploadFailed(code, position, msg);
                                                                                                            }
                                                                                                        }, response.getData().getPublic_file().getDirectUpload().getHeaderMap(),
                                                                                                        blurPhotoFile);

                                                                                            }

                                                                                            @Override
                                                                                            protected void onFailure(int code, String msg) {
                                                                                                onUploadFailed(code, position, msg);
                                                                                            }
                                                                                        }, response.getData().getPreview_file().getDirectUpload().getHeaderMap(),
                                                                                        previewFile);


                                                                            }

                                                                            @Override
                                                                            protected void onFailure(int code, String msg) {
                                                                                onUploadFailed(code, position, msg);
                                                                            }
                                                                        }, response.getData().getPrivate_file().
                                                                        getDirectUpload().getHeaderMap(), file);
                                                            } catch (IOException e) {
                                                                // A response body that cannot be read is only logged
                                                                // and the progress indicator dismissed.
                                                                e.printStackTrace();
                                                                ProgressUtil.dismiss();
                                                            }
                                                        }

                                                        @Override
                                                        protected void onFailure(int code, String msg) {
                                                            onUploadFailed(code, position, msg);

                                                        }
                                                    },
                                                    gson.toJson(fileBeans));

                                        } else {
                                            adapter.getData().get(position).setUploading(2);
                                            adapter.notifyItemChanged(position);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });

                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the blurPicture folder of the app data
     * directory, creating the folder when needed, and names the file by the current time in
     * milliseconds plus ".jpg"; returns null when writing throws an IOException.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        File file = new File(getDataDir() + "/blurPicture/");
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            File file1 = new File(getDataDir() + "/blurPicture/", System.currentTimeMillis() + ".jpg");
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file1));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            return file1;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uploads a frame of the video as preview, the video as private file and a blurred frame as public file,
     * then registers it in the album.
     */
    private void uploadVideo(int type, String path, int duration, int position) {
        // Marks the item running before the background work starts, in the same way as
        // uploadImage.
        adapter.getData().get(position).setUploading(1);
        adapter.notifyItemChanged(position);
        adapter.notifyDataSetChanged();

        Observable
                .create(new ObservableOnSubscribe<UpFileListBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<UpFileListBean> emitter) throws Exception {
                        Gson gson = new Gson();
                        File file = new File(path);
                        //视频封面
                        File videoThumb = new File(FileUtils.saveVideoFrame(PrivatePhotoActivity.this, path));
                        // The blurred public file comes from the extracted frame, not from the
                        // video itself.
                        Bitmap blurPrivatePhoto = EasyBlur.with(PrivatePhotoActivity.this)
                                .bitmap(BitmapFactory.decodeFile(videoThumb.getPath()))
                                .radius(20)
                                .scale(10)
                                .policy(EasyBlur.BlurPolicy.FAST_BLUR)
                                .blur();
                        File blurVideoFile = new File(saveBitmapFile(blurPrivatePhoto).getPath());
                        Observable.create(new ObservableOnSubscribe<UpFileListBean>() {
                            @Override
                            public void subscribe(ObservableEmitter<UpFileListBean> emitter) throws Exception {
                                UpFileListBean fileBeans = new UpFileListBean();
                                // The video gets its description from createUpFileBean, while the
                                // frame and the blurred frame use the checked variant.
                                fileBeans.setPrivate_attrs(FileUtils.createUpFileBean(file));
                                fileBeans.setPreview_attrs(FileUtils.createUpFileBeanChecked(videoThumb));
                                fileBeans.setPublic_attrs(FileUtils.createUpFileBeanChecked(blurVideoFile));
                                emitter.onNext(fileBeans);
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<UpFileListBean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(UpFileListBean fileBeans) {
                                        if (fileBeans.getPrivate_attrs() != null
                                                && fileBeans.getPreview_attrs() != null
                                                && fileBeans.getPublic_attrs() != null) {
                                            // Same target request as for images, but the PUT order
                                            // here is preview frame, then video, then blurred
                                            // frame, and the last two go through putBodyVideo.
                                            HttpRequest.postBodyVideo("v2/direct_uploads",
                                                    new HttpSubscriber() {
                                                        @Override
                                                        protected void onSuccess(Object data, String msg) {

                                                        }

                                                        @Override
                                                        public void onNext(ResponseBody responseBody) {
                                                            try {
                                                                // raw JSON of the direct upload response
                                                                String rawJson = responseBody.string();

                                                                VideoResponseBean response = new Gson().fromJson(rawJson, VideoResponseBean.class);

                                                                if (response != null) {
                                                                    if (response.getData().getPreview_file().getDirectUpload() != null) {
                                                                        // headers are read from the raw JSON
                                                                        String headers = JSON.parseObject(rawJson).getJSONObject("data").getJSONObject("preview_file").getJSONObject("direct_upload").getString("headers");
                                                                        Map<String, Object> map = JSON.parseObject(headers, Map.class);
                                                                        response.getData().getPreview_file().getDirectUpload().setHeadersAllMap(map);
                                                                    }
                                                                }

                                                                HttpRequest.putBody(response.getData().getPreview_file().getDirectUpload().getUrl(),
                                                                        new HttpSubscriber() {
                                                                            @Override
                                                                            protected void onSuccess(Object data, String msg) {

                                                                            }

                                                                            @Override
                                                                            public void onNext(ResponseBody responseBody) {
                                                                                if (response != null) {
                                                                                    // The private file's headers are attached right
                                                                                    // before the video PUT, from the private_file object
                                                                                    // of the same raw response.
                                                                                    if (response.getData().getPrivate_file().getDirectUpload() != null) {
                                                                                        String headers = JSON.parseObject(rawJson).getJSONObject("data").getJSONObject("private_file").getJSONObject("direct_upload").getString("headers");
                                                                                        Map<String, Object> map = JSON.parseObject(headers, Map.class);
                                                                                        response.getData().getPrivate_file().getDirectUpload().setHeadersAllMap(map);
                                                                                    }
                                                                                }
                                                                                HttpRequest.putBodyVideo(response.getData().getPrivate_file().getDirectUpload().getUrl(),
                                                                                        new HttpSubscriber() {
                                                                                            @Override
                                                                                            protected void onSuccess(Object data, String msg) {

                                                                                            }

                                                                                            @Override
                                                                                            public void onNext(ResponseBody responseBody) {
                                                                                                if (response != null) {
                                                                                                    if (response.getData().getPublic_file().getDirectUpload() != null) {
                                                                                                        String headers = JSON.parseObject(rawJson).getJSONObject("data").getJSONObject("public_file").getJSONObject("direct_upload").getString("headers");
                                                                                                        Map<String, Object> map = JSON.parseObject(headers, Map.class);
                                                                                                        response.getData().getPublic_file().getDirectUpload().setHeadersAllMap(map);
                                                                                                    }
                                                                                                }
                                                                                                HttpRequest.putBodyVideo(response.getData().getPublic_file().getDirectUpload().getUrl(),
                                                                                                        new HttpSubscriber() {
                                                                                                            @Override
                                                                                                            protected void onSuccess(Object data, String msg) {

                                                                                                            }

                                                                                                            @Override
                                                                                                            public void onNext(ResponseBody responseBody) {
                                                                                                                // The duration taken from the picker goes into the
                                                                                                                // request along with the three keys and media_type
                                                                                                                // "video".
                                                                                                                VideoRequestBean bean = new VideoRequestBean();
                                                                                                                bean.setPrivate_key(response.getData().getPrivate_file().getKey());
                                                                                                                bean.setPreview_key(response.getData().getPreview_file().getKey());
                                                                                                                bean.setPublic_key(response.getData().getPublic_file().getKey());
                                                                                                                bean.setMedia_type("video");
                                                                                                                bean.setDuration(duration);
                                                                                                                HttpRequest.postByJson("v2/albums", new EmptyHttpSubscriber<JSONObject>() {
                                                                                                                    @Override
                                                                                                                    protected void onSuccess(JSONObject o, String msg) {
                                                                                                                        super.onSuccess(o, msg);
                                                                                                                        // The signed id and server URLs replace the local
                                                                                                                        // values, and state 3 ends the upload.
                                                                                                                        PrivatePhotoBean bean = JsonUtil.parse(o, PrivatePhotoBean.class);
                                                                                                                        adapter.getData().get(position).setUploading(3);
                                                                                                                        adapter.getData().get(position).setSigned_id(bean.getSigned_id());
                                                                                                                        adapter.getData().get(position).setPreview_url(bean.getPreview_url());
                                                                                                                        adapter.getData().get(position).setPrivate_url(bean.getPrivate_url());
                                                                                                                        adapter.getData().get(position).setPublic_url(bean.getPublic_url());
                                                                                                                        adapter.notifyItemChanged(position);
                                                                                                                        adapter.notifyDataSetChanged();
                                                                                                                        if (!StorageKt.getStore().getBoolean("is_private_tip", false)) {
                                                                                                                            mRlBottomTip.setVisibility(View.VISIBLE);
                                                                                                                        }
                                                                                                                    }

                                                                                                                    @Override
                                                                                                                    protected void onFailure(int code, String msg) {
                                                                                                                        onUploadFailed(code, position, msg);
                                                                                                                    }
                                                                                                                }, gson.toJson(bean));
                                                                                                            }

                                                                                                            @Override
                                                                                                            protected void onFailure(int code, String msg) {
                                                                                                                onUploadFailed(code, position, msg);
                                                                                                            }
                                                                                                        },
                                                                                                        response.getData().getPublic_file().getDirectUpload().getHeaderMap(),
                                                                                                        blurVideoFile);
                                                                                            }

                                                                                            @Override
                                                                                            protected void onFailure(int code, String msg) {
                                                                                                onUploadFailed(code, position, msg);
                                                                                            }
                                                                                        },
                                                                                        response.getData().getPrivate_file().getDirectUpload().getHeaderMap(),
                                                                                        file);
                                                                            }

                                                                            @Override
                                                                            protected void onFailure(int code, String msg) {
                                                                                onUploadFailed(code, position, msg);
                                                                            }
                                                                        },
                                                                        response.getData().getPreview_file().getDirectUpload().getHeaderMap(),
                                                                        videoThumb);
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                                ProgressUtil.dismiss();
                                                            }
                                                        }

                                                        @Override
                                                        protected void onFailure(int code, String msg) {
                                                            onUploadFailed(code, position, msg);

                                                        }
                                                    }, gson.toJson(fileBeans));

                                        } else {
                                            adapter.getData().get(position).setUploading(2);
                                            adapter.notifyItemChanged(position);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });

                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Deletes the photo with this signed id on the server, then removes the first matching local
     * item from both the adapter and photos.
     */
    private void deletePhoto(String signedId) {
        HttpRequest.delete("v1/privphotos/" + signedId, new EmptyHttpSubscriber<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The exception's text is shown to the user as a toast.
                ToastUtils.showToast(e.toString());
            }

            @Override
            protected void onSuccess(JSONObject o, String msg) {
                super.onSuccess(o, msg);
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (signedId.equals(adapter.getData().get(i).getSigned_id())) {
                        PrivatePhotoBean item = adapter.getData().get(i);
                        int index = adapter.getData().indexOf(item);
                        adapter.getData().remove(item);
                        adapter.notifyItemRemoved(index);
                        adapter.notifyItemRangeChanged(index, adapter.getItemCount());

                        // The adapter index minus one is the same item in photos, given the add
                        // entry at index 0.
                        photos.remove(index - 1);

                        // A count of 1 means only the add entry is left, so the empty-album tip
                        // replaces the list and the bottom tip hides.
                        if (adapter.getItemCount() == 1) {
                            updateTipState();
                            mSmartRefreshLayout.setVisibility(View.GONE);
                            mRlBottomTip.setVisibility(View.GONE);
                        }
                        // Only the first match is removed.
                        return;
                    }
                }
                // Reached only when no item matched the signed id.
                bindItemClick();
            }
        });
    }

    /**
     * Routes every adapter item click to onItemClick with the clicked view and its position.
     */
    private void bindItemClick() {
        adapter.setOnItemViewClick(new BaseRecyclerViewAdapter.OnItemViewClick() {
            @Override
            public void onItemClick(View view, int position) {
                PrivatePhotoActivity.this.onItemClick(view, position);
            }
        });
    }

    /**
     * Delivered on the main thread, so deletePhoto and the adapter changes in its callback start
     * on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pictureEvent(DeletePhotoEvent event) throws Exception {
        deletePhoto(event.getSignedId());
    }

    /**
     * No thread mode is given, so the default posting-thread delivery applies; the event's content
     * is not read, it only closes this screen.
     */
    @Subscribe
    public void sendFinishPhotoEvent(SendFinishPhotoEvent sendFinishPhotoEvent) {
        finish();
    }

}
