/*
 * Shows a list of address strings in a RecyclerView, one TextView row per entry, and rebuilds the
 * displayed text from the raw string at bind time. onCreateViewHolder inflates item_address and
 * ButterKnife fills the holder's mTvName. onBindViewHolder then sets the text and wires a tap that
 * reports the row position to the item click listener held by the base adapter.
 */
package com.norrero.moon.me.adapter;

import android.annotation.SuppressLint;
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

import app.utils.AddressFormatter;

public class AddressAdapter extends BaseRecyclerViewAdapter<AddressAdapter.ViewHolder, String> {
    Context context;

    public AddressAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables", "SetTextI18n"})
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            String address = mList.get(position);
            // Only the text after the last comma goes through AddressFormatter, and the comma
            // itself is dropped. For example, "Main St, US" shows "Main St" followed by the
            // formatted "US"; a string with no comma is shown unchanged.
            if (address.contains(","))  {
                holder.mTvName.setText(address.substring(0, address.lastIndexOf(",")) + AddressFormatter.format(context, address.substring(address.lastIndexOf(",") + 1).trim()));
            }else {
                holder.mTvName.setText(address);
            }

        // The listener captures the position from this bind, so it reports the index the row had
        // when it was last bound.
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_address, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_address)
        TextView mTvName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
