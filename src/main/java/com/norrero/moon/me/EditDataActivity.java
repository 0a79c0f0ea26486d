/*
 * Lets the user edit a profile: name, birthday, about-me text, address, gender and seeking
 * settings, two tag lists and up to six cover photos. onCreate builds the views, then getUserData
 * loads v1/profile, fills the fields, records snapshot strings of the loaded values and calls
 * initPhotos to place existing covers into six grid slots. A new photo goes to a slot chosen first
 * and held in pendingIndex. Its file is uploaded in three chained steps (uploadDirect, uploadFile,
 * checkCover), and its signed id is recorded only after checkCover reports it approved. Leaving
 * compares current values with the snapshots and offers to save; saveProfile sends one PUT to
 * v1/profile.
 */
package com.norrero.moon.me;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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
import butterknife.OnClick;
import com.luck.lib.camerax.CameraImageEngine;
import com.luck.lib.camerax.SimpleCameraX;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.match.adapter.TagsAdapter;
import com.norrero.moon.me.bean.FeaturesTag;
import com.norrero.moon.me.model.UserDetailBean;
import com.norrero.moon.register.ChoosePopupWindow;
import com.norrero.moon.register.PhotoSelectActivity;
import com.norrero.moon.register.PhotoSelectBean;
import com.norrero.moon.register.StringPair;
import com.norrero.moon.register.adapter.PhotosSelcetAdapter;
import com.norrero.moon.register.bean.BodyDetailCommitBean;
import com.bumptech.glide.Glide;
import com.crush.magicmatch.R;
import com.google.android.libraries.places.api.Places;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.entity.LocalMedia;
import com.galrafen.you.libs.base.BaseActivity;
import com.galrafen.you.libs.base.BaseRecyclerViewAdapter;
import com.galrafen.you.libs.bean.GetFileBean;
import com.galrafen.you.libs.bean.UpFileBean;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;
import com.galrafen.you.libs.http.api.HttpSingleSubscriber;
import com.galrafen.you.libs.http.api.HttpSubscriber;
import com.galrafen.you.libs.widget.AppDialogHelper;
import com.galrafen.you.libs.widget.ProgressUtil;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;
import app.session.AppConfig;
import app.session.EventBus;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CropEngine;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.DateUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.yalantis.ucrop.UCropImageEngine;
import loader.GlideImageEngine;
import io.reactivex.rxjava3.core.Observer;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.launcher.ARouter;
import app.utils.AddressFormatter;
import app.utils.ClickGuard;
import app.utils.FileUtils;
import app.utils.JsonUtil;
import app.utils.StringCapitalizer;
import app.utils.ViewUtils;
import app.utils.CustomToast;
import app.utils.PreferenceStore;
import app.utils.ToastUtils;
/**
 * Registered under this ARouter path. The editor screens it opens are also reached by path, with
 * request codes 104 to 108 that onActivityResult matches on return.
 */
@Route(path = "/me/editdata_activity")
public class EditDataActivity extends BaseActivity {
    /**
     * The gender and seeking labels and arrows change look only in initView: dark text and visible
     * arrows when the configuration switch is on, grey text and hidden arrows otherwise.
     */
    @Bind(R.id.tv_me_edit_gender)
    TextView mEditGenderTv;
    @Bind(R.id.tv_me_edit_look)
    TextView mEditLookTv;
    @Bind(R.id.iv_me_sex_arrow)
    ImageView mSexArrowTv;
    @Bind(R.id.iv_me_sexual_arrow)
    ImageView mLookArrowTv;
    /**
     * Spacer whose size initView sets to the status bar height, because onCreate lets the layout
     * draw under a transparent status bar.
     */
    @Bind(R.id.view)
    View mView;
    /**
     * Shows the approved-cover count as n/6, where n is signedIds.size(); initPhotos, the delete
     * path and checkCover refresh it.
     */
    @Bind(R.id.tv_ed_photonum)
    TextView mTvPhotonum;

    /**
     * Anchor for the photo source popup. The drag callback hides it during a drag and shows it
     * again when the dragged view is cleared.
     */
    @Bind(R.id.tv_cover)
    TextView mTvCover;

    /**
     * Three-column grid of the six photo slots, backed by photosAdapter and reordered by
     * long-press drag.
     */
    @Bind(R.id.rv_ed_photos)
    RecyclerView mRvPhotos;

    @Bind(R.id.rv_ed_feature)
    RecyclerView mRvFeatures;
    @Bind(R.id.rv_ed_favorite_feature)
    RecyclerView mRvFavoriteFeatures;

    @Bind(R.id.tv_ed_name)
    TextView mTvName;

    @Bind(R.id.tv_ed_birth)
    TextView mTvBirth;
    @Bind(R.id.tv_ed_gender)
    TextView mTvGender;
    @Bind(R.id.tv_ed_sexual)
    TextView mTvSexual;

    /**
     * Also a click target. Its text is compared with the loaded about-me in confirmExit and sent
     * as it is by saveProfile.
     */
    @Bind(R.id.tv_ed_aboutme)
    TextView mTvAboutme;
    /**
     * Holds the literal text Undefine when the profile has no address; isAddressUnchanged and
     * saveProfile treat that text as no address.
     */
    @Bind(R.id.tv_ed_address)
    TextView mTvAddress;
    @Bind(R.id.iv_sex)
    ImageView mIvSex;
    @Bind(R.id.iv_sexual)
    ImageView mIvSexual;

    @Bind(R.id.ll_me_edit_gender)
    LinearLayout mEditGenderLl;
    @Bind(R.id.ll_ed_sexual)
    LinearLayout mEditLookLl;
    /**
     * Shown while at least one slot holds a photo flagged by audit; checkCover hides it once
     * hasViolation finds none.
     */
    @Bind(R.id.ll_img_displayed)
    LinearLayout mLlImgDisplayed;


    /**
     * Null until v1/profile succeeds. The feature editors, the sex-select rows and confirmExit
     * check it before use.
     */
    UserDetailBean userDetail;
    /**
     * Numeric birthday with month 1 to 12, set from the profile and from the birthday editor's
     * result. saveProfile formats these numbers, not the shown text.
     */
    int birthYear, birthMonth, birthDay;
    /**
     * Indexed by month minus one, so month 7 picks July for the shown birthday.
     */
    private final String[] monthNames = {"January", "February", "March", "April",
            "May", "June", "July", "August", "September",
            "October", "November", "December"};

    /**
     * Raw address string that saveProfile sends. It can differ from the mTvAddress label, whose
     * last segment is passed through AddressFormatter.
     */
    String address = "";

    /**
     * Six slot beans created in initView. List position is the slot shown in the grid, and upload
     * state, URL and audit flag are read from here.
     */
    List<PhotoSelectBean> photos = new ArrayList();

    /**
     * Slot that the next picked or captured photo fills: the number of loaded covers at first,
     * then the slot the user tapped.
     */
    int pendingIndex = 0;

    /**
     * Maps a slot index to the local path or remote URL shown there; drag and delete keep it in
     * step with photos.
     */
    HashMap<Integer, String> photoUrls = new HashMap<>(6);

    /**
     * Labels of the source popup. Positions 0, 1 and 2 are album, camera and cancel, and the popup
     * click handler relies on that order.
     */
    List<String> sourceMenuItems = new ArrayList();

    /**
     * myFeatureNames is refilled only in saveProfile. favoriteFeatureNames is also the list handed
     * to the favorite-tag editor, and that editor's result replaces it.
     */
    ArrayList<String> myFeatureNames = new ArrayList<>();
    ArrayList<String> favoriteFeatureNames = new ArrayList<>();
    /**
     * Tag objects behind the two adapters; the feature dialog's callback replaces myFeatures, and
     * result 107 rebuilds favoriteFeatures.
     */
    ArrayList<FeaturesTag> myFeatures = new ArrayList<>();
    ArrayList<FeaturesTag> favoriteFeatures = new ArrayList<>();

    /**
     * Maps a slot index to the signed id of an approved cover. Its size is the cover count shown,
     * the last-photo check before delete and the source of the cover list sent on save.
     */
    HashMap<Integer, String> signedIds = new HashMap<>(7);
    ItemTouchHelper itemTouchHelper;

