/*
 * Registration screen where the user fills up to six photo slots in a three-column grid, uploads
 * each photo, reorders the photos by long-press drag and then moves on with the uploaded ids. A
 * slot is filled from the album or the camera after a runtime permission check. The first image is
 * routed to an edit screen, while later images and paths delivered through pictureEvent go into
 * the next free slot at photoCount. Each upload is two requests: a POST to v1/direct_uploads for a
 * signed target, then a PUT of the file to it. photoBeans, photoPaths, uploadedSignedIds and
 * indexMap are kept in step by the delete handler and the drag callback, with reordered and
 * findOrderIndex translating grid positions after a drag. The next button stays disabled until an
 * upload succeeds and refuses to continue while any slot is still uploading.
 */
package com.norrero.moon.register;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.me.bean.FeaturesTag;
import com.norrero.moon.register.adapter.PhotosSelcetAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.crush.magicmatch.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.lib.camerax.CameraImageEngine;
import com.luck.lib.camerax.SimpleCameraX;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CropEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.DateUtils;
import com.galrafen.you.libs.base.BaseActivity;
import com.galrafen.you.libs.base.BaseApplication;
import com.galrafen.you.libs.base.BaseRecyclerViewAdapter;
import com.galrafen.you.libs.bean.GetFileBean;
import com.galrafen.you.libs.bean.UpFileBean;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.HttpSubscriber;
import com.galrafen.you.libs.widget.AppDialogHelper;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;
import com.tbruyelle.rxpermissions3.RxPermissions;
import app.session.EventBus;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import loader.GlideImageEngine;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.launcher.ARouter;
import app.utils.EventTracker;
import app.utils.FileUtils;
import app.utils.StorageKt;
import app.utils.TapThrottle;
import app.utils.ToastUtils;
import app.utils.ViewUtils;
/**
 * 说明：图片选择Avtivity。
 */

@Route(path = "/register/register_photoselect_activity")
public class PhotoSelectActivity extends BaseActivity {

    /**
     * Grid of the six photo slots; its adapter is photoAdapter and its drag behaviour comes from
     * PhotoDragCallback.
     */
    @Bind(R.id.rv_register_photos)
    RecyclerView mRvPhotos;

    @Bind(R.id.tv_selectage_next)
    TextView mTvNext;

    /**
     * Label that PhotoDragCallback hides when a drag starts and shows again when the drag ends.
     */
    @Bind(R.id.tv_cover)
    TextView mTvCover;

    /**
     * Spacer that initView sizes to the status bar height; its parent must use
     * LinearLayout.LayoutParams because initView casts to that type.
     */
    @Bind(R.id.view)
    View mView;

    @Bind(R.id.tv_top_title)
    TextView mTvTitle;

    /**
     * Number of filled slots, which is also the index of the next empty one; handleSelectedMedia
     * and pictureEvent increment it, the delete handler decrements it, and openAlbum does nothing
     * once it reaches 6.
     */
    int photoCount = 0;

    //判断菜单选项
    List<String> menuItems = new ArrayList<>();

    //弹出菜单
    ChoosePopupWindow albumPopup;

    /**
     * Set just before requestPermissions is called, because that method requests whatever this
     * field holds.
     */
    String[] permissions;

    /**
     * Six slot entries in grid order, each with a prompt name, url, selected flag and upload
     * state: 1 while uploading, 2 after a failure, 3 after success, and 0 written for empty slots
     * on delete.
     */
    List<PhotoSelectBean> photoBeans = new ArrayList<>();

    /**
     * File paths of the filled slots; each path is inserted at index photoCount and is swapped
     * along with drags.
     */
    List<String> photoPaths = new ArrayList<>();

    /**
     * Signed ids from finished uploads, passed on as covers; their count decides whether the next
     * button is enabled.
     */
    ArrayList<String> uploadedSignedIds = new ArrayList<>();
    /**
     * Photo selector adapter.
     */
    PhotosSelcetAdapter photoAdapter;

    /**
     * Created in initView and handed to PictureSelector for both album and camera picks.
     */
    PhotoCropper cropper;

    /**
     * Filled from the intent extras by ARouter.inject in onCreate and forwarded unchanged by the
     * next button.
     */
    @Autowired(name = "name")
    String nickName;
    @Autowired(name = "mysex")
    String gender;
    @Autowired(name = "seeksex")
    String sexuality;
    @Autowired(name = "age")
    String age;
    /**
     * Last non-empty features JSON received by pictureEvent.
     */
    String featuresJson;

