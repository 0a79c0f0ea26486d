/*
 * Lists the feature tags of one follower as tappable labels, and every row acts on that same
 * follower object. Binding sets each label's text and style. A tap opens the follower's detail
 * screen when the follower is unlocked, or else posts an unlock request. A successful reply marks
 * the follower unlocked and redraws all rows, so later taps navigate instead. Failure codes lead
 * to a VIP dialog, a one-time payment dialog or a toast. The constructor's context is cast to
 * Activity for these dialogs and checks, so it must be an Activity.
 */
package com.norrero.moon.me.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.me.bean.FeaturesTag;
import com.norrero.moon.me.bean.FollowerData;
import com.crush.magicmatch.R;
import com.galrafen.you.libs.base.BaseRecyclerViewAdapter;
import com.galrafen.you.libs.dialog.OneTimePaymentDialog;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;
import com.galrafen.you.libs.widget.AppDialogHelper;

import app.utils.TapThrottle;
import app.utils.ToastUtils;
import app.utils.ViewUtils;

import app.session.AppConfig;

import callback.DialogCallback;

public class TagsWlmAdapter extends BaseRecyclerViewAdapter<TagsWlmAdapter.ViewHolder, FeaturesTag> {
    Context context;

    FollowerData follower;

    public TagsWlmAdapter(Context context, FollowerData follower) {
        super(context);
        this.context = context;
        this.follower = follower;
    }

    /**
     * Opens the one-time payment dialog for the given type and page. Its left and right callbacks
     * each open the web screen, with the privacy URL string or the agreement URL string
     * respectively.
     */
    private void showPaymentDialog(int type, String page) {
        OneTimePaymentDialog dialog = new OneTimePaymentDialog((Activity) context, page, type, "");
        dialog.show();
        dialog.setDialogClickCallBack(new DialogCallback() {

            @Override
            public void onLeftBack() {
                ARouter.getInstance().build("/main/web_activity")
                        .withString("url", mContext.getString(R.string.url_pravicy))
                        .navigation();
            }

            @Override
            public void onRightBack() {
                ARouter.getInstance().build("/main/web_activity")
                        .withString("url", mContext.getString(R.string.url_agreement))
                        .navigation();


            }
        });
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        FeaturesTag tag = mList.get(position);
        // When the configuration switch is on, the names "Big booty" and "Big Booty" are displayed
        // as "Curvy". The comparison is exact, so other spellings show unchanged, and the
        // highlight check below still uses the original name.
        if (AppConfig.getInstance().isConfigurationSwitchOn() && ("Big booty".equals(tag.getName()) || "Big Booty".equals(tag.getName()))) {
            holder.mTvName.setText("Curvy");
        } else {
            holder.mTvName.setText(tag.getName());
        }

        // Both branches set the background and the colour, so a recycled row does not keep the
        // style of an earlier tag.
        if (AppConfig.getInstance().getFeatureNames().contains(tag.getName())) {
            holder.mTvName.setBackground(context.getResources().getDrawable(R.drawable.ud_match_tags));
            holder.mTvName.setTextColor(context.getResources().getColor(io.rong.imkit.R.color.color_905bff));
        } else {
            holder.mTvName.setBackground(context.getResources().getDrawable(R.drawable.wlm_un_commen_tags));
            holder.mTvName.setTextColor(context.getResources().getColor(io.rong.imkit.R.color.black));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lock state is read from the shared follower at tap time, so after a
                // successful unlock the same listener navigates instead of posting again.
                if (!follower.isLocked()) {
                    ARouter.getInstance().build("/match/userdetail_activity")
                            .withString("uid", follower.getId())
                            .withInt("comeType", 1)
                            .navigation();
                } else {
                    // Drops taps that come too soon after the previous one, so a quick double tap
                    // does not send two unlock requests.
                    if (TapThrottle.isShortTapTooFast()) {
                        return;
                    }
                    // The arguments after the subscriber are key-value pairs: user_id is the
                    // follower's id and from is "all". The response body is not read on success.
                    HttpRequest.post("v4/wlm/unlock", new EmptyHttpSubscriber<JSONObject>() {

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ToastUtils.showToast(e.toString());
                        }

                        @Override
                        protected void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                            // Codes 30100 and 30103 open the VIP dialog, and 30800 opens the
                            // one-time payment dialog; any other code toasts the server message.
                            // Both dialog branches first check that the activity is still alive,
                            // because the reply arrives after the tap.
                            if (code == 30100||code==30103) {
                                if (ViewUtils.isActivityAlive((Activity) context)) {
                                    AppDialogHelper.showVipDialog((Activity) context, "wlm/unlock_wlm", 5,null,null,"");
                                }
                            } else if(code==30800){
                                if (ViewUtils.isActivityAlive((Activity) context)) {
                                    showPaymentDialog(4, "wlm/unlock_wlm");
                                }
                            }else {
                                ToastUtils.showToast(msg);
                            }
                        }

                        @Override
                        protected void onSuccess(JSONObject response, String msg) {
                            super.onSuccess(response, msg);
                            // Clearing the shared follower's lock flag and redrawing every row
                            // makes all tags switch to navigation at once, since every row belongs
                            // to the same follower.
                            follower.setLocked(false);
                            TagsWlmAdapter.this.notifyDataSetChanged();
                        }
                    }, "user_id", follower.getId(), "from", "all");
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_wlm_tags, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Every tag is shown, with no cap on the count.
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_tags)
        TextView mTvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
