/*
 * Shows the users who liked the current user in a two-column staggered grid, with a header chosen
 * by VIP status and an optional footer. Locked rows show a blurred cover and, when tapped, post an
 * unlock request (sometimes after a tip dialog). Server failure codes send the user to a VIP or
 * one-time payment dialog. Unlocked rows open the user's detail screen and have a like button that
 * posts a follow request and removes the row on a match. The field pendingUserId is set when a
 * detail screen opens and emptied when a like is clicked; the like response reads it to decide
 * whether to launch the matched screen. wlmCount is set from outside and is only broadcast when
 * the header binds.
 */
package com.norrero.moon.me.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.main.MainActivity;
import com.norrero.moon.me.bean.FollowerData;
import com.norrero.moon.me.event.RefreshWlmCountEvent;
import com.crush.magicmatch.R;
import com.galrafen.you.libs.base.BaseApplication;
import com.galrafen.you.libs.dialog.OneTimePaymentDialog;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;
import com.galrafen.you.libs.widget.AppDialogHelper;
import com.galrafen.you.libs.widget.AppDialogKtHelperKt;
import com.galrafen.you.libs.widget.DialogClickBack;
import com.galrafen.you.libs.widget.list.adapter.BaseQuickAdapter;
import com.galrafen.you.libs.widget.list.empty.SimpleEmptyView;
import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;
import app.session.AppConfig;
import app.session.EventBus;
import app.session.AppState;
import com.alibaba.android.arouter.launcher.ARouter;
import events.BoostNotifyEvent;
import events.LocationCheckEvent;
import callback.DialogCallback;
import app.utils.EventTracker;
import app.utils.ImageLoader2;
import app.utils.StorageKt;
import app.utils.TapThrottle;
import app.utils.ToastUtils;
import app.utils.ViewUtils;
import uievents.UnlockEvent;
/**
 * One header view is always added, so data item i sits at adapter position i + 1. Every method
 * that casts mContext to Activity requires the adapter to be built with an Activity context.
 */
public class WhoLikeMeAdapter extends BaseQuickAdapter<FollowerData, BaseViewHolder> {
  /**
   * Starts at 0 and is changed only through setWlmCount. Listeners only see it when convertHeader
   * runs.
   */
  private int wlmCount = 0;
  /**
   * Holds the id of the last user whose detail screen was opened, or "" after any like click.
   */
  String pendingUserId = "";