    /**
     * Names taken from features and forwarded as myfeatures.
     */
    ArrayList<String> featureNames = new ArrayList<>();

    /**
     * Starts as 0..5 and is swapped in step with photoPaths on every drag step, so it stays an
     * ordering of the six slot numbers until the delete handler sorts it back.
     */
    ArrayList<Integer> indexMap = new ArrayList<>();

    //是否已拖拽调整过顺序
    boolean reordered;

    /**
     * 拖动手势
     */
    ItemTouchHelper dragHelper;
    /**
     * Parsed from featuresJson in pictureEvent and replaced as a whole each time.
     */
    List<FeaturesTag> features = new ArrayList<>();

    /**
     * Returns the index in indexMap that holds the value index, scanning the whole list so that
     * the last match wins, and 0 when nothing matches. Example: after slot 0 is dragged onto slot
     * 1, indexMap is [1,0,2,3,4,5] and findOrderIndex(0) returns 1.
     */
    private int findOrderIndex(int index) {
        int result = 0;
        for (int i = 0; i < indexMap.size(); i++) {
            if (index == indexMap.get(i)) {
                result = i;
            }
        }
        return result;
    }

    /**
     * 检测权限
     */
    private void checkPermissionsAndOpen(int type) {
        // Type 0 means the album and any other type means the camera; the popup passes 0 or 1.
        if (type == 0) {
            // Android 13 及以上申请媒体读取权限
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33 and above, image and video read permissions are requested together;
                // RxPermissions emits a single true only when every requested permission is
                // granted.
                RxPermissions rxPermission = new RxPermissions(this);

                rxPermission
                        .request(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    if (type == 0) {
                                        openAlbum();
                                    } else {
                                        openCameraCapture();
                                    }
                                } else {
                                    // 权限拒绝
                                    showPermissionDeniedDialog(type);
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
                // Below API 33 the album needs the storage permissions; they go into permissions
                // because requestPermissions reads that field.
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(0);
            }
        } else {
            // Camera permission only; type 1 makes requestPermissions open the camera once access
            // is granted.
            permissions = new String[]{Manifest.permission.CAMERA};
            requestPermissions(1);
        }
    }

