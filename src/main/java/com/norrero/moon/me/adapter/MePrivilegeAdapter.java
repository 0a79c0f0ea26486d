/*
 * Lists premium privilege entries with an icon, title and description, framed by a header and a
 * footer layout. The constructor attaches a vertical LinearLayoutManager to the given RecyclerView
 * and adds both framing views. convertData then fills each item row from its bean.
 */
package com.norrero.moon.me.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crush.magicmatch.R;
import com.galrafen.you.libs.bean.PreminumDescriptionBean;
import com.galrafen.you.libs.widget.list.adapter.BaseQuickAdapter;
import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;

import app.utils.ImageLoader2;

public class MePrivilegeAdapter extends BaseQuickAdapter<PreminumDescriptionBean, BaseViewHolder> {

    public MePrivilegeAdapter(RecyclerView view) {
        super(view, R.layout.item_privilege_layout);
        view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Header and footer are inflated against this RecyclerView and added in the constructor,
        // so they surround the data rows from the start without needing any data of their own.
        addHeaderView(getItemView(R.layout.privilege_item_header, view));
        addFooterView(getItemView(R.layout.privilege_item_footview, view));
    }

    @Override
    protected void convertData(BaseViewHolder helper, PreminumDescriptionBean item, int position, boolean isScrolling) {
        ImageLoader2.loadImage(helper.getImageView(R.id.iv_privilege), item.getIcon());
        helper.getTextView(R.id.tv_privilege_title).setText(item.getTitle());
        helper.getTextView(R.id.tv_privilege_content).setText(item.getDescription());
    }

    @Override
    protected void convertHeader(BaseViewHolder helper) {
        // Only the base handling runs for the header, so it shows the inflated
        // privilege_item_header layout with no changes made at bind time.
        super.convertHeader(helper);


    }
}
