/* Stand-in for the IM kit's conversation list adapter
 * (io.rong.imkit.conversationlist.ConversationListAdapter), which no registry here serves: a plain
 * row per conversation (name from RongUserInfoManager or the target id, summary, time, unread
 * badge), on top of BaseAdapter's headers, footers and empty view. */
package io.rong.imkit.conversationlist;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.model.UiConversationBean;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class ConversationListAdapter extends BaseAdapter<UiConversationBean> {

    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout top = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setSingleLine(true);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView time = new TextView(context);
        top.addView(time);
        row.addView(top);

        LinearLayout bottom = new LinearLayout(context);
        TextView content = new TextView(context);
        content.setSingleLine(true);
        content.setEllipsize(TextUtils.TruncateAt.END);
        bottom.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView unread = new TextView(context);
        unread.setGravity(Gravity.CENTER);
        unread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bottom.addView(unread);
        row.addView(bottom);
        return new RowHolder(context, row, title, time, content, unread);
    }

    @Override
    protected void onBindItemViewHolder(ViewHolder holder, UiConversationBean item, int dataPosition) {
        if (!(holder instanceof RowHolder) || item == null) {
            return;
        }
        RowHolder row = (RowHolder) holder;
        BaseUiConversation ui = item.getBaseUiConversation();
        Conversation c = ui == null ? null : ui.mCore;
        if (c == null) {
            return;
        }
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(c.getTargetId());
        row.title.setText(user != null && user.getName() != null ? user.getName() : c.getTargetId());
        row.content.setText(ui.mConversationContent);
        row.time.setText(c.getSentTime() > 0
                ? RongDateUtils.getConversationListFormatDate(c.getSentTime(), holder.getContext()) : "");
        int count = c.getUnreadMessageCount();
        row.unread.setText(count > 99 ? "99+" : String.valueOf(count));
        row.unread.setVisibility(count > 0 ? TextView.VISIBLE : TextView.GONE);
    }

    private static final class RowHolder extends ViewHolder {
        final TextView title;
        final TextView time;
        final TextView content;
        final TextView unread;

        RowHolder(Context context, LinearLayout row, TextView title, TextView time, TextView content, TextView unread) {
            super(context, row);
            this.title = title;
            this.time = time;
            this.content = content;
            this.unread = unread;
        }
    }
}