    private void openAlbum() {
        // Opens only while a slot is free, so with six filled slots the call does nothing.
        if (photoCount < 6) {
            // Single image selection with the cropper, no camera tile and no preview. The result
            // goes to handleSelectedMedia, and its exceptions are printed instead of being thrown
            // back into the picker.
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setSelectionMode(2)
                    .setCropEngine(cropper)
                    .isDisplayCamera(false)
                    .isPreviewImage(false).setMaxSelectNum(1)
                    .setImageEngine(GlideImageEngine.createEngine())
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            try {
                                handleSelectedMedia(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * 打开相机拍照
     */
    private void openCameraCapture() {
        // Capture runs through PhotoCameraOpener and the cropper, and the result returns to
        // onActivityResult under request code 909, which must match the check there.
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setCameraInterceptListener(new PhotoCameraOpener())
                .setCropEngine(cropper)
                .forResultActivity(909);
    }

    /**
     * Sets the window alpha and turns dim-behind on for any value other than exactly 1.0; the
     * popup uses 0.5 when shown and 1 when dismissed.
     */
    public static void setWindowAlpha(Activity context, float alpha) {
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = alpha;
        if (alpha == 1.0f) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The attributes have to be written back for the alpha change to take effect.
        context.getWindow().setAttributes(params);
    }

    /**
     * 显示权限拒绝弹窗
     */
    private void showPermissionDeniedDialog(int type) {
        String key;
        String title;
        // Type 1 shows the camera texts; every other type shows the photo texts.
        if (type == 1) {
            title = getString(R.string.camera_permission_title);
            key = getString(R.string.camera_permission_tip);
        } else {
            title = getString(R.string.photo_permission_title);
            key = getString(io.rong.imkit.R.string.photo_permission_tip);
        }
        // The right button opens this app's details page in system settings so the permission can
        // be granted there; the left button adds no action of its own.
        AppDialogHelper.showPermissionDialog(getActivity(), title,
                key, false,
                new AppDialogHelper.DialogClickback() {
                    @Override
                    public void onRightBack() {
                        // 跳转到应用的系统权限设置页面引导用户去权限设置
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null); // 获得uri
                        intent.setData(uri); // 设置uri
                        startActivity(intent);
                    }

                    @Override
                    public void onLeftBack() {

                    }
                });
    }


    /**
     * Upload File.
     *
     * @param bean        上传地址信息
     * @param uploadPhoto File
     * @param position    图片位置
     */
    private void uploadToStorage(GetFileBean bean, File uploadPhoto, int position) {

        // PUTs the file to the signed url from the direct-upload response, sending its header map.
        // On failure slot position is marked 2; on success it is marked 3, its signed id is
        // recorded and the next button is re-evaluated.
        HttpRequest.putBody(bean.getDirectUpload().getUrl(),
                new HttpSubscriber() {

                    @Override
                    protected void onFailure(int errorCode, String msg) {
                        ToastUtils.showToast(msg);
                        photoAdapter.getData().get(position).setUploading(2);
                        photoAdapter.notifyItemChanged(position);
                        photoBeans.get(position).setUploading(2);
                    }

                    @Override
                    public void onNext(ResponseBody t) {
                        photoBeans.get(position).setUploading(3);
                        photoAdapter.getData().get(position).setUploading(3);
                        photoAdapter.notifyItemChanged(position);
                        // Ids are appended, so their order follows the order in which uploads
                        // finish rather than slot order.
                        uploadedSignedIds.add(bean.getSignedId());
                        updateNextButton();
                    }

                    @Override
                    protected void onSuccess(Object data, String msg) {
                        ToastUtils.showToast(msg);
                    }
                }, bean.getDirectUpload().getHeaderMap(), uploadPhoto);
    }

    /**
     * First step of an upload: marks the slot 1, describes the file with FileUtils and POSTs that
     * description as JSON under "blob", then hands a usable response to uploadToStorage. position
     * must be a valid index in both the adapter data and photoBeans.
     */
    private void uploadPhoto(File file, int position) throws Exception {
        photoAdapter.getData().get(position).setUploading(1);
        photoAdapter.notifyItemChanged(position);
        Gson gson = new Gson();
        UpFileBean bean = FileUtils.createUpFileBeanChecked(file);
        // No description could be built, so the slot is marked failed (2) without sending any
        // request.
        if (bean == null) {
            photoAdapter.getData().get(position).setUploading(2);
            photoAdapter.notifyItemChanged(position);
            photoBeans.get(position).setUploading(2);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("blob", gson.toJson(bean));
        HttpRequest.postBody("v1/direct_uploads",
                new HttpSubscriber() {

                    @Override
                    protected void onFailure(int errorCode, String msg) {
                        ToastUtils.showToast(msg);
                        photoAdapter.getData().get(position).setUploading(2);
                        photoAdapter.notifyItemChanged(position);
                        photoBeans.get(position).setUploading(2);
                    }

                    @Override
                    public void onNext(ResponseBody t) {
                        // The body is read into a string once, because an OkHttp ResponseBody can
                        // only be consumed once; that string is then parsed twice.
                        String directPhoto = null;
                        try {
                            directPhoto = t.string();
                            GetFileBean getFileBean = new Gson().fromJson(directPhoto, GetFileBean.class);
                            if (getFileBean != null) {
                                if (getFileBean.getDirectUpload() != null) {
                                    // The headers object is pulled out separately with fastjson as
                                    // a raw Map and attached to the bean, and uploadToStorage
                                    // sends it with the PUT.
                                    JSONObject jsonObject = JSON.parseObject(directPhoto);
                                    JSONObject directUpload = jsonObject.getJSONObject("direct_upload");
                                    String headerString = directUpload.getString("headers");
                                    Map headerMap = JSON.parseObject(headerString, Map.class);
                                    getFileBean.getDirectUpload().setHeadersAllMap(headerMap);

                                    // Reached only when the response contains direct_upload;
                                    // otherwise no further step runs for this slot.
                                    uploadToStorage(getFileBean, file, position);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data, String msg) {
                        ToastUtils.showToast(msg);
                    }
                }, params);

    }

    private void initView() {
        // Logs the screen view before any setup takes place.
        EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "register_upload_photo_show");
        // Makes the spacer a square as tall as the status bar; the cast below requires a
        // LinearLayout parent.
        ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;
        layoutParams1.height = ViewUtils.getStatusBarHeight();
        layoutParams1.width = ViewUtils.getStatusBarHeight();
        mView.setLayoutParams(layoutParams1);
        mTvTitle.setTypeface(ViewUtils.getTypeface(this));
        // Stays disabled until updateNextButton sees a successful upload.
        mTvNext.setEnabled(false);
        // Order matters: the click handler reads popup positions 0, 1 and 2 as album, camera and
        // cancel.
        menuItems.add(getString(R.string.Albums));
        menuItems.add(getString(R.string.Camera));
        menuItems.add(getString(R.string.Cancel));
        albumPopup = new ChoosePopupWindow(this, menuItems);
        albumPopup.setAnimationStyle(io.rong.imkit.R.style.imageFolderAnimator);
        // However the popup is dismissed, this restores the full window alpha that was lowered
        // when it was shown.
        albumPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(PhotoSelectActivity.this, 1f);
            }
        });
        cropper = new PhotoCropper();
        // Three columns over six slots gives two rows.
        mRvPhotos.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new PhotosSelcetAdapter(getApplicationContext());

        // Each slot starts empty with its own prompt; the delete handler re-applies the same six
        // prompts in the same order.
        PhotoSelectBean photoSelectBean = new PhotoSelectBean();
        photoSelectBean.setName(getString(R.string.Select_your_best));

        PhotoSelectBean photoSelectBean1 = new PhotoSelectBean();
        photoSelectBean1.setName(getString(R.string.Show_your_hair));

        PhotoSelectBean photoSelectBean2 = new PhotoSelectBean();
        photoSelectBean2.setName(getString(R.string.What_your_favrate));

        PhotoSelectBean photoSelectBean3 = new PhotoSelectBean();
        photoSelectBean3.setName(getString(R.string.Do_you_have_beard));

        PhotoSelectBean photoSelectBean4 = new PhotoSelectBean();
        photoSelectBean4.setName(getString(R.string.Your_interesting));

        PhotoSelectBean photoSelectBean5 = new PhotoSelectBean();
        photoSelectBean5.setName(getString(R.string.How_your_vacation));


        photoBeans.add(photoSelectBean);
        photoBeans.add(photoSelectBean1);
        photoBeans.add(photoSelectBean2);
        photoBeans.add(photoSelectBean3);
        photoBeans.add(photoSelectBean4);
        photoBeans.add(photoSelectBean5);
        mRvPhotos.setAdapter(photoAdapter);
        photoAdapter.setData(photoBeans);

        // Identity mapping: slot i sits at index i until a drag swaps entries.
        for (int i = 0; i < 6; i++) {
            indexMap.add(i);
        }

        dragHelper = new ItemTouchHelper(new PhotoDragCallback());

        dragHelper.attachToRecyclerView(mRvPhotos);

        photoAdapter.setOnItemViewClick(new BaseRecyclerViewAdapter.OnItemViewClick() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(View view, int position) {
                // Close icon: removes the photo at this slot and shifts the later photos up by
                // one.
                if (view.getId() == R.id.iv_photoselect_close) {
                    // Refused while any slot is at state 1, since the upload callbacks write to
                    // fixed positions that a removal would shift.
                    if (isUploading()) {
                        ToastUtils.showToast(getString(R.string.wait_uploading));
                        return;
                    }
                    // After a drag, the grid position is turned into a list index with
                    // findOrderIndex, and the size check keeps the removal inside photoPaths.
                    // Example: with three paths, position 4 removes nothing from photoPaths.
                    if (photoPaths.size() >= (reordered ? findOrderIndex(position) : position) + 1) {
                        photoPaths.remove(reordered ? findOrderIndex(position) : position);
                    }
                    // A signed id is removed only when this slot finished uploading (3) and the
                    // list is long enough for that index.
                    if (uploadedSignedIds.size() >= (reordered ? findOrderIndex(position) : position) + 1
                            && photoAdapter.getData().get(position).getUploading() == 3) {
                        uploadedSignedIds.remove(reordered ? findOrderIndex(position) : position);
                    }
                    // Removing one entry and appending a blank one keeps photoBeans at six
                    // entries, so the grid never shrinks.
                    photoBeans.remove(reordered ? findOrderIndex(position) : position);
                    PhotoSelectBean emptyBean = new PhotoSelectBean();
                    photoBeans.add(emptyBean);
                    // With fewer than six entries the relabeling below would index past the end,
                    // so the handler stops here.
                    if (photoBeans.size() <= 5) {
                        return;
                    }
                    // Prompts are re-applied by position because the removed entry took its prompt
                    // with it and the later entries moved up.
                    photoBeans.get(0).setName(getString(R.string.Select_your_best));
                    photoBeans.get(1).setName(getString(R.string.Show_your_hair));
                    photoBeans.get(2).setName(getString(R.string.What_your_favrate));
                    photoBeans.get(3).setName(getString(R.string.Do_you_have_beard));
                    photoBeans.get(4).setName(getString(R.string.Your_interesting));
                    photoBeans.get(5).setName(getString(R.string.How_your_vacation));

                    // Rebuilds every slot from photoPaths. Slots below the new photoCount are
                    // selected, take their path, and keep state 2 if failed or else show 3; the
                    // rest are cleared to 0. Example: with photoCount 3 before removal, it becomes
                    // 2 and slots 0 and 1 take photoPaths 0 and 1.
                    photoCount--;
                    for (int i = 0; i < photoAdapter.getItemCount(); i++) {
                        photoAdapter.getData().get(i).setSelect(
                                (i < photoCount) ? true : false);
                        photoAdapter.getData().get(i).setUrl(
                                (i < photoCount) ? photoPaths.get(i) : null);
                        photoAdapter.getData().get(i).setUploading(
                                (i < photoCount) ? ((photoBeans.get(i).getUploading() == 2) ? 2 :
                                        3)
                                        : 0);
                    }
                    // The rebuilt grid is back in slot order, so the mapping returns to 0..5 and
                    // reordered is cleared.
                    Collections.sort(indexMap);
                    reordered = false;
                    photoAdapter.notifyDataSetChanged();
                    updateNextButton();

                } else if (view.getId() == R.id.iv_upload_err) {
                    // 上传失败，点击重新上传
                    try {
                        // Error icon: re-runs the whole upload for the file path stored in this
                        // slot.
                        File file = new File(photoAdapter.getData().get(position).getUrl());
                        uploadPhoto(file, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 点击空位时弹出相册/相机选择
                    if ((reordered ? findOrderIndex(position) : position) > photoCount - 1) {
                        setWindowAlpha(PhotoSelectActivity.this, 0.5f);
                        albumPopup.showAtLocation(mTvNext, Gravity.BOTTOM, 0, 0);
                        // The listener is replaced on every open; position 2 is Cancel and only
                        // dismisses the menu.
                        albumPopup.getAdapter().setOnItemViewClick(new BaseRecyclerViewAdapter.OnItemViewClick() {
                            @Override
                            public void onItemClick(View view, int position) {
                                if (position != 2) {
                                    checkPermissionsAndOpen(position);
                                }
                                albumPopup.dismiss();
                            }
                        });
                    }
                }
            }
        });

        mTvNext.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {
                // Repeated fast taps are ignored.
                if (TapThrottle.isShortTapTooFast()) {
                    return;
                }
                if (isUploading()) {
                    ToastUtils.showToast(getString(R.string.Pics_are_being_uploaded));
                    return;
                }
                // At least one successful upload is required, and the upload count is logged
                // before routing.
                if (uploadedSignedIds.size() > 0) {
                    EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "register_upload_photo_success",
                            "is_upload_photo", "true", "upload_photo_cnt", "" + uploadedSignedIds.size());
                    // The stored flag, which defaults to true when never set, picks which of two
                    // detail screens comes next; both screens receive the same extras.
                    if (StorageKt.getStore().getBoolean("is_fav_frature", true)) {
                        ARouter.getInstance()
                                .build("/register/select_tip_body_detail_activity")
                                .withString("nick_name", nickName)
                                .withString("gender", gender)
                                .withString("sexuality", sexuality)
                                .withString("age", age)
                                .withStringArrayList("myfeatures", featureNames)
                                .withStringArrayList("covers", uploadedSignedIds).navigation();
                    } else {
                        ARouter.getInstance()
                                .build("/register/select_body_detail_activity")
                                .withString("nick_name", nickName)
                                .withString("gender", gender)
                                .withString("sexuality", sexuality)
                                .withString("age", age)
                                .withStringArrayList("myfeatures", featureNames)
                                .withStringArrayList("covers", uploadedSignedIds).navigation();
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.Pics_please_select));
                }
            }
        });
    }

