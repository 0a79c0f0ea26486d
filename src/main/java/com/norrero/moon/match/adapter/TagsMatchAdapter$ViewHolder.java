/*
 * Holds the label TextView that ButterKnife binds from R.id.tv_tags; the constructor passes null
 * as the item view.
 */
package com.norrero.moon.match.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.crush.magicmatch.R;

class TagsMatchAdapter$ViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.tv_tags)
    TextView mTvName;

    protected TagsMatchAdapter$ViewHolder() {
        super(null);
    }
}