    PhotosSelcetAdapter photosAdapter;
    TagsAdapter featuresAdapter, favoriteFeaturesAdapter;
    /**
     * After drags, entry i is the slot that the item now at position i started in. It starts as 0
     * to 5 and is reset to that after a delete.
     */
    ArrayList<Integer> positionOrder = new ArrayList<>();
    /**
     * Set when a drag completes. While true, click indexes go through findOrderIndex before they
     * touch the slot maps.
     */
    boolean photoOrderChanged;

    ImageCropEngine cropEngine;

    ChoosePopupWindow photoSourcePopup;

    /**
     * originalSignedIds, originalFeatures and originalFavoriteFeatures join ids or names with no
     * separator; originalBirthday is the shown birthday text. confirmExit compares them with the
     * current strings built the same way.
     */
    String originalSignedIds = "";
    String originalBirthday = "";
    String originalFeatures = "";
    String originalFavoriteFeatures = "";

    String currentSignedIds = "";
    String currentFeatures = "";
    String currentFavoriteFeatures = "";

    /**
     * Disposable of the latest check_cover request, kept so onDestroy can cancel it before its
     * callbacks touch views.
     */
    Disposable requestDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_editdata);
        // Binding must follow setContentView, since the binder finds views in the inflated layout
        // and throws if one is missing.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);

        // Registration is what delivers StringPair events to pictureEvent; onDestroy unregisters.
        EventBus.getInstance().register(this);

        // Clearing the translucent flags, then setting a transparent colour with full-screen
        // layout and light-status-bar mode, lets content run under the status bar with dark icons.
        // This is why mView is sized to the bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(getResources().getColor(R.color.picture_color_transparent));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Places is set up only with a non-empty map key. Without it Places.isInitialized stays
        // false and the address row does nothing when tapped.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getGoogleMapKey()) && getApplicationContext() != null) {
            Places.initialize(getActivity().getApplicationContext(), AppConfig.getInstance().getGoogleMapKey(), Locale.US);
        }
        // initView must come first, because the profile callback fills the adapters it creates and
        // initPhotos uses the six slots it adds.
        initView();
        getUserData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending cover check so its callback does not update the views of a destroyed
        // activity.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        EventBus.getInstance().unregister(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 909 is the request code openCamera2 passes. The captured and possibly cropped image goes
        // through the same slot logic as an album pick.
        if (requestCode == 909 && resultCode == RESULT_OK) {
            ArrayList<LocalMedia> result = PictureSelector.obtainSelectorList(data);
            try {
                onMediaSelected(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The editor branches below run only when the result code equals the request code;
        // RESULT_OK or a cancel leaves the fields unchanged.
        if (requestCode == 104 && resultCode == 104) {
            if (data.getExtras().getString("name") != null) {
                mTvName.setText(data.getExtras().getString("name"));
            }
        }
        if (requestCode == 105 && resultCode == 105) {
            if (data.getExtras().getString("about_me") != null) {
                mTvAboutme.setText(data.getExtras().getString("about_me"));
            }
        }

        if (requestCode == 106 && resultCode == 106) {
            if (data.getExtras().getString("birthday") != null) {
                mTvBirth.setText(data.getExtras().getString("birthday"));
                // Integer.parseInt throws NumberFormatException on a non-numeric part, and by then
                // the shown birthday text has already changed.
                birthYear = Integer.parseInt(data.getExtras().getString("year"));
                birthMonth = Integer.parseInt(data.getExtras().getString("month"));
                birthDay = Integer.parseInt(data.getExtras().getString("day"));
            }
        }
        if (requestCode == 107 && resultCode == 107) {
            if (data.getExtras().getStringArrayList("favourite") != null) {
                // The returned name list replaces favoriteFeatureNames. Each name then becomes a
                // FeaturesTag, so the adapter shows the new set in the returned order.
                favoriteFeatureNames.clear();
                favoriteFeatures.clear();
                favoriteFeatureNames = data.getExtras().getStringArrayList("favourite");
                for (int i = 0; i < favoriteFeatureNames.size(); i++) {
                    FeaturesTag featuresTag = new FeaturesTag();
                    featuresTag.setName(favoriteFeatureNames.get(i));
                    favoriteFeatures.add(featuresTag);
                }
                favoriteFeaturesAdapter.clearItems();
                favoriteFeaturesAdapter.addAll(favoriteFeatures);
            }
        }

        if (requestCode == 108 && resultCode == 108) {
            if (data.getExtras().getString("sex") != null) {
                if (data.getExtras().getString("sexual") != null) {
                    String sex = data.getExtras().getString("sex");
                    String sexual = data.getExtras().getString("sexual");
                    // Both values are stored before the views change; saveProfile reads them back
                    // from the store when the configuration switch is on.
                    PreferenceStore.getInstance().put("configuration_sex", sex);
                    PreferenceStore.getInstance().put("configuration_sexual", sexual);
                    // A value matching none of the female, male or other strings leaves the icon
                    // as it was, while the label below still updates.
                    if (sex.equals(getString(R.string.female)))
                        mIvSex.setImageResource(R.drawable.sexselect_woman);
                    else if (sex.equals(getString(R.string.male)))
                        mIvSex.setImageResource(R.drawable.sexselect_man);
                    else if (sex.equals(getString(R.string.other)))
                        mIvSex.setImageResource(R.drawable.sexselect_other);
                    mTvGender.setText(StringCapitalizer.capitalizeWords(sex));
                    if (sexual.equals(getString(R.string.female)))
                        mIvSexual.setImageResource(R.drawable.sexselect_woman);
                    else if (sexual.equals(getString(R.string.male)))
                        mIvSexual.setImageResource(R.drawable.sexselect_man);
                    else if (sexual.equals(getString(R.string.other)))
                        mIvSexual.setImageResource(R.drawable.sexselect_other);
                    mTvSexual.setText(StringCapitalizer.capitalizeWords(sexual));
                }
            }
        }
    }

    @OnClick({
            R.id.iv_ed_back,
            R.id.tv_ed_post,
            R.id.ll_ed_name,
            R.id.ll_ed_birth,
            R.id.tv_ed_aboutme,
            R.id.iv_ed_editabme,
            R.id.iv_ed_editfeatures,
            R.id.iv_ed_edit_favorite_features,
            R.id.ll_ed_address
    })
    public void onClick(View view) {
        // ButterKnife routes taps from nine views here, and the view id picks the action.
        switch (view.getId()) {
            // The back button and the back key both go through confirmExit, so both ask before
            // dropping unsaved changes.
            case R.id.iv_ed_back:
                confirmExit();
                break;

            case R.id.tv_ed_post:
                // ClickGuard.isFastClick filters a second save tap that comes close after the
                // first, so one PUT is sent.
                if (ClickGuard.isFastClick())
                    return;
                saveProfile();
                break;

            case R.id.ll_ed_name:
                // Passes the current name in and expects request 104 back with a name extra.
                ARouter.getInstance().build("/me/editname_activity").withString("name", mTvName.getText().toString()).navigation(EditDataActivity.this, 104);
                break;

            case R.id.ll_ed_birth:
                // Extra keys come from string resources, and the numbers are sent as strings, the
                // same form the 106 result is parsed from.
                ARouter.getInstance().build("/me/editage_activity").withString(getString(R.string.birthday), mTvBirth.getText().toString())
                        .withString(getString(R.string.year), birthYear + "")
                        .withString(getString(R.string.month), birthMonth + "")
                        .withString(getString(R.string.day), birthDay + "")
                        .navigation(EditDataActivity.this, 106);
                break;

            case R.id.ll_ed_sexual:
                new SexDialogFragment(new SexDialogFragment.ClickListener() {
                    @Override
                    public void onSelected(int id) {
                        switch (id) {
                            case 1:
                                mTvSexual.setText(R.string.Male);
                                mIvSexual.setImageResource(R.drawable.sexselect_man);
                                break;

                            case 2:
                                mTvSexual.setText(R.string.female);
                                mIvSexual.setImageResource(R.drawable.sexselect_woman);
                                break;
                            case 3:
                                mTvSexual.setText(R.string.Other);
                                mIvSexual.setImageResource(R.drawable.sexselect_other);
                                break;
                        }

                    }
                }).show(getFragmentManager(), "");

                break;

            case R.id.tv_ed_aboutme:
            case R.id.iv_ed_editabme:
                ARouter.getInstance().build("/me/editaboutme_activity").withString("name", mTvAboutme.getText().toString()).navigation(EditDataActivity.this, 105);
                break;

            case R.id.iv_ed_editfeatures:
                // The feature editor needs the profile's gender, so nothing opens before the
                // profile loads or while the activity is going away.
                if (isFinishing() || isDestroyed() || userDetail == null || userDetail.getGender() == null) {
                    return;
                }
                // Passes the current tags as JSON, or an empty string when there are none, with
                // mode 1. The JSON the callback returns replaces the list and the adapter's
                // contents.
                new EditFeaturesDialogFragment(EditDataActivity.this, userDetail.getGender(), myFeaturesJson(), 1, new EditFeaturesDialogFragment.ClickListener() {
                    @Override
                    public void onFeaturesSelected(String customFeatures) {
                        Gson gson = new Gson();
                        myFeatures.clear();
                        myFeatures = gson.fromJson(customFeatures, new TypeToken<List<FeaturesTag>>() {
                        }.getType());
                        featuresAdapter.clearItems();
                        featuresAdapter.addAll(myFeatures);
                    }
                }).show(getFragmentManager(), "");
                break;

            case R.id.iv_ed_edit_favorite_features:
                // Requires the loaded sexuality, which the tag screen receives along with the
                // current names; its answer arrives as result 107.
                if (isFinishing() || isDestroyed() || userDetail == null || userDetail.getSexuality() == null) {
                    return;
                }
                ARouter.getInstance().build("/register/select_body_detail_activity")
                        .withStringArrayList(getString(R.string.tags), favoriteFeatureNames)
                        .withBoolean(getString(R.string.fromedit), true)
                        .withString(getString(R.string.sexuality), userDetail.getSexuality())
                        .navigation(EditDataActivity.this, 107);
                break;


            case R.id.ll_ed_address:
                // The address picker opens only when Google Play services report SUCCESS and
                // Places was set up in onCreate; otherwise the tap is ignored.
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
                    if (Places.isInitialized()) {
                        AddressDialogFragment addressDialog = new AddressDialogFragment(EditDataActivity.this, new AddressDialogFragment.ClickListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onAddressSelected(String addr) {
                                // A picked address without a comma is ignored. For Paris, France
                                // the label becomes Paris followed by AddressFormatter's form of
                                // France, and address keeps the raw string.
                                if (addr.contains(",")) {
                                    mTvAddress.setTextColor(Color.parseColor("#000000"));
                                    mTvAddress.setText(addr.substring(0, addr.lastIndexOf(",")) + AddressFormatter.format(EditDataActivity.this,
                                            addr.substring(addr.lastIndexOf(",") + 1).trim()));
                                    address = addr;
                                    if (!TextUtils.isEmpty(address) && address.contains(",")) {
                                        // A two-part address gets a second comma after its last
                                        // comma: Paris, France becomes Paris,, France, which
                                        // splits into three parts.
                                        if (address.split(",").length == 2) {
                                            StringBuilder s = new StringBuilder(address);
                                            s.insert(address.lastIndexOf(",") + 1, ",");
                                            address = String.valueOf(s);
                                        }
                                    }
                                }
                            }
                        });
                        addressDialog.show(getFragmentManager(), "");
                    }
                }
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void initPhotos() {
        //底部弹出选择窗口
        sourceMenuItems.add(getString(R.string.Albums));
        sourceMenuItems.add(getString(R.string.Camera));
        sourceMenuItems.add(getString(R.string.Cancel));
        // The popup lists the three labels in order, and the item position it reports decides the
        // action further down.
        photoSourcePopup = new ChoosePopupWindow(this, sourceMenuItems);
        photoSourcePopup.setAnimationStyle(io.rong.imkit.R.style.imageFolderAnimator);
        // Dismissal by any path restores full window opacity, undoing the 0.5 dim set when the
        // popup opens.
        photoSourcePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复背景透明度
                PhotoSelectActivity.setWindowAlpha(EditDataActivity.this, 1.0f);
            }
        });
        cropEngine = new ImageCropEngine();
        // Counts loaded covers rejected by audit, to decide whether the warning banner shows.
        int violationCount = 0;
        // Loaded covers fill slots from 0 upward and are marked uploaded with state 3. initView
        // creates six slots, so the profile must hold at most six covers.
        if (userDetail != null && userDetail.getCovers() != null) {
            for (int i = 0; i < userDetail.getCovers().size(); i++) {
                photos.get(i).setUrl(userDetail.getCovers().get(i).getUrl());
                photos.get(i).setUploading(3);
                photos.get(i).setSelect(true);
                photoUrls.put(i, userDetail.getCovers().get(i).getUrl());
                signedIds.put(i, userDetail.getCovers().get(i).getSigned_id());
                photos.get(i).setViolation(userDetail.getCovers().get(i).isAudit_reject());
                if (userDetail.getCovers().get(i).isAudit_reject()) {
                    violationCount++;
                }
            }
            // With three loaded covers the counter reads 3/6 and the next pick goes to slot 3.
            mTvPhotonum.setText(signedIds.size() + "/6");
            pendingIndex = userDetail.getCovers().size();
        }
        photosAdapter.notifyDataSetChanged();
        mLlImgDisplayed.setVisibility(violationCount > 0 ? View.VISIBLE : View.GONE);
        // Identity order 0 to 5, since no drag has happened yet.
        for (int i = 0; i < 6; i++) {
            positionOrder.add(i);
        }

        // Long-press drag is attached here, after the loaded covers are in place.
        itemTouchHelper = new ItemTouchHelper(new MyItemTouchHelper());
        itemTouchHelper.attachToRecyclerView(mRvPhotos);

        photosAdapter.setOnItemViewClick(new BaseRecyclerViewAdapter.OnItemViewClick() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(View view, int index) {
                // Delete is refused during any upload and when only one approved cover remains, so
                // the profile keeps at least one.
                if (view.getId() == R.id.iv_photoselect_close) {
                    if (isUploading()) {
                        ToastUtils.showToast(getString(R.string.wait_uploading));
                        return;
                    }
                    if (signedIds.size() == 1) {
                        ToastUtils.showToast(getString(R.string.one_photo));
                        return;
                    }
                    // Slot k is the tapped index, or findOrderIndex(index) after a drag. Its URL
                    // and signed id are dropped, then shiftSlots moves the higher keys down in
                    // both maps to close the gap.
                    if (photoUrls.size() >= (photoOrderChanged == false ? index + 1 : (findOrderIndex(index) + 1))) {
                        photoUrls.remove(photoOrderChanged == false ? index : (findOrderIndex(index)));
                    }
                    if (signedIds.containsKey(photoOrderChanged == false ? index : (findOrderIndex(index)))) {
                        signedIds.remove(photoOrderChanged == false ? index : (findOrderIndex(index)));
                    }
                    shiftSlots(photoUrls, photoOrderChanged == false ? index : (findOrderIndex(index)));
                    shiftSlots(signedIds, photoOrderChanged == false ? index : (findOrderIndex(index)));
                    mTvPhotonum.setText(signedIds.size() + "/6");
                    // The bean at k is removed and a blank one is appended, so filled slots stay
                    // packed at the front and the list keeps six entries.
                    photos.remove(photoOrderChanged == false ? index : (findOrderIndex(index)));
                    PhotoSelectBean bean = new PhotoSelectBean();
                    photos.add(bean);
                    if (photos.size() <= 5) {
                        return;
                    }
                    // Prompts are reassigned by position, since beans have moved slots and each
                    // position has its own prompt.
                    photos.get(0).setName(getString(R.string.Select_your_best));
                    photos.get(1).setName(getString(R.string.Show_your_hair));
                    photos.get(2).setName(getString(R.string.What_your_favrate));
                    photos.get(3).setName(getString(R.string.Do_you_have_beard));
                    photos.get(4).setName(getString(R.string.Your_interesting));
                    photos.get(5).setName(getString(R.string.How_your_vacation));
                    // The adapter's data is handled the same way: slot k is cleared and removed,
                    // the blank bean is appended, and the grid redraws in full.
                    photosAdapter.getData().get(photoOrderChanged == false ? index : (findOrderIndex(index))).setSelect(false);
                    photosAdapter.getData().get(photoOrderChanged == false ? index : (findOrderIndex(index))).setUrl(null);
                    photosAdapter.getData().get(photoOrderChanged == false ? index : (findOrderIndex(index))).setUploading(0);
                    photosAdapter.getData().remove(photoOrderChanged == false ? index : (findOrderIndex(index)));
                    photosAdapter.getData().add(bean);
                    photosAdapter.notifyDataSetChanged();
                    // The lists now match display order again, so order tracking restarts from
                    // identity.
                    photoOrderChanged = false;
                    positionOrder.clear();
                    for (int i = 0; i < 6; i++) {
                        positionOrder.add(i);
                    }
                } else if (view.getId() == R.id.iv_upload_err) {
                    try {
                        uploadDirect(new File(photosAdapter.getData().get(photoOrderChanged == false ? index : (findOrderIndex(index))).getUrl()), photoOrderChanged == false ? index : (findOrderIndex(index)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other tap on a slot opens the source popup at the bottom and dims the
                    // window to half opacity.
                    PhotoSelectActivity.setWindowAlpha(EditDataActivity.this, 0.5f);
                    photoSourcePopup.showAtLocation(mTvCover, Gravity.BOTTOM, 0, 0);

                    photoSourcePopup.getAdapter().setOnItemViewClick(new BaseRecyclerViewAdapter.OnItemViewClick() {

                        @Override
                        public void onItemClick(View v, int position) {
                            // For album (0) or camera (1), the target slot goes into pendingIndex
                            // before permissions are requested; cancel (2) only closes the popup.
                            if (position != 2) {
                                pendingIndex = photoOrderChanged == false ? index : (findOrderIndex(index));
                                requestMediaSource(position);
                            }
                            photoSourcePopup.dismiss();
                        }
                    });
                }
            }
        });
    }

    private void openAlbum() {
        // Only a slot index below 6 opens the gallery. It picks a single image, crops it through
        // cropEngine and returns straight to onMediaSelected after one pick.
        if (pendingIndex < 6) {
            PictureSelector.create(EditDataActivity.this)
                    .openGallery(SelectMimeType.ofImage())
                    .setSelectionMode(2)
                    .setCropEngine(cropEngine)
                    .isDisplayCamera(false)
                    .isDirectReturnSingle(true)
                    .setMaxSelectNum(1)
                    .setImageEngine(GlideImageEngine.createEngine())
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            try {
                                onMediaSelected(result);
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
     * Fills the pending slot with the file path in the pair's first value and uploads it, the same
     * steps as onMediaSelected. It runs on the main thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pictureEvent(StringPair stringPair) throws Exception {
        photosAdapter.getData().get(pendingIndex).setUrl(stringPair.getFirst());
        photosAdapter.getData().get(pendingIndex).setSelect(true);
        photos.get(pendingIndex).setSelect(true);
        photos.get(pendingIndex).setUrl(stringPair.getFirst());
        photosAdapter.notifyItemChanged(pendingIndex);
        photoUrls.put(pendingIndex, stringPair.getFirst());
        uploadDirect(new File(stringPair.getFirst()), pendingIndex);
    }

    /**
     * Opens the camera through MeOnCameraInterceptListener with cropping; the result returns to
     * onActivityResult under 909.
     */
    private void openCamera2() {
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setCameraInterceptListener(new MeOnCameraInterceptListener())
                .setCropEngine(cropEngine)
                .setOfAllCameraType(2)
                .isOriginalControl(false)
                .forResultActivity(909);
    }

    private void initView() {
        // The configuration switch decides whether gender and seeking look editable; getUserData
        // attaches their click handlers under the same switch.
        if(AppConfig.getInstance().isConfigurationSwitchOn()){
            mEditGenderTv.setTextColor(getResources().getColor(io.rong.imkit.R.color.black));
            mEditLookTv.setTextColor(getResources().getColor(io.rong.imkit.R.color.black));
            mSexArrowTv.setVisibility(View.VISIBLE);
            mLookArrowTv.setVisibility(View.VISIBLE);
        } else{
            mEditGenderTv.setTextColor(getResources().getColor(io.rong.imkit.R.color.black7a));
            mEditLookTv.setTextColor(getResources().getColor(io.rong.imkit.R.color.black7a));
            mSexArrowTv.setVisibility(View.GONE);
            mLookArrowTv.setVisibility(View.GONE);
        }
        // The spacer gets the status bar height from ViewUtils as both its height and its width.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mView.getLayoutParams();
        layoutParams.height = ViewUtils.getStatusBarHeight();
        layoutParams.width = ViewUtils.getStatusBarHeight();
        mView.setLayoutParams(layoutParams);

        // Tag adapters take modes 1 and 2 for own and favorite tags. Both lists use
        // FlowLayoutManager with auto-measure and with nested scrolling off, so tags wrap onto
        // lines and the list measures to its content.
        featuresAdapter = new TagsAdapter(getApplicationContext(), 1);
        favoriteFeaturesAdapter = new TagsAdapter(getApplicationContext(), 2);
        FlowLayoutManager manager = new FlowLayoutManager();
        manager.setAutoMeasureEnabled(true);
        FlowLayoutManager manager1 = new FlowLayoutManager();
        manager1.setAutoMeasureEnabled(true);
        mRvFeatures.setNestedScrollingEnabled(false);
        mRvFeatures.setLayoutManager(manager);
        mRvFeatures.setAdapter(featuresAdapter);

        mRvFavoriteFeatures.setNestedScrollingEnabled(false);
        mRvFavoriteFeatures.setLayoutManager(manager1);
        mRvFavoriteFeatures.setAdapter(favoriteFeaturesAdapter);

        // Six placeholder slots, each with its prompt, are added to photos and to the adapter;
        // initPhotos later fills them from the profile.
        mRvPhotos.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        photosAdapter = new PhotosSelcetAdapter(getApplicationContext());

        PhotoSelectBean bean0 = new PhotoSelectBean();
        bean0.setName(getString(R.string.Select_your_best));
        PhotoSelectBean bean1 = new PhotoSelectBean();
        bean1.setName(getString(R.string.Show_your_hair));
        PhotoSelectBean bean2 = new PhotoSelectBean();
        bean2.setName(getString(R.string.What_your_favrate));
        PhotoSelectBean bean3 = new PhotoSelectBean();
        bean3.setName(getString(R.string.Do_you_have_beard));
        PhotoSelectBean bean4 = new PhotoSelectBean();
        bean4.setName(getString(R.string.Your_interesting));
        PhotoSelectBean bean5 = new PhotoSelectBean();
        bean5.setName(getString(R.string.How_your_vacation));
        photos.add(bean0);
        photos.add(bean1);
        photos.add(bean2);
        photos.add(bean3);
        photos.add(bean4);
        photos.add(bean5);
        mRvPhotos.setAdapter(photosAdapter);
        photosAdapter.addAll(photos);
    }

    /**
     * Drag-to-reorder for the photo grid. Moves are allowed only onto filled slots. Each step
     * swaps photos, the adapter's data, photoUrls, signedIds and positionOrder together, so a slot
     * index refers to the same picture in each.
     */
    public class MyItemTouchHelper extends ItemTouchHelper.Callback {
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Dropping onto an empty slot is refused, so empty slots stay at the end.
            if (photos.get(toPosition).getUrl() == null) {
                return false;
            }
            // A move is done as adjacent swaps. Dragging slot 0 to 2 swaps 0 with 1, then 1 with
            // 2, turning positionOrder 0,1,2 into 1,0,2 and then 1,2,0.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    // Each map entry swaps with its neighbour's, and the size check skips the swap
                    // while the map is empty.
                    if (photoUrls.size() > 0) {
                        String url = photoUrls.get(i);
                        photoUrls.put(i, photoUrls.get(i + 1));
                        photoUrls.put(i + 1, url);
                    }
                    if (signedIds.size() > 0) {
                        String id = signedIds.get(i);
                        signedIds.put(i, signedIds.get(i + 1));
                        signedIds.put(i + 1, id);
                    }

                    Collections.swap(positionOrder, i, i + 1);
                    Collections.swap(photos, i, i + 1);
                    Collections.swap(photosAdapter.getData(), i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    if (photoUrls.size() > 0) {
                        String url = photoUrls.get(i);
                        photoUrls.put(i, photoUrls.get(i - 1));
                        photoUrls.put(i - 1, url);
                    }
                    if (signedIds.size() > 0) {
                        String id = signedIds.get(i);
                        signedIds.put(i, signedIds.get(i - 1));
                        signedIds.put(i - 1, id);
                    }
                    Collections.swap(positionOrder, i, i - 1);
                    Collections.swap(photos, i, i - 1);
                    Collections.swap(photosAdapter.getData(), i, i - 1);
                }
            }
            // Tells the adapter the item moved from fromPosition to toPosition; the intermediate
            // swaps are already in the data.
            photosAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
            super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
            // Marks the order as changed so that later clicks map their indexes through
            // findOrderIndex.
            photoOrderChanged = true;
        }

        @Override
        public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
            // The item must be dragged half its size over another before a move is considered.
            return 0.5f;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // On drag start the item is lifted to 110% over 200 ms. The cover label is hidden here
            // on any state change and shown again in clearView.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                ViewCompat.animate(viewHolder.itemView)
                        .setDuration(200L)
                        .scaleX(1.1f)
                        .scaleY(1.1f)
                        .start();
            }
            mTvCover.setVisibility(View.GONE);
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
            // Picks the drop target from the candidates passed in, by the largest edge distance in
            // the drag direction. Example: a 100-wide item starting at left 0 and dragged to curX
            // 30 has right 130. A target spanning 100 to 200 gives diff 130 − 200 = −70; it
            // qualifies because its right edge lies past the item's, and it scores 70.
            int right = curX + selected.itemView.getWidth();
            int bottom = curY + selected.itemView.getHeight();
            RecyclerView.ViewHolder winner = null;
            int winnerScore = -1;

            int dx = curX - selected.itemView.getLeft();
            int dy = curY - selected.itemView.getTop();
            final int dropTargetsSize = dropTargets.size();
            for (int i = 0; i < dropTargetsSize; i++) {
                RecyclerView.ViewHolder target = dropTargets.get(i);
                // Rightward drag: a target counts while the dragged right edge is still short of
                // the target's right edge and the target lies further right.
                if (dx > 0) {
                    int diff = right - target.itemView.getRight();
                    if (diff < 0 && target.itemView.getRight() > selected.itemView.getRight()) {
                        final int score = Math.abs(diff);
                        if (score > winnerScore) {
                            winnerScore = score;
                            winner = target;
                        }
                    }
                }
                // Leftward drag: a target counts while the dragged left edge is still past the
                // target's left edge and the target lies further left.
                if (dx < 0) {
                    int diff = curX - target.itemView.getLeft();
                    if (diff > 0 && target.itemView.getLeft() < selected.itemView.getLeft()) {
                        final int score = Math.abs(diff);
                        if (score > winnerScore) {
                            winnerScore = score;
                            winner = target;
                        }
                    }
                }
                // Upward drag: a target higher than the item counts while its top is still below
                // the dragged top. A diagonal drag can score in two directions, and the larger
                // score wins.
                if (dy < 0) {
                    int diff = target.itemView.getTop() - curY;
                    if (diff > 0 && target.itemView.getTop() < selected.itemView.getTop()) {
                        final int score = Math.abs(diff);
                        if (score > winnerScore) {
                            winnerScore = score;
                            winner = target;
                        }
                    }
                }

                // Downward drag: a target lower than the item counts while its bottom is still
                // below the dragged bottom.
                if (dy > 0) {
                    int diff = target.itemView.getBottom() - bottom;
                    if (diff < 0 && target.itemView.getBottom() > selected.itemView.getBottom()) {
                        final int score = Math.abs(diff);
                        if (score > winnerScore) {
                            winnerScore = score;
                            winner = target;
                        }
                    }
                }

            }
            // Null when no candidate qualifies, which leaves the item where it is.
            return winner;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only an in-range slot that has a picture and is not uploading (state 1) can be
            // dragged. The grid allows all four directions, and swiping is off.
            if (viewHolder.getAdapterPosition() >= 0) {
                if (viewHolder.getAdapterPosition() < photos.size()) {
                    if (photos.get(viewHolder.getAdapterPosition()).getUrl() != null) {
                        if (photos.get(viewHolder.getAdapterPosition()).getUploading() != 1) {
                            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                                return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                            } else {
                                return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                            }
                        }
                    }
                }
            }
            return 0;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Undoes the lift when the drag ends and shows the cover label again.
            viewHolder.itemView.setBackgroundColor(getColor(R.color.picture_color_transparent));
            ViewCompat.animate(viewHolder.itemView)
                    .setDuration(200L)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .start();
            mTvCover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True while any adapter slot is in state 1, the state uploadDirect sets before its requests.
     * Delete, exit and save check it before they go on.
     */
    private boolean isUploading() {
        if (photosAdapter != null) {
            for (int i = 0; i < photosAdapter.getData().size(); i++) {
                if (photosAdapter.getData().get(i).getUploading() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Crop step used by the album picker and the camera: uCrop receives the picked image and
     * writes a JPEG into the app's sandbox folder.
     */
    public class ImageCropEngine implements CropEngine {

        @Override
        public void onStartCrop(Fragment fragment, LocalMedia currentLocalMedia,
                                ArrayList<LocalMedia> dataSource, int requestCode) {
            String currentCropPath = currentLocalMedia.getAvailablePath();
            Uri inputUri;
            if (PictureMimeType.isContent(currentCropPath) || PictureMimeType.isHasHttp(currentCropPath)) {
                inputUri = Uri.parse(currentCropPath);
            } else {
                inputUri = Uri.fromFile(new File(currentCropPath));
            }
            // The output name comes from DateUtils with a CROP_ prefix, so each crop gets a new
            // file.
            String fileName = DateUtils.getCreateFileName("CROP_") + ".jpg";
            Uri destinationUri = Uri.fromFile(new File(FileUtils.getSandboxDir(EditDataActivity.this), fileName));
            com.yalantis.ucrop.UCrop.Options options = new com.yalantis.ucrop.UCrop.Options();

            // The available paths of the whole selection are handed to UCrop.of along with the
            // current image.
            ArrayList<String> dataCropSource = new ArrayList<>();
            for (int i = 0; i < dataSource.size(); i++) {
                LocalMedia media = dataSource.get(i);
                dataCropSource.add(media.getAvailablePath());
            }
            com.yalantis.ucrop.UCrop uCrop = com.yalantis.ucrop.UCrop.of(inputUri, destinationUri, dataCropSource);
            uCrop.withOptions(options);
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    // Images in the crop screen are loaded at 180 by 240 pixels.
                    Glide.with(context).load(url).override(180, 240).into(imageView);
                }

                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, UCropImageEngine.OnCallbackListener<Bitmap> call) {

                }
            });
            // Started from the picker's fragment with the picker's request code, so the result
            // returns to the picker and comes back as getCutPath in onMediaSelected.
            uCrop.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    /**
     * Replaces the picker's camera with SimpleCameraX, with auto-rotation and without manual focus
     * or zoom. The video values are 25 frames per second and 3 * 1024 * 1024 = 3,145,728 bits per
     * second.
     */
    private class MeOnCameraInterceptListener implements OnCameraInterceptListener {
        @Override
        public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
            SimpleCameraX config = SimpleCameraX.of();
            config.isAutoRotation(true);
            config.isDisplayRecordChangeTime(false);
            config.setCameraMode(cameraMode);
            config.setVideoFrameRate(25);
            config.setVideoBitRate(3 * 1024 * 1024);
            config.isManualFocusCameraPreview(false);
            config.isZoomCameraPreview(false);
            config.setCameraAroundState(false);
            config.setImageEngine(new CameraImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    Glide.with(context)
                            .load(url)
                            .into(imageView);
                }
            });
            // Started with the picker's fragment and request code, so the capture returns to the
            // picker.
            config.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    /**
     * True if any slot's photo carries the audit-reject flag; checkCover calls it to decide
     * whether the banner can go.
     */
    private boolean hasViolation() {
        if (photos != null && !photos.isEmpty()) {
            for (int i = 0; i < photos.size(); i++) {
                if (photos.get(i).isViolation()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the first result's crop output path: the slot at pendingIndex shows it, photoUrls
     * records it and the upload starts. An empty result throws, and both callers catch the
     * exception and print it.
     */
    private void onMediaSelected(ArrayList<LocalMedia> result) throws Exception {
        photosAdapter.getData().get(pendingIndex).setUrl(result.get(0).getCutPath());
        photosAdapter.getData().get(pendingIndex).setSelect(true);
        photos.get(pendingIndex).setSelect(true);
        photos.get(pendingIndex).setUrl(result.get(0).getCutPath());
        photosAdapter.notifyItemChanged(pendingIndex);
        photoUrls.put(pendingIndex, result.get(0).getCutPath());
        uploadDirect(new File(result.get(0).getCutPath()), pendingIndex);
    }

    /**
     * Returns the position i where positionOrder[i] equals the given index, or 0 if there is none.
     * With positionOrder 1,2,0, index 0 maps to 2 and index 1 maps to 0.
     */
    private int findOrderIndex(int oldIndex) {
        int newIndex = 0;
        for (int i = 0; i < positionOrder.size(); i++) {
            if (oldIndex == positionOrder.get(i)) {
                newIndex = i;
            }
        }
        return newIndex;
    }

    /**
     * Moves keys above the removed one down by one, up to key 5. Example: keys 0,2,3 after
     * removing 1. Key 2 becomes 1 and key 3 becomes 2, and the removals of the absent keys 3 and 4
     * change nothing, leaving 0,1,2.
     */
    private void shiftSlots(HashMap<Integer, String> map, int removed) {
        for (int i = removed; i < 5; i++) {
            if (map.containsKey(i + 1)) {
                map.put(i, map.remove(i + 1));
            } else {
                map.remove(i);
            }
        }
    }

    /**
     * Back handler. It is blocked during uploads; otherwise it builds current strings of tags and
     * signed ids the same way as the snapshots and asks about saving only when something differs.
     */
    private void confirmExit() {
        if (isDestroyed()) {
            return;
        }
        if (isUploading()) {
            ToastUtils.showToast(getString(R.string.Pics_are_being_uploaded));
            return;
        }

        // Tag names are joined with no separator, matching originalFeatures and
        // originalFavoriteFeatures.
        currentFeatures = "";
        for (int i = 0; i < featuresAdapter.getItemCount(); i++) {
            currentFeatures = currentFeatures + featuresAdapter.getData().get(i).getName();
        }
        currentFavoriteFeatures = "";
        for (int i = 0; i < favoriteFeaturesAdapter.getItemCount(); i++) {
            currentFavoriteFeatures = currentFavoriteFeatures + favoriteFeaturesAdapter.getData().get(i).getName();
        }
        currentSignedIds = "";
        // This reads keys 0..size-1. If the keys have a gap, it picks up null,
        // which joins as "null".
        for (int i = 0; i < signedIds.size(); i++) {
            currentSignedIds = currentSignedIds + signedIds.get(i);
        }

        // Before the profile has loaded there is nothing to compare, so this finishes without
        // asking.
        if (userDetail == null || userDetail.getNick_name() == null || userDetail.getAbout_me() == null) {
            finish();
            return;
        }
        // A change in name, address, shown birthday, about-me, either tag string or the signed-id
        // string brings up the dialog; gender and seeking are not part of the check.
        if (!mTvName.getText().toString().equals(userDetail.getNick_name())
                || !isAddressUnchanged()
                || !mTvBirth.getText().toString().equals(originalBirthday)
                || !mTvAboutme.getText().toString().equals(userDetail.getAbout_me())
                || !originalFeatures.equals(currentFeatures)
                || !originalFavoriteFeatures.equals(currentFavoriteFeatures)
                || !originalSignedIds.equals(currentSignedIds)
        ) {
            // Discard finishes at once. Save runs saveProfile, which finishes only after the PUT
            // succeeds.
            AppDialogHelper.showQuitDialog(EditDataActivity.this, false, getString(R.string.save_changes_title), getString(R.string.save_changes_content), getString(R.string.discard), getString(R.string.save), new AppDialogHelper.DialogClickback() {
                @Override
                public void onLeftBack() {
                    finish();
                }

                @Override
                public void onRightBack() {
                    saveProfile();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Counts as unchanged when the label shows the Undefine placeholder or no address string is
     * set. Otherwise the raw address must equal the loaded one exactly.
     */
    private boolean isAddressUnchanged() {
        if (mTvAddress.getText().toString().equals("Undefine")) {
            return true;
        } else {
            if (!address.isEmpty()) {
                return address.equals(userDetail.getAddress());
            }
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to confirmExit so unsaved edits prompt; other keys keep
        // their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns an empty string for no tags, else fastjson's JSON array of the tag objects, which is
     * handed to the feature dialog.
     */
    private String myFeaturesJson() {
        if (myFeatures.size() == 0) {
            return "";
        }
        return JSON.toJSONString(myFeatures);
    }

    /**
     * Position 0 is album and any other value is camera. On API 33 and later the album asks for
     * the image and video media permissions directly; older versions ask for storage read and
     * write through requestPermission.
     */
    private void requestMediaSource(int position) {
        if (position == 0) {
            if (Build.VERSION.SDK_INT >= 33) {
                // RxPermissions emits one Boolean for the request, true only when each listed
                // permission is granted.
                new RxPermissions(this).request(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO).subscribe(new Observer<Boolean>() {

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            if (position == 0) {
                                openAlbum();
                            } else {
                                openCamera2();
                            }
                        } else {
                            showPermissionDenied(position);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
            } else {
                // The permissions field must be set before requestPermission runs, since that
                // method reads it.
                permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                };
                requestPermission(0);
            }
        } else {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
            };
            requestPermission(1);
        }
    }

    /**
     * Permission list for the next requestPermission call, filled by requestMediaSource.
     */
    String[] permissions;

    /**
     * Asks for the permissions in the field. When they are granted, 0 opens the album and other
     * values the camera; when they are refused, the denial dialog for that source shows.
     */
    private void requestPermission(int position) {
        new RxPermissions(this).request(permissions).subscribe(new Observer<Boolean>() {

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    if (position == 0) {
                        openAlbum();
                    } else {
                        openCamera2();
                    }
                } else {
                    showPermissionDenied(position);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    /**
     * Position 1 picks the camera texts and other values the photo texts. The right button opens
     * this app's system details page so the user can grant the permission there.
     */
    private void showPermissionDenied(int position) {
        AppDialogHelper.showPermissionDialog(getActivity(), getString(position == 1 ? R.string.camera_permission_title : R.string.photo_permission_title),
                getString(position == 1 ? R.string.camera_permission_tip : io.rong.imkit.R.string.photo_permission_tip),
                false, new AppDialogHelper.DialogClickback() {
                    @Override
                    public void onLeftBack() {

                    }

                    @Override
                    public void onRightBack() {
                        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(localIntent);
                    }
                });
    }

    /**
     * Loads the profile and fills the screen, and takes the snapshots confirmExit compares
     * against. A failure only shows the error text, leaving userDetail null.
     */
    private void getUserData() {
        HttpRequest.get("v1/profile", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                ToastUtils.showToast(throwable.toString());
            }

            @SuppressLint("SetTextI18n")
            @Override
            protected void onSuccess(JSONObject data, String message) {
                super.onSuccess(data, message);
                userDetail = JsonUtil.parse(data, UserDetailBean.class);
                mTvName.setText(userDetail.getNick_name());

                // Signed ids are joined in cover order with no separator, the same way confirmExit
                // joins signedIds for keys 0 upward.
                if (userDetail.getCovers().size() > 0) {
                    for (int i = 0; i < userDetail.getCovers().size(); i++) {
                        originalSignedIds = originalSignedIds + userDetail.getCovers().get(i).getSigned_id();
                    }
                }

                // The birthday is read as yyyy-MM-dd. For 1995-07-04 the year is characters 0 to
                // 4, the month runs from 5 up to length minus 3, giving 07, and the day is the
                // last two characters, 04.
                birthYear = Integer.parseInt(userDetail.getBirthday().substring(0, 4));
                birthMonth = Integer.parseInt(userDetail.getBirthday().substring(5, userDetail.getBirthday().length() - 3));
                birthDay = Integer.parseInt(userDetail.getBirthday().substring(userDetail.getBirthday().length() - 2));

                // Days below 10 get a leading zero, so 1995-07-04 shows as July-04-1995, and that
                // text becomes originalBirthday.
                if (birthDay >= 10) {
                    mTvBirth.setText(monthNames[birthMonth - 1] + "-" + birthDay + "-" + birthYear);
                } else {
                    mTvBirth.setText(monthNames[birthMonth - 1] + "-0" + birthDay + "-" + birthYear);
                }
                originalBirthday = mTvBirth.getText().toString();

                // Switch on: stored values are seeded from the profile only when either one is
                // empty. The stored values are then shown, and the two rows open the sex-select
                // screen with request 108.
                if (AppConfig.getInstance().isConfigurationSwitchOn()) {
                    // getStringOrDefault with an empty default treats a missing key the same as an
                    // empty value.
                    if(TextUtils.isEmpty(PreferenceStore.getInstance().getStringOrDefault("configuration_sex", "")) || TextUtils.isEmpty(PreferenceStore.getInstance().getStringOrDefault("configuration_sexual", ""))){
                        if (userDetail.getGender() != null) {
                            PreferenceStore.getInstance().put("configuration_sex", userDetail.getGender());
                        }
                        if (userDetail.getSexuality() != null) {
                            PreferenceStore.getInstance().put("configuration_sexual", userDetail.getSexuality());
                        }
                    }
                    String sex = PreferenceStore.getInstance().getString("configuration_sex");
                    String sexual = PreferenceStore.getInstance().getString("configuration_sexual");
                    if (!TextUtils.isEmpty(sex)) {
                        if (sex.equals(getString(R.string.female))) {
                            mIvSex.setImageResource(R.drawable.sexselect_woman);
                        } else if (sex.equals(getString(R.string.male))) {
                            mIvSex.setImageResource(R.drawable.sexselect_man);
                        } else if (sex.equals(getString(R.string.other))) {
                            mIvSex.setImageResource(R.drawable.sexselect_other);
                        }
                    }
                    mTvGender.setText(StringCapitalizer.capitalizeWords(sex));
                    if (!TextUtils.isEmpty(sexual)) {
                        if (sexual.equals(getString(R.string.female))) {
                            mIvSexual.setImageResource(R.drawable.sexselect_woman);
                        } else if (sexual.equals(getString(R.string.male))) {
                            mIvSexual.setImageResource(R.drawable.sexselect_man);
                        } else if (sexual.equals(getString(R.string.other))) {
                            mIvSexual.setImageResource(R.drawable.sexselect_other);
                        }
                        mTvSexual.setText(StringCapitalizer.capitalizeWords(sexual));
                    }
                    // The listener sends the sex and seeking values read at load time, captured as
                    // finals here.
                    mEditGenderLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (userDetail != null) {
                                ARouter.getInstance().build("/register/register_sexselect_activity")
                                        .withString("gender", sex)
                                        .withString("sexual", sexual)
                                        .navigation(EditDataActivity.this, 108);
                            }
                        }
                    });
                    mEditLookLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (userDetail != null) {
                                ARouter.getInstance().build("/register/register_sexselect_activity")
                                        .withString("gender", sex)
                                        .withString("sexual", sexual)
                                        .navigation(EditDataActivity.this, 108);
                            }
                        }
                    });


                } else{
                    // Switch off: the profile values overwrite the store and are shown, and no row
                    // gets a click handler here.
                    if (userDetail.getGender() != null) {
                        PreferenceStore.getInstance().put("configuration_sex", userDetail.getGender());
                        if (userDetail.getGender().equals(getString(R.string.female))) {
                            mIvSex.setImageResource(R.drawable.sexselect_woman);
                        } else if (userDetail.getGender().equals(getString(R.string.male))) {
                            mIvSex.setImageResource(R.drawable.sexselect_man);
                        } else if (userDetail.getGender().equals(getString(R.string.other))) {
                            mIvSex.setImageResource(R.drawable.sexselect_other);
                        }
                        mTvGender.setText(StringCapitalizer.capitalizeWords(userDetail.getGender()));
                    }
                    if (userDetail.getSexuality() != null) {
                        PreferenceStore.getInstance().put("configuration_sexual", userDetail.getSexuality());
                        if (userDetail.getSexuality().equals(getString(R.string.female))) {
                            mIvSexual.setImageResource(R.drawable.sexselect_woman);
                        } else if (userDetail.getSexuality().equals(getString(R.string.male))) {
                            mIvSexual.setImageResource(R.drawable.sexselect_man);
                        } else if (userDetail.getSexuality().equals(getString(R.string.other))) {
                            mIvSexual.setImageResource(R.drawable.sexselect_other);
                        }
                        mTvSexual.setText(StringCapitalizer.capitalizeWords(userDetail.getSexuality()));
                    }
                }

                // An empty about-me leaves the text empty and shows the hint, so confirmExit
                // compares an empty string with an empty one.
                if (userDetail.getAbout_me().isEmpty()) {
                    mTvAboutme.setHint(R.string.txt_tip_about);
                } else {
                    mTvAboutme.setText(userDetail.getAbout_me());
                }
                // A stored address is split at its last comma; one without a comma is shown as it
                // is.
                if (userDetail.getAddress().contains(",")) {
                    mTvAddress.setText(userDetail.getAddress().substring(0, userDetail.getAddress().lastIndexOf(",")) + AddressFormatter.format(EditDataActivity.this,
                            userDetail.getAddress().substring(userDetail.getAddress().lastIndexOf(",") + 1).trim()));
                    address = userDetail.getAddress();
                } else if (!userDetail.getAddress().isEmpty()) {
                    mTvAddress.setText(userDetail.getAddress());
                    address = userDetail.getAddress();
                } else {
                    // No address shows the placeholder text in a faint colour, and address stays
                    // empty.
                    mTvAddress.setText("Undefine");
                    mTvAddress.setTextColor(Color.parseColor("#47000000"));
                }
                // Loaded tags go into the adapter and into the working list, and their names are
                // joined into originalFeatures.
                if (userDetail.getMyfeatures() != null) {
                    featuresAdapter.addAll(userDetail.getMyfeatures());
                    myFeatures.addAll(userDetail.getMyfeatures());
                    for (int i = 0; i < userDetail.getMyfeatures().size(); i++) {
                        originalFeatures = originalFeatures + userDetail.getMyfeatures().get(i).getName();
                    }
                }

                // Favorite names also seed favoriteFeatureNames, which the favorite-tag screen
                // receives.
                if (userDetail.getFavfeatures() != null) {
                    favoriteFeaturesAdapter.addAll(userDetail.getFavfeatures());
                    favoriteFeatures.addAll(userDetail.getFavfeatures());
                    for (int i = 0; i < userDetail.getFavfeatures().size(); i++) {
                        originalFavoriteFeatures = originalFavoriteFeatures + userDetail.getFavfeatures().get(i).getName();
                        favoriteFeatureNames.add(userDetail.getFavfeatures().get(i).getName());
                    }
                }
                // Photos are placed last, after userDetail is set, because initPhotos reads its
                // covers.
                initPhotos();
            }
        });
    }

    /**
     * First of three upload steps for slot index. The slot goes to state 1, and to state 2 at once
     * if FileUtils cannot build the file description. Otherwise the description is posted as a
     * JSON string under blob to v1/direct_uploads, whose answer gives the PUT target and headers.
     */
    private void uploadDirect(final File file, final int index) throws Exception {
        photosAdapter.getData().get(index).setUploading(1);
        photosAdapter.notifyItemChanged(index);
        final Gson gson = new Gson();
        UpFileBean bean = FileUtils.createUpFileBeanChecked(file);
        if (bean == null) {
            photosAdapter.getData().get(index).setUploading(2);
            photosAdapter.notifyItemChanged(index);
            photos.get(index).setUploading(2);
            return;
        }
        //文件上传前请求,获取云端签名的参数
        HashMap<String, Object> params = new HashMap<>();
        //blob需要转换为json字符串后上传
        params.put("blob", gson.toJson(bean));

        //上传前准备
        HttpRequest.postBody("v1/direct_uploads", new HttpSubscriber() {
            @Override
            public void onNext(ResponseBody response) {
                try {
                    // The body is read once into res and parsed by Gson. The headers object under
                    // direct_upload is then read again with fastjson into a map for the PUT.
                    String res = response.string();
                    //自定义解析一下
                    GetFileBean getFileBean = new Gson().fromJson(res, GetFileBean.class);
                    if (getFileBean != null && getFileBean.getDirectUpload() != null) {
                        Map<String, Object> headersMap = JSON.parseObject(JSON.parseObject(res).getJSONObject("direct_upload")
                                .getString("headers"), Map.class);
                        getFileBean.getDirectUpload().setHeadersAllMap(headersMap);
                    }
                    // Passes the same slot index on, so the whole chain updates the slot chosen at
                    // the start even if pendingIndex changes in the meantime.
                    uploadFile(getFileBean, file, index);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onSuccess(Object data, String message) {
                ToastUtils.showToast(message);
            }

            // A failed preparation marks the slot with state 2 in both lists.
            @Override
            protected void onFailure(int statusCode, String message) {
                ToastUtils.showToast(message);
                photosAdapter.getData().get(index).setUploading(2);
                photosAdapter.notifyItemChanged(index);
                photos.get(index).setUploading(2);
            }
        }, params);
    }

    /**
     * Second step: PUTs the file to the URL with the headers from direct_uploads. A response moves
     * on to checkCover; a failure sets state 2 and shows the message.
     */
    private void uploadFile(final GetFileBean getFileBean, final File file, final int index) {
        //文件上传
        HttpRequest.putBody(getFileBean.getDirectUpload().getUrl(), new HttpSubscriber() {

            @Override
            protected void onFailure(int statusCode, String message) {
                ToastUtils.showToast(message);
                photosAdapter.getData().get(index).setUploading(2);
                photosAdapter.notifyItemChanged(index);
                photos.get(index).setUploading(2);
            }

            @Override
            public void onNext(ResponseBody response) {
                checkCover(getFileBean, index);
            }

            @Override
            protected void onSuccess(Object data, String message) {
                ToastUtils.showToast(message);
            }
        }, getFileBean.getDirectUpload().getHeaderMap(), file);
    }

    /**
     * Last step: asks v1/profile/check_cover about the uploaded signed id. Only audit_passed true
     * records the photo, with state 3 and signedIds[index], so an unapproved upload is not counted
     * or saved.
     */
    private void checkCover(final GetFileBean getFileBean, final int index) {
        HttpRequest.singleGet("v1/profile/check_cover", new HttpSingleSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject info, String message) {
                if (info.containsKey("audit_passed")) {
                    // On a pass the counter updates from signedIds, and the banner hides once no
                    // slot is flagged.
                    if (info.getBoolean("audit_passed")) {
                        photos.get(index).setUploading(3);
                        photosAdapter.getData().get(index).setUploading(3);
                        photosAdapter.notifyItemChanged(index);

                        signedIds.put(index, getFileBean.getSignedId());
                        mTvPhotonum.setText(signedIds.size() + "/6");
                        if (mLlImgDisplayed.getVisibility() == View.VISIBLE) {
                            if (!hasViolation()) {
                                mLlImgDisplayed.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // On a rejection the server's message, when present, shows in a
                        // CustomToast, and the slot returns to empty state 0 with no picture.
                        if (info.containsKey("message") && !TextUtils.isEmpty(info.getString("message"))) {
                            new CustomToast(getActivity(), info.getString("message"), 2).show();
                        }
                        photosAdapter.getData().get(index).setUploading(0);
                        photosAdapter.getData().get(index).setUrl(null);
                        photosAdapter.notifyItemChanged(index);
                        photos.get(index).setUploading(0);
                    }
                } else {
                    // A response without audit_passed is handled like a rejection, without the
                    // message.
                    photosAdapter.getData().get(index).setUploading(0);
                    photosAdapter.getData().get(index).setUrl(null);
                    photosAdapter.notifyItemChanged(index);
                    photos.get(index).setUploading(0);
                }
            }

            @Override
            protected void onFailure(int statusCode, String message) {
                ToastUtils.showToast(message);
                photosAdapter.getData().get(index).setUploading(0);
                photosAdapter.getData().get(index).setUrl(null);
                photosAdapter.notifyItemChanged(index);
                photos.get(index).setUploading(0);
            }

            @Override
            protected void onSubscribeOuter(Disposable d) {
                // Only the latest check's disposable is kept, for onDestroy to cancel.
                requestDisposable = d;
            }
        }, "signed_id", getFileBean.getSignedId());
    }

    private void saveProfile() {
        // Returns with no message when there is no approved cover, and with a toast while a photo
        // is uploading.
        if (signedIds.size() < 1) {
            return;
        }
        if (isUploading()) {
            ToastUtils.showToast(getString(R.string.Pics_are_being_uploaded));
            return;
        }
        // Each callback below dismisses the loading indicator.
        ProgressUtil.showLoading();
        BodyDetailCommitBean body = new BodyDetailCommitBean();
        body.setNick_name(mTvName.getText().toString());
        // Month and day are zero-padded, so July 4 1995 is sent as "1995-07-04", the form the
        // parser in getUserData reads back.
        body.setBirthday(String.format(Locale.US, "%d-%02d-%02d", birthYear, birthMonth, birthDay));
        body.setAbout_me(mTvAboutme.getText().toString());
        // The Undefine placeholder is sent as an empty address; otherwise the raw string in
        // address is sent, not the formatted label.
        body.setAddress(mTvAddress.getText().toString().equals("Undefine") ? "" : address);
        // Gender and seeking edits (result 108) live in the store; they are sent when editable.
        if (AppConfig.getInstance().isConfigurationSwitchOn()) {
            body.setGender(PreferenceStore.getInstance().getString("configuration_sex"));
            body.setSexuality(PreferenceStore.getInstance().getString("configuration_sexual"));
        }


        // Tag names are read from the adapters, so edits from either editor are included; an empty
        // list leaves that body field unset.
        myFeatureNames.clear();
        if (featuresAdapter.getItemCount() > 0) {
            for (int i = 0; i < featuresAdapter.getItemCount(); i++) {
                myFeatureNames.add(featuresAdapter.getData().get(i).getName());
            }
            body.setMyfeatures(myFeatureNames);
        }
        favoriteFeatureNames.clear();
        if (favoriteFeaturesAdapter.getItemCount() > 0) {
            for (int i = 0; i < favoriteFeaturesAdapter.getItemCount(); i++) {
                favoriteFeatureNames.add(favoriteFeaturesAdapter.getData().get(i).getName());
            }
            body.setFavfeatures(favoriteFeatureNames);
        }
        // Covers are the signed ids of approved photos, taken from signedIds.values().
        if (signedIds.values().size() > 0) {
            ArrayList<String> ids = new ArrayList<>(signedIds.size());
            for (String s : signedIds.values()) {
                ids.add(s);
            }
            body.setCovers(ids);
        }

        // The body is serialised with Gson and PUT to v1/profile; only success closes the screen.
        HttpRequest.putNormalBody("v1/profile", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                ProgressUtil.dismiss();
                ToastUtils.showToast(throwable.toString());
            }

            @Override
            protected void onFailure(int statusCode, String message) {
                super.onFailure(statusCode, message);
                ToastUtils.showToast(message);
                ProgressUtil.dismiss();
            }

            @SuppressLint("SetTextI18n")
            @Override
            protected void onSuccess(JSONObject data, String message) {
                super.onSuccess(data, message);
                ProgressUtil.dismiss();
                ToastUtils.showToast(getString(R.string.success_save));
                finish();
            }
        }, new Gson().toJson(body));
    }
}
