/*
 * Marker interface with no members, implemented by BaseQuickAdapter.
 */
package com.galrafen.you.libs.widget.list.adapter;

interface IRecyclerView {
}
