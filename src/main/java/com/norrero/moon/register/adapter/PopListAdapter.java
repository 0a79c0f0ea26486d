/*
 * Shows a list of strings as tappable text rows, each with two extra views whose visibility
 * depends on the row's position. onCreateViewHolder inflates item_poplist, and the holder binds
 * the text and both views. onBindViewHolder writes the string, sets the two views for positions 0
 * to 2 and forwards taps on the text to the item click listener.
 */
package com.norrero.moon.register.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crush.magicmatch.R;
import com.galrafen.you.libs.base.BaseRecyclerViewAdapter;

public class PopListAdapter extends BaseRecyclerViewAdapter<PopListAdapter.ViewHolder, String> {


    public PopListAdapter(Context context) {
        super(context);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * This id is taken from the io.rong.imkit R class, matching the lookup in the view binder.
         */
        @Bind(io.rong.imkit.R.id.tv_txt)
        TextView mTvTxt;
        @Bind(R.id.view)
        View mview;
        @Bind(R.id.view2)
        View mview2;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String txt = mList.get(position);
        holder.mTvTxt.setText(txt);
        // Position 0 hides both views, 1 shows only mview, and 2 shows only mview2. From position
        // 3 on, neither is changed, so a recycled row keeps its earlier state.
        switch (position) {
            case 0:
                holder.mview.setVisibility(View.GONE);
                holder.mview2.setVisibility(View.GONE);
                break;
            case 1:
                holder.mview.setVisibility(View.VISIBLE);
                holder.mview2.setVisibility(View.GONE);
                break;
            case 2:
                holder.mview.setVisibility(View.GONE);
                holder.mview2.setVisibility(View.VISIBLE);
                break;
        }
        // Only the text is clickable; the listener receives the position this row was bound with.
        holder.mTvTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public PopListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_poplist, viewGroup, false);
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
