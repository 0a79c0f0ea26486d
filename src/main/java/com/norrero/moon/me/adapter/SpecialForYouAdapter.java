/*
 * Shows a feed of SpecialBean users as cards with avatar, name and age, VIP and online badges, a
 * text line, tag chips and a like button. onBindViewHolder sets each view from the bean at that
 * position and gives the nested tag list a fresh SpecialTagsAdapter and FlowLayoutManager. It then
 * wires two clicks: the card background forwards to the base adapter's item listener, and the like
 * button POSTs to v1/followings. On a match the handler opens the matched screen, drops the bean
 * from mList and posts UserRemovedEvent; a failure, an error or a reply without a match restores
 * the like icon.
 */
package com.norrero.moon.me.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.crush.magicmatch.R;
import com.galrafen.you.libs.base.BaseRecyclerViewAdapter;
import com.galrafen.you.libs.bean.SpecialBean;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;
import com.galrafen.you.libs.widget.image.ShapeImageView;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;
import app.session.AppConfig;
import app.session.EventBus;
import events.BoostNotifyEvent;
import events.LocationCheckEvent;
import events.UserRemovedEvent;
import app.utils.ImageLoader2;
import app.utils.TapThrottle;
import app.utils.ToastUtils;
public class SpecialForYouAdapter extends BaseRecyclerViewAdapter<SpecialForYouAdapter.ViewHolder, SpecialBean> {


    Context context;
    /**
     * Replaced on every bind, so it only refers to the adapter of the most recently bound row;
     * each row's tag list keeps its own instance through setAdapter.
     */
    SpecialTagsAdapter tagsAdapter;
    public SpecialForYouAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @SuppressLint({"ResourceAsColor","UseCompatLoadingForDrawables","SetTextI18n"})
    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final SpecialBean bean = mList.get(position);

