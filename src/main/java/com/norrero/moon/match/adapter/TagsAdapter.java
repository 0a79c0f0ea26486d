/*
 * Shows a list of FeaturesTag names as styled labels in a RecyclerView, inflating item_tags for
 * each row and binding its TextView through ButterKnife in ViewHolder. The mode passed at
 * construction picks one of two background and text-colour pairs for every row. A configuration
 * switch can swap one tag name for a different label. Taps on a label go to the item click
 * listener held by the base adapter, when one is set.
 */
package com.norrero.moon.match.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrero.moon.me.bean.FeaturesTag;
import com.crush.magicmatch.R;
import com.galrafen.you.libs.base.BaseRecyclerViewAdapter;

import app.session.AppConfig;

public class TagsAdapter extends BaseRecyclerViewAdapter<TagsAdapter.ViewHolder, FeaturesTag> {
    Context context;
    int mode;

    public TagsAdapter(Context context,int mode) {
        super(context);
        this.context=context;
        this.mode=mode;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        FeaturesTag bean = mList.get(position);
            // With the switch on, both "Big Booty" and "Big booty" show as "Curvy"; every other
            // name, and both of these with the switch off, show as stored.
            if(AppConfig.getInstance().isConfigurationSwitchOn()&&(bean.getName().equals("Big Booty")||bean.getName().equals("Big booty"))){
                holder.mTvName.setText("Curvy");
            }else {
                holder.mTvName.setText(bean.getName());
            }
        // Only mode 1 gets the my-tags style; any other value falls back to the favourite-tags
        // style.
        if(mode==1) {
            holder.mTvName.setBackground(context.getResources().getDrawable(R.drawable.ud_mytags));
            holder.mTvName.setTextColor(context.getResources().getColor(io.rong.imkit.R.color.color_mytags));
        }else {
            holder.mTvName.setBackground(context.getResources().getDrawable(R.drawable.ud_myfavourite_tags));
            holder.mTvName.setTextColor(context.getResources().getColor(io.rong.imkit.R.color.color_myfravort_tags));
        }
        // The position is captured at bind time, so a click reports the index the row had when it
        // was last bound.
        holder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_tags, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so moving an item in the list changes its id.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_tags)
        TextView mTvName;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
