/*
 * Shows a list of plain strings as tappable rows, each inflated from item_choose_delete with its
 * text in mTvContent. A tap on the row background goes to the base adapter's item click listener
 * with the row position. What the choice means is left to whoever registered that listener.
 */
package com.norrero.moon.me.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crush.magicmatch.R;
import com.galrafen.you.libs.base.BaseRecyclerViewAdapter;

public class DeleteChooseAdapter extends BaseRecyclerViewAdapter<DeleteChooseAdapter.ViewHolder, String> {
    Context context;

    public DeleteChooseAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables", "SetTextI18n"})
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // The whole string is shown as it is, with none of the comma splitting done for addresses.
        holder.mTvContent.setText(mList.get(position));
        // The tap is taken on the background layout, and the position captured here is the one
        // reported, so it stays current only until the row is bound again.
        holder.mrlBg.setOnClickListener(new View.OnClickListener() {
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_delete, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Ids equal positions, so they shift when rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_content)
        TextView mTvContent;
        @Bind(io.rong.imkit.R.id.rl_bg)
        RelativeLayout mrlBg;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