    /**
     * True when any adapter item is at state 1; an empty data list gives false.
     */
    private boolean isUploading() {
        for (int i = 0; i < photoAdapter.getData().size(); i++) {
            if (photoAdapter.getData().get(i).getUploading() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the enabled look and state whenever at least one signed id exists and the disabled one
     * otherwise; called after each successful upload and after each delete.
     */
    private void updateNextButton() {
        if (uploadedSignedIds.size() > 0) {
            mTvNext.setBackgroundResource(R.drawable.register_next_selected);
            mTvNext.setTextColor(getResources().getColor(io.rong.imkit.R.color.white));
            mTvNext.setEnabled(true);
        } else {
            mTvNext.setTextColor(getResources().getColor(R.color.black47));
            mTvNext.setBackgroundResource(R.drawable.register_next);
            mTvNext.setEnabled(false);
        }
    }

    /**
     * Request Permissions.
     */
    private void requestPermissions(int type) {

        // Requests the permissions field as the caller set it. On grant, type 0 opens the album
        // and any other type opens the camera; on denial the settings dialog is offered. Errors
        // are ignored.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .request(permissions)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            if (type == 0) {
                                openAlbum();
                            } else {
                                openCameraCapture();
                            }
                        } else {
                            // 权限拒绝
                            showPermissionDeniedDialog(type);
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
     * Uses only the first picked item. While photoPaths is empty, the image goes to the edit
     * screen along with the gender and nothing is stored or uploaded here. Otherwise it fills slot
     * photoCount, inserts the path there, increments photoCount and uploads that slot. Example:
     * with photoCount 2, the image fills slot 2, photoCount becomes 3 and uploadPhoto gets
     * position 2.
     */
    private void handleSelectedMedia(ArrayList<LocalMedia> result) throws Exception {

        // 第一张图片先进入编辑页
        if (photoPaths.size() == 0) // 第一张
        {
            ARouter.getInstance()
                    .build("/register/register_eidtphoto_activity")
                    .withString("url", result.get(0).getAvailablePath())
                    .withString("sex", gender)
                    .navigation();

        } else if (photoPaths.size() > 0) {
            photoAdapter.getData().get(photoCount).setUrl(result.get(0).getAvailablePath());
            photoAdapter.getData().get(photoCount).setSelect(true);
            photoBeans.get(photoCount).setSelect(true);
            photoBeans.get(photoCount).setUrl(result.get(0).getAvailablePath());
            photoAdapter.notifyItemChanged(photoCount);
            photoPaths.add(photoCount, result.get(0).getAvailablePath());
            photoCount++;
            File file = new File(result.get(0).getAvailablePath());
            uploadPhoto(file, photoCount - 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the camera request code set in openCameraCapture with a successful result;
        // cancelled captures are ignored.
        if (requestCode == 909 &&
                resultCode == RESULT_OK) {
            ArrayList<LocalMedia> result = PictureSelector.obtainSelectorList(data);
            try {
                handleSelectedMedia(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView touches the views, and ARouter.inject fills
        // nickName, gender, sexuality and age from the intent before anything uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_photos);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so pictureEvent receives StringPair
        // events while the screen exists.
        EventBus.getInstance().register(this);
        ARouter.getInstance().inject(this);

        Window window = getWindow();
        // The translucent flags must be cleared for setStatusBarColor to take effect; the decor
        // flags then lay content out under a status bar with dark icons.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setStatusBarColor(getResources().getColor(R.color.picture_color_transparent));

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Runs on the main thread for each posted StringPair. The first value is an image path that
     * fills slot photoCount as handleSelectedMedia does and is then uploaded; a non-empty second
     * value is parsed as a JSON list of FeaturesTag whose names replace featureNames. A free slot
     * is required, since photoCount is used as an index without a bound check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pictureEvent(StringPair pair) throws Exception {
        photoAdapter.getData().get(photoCount).setUrl(pair.getFirst());
        photoAdapter.getData().get(photoCount).setSelect(true);
        photoBeans.get(photoCount).setSelect(true);
        photoBeans.get(photoCount).setUrl(pair.getFirst());
        photoAdapter.notifyItemChanged(photoCount);
        photoPaths.add(photoCount, pair.getFirst());
        photoCount++;

        // A null or empty second value leaves the previously parsed features in place.
        if (pair.getSecond() != null && !pair.getSecond().isEmpty()) {
            featuresJson = pair.getSecond();
            features = new Gson().fromJson(featuresJson, new TypeToken<List<FeaturesTag>>() {
            }.getType());
            featureNames.clear();
            for (int i = 0; i < features.size(); i++) {
                featureNames.add(features.get(i).getName());
            }
        }

        File file = new File(pair.getFirst());

        uploadPhoto(file, photoCount - 1);
    }

    /**
     * Replaces the picker's camera with SimpleCameraX, set to auto rotation, no manual focus and
     * no zoom, with Glide loading images; the capture returns under the requestCode the picker
     * supplies.
     */
    private class PhotoCameraOpener implements OnCameraInterceptListener {
        @Override
        public void openCamera(Fragment fragment, int maxSelectNum, int requestCode) {
            SimpleCameraX selectorConfig = SimpleCameraX.of();
            selectorConfig.isAutoRotation(true);
            selectorConfig.setCameraMode(maxSelectNum);
            selectorConfig.setVideoFrameRate(25);
            selectorConfig.setVideoBitRate(3 * 1024 * 1024);
            selectorConfig.isDisplayRecordChangeTime(true);
            selectorConfig.isManualFocusCameraPreview(false);
            selectorConfig.isZoomCameraPreview(false);
            selectorConfig.setImageEngine(new CameraImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    Glide.with(context).load(url).into(imageView);
                }
            });
            selectorConfig.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    /**
     * Crop step shared by album and camera picks, carried out with uCrop.
     */
    public class PhotoCropper implements CropEngine {

        @Override
        public void onStartCrop(Fragment context, LocalMedia originMedia, ArrayList<LocalMedia> dataSource, int requestCode) {
            // content and http paths are parsed as URIs; every other path is treated as a local
            // file.
            String currentPath = originMedia.getAvailablePath();
            Uri source;
            if (PictureMimeType.isContent(currentPath) || PictureMimeType.isHasHttp(currentPath)) {
                source = Uri.parse(currentPath);
            } else {
                source = Uri.fromFile(new File(currentPath));
            }
            // Each crop writes a .jpg whose name starts with CROP_ into the app's sandbox
            // directory.
            String fileName = DateUtils.getCreateFileName("CROP_") + ".jpg";
            Uri destination = Uri.fromFile(
                    new File(FileUtils.getSandboxDir(PhotoSelectActivity.this), fileName));
            UCrop.Options options = new UCrop.Options();
            // Every path in the picker's data source is handed to uCrop along with the source and
            // destination.
            ArrayList<String> allCropPath = new ArrayList<>();
            for (int i = 0; i < dataSource.size(); i++) {
                allCropPath.add(dataSource.get(i).getAvailablePath());
            }
            UCrop uCrop = UCrop.of(source, destination, allCropPath);
            uCrop.withOptions(options);
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    // Images loaded by URL are fetched by Glide at 180 by 240 pixels.
                    RequestBuilder glideOverride = Glide.with(context).load(url).override(180, 240);
                    glideOverride.into(imageView);
                }

                @Override
                public void loadImage(Context context, Uri uri, int imageViewWidth, int imageViewHeight, UCropImageEngine.OnCallbackListener<Bitmap> bitmapCallback) {

                }
            });
            // Starts uCrop from the fragment so that its result returns to the picker under
            // requestCode.
            uCrop.start(context.requireActivity(), context, requestCode);
        }
    }

    /**
     * Drag rules for the grid: only filled, idle slots can be dragged, and only onto filled slots,
     * with each move mirrored into photoPaths, uploadedSignedIds and indexMap.
     */
    public class PhotoDragCallback extends ItemTouchHelper.Callback {
        /**
         * 规定拖拽方向
         */
        @Override

        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            // No movement for stale positions, empty slots without a url, or a slot at state 1.
            if (viewHolder.getAdapterPosition() < 0 ||
                    viewHolder.getAdapterPosition() >= photoBeans.size() ||
                    photoBeans.get(viewHolder.getAdapterPosition()).getUrl() == null ||
                    photoBeans.get(viewHolder.getAdapterPosition()).getUploading() == 1) {
                return 0;
            }
            // The swipe flags are 0, so swiping is never enabled.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                // 上下左右均可拖拽
                return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
            } else {
                // 仅上下拖拽
                return ItemTouchHelper.Callback.makeMovementFlags(3, 0);
            }
        }

        /**
         * 当上下左右图片顺序发生移动时，会不断调用onMove()
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Refuses a move onto an empty or out-of-range slot, then shifts entries by adjacent
            // swaps. Example: moving from 0 to 2 swaps (0,1) and then (1,2), so the moved entry
            // ends at 2 and the other two move back by one.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();

            if (photoBeans.size() <= toPosition ||
                    photoBeans.get(toPosition).getUrl() == null) {
                return false;
            }
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(photoPaths, i, i + 1);
                    if (uploadedSignedIds.size() > 0) {
                        // A signed id is swapped only when both indices i and i+1 exist in the
                        // list.
                        if (uploadedSignedIds.size() >= i + 2) {
                            try {
                                Collections.swap(uploadedSignedIds, i, i + 1);
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Collections.swap(indexMap, i, i + 1);
                }
            } else {
                // A backward move also requires the dragged slot itself to hold a url.
                if (photoBeans.size() <= fromPosition ||
                        photoBeans.get(fromPosition).getUrl() == null) {
                    return false;
                }
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(photoPaths, i, i - 1);
                    if (uploadedSignedIds.size() > 0) {
                        // In this direction, signed ids are swapped only when fromPosition lies
                        // within the list.
                        if (fromPosition < uploadedSignedIds.size()) {
                            Collections.swap(uploadedSignedIds, i, i - 1);
                        }
                    }
                    Collections.swap(indexMap, i, i - 1);
                }
            }
            // Tells the adapter about the move so the grid animates it.
            photoAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPosition, RecyclerView.ViewHolder target, int toPosition, int x, int y) {
            super.onMoved(recyclerView, viewHolder, fromPosition, target, toPosition, x, y);
            // Set after any completed move, so later taps map positions through findOrderIndex
            // until a delete resets it.
            reordered = true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        /**
         * 当长按选中item的时候回调这个接口，不同状态需要做不同的处理
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // While dragging, the item loses its background and grows to 1.1 times its size over
            // 200 ms.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                //去掉背景，添加动画
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                ViewCompat.animate(viewHolder.itemView).setDuration(200).scaleX(1.1f).scaleY(1.1f).start();
            }
            // The cover label is hidden on every selection change, including the change back to
            // idle, and clearView shows it again.
            mTvCover.setVisibility(View.GONE);
            super.onSelectedChanged(viewHolder, actionState);

        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // 恢复状态
            viewHolder.itemView.setBackgroundColor(getColor(R.color.picture_color_transparent));
            // Returns the item to normal size over 200 ms and shows the cover label again.
            ViewCompat.animate(viewHolder.itemView).setDuration(200).scaleX(1.0f).scaleY(1.0f).start();
            mTvCover.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
            // Half of the item's size must be crossed before a move is considered.
            return 0.5f;
        }

        /**
         * Picks the swap target by comparing edges in the drag direction and keeps the candidate
         * with the largest gap. The same maximum is shared across both axes, so a later direction
         * check can replace an earlier winner; null means no swap.
         */
        @Override
        public RecyclerView.ViewHolder chooseDropTarget(
                RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets,
                int curX, int curY) {
            // 当前拖动的item的右边
            int right = curX + selected.itemView.getWidth();
            // 当前拖动的item的底部
            int bottom = curY + selected.itemView.getHeight();
            // 最终需要交换位置的viewHolder
            RecyclerView.ViewHolder winner = null;
            // 目前找到的最大距离
            int winnerCenterDisX = -1;

            // dx and dy are offsets from the item's laid-out position and give the drag direction;
            // an axis with a zero offset is skipped.
            final int dx = curX - selected.itemView.getLeft();
            final int dy = curY - selected.itemView.getTop();
            int targetsSize = dropTargets.size();

            for (int i = 0; i < targetsSize; i++) {
                final RecyclerView.ViewHolder target = dropTargets.get(i);
                // Moving right: a target further right whose right edge lies beyond the dragged
                // item's current right edge, with the gap being that distance. Example: a dragged
                // right edge at 300 and targets ending at 350 and 500 give gaps of 50 and 200, so
                // the target ending at 500 wins.
                if (dx > 0) {
                    int diff = right - target.itemView.getRight();
                    if (diff < 0 && target.itemView.getRight() > selected.itemView.getRight()) {
                        int absDiff = Math.abs(diff);
                        if (absDiff > winnerCenterDisX) {
                            winnerCenterDisX = absDiff;
                            winner = target;
                        }
                    }
                }
                // Moving left: a target further left whose left edge lies left of curX.
                if (dx < 0) {
                    int diff = curX - target.itemView.getLeft();
                    if (diff > 0 && target.itemView.getLeft() < selected.itemView.getLeft()) {
                        int absDiff = Math.abs(diff);
                        if (absDiff > winnerCenterDisX) {
                            winnerCenterDisX = absDiff;
                            winner = target;
                        }
                    }
                }
                // Moving up: a target above the original position whose top lies below curY.
                if (dy < 0) {
                    int diff = target.itemView.getTop() - curY;
                    if (diff > 0 && target.itemView.getTop() < selected.itemView.getTop()) {
                        int absDiff = Math.abs(diff);
                        if (absDiff > winnerCenterDisX) {
                            winnerCenterDisX = absDiff;
                            winner = target;
                        }
                    }
                }
                // Moving down: a target below the original position whose bottom lies beyond the
                // dragged item's current bottom.
                if (dy > 0) {
                    int diff = target.itemView.getBottom() - bottom;
                    if (diff < 0 && target.itemView.getBottom() > selected.itemView.getBottom()) {
                        int absDiff = Math.abs(diff);
                        if (absDiff > winnerCenterDisX) {
                            winnerCenterDisX = absDiff;
                            winner = target;
                        }
                    }
                }
            }

            return winner;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key-downs return false without reaching the superclass; every other key goes
        // through it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
