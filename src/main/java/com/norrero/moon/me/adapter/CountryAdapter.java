/*
 * Lists countries in a RecyclerView with a name, flag text and dialing code per row, all drawn
 * from CountryBean items in the base adapter's mList. onCreateViewHolder inflates item_country and
 * ButterKnife binds the five views. onBindViewHolder fills them, hides the divider on the first
 * row and reports row taps with their position through the base adapter's listener.
 */
package com.norrero.moon.me.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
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
import com.galrafen.you.libs.bean.CountryBean;

public class CountryAdapter extends BaseRecyclerViewAdapter<CountryAdapter.ViewHolder, CountryBean> {
    Context context;

    public CountryAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables", "SetTextI18n"})
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        CountryBean info = mList.get(position);
        holder.mTvCountry.setText(info.getName());
        holder.mTvCountryImage.setText(info.getFlag());
        // The dialing code is shown with a plus sign, so a phone value of 44 displays as "+44".
        holder.mTvCountryNum.setText("+" + info.getPhone());
        // Filling and also stroking the glyphs with a 0.7 px stroke draws the country name
        // slightly heavier than its typeface alone.
        TextPaint paint = holder.mTvCountry.getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        holder.mTvCountry.getPaint().setStrokeWidth(0.7f);// 设置宽度

        // Only the first row has no divider. The else branch is needed because a recycled holder
        // may still carry GONE from an earlier bind at position 0.
        if (position == 0) {
            holder.mViewLine.setVisibility(View.GONE);
        } else {
            holder.mViewLine.setVisibility(View.VISIBLE);
        }

        holder.mRlBg.setOnClickListener(new View.OnClickListener() {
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_country, parent, false);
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

        @Bind(R.id.tv_country)
        TextView mTvCountry;
        @Bind(R.id.tv_country_image)
        TextView mTvCountryImage;
        @Bind(R.id.tv_countrynum)
        TextView mTvCountryNum;
        @Bind(io.rong.imkit.R.id.rl_bg)
        RelativeLayout mRlBg;
        @Bind(R.id.view)
        View mViewLine;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