        // The trailing comma lets the name read as "name," next to the separate age view.
        holder.mTvName.setText(bean.getNick_name() + ",");
        holder.mTvAge.setText("" + bean.getAge());
        tagsAdapter = new SpecialTagsAdapter(context);
        // Only the last position shows the bottom spacer. Because every bind sets the visibility
        // explicitly, a recycled holder hides it again.
        if(position == mList.size() -1){
            holder.mBottomView.setVisibility(View.VISIBLE);
        }else{
            holder.mBottomView.setVisibility(View.GONE);
        }
        // A locked bean shows the placeholder image instead of the name and age, loads its cover
        // through loadImageOrClearBackground, and hides the like button. An unlocked bean resets
        // the like icon to ic_wlm_like_sure_btn, which also undoes a pressed icon left on a
        // recycled holder.
        if (bean.getLocked()) {
            holder.mIvEmpty.setVisibility(View.VISIBLE);
            holder.mTvName.setVisibility(View.GONE);
            holder.mTvAge.setVisibility(View.GONE);
            ImageLoader2.loadImageOrClearBackground(holder.mivImage, bean.getCover());
            holder.mIvLike.setVisibility(View.GONE);

        } else {
            holder.mTvName.setVisibility(View.VISIBLE);
            holder.mTvAge.setVisibility(View.VISIBLE);
            holder.mIvEmpty.setVisibility(View.GONE);
            ImageLoader2.loadImage(holder.mivImage, bean.getCover());
            holder.mIvLike.setVisibility(View.VISIBLE);
            holder.mIvLike.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_wlm_like_sure_btn));
        }
        // The tag list is hidden when the features are null or empty; setData below still receives
        // that value.
        if (bean.getMyfeatures()!=null&&bean.getMyfeatures().size()>0) {
            holder.mRvTags.setVisibility(View.VISIBLE);
        }else{
            holder.mRvTags.setVisibility(View.GONE);
        }

        holder.mIvVip.setVisibility(bean.getVip() ? View.VISIBLE : View.GONE);

        if (TextUtils.isEmpty(bean.getText())) {
            holder.mTvTxt.setVisibility(View.GONE);

        } else {
            holder.mTvTxt.setText(bean.getText());
            holder.mTvTxt.setVisibility(View.VISIBLE);
        }

        // Being online outranks being recently active, so at most one of the two badges is
        // visible.
        if (bean.getOnline()) {
            holder.mivOnline.setVisibility(View.VISIBLE);
            holder.mivRecent.setVisibility(View.GONE);
        }else {
            if (bean.getRecently_active()) {
                holder.mivOnline.setVisibility(View.GONE);
                holder.mivRecent.setVisibility(View.VISIBLE);
            }else{
                holder.mivOnline.setVisibility(View.GONE);
                holder.mivRecent.setVisibility(View.GONE);
            }
        }

        // Auto-measure lets the nested list size itself to its chips inside the card.
        FlowLayoutManager manager = new FlowLayoutManager();

        manager.setAutoMeasureEnabled(true);
        holder.mRvTags.setLayoutManager(manager);
        holder.mRvTags.setAdapter(tagsAdapter);

        tagsAdapter.setData(bean.getMyfeatures());

        holder.mRlBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });

        // Clicks are accepted while mIvLike is visible, which is only the unlocked case.
        holder.mIvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap throttle drops rapid repeat taps before any request is sent.
                if (TapThrottle.isShortTapTooFast()) {
                    return;
                }
                // The icon switches to ic_wlm_like_btn straight away. Each outcome except a match
                // switches it back to ic_wlm_like_sure_btn and re-enables the button.
                holder.mIvLike.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_wlm_like_btn));
                // The trailing arguments pair the keys id and source with the bean's id and "wlm".
                HttpRequest.post("v1/followings", new EmptyHttpSubscriber<JSONObject>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The holder's view field can be null by the time the reply arrives, since
                        // unbind clears it.
                        if (holder.mIvLike != null) {
                            holder.mIvLike.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_wlm_like_sure_btn));
                            holder.mIvLike.setEnabled(true);
                        }
                        ToastUtils.showToast(e.toString());
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        if (holder.mIvLike != null) {
                            holder.mIvLike.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_wlm_like_sure_btn));
                            holder.mIvLike.setEnabled(true);
                        }
                        ToastUtils.showToast(message);
                    }

                    @Override
                    protected void onSuccess(JSONObject object, String message) {
                        super.onSuccess(object, message);
                        // The response flags are checked independently. fastjson's getBooleanValue
                        // returns false for a missing key, so an absent flag simply skips its
                        // step.
                        if (object.getBooleanValue("notification")) {
                            EventBus.getInstance().notifyChange(new BoostNotifyEvent(2));
                        }
                        if (object.getBooleanValue("location_check")) {
                            EventBus.getInstance().notifyChange(new LocationCheckEvent());
                        }
                        if (object.getBooleanValue("matched")) {
                            // Opens the matched screen, passing the liked user's id and cover
                            // along with the current user's avatar.
                            ARouter.getInstance().build("/match/matched_activity")
                                    .withString("uid", bean.getId())
                                    .withString("avatar", AppConfig.getInstance().getAvatarUrl())
                                    .withString("target_avatar", bean.getCover())
                                    .navigation();

                            // The row is found again by the bean rather than by the captured
                            // position, because earlier removals can make that position stale.
                            // notifyItemRangeChanged rebinds the rows from index onward, which
                            // refreshes their captured positions and moves the bottom spacer to
                            // the new last row.
                            int index = mList.indexOf(bean);
                            mList.remove(bean);
                            notifyItemRemoved(index);
                            notifyItemRangeChanged(index, getItemCount());
                            EventBus.getInstance().notifyChange(new UserRemovedEvent(bean.getId()));
                        } else {
                            if (holder.mIvLike != null) {
                                holder.mIvLike.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_wlm_like_sure_btn));
                                holder.mIvLike.setEnabled(true);
                            }
                        }
                    }
                }, "id", bean.getId(), "source", "wlm");
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but left for RecyclerView to attach.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_special, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id follows the position, so rows shifted by a removal get new ids.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(io.rong.imkit.R.id.rl_bg)
        RelativeLayout mRlBg;//背景

        @Bind(R.id.iv_avatar_special)
        ShapeImageView mivImage;//头像

        @Bind(R.id.iv_user_online_active)
        ImageView mivOnline;//是否在线

        @Bind(R.id.iv_user_online_recent)
        ImageView mivRecent;//最近活跃

        @Bind(R.id.tv_special_name)
        TextView mTvName;//用户名

        @Bind(R.id.tv_special_age)
        TextView mTvAge;//用户年龄

        @Bind(R.id.iv_special_vip)
        ImageView mIvVip;//是否VIP

        @Bind(R.id.iv_special_emptyname)
        ImageView mIvEmpty;//模糊空框

        @Bind(R.id.tv_special_txt)
        TextView mTvTxt;//签名

        @Bind(R.id.iv_special_like_btn)
        ImageButton mIvLike;//喜欢按钮

        @Bind(R.id.rv_special)
        RecyclerView mRvTags;//标签

        @Bind(R.id.view_bottom)
        View mBottomView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