  /**
   * Wires the adapter into rv: layout manager, margins, the adapter itself and the header. The VIP
   * check runs only here, so a later change in VIP status does not swap the header layout.
   */
  public WhoLikeMeAdapter(RecyclerView rv, int gender) {
    super(rv, R.layout.wlm_item_list_layout);
    setEmptyView(new SimpleEmptyView("No new likes here", io.rong.imkit.R.drawable.ic_wlm_no_data_bg));
    rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    ViewGroup.LayoutParams layoutParams = rv.getLayoutParams();
    ViewGroup.MarginLayoutParams marginLayoutParams;
    // Layout params that are not already margin params are wrapped in new MarginLayoutParams,
    // which keep only their width and height, so that margins can be set.
    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
      marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
    } else {
      marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
    }
    // Margins are given in the order left, top, right, bottom.
    marginLayoutParams.setMargins(
      ViewUtils.getDimen(io.rong.imkit.R.dimen.qb_px_13),
      ViewUtils.getDimen(io.rong.imkit.R.dimen.m_px_10),
      ViewUtils.getDimen(io.rong.imkit.R.dimen.qb_px_9),
      ViewUtils.getDimen(io.rong.imkit.R.dimen.qb_px_16));
    rv.setLayoutParams(marginLayoutParams);
    rv.setAdapter(this);
    if (AppConfig.getInstance().isVip()) {
      addHeaderView(getItemView(R.layout.wlm_item_header_vip, rv));
    } else {
      addHeaderView(getItemView(R.layout.wlm_item_header, rv));
    }
  }

  /**
   * Ignores taps the throttle reports as too fast. The id is recorded before navigating so that a
   * like response arriving later can tell this user's detail screen was opened. The whole row is
   * passed as JSON with comeType 1.
   */
  private void openUserDetail(FollowerData data, View view) {
    if (TapThrottle.isShortTapTooFast()) {
      return;
    }
    pendingUserId = data.getId();
    ARouter.getInstance()
        .build("/match/userdetail_activity")
        .withString("data", JSON.toJSONString(data))
        .withString("uid", data.getId())
        .withInt("comeType", 1)
        .navigation();
  }

  /**
   * The dialog's left and right callbacks open the privacy URL and the agreement URL in the web
   * activity. source and eventName are handed to the dialog unchanged.
   */
  private void showPaymentDialog(int source, String eventName) {
    OneTimePaymentDialog dialog =
      new OneTimePaymentDialog((Activity) mContext, eventName, source, "");
    dialog.show();
    dialog.setDialogClickCallBack(new DialogCallback() {
      @Override public void onLeftBack() {
        ARouter.getInstance()
          .build("/main/web_activity")
          .withString("url", mContext.getString(R.string.url_pravicy))
          .navigation();
      }

      @Override public void onRightBack() {
        ARouter.getInstance()
          .build("/main/web_activity")
          .withString("url", mContext.getString(R.string.url_agreement))
          .navigation();
      }
    });
  }

  /**
   * Posts user_id with from=all. On success, the row is unlocked in place. On failure, the outcome
   * depends on the code: 30100 or 30103 opens the VIP dialog, 30800 opens the one-time payment
   * dialog with source 4, 30801 broadcasts UnlockEvent and shows the message, and any other code
   * only shows the message. position is not read here, because the row is located again by
   * identity.
   */
  final void unlockUser(FollowerData data, int position) {
    HttpRequest.post("v4/wlm/unlock", new EmptyHttpSubscriber<JSONObject>() {
      @Override public void onError(Throwable throwable) {
        super.onError(throwable);
        ToastUtils.showToast(throwable.toString());
      }

      @Override protected void onFailure(int code, String message) {
        super.onFailure(code, message);
        if (code == 30100 || code == 30103) {
          if (ViewUtils.isActivityAlive((Activity) mContext)) {
            // A successful payment refreshes the whole list rather than unlocking this row.
            AppDialogHelper.showVipDialog((Activity) mContext, "wlm/unlock_wlm", 5,
              new AppDialogHelper.PayCallBack() {
                @Override public void onPaySuccess() {
                  notifyDataSetChanged();
                }
              }, null, "");
          }
        } else if (code == 30800) {
          if (ViewUtils.isActivityAlive((Activity) mContext)) {
            showPaymentDialog(4, "wlm/unlock_wlm");
          }
        } else if (code == 30801) {
          EventBus.getInstance().notifyChange(new UnlockEvent());
          ToastUtils.showToast(message);
        } else {
          ToastUtils.showToast(message);
        }
      }

      @Override protected void onSuccess(JSONObject jsonObject, String message) {
        super.onSuccess(jsonObject, message);
        // The flag is changed before the notify call, so the rebind takes the unlocked branch of
        // convertData.
        data.setLocked(false);
        // The row is found again by identity, because rows may have moved since binding. If it
        // is gone, everything is refreshed instead of one row.
        int index = getData().indexOf(data);
        if (index < 0) {
          notifyDataSetChanged();
        } else {
          // +1 skips the header row
          notifyItemChanged(index + 1);
        }
      }
    }, "user_id", data.getId(), "from", "all");
  }

  /**
   * The tip margin is only adjusted when there is at least one item; with none, the layout's own
   * margin is kept. The cast requires tv_foot_tip's parent to be a LinearLayout.
   */
  @Override protected void convertFooter(BaseViewHolder holder) {
    super.convertFooter(holder);
    if (getDataItemCount() > 0) {
      LinearLayout.LayoutParams layoutParams =
        (LinearLayout.LayoutParams) holder.getView(R.id.tv_foot_tip).getLayoutParams();
      // With 1 to 3 items the grid is short, so the tip gets the large qb_px_160 top margin. With
      // 4 or more items it gets qb_px_1.
      if (getDataItemCount() < 4) {
        layoutParams.topMargin = ViewUtils.getDimenPx(mContext, io.rong.imkit.R.dimen.qb_px_160);
      } else {
        layoutParams.topMargin = ViewUtils.getDimenPx(mContext, io.rong.imkit.R.dimen.qb_px_1);
      }
      holder.getView(R.id.tv_foot_tip).setLayoutParams(layoutParams);
    }
  }

  /**
   * Hides the three count texts and publishes the stored wlmCount each time the header is bound.
   */
  @Override protected void convertHeader(BaseViewHolder holder) {
    super.convertHeader(holder);
    holder.getTextView(R.id.tv_wlm_head_count).setVisibility(View.GONE);
    holder.getTextView(R.id.tv_wlm_count_text).setVisibility(View.GONE);
    holder.getTextView(R.id.tv_wlm_head_text).setVisibility(View.GONE);
    EventBus.getInstance().notifyChange(new RefreshWlmCountEvent(wlmCount));
  }

  /**
   * The cover section runs only when there is at least one cover. For rows with no covers, the
   * views it sets and the root click handler stay as the recycled holder left them. The sections
   * after it run for every row.
   */
  @Override
  protected void convertData(BaseViewHolder holder, FollowerData data, int position, boolean isHeader) {
    if (data.getCovers() != null && data.getCovers().size() > 0) {
      // Locked rows show the blurred overlay and hide the name, age and like button. Tapping the
      // row unlocks it instead of opening the detail screen.
      if (data.isLocked()) {
        holder.getImageView(R.id.iv_wlm_bg).setVisibility(View.GONE);
        holder.getImageView(R.id.iv_wlm_vague).setVisibility(View.VISIBLE);
        holder.getTextView(R.id.tv_wlm_name).setVisibility(View.GONE);
        holder.getTextView(R.id.tv_wlm_age).setVisibility(View.GONE);
        ImageLoader2.loadImageOrClear(holder.getImageView(R.id.si_wlm_image),
            data.getCovers().get(0).getUrl());
        holder.getImageButton(R.id.iv_wlm_like_btn).setVisibility(View.GONE);
        holder.getView(R.id.cl_root_view).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (TapThrottle.isShortTapTooFast()) {
              return;
            }
            // The tip dialog appears only when the stored wlm_tip_show flag is true (true when
            // absent) and MainActivity.unlockWlmCount is above 0. Otherwise, or when confirmed,
            // the unlock is posted directly. Cancelling does nothing.
            if (StorageKt.getStore().getBoolean("wlm_tip_show", true) && MainActivity.unlockWlmCount > 0) {
              if (ViewUtils.isActivityAlive((Activity) mContext)) {
                AppDialogKtHelperKt.DialogShowWlmTipDialog(mContext, new DialogClickBack() {
                  @Override public void onCancel() {

                  }

                  @Override public void onConfirm() {
                    // position is the one captured at bind time; unlockUser finds the row again by
                    // identity.
                    unlockUser(data, position);
                  }
                });
              }
            } else {
              unlockUser(data, position);
            }
          }
        });
      } else {
        // Unlocked rows reset the like button to enabled with ic_wlm_like_sure_btn, since a
        // recycled holder may still carry the disabled state from an earlier like.
        holder.getImageView(R.id.iv_wlm_bg).setVisibility(View.VISIBLE);
        holder.getImageView(R.id.iv_wlm_vague).setVisibility(View.GONE);
        holder.getTextView(R.id.tv_wlm_name).setVisibility(View.VISIBLE);
        holder.getTextView(R.id.tv_wlm_age).setVisibility(View.VISIBLE);
        ImageLoader2.loadImage(holder.getImageView(R.id.si_wlm_image),
            data.getCovers().get(0).getUrl(), true);
        holder.getImageButton(R.id.iv_wlm_like_btn).setVisibility(View.VISIBLE);
        holder.getImageButton(R.id.iv_wlm_like_btn).setEnabled(true);
        holder.getImageButton(R.id.iv_wlm_like_btn).setImageDrawable(
            ContextCompat.getDrawable(holder.getImageButton(R.id.iv_wlm_like_btn).getContext(),
                R.drawable.ic_wlm_like_sure_btn));
        holder.getView(R.id.cl_root_view)
            .setOnClickListener(v -> openUserDetail(data, v));
      }
    }
    holder.getImageView(R.id.iv_crwon).setVisibility(data.isVip() ? View.VISIBLE : View.GONE);
    holder.getView(R.id.si_wlm_new).setVisibility(data.isNewPeople() ? View.VISIBLE : View.GONE);
    holder.getTextView(R.id.tv_wlm_name).setText(data.getNick_name());
    // The age is prefixed with ", " so it reads after the name, for example ", 24".
    holder.getTextView(R.id.tv_wlm_age).setText(", " + data.getAge());
    holder.getImageView(R.id.iv_user_online_active).setVisibility(data.isOnline() ? View.VISIBLE : View.GONE);
    // When the user is online, the active icon is shown, the recent icon is hidden, and tv_wlm_txt
    // appears only if unlocked_waiting is set. When offline, the recent icon follows
    // recently_active and tv_wlm_txt is hidden.
    if (!data.isOnline()) {
      holder.getImageView(R.id.iv_user_online_recent).setVisibility(data.isRecently_active() ? View.VISIBLE : View.GONE);
      holder.getTextView(R.id.tv_wlm_txt).setVisibility(View.GONE);
    } else {
      holder.getImageView(R.id.iv_user_online_recent).setVisibility(View.GONE);
      if (data.isUnlocked_waiting()) {
        holder.getTextView(R.id.tv_wlm_txt).setVisibility(View.VISIBLE);
      } else {
        holder.getTextView(R.id.tv_wlm_txt).setVisibility(View.GONE);
      }
    }

    // A new layout manager and tag adapter are made on each bind, so tags from the row this holder
    // showed before do not carry over.
    FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
    flowLayoutManager.setAutoMeasureEnabled(true);
    flowLayoutManager.maxItemsPerLine(3);
    holder.getRecyclerView(R.id.rv_wlm_tags).setNestedScrollingEnabled(false);
    holder.getRecyclerView(R.id.rv_wlm_tags).setLayoutManager(flowLayoutManager);
    TagsWlmAdapter tagAdapter = new TagsWlmAdapter(mContext, data);
    holder.getRecyclerView(R.id.rv_wlm_tags).setAdapter(tagAdapter);
    if (data.getMyfeatures() != null && data.getMyfeatures().size() > 0) {
      holder.getRecyclerView(R.id.rv_wlm_tags).setVisibility(View.VISIBLE);
      // Each shared feature is inserted at index 0, so shared features end up in reverse order.
      // For example, A (shared), B, C (shared) gives C, A, B.
      for (int i = 0; i < data.getMyfeatures().size(); i++) {
        // shared features go to the front of the list
        if (AppConfig.getInstance().getFeatureNames().contains(data.getMyfeatures().get(i).getName())) {
          tagAdapter.insertItem(data.getMyfeatures().get(i), 0);
        } else {
          tagAdapter.add(data.getMyfeatures().get(i));
        }
      }
    } else {
      holder.getRecyclerView(R.id.rv_wlm_tags).setVisibility(View.GONE);
    }

    // The button is disabled and switched to ic_wlm_like_btn before the request. On error, failure
    // or a response without a match, it is restored to ic_wlm_like_sure_btn and enabled.
    final ImageButton button = holder.getImageButton(R.id.iv_wlm_like_btn);
    button.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(final View view) {
        // Set on every click, before the outcome is known.
        AppState.likeChanged = true;
        button.setImageDrawable(
          ContextCompat.getDrawable(view.getContext(), R.drawable.ic_wlm_like_btn));
        button.setEnabled(false);
        // Clearing the id here means the match check below sees this user's id only if their
        // detail screen was opened while the request was running.
        pendingUserId = "";
        HttpRequest.post("v1/followings", new EmptyHttpSubscriber<JSONObject>() {
          @Override public void onError(Throwable throwable) {
            super.onError(throwable);
            if (button != null) {
              button.setImageDrawable(ContextCompat.getDrawable(view.getContext(),
                  R.drawable.ic_wlm_like_sure_btn));
              button.setEnabled(true);
            }
            ToastUtils.showToast(throwable.toString());
          }

          @Override protected void onFailure(int code, String message) {
            super.onFailure(code, message);
            if (button != null) {
              button.setImageDrawable(ContextCompat.getDrawable(view.getContext(),
                  R.drawable.ic_wlm_like_sure_btn));
              button.setEnabled(true);
            }
            ToastUtils.showToast(message);
          }

          @Override protected void onSuccess(JSONObject jsonObject, String message) {
            super.onSuccess(jsonObject, message);
            // The notification and location_check flags each broadcast their own event,
            // independently of whether there was a match.
            if (jsonObject.getBooleanValue("notification")) {
              EventBus.getInstance().notifyChange(new BoostNotifyEvent(2));
            }
            if (jsonObject.getBooleanValue("location_check")) {
              EventBus.getInstance().notifyChange(new LocationCheckEvent());
            }
            // A match removes the row of this user, found by identity. Only the match case removes
            // the row and records the "like_back" event.
            if (jsonObject.getBooleanValue("matched")) {
              // The matched screen is skipped when the detail screen for the same user was opened
              // after the click; otherwise it launches with both avatars.
              if (!pendingUserId.equals(data.getId())) {
                ARouter.getInstance()
                    .build("/match/matched_activity")
                    .withString("uid", data.getId())
                    .withString("avatar",
                        AppConfig.getInstance().getAvatarUrl())
                    .withString("target_avatar", data.getAvatar().getUrl())
                    .navigation();
              }
              // The row is removed by object, so it is found even if its position changed during
              // the request.
              remove(data);
              EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "like_back",
                  "passive_user_gender", data.getGender(), "passive_user_nickname",
                  data.getNick_name(), "passive_user_id", data.getId());
            } else {
              if (button != null) {
                button.setImageDrawable(ContextCompat.getDrawable(view.getContext(),
                    R.drawable.ic_wlm_like_sure_btn));
                button.setEnabled(true);
              }
            }
          }
        }, "id", data.getId(), "source", "wlm");
      }
    });
  }

  /**
   * Removes any existing footers first, so repeated calls leave exactly one footer.
   */
  public void showFooter(RecyclerView rv) {
    removeAllFooterView();
    addFooterView(getItemView(R.layout.wlm_item_footer, rv));
  }

  public void hideFooter() {
    removeAllFooterView();
  }

  /**
   * Only stores the value. It reaches listeners when the header is next bound.
   */
  public void setWlmCount(int wlmCount) {
    this.wlmCount = wlmCount;
  }
}
