/*
 * Shows SexSelectBean options as rows with an icon and a name, styled by whether the option is
 * selected. onCreateViewHolder inflates item_sexselect, and the holder binds the container, icon
 * and label. onBindViewHolder picks the icon from the name and selection state, shows the label in
 * black or faded, and forwards taps on the container to the item click listener with the row's
 * position.
 */
package com.norrero.moon.register.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrero.moon.register.SexSelectBean;
import com.crush.magicmatch.R;
import com.galrafen.you.libs.base.BaseRecyclerViewAdapter;

public class SexSelcetAdapter extends BaseRecyclerViewAdapter<SexSelcetAdapter.ViewHolder, SexSelectBean> {

    Context context;

    public SexSelcetAdapter(Context context) {
        super(context);
        this.context = context;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ll_sexselect)
        LinearLayout mLlsexSelect;
        @Bind(R.id.iv_sexselect)
        ImageView mIvImage;
        @Bind(R.id.tv_sexname)
        TextView mTvName;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final SexSelectBean bean = mList.get(position);

        holder.mTvName.setText(bean.getName());
        if (bean.isSelect()) {
            // Names are matched exactly and case-sensitively: "Girl" and "Boy" get their own
            // icons, and any other name, for example "girl", falls to the other icon. getName()
            // must not be null here, or equals throws.
            if (bean.getName().equals("Girl")) {
                holder.mIvImage.setImageResource(R.drawable.sexselect_woman);
            } else if (bean.getName().equals("Boy")) {
                holder.mIvImage.setImageResource(R.drawable.sexselect_man);
            } else {
                holder.mIvImage.setImageResource(R.drawable.sexselect_other);
            }
            holder.mTvName.setTextColor(Color.parseColor("#000000"));
        } else {
            // Unselected rows use the _df variant of the same three icons, chosen by the same name
            // test.
            if (bean.getName().equals("Girl")) {
                holder.mIvImage.setImageResource(R.drawable.sexselect_woman_df);
            } else if (bean.getName().equals("Boy")) {
                holder.mIvImage.setImageResource(R.drawable.sexselect_man_df);
            } else {
                holder.mIvImage.setImageResource(R.drawable.sexselect_other_df);
            }
            // #7A000000 is black with alpha 0x7A, about 48% opacity (122/255), so unselected names
            // appear grey beside the selected row's solid black.
            holder.mTvName.setTextColor(Color.parseColor("#7A000000"));
        }

        holder.mLlsexSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection state is not changed here; the listener receives the tapped view
                // and the bound position.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public SexSelcetAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sexselect, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

}
