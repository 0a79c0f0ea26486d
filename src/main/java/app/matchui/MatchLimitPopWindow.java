/*
 * A popup with a single text line about a match limit. The text is either the match_limit_remind
 * string filled with a number or a ready-made hint, and the popup can be shown centred under a
 * target view.
 */
package app.matchui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.crush.magicmatch.R;
import com.galrafen.you.libs.base.BasePopWindow;

public class MatchLimitPopWindow extends BasePopWindow {
    private int limit;
    private String hintText;

    public MatchLimitPopWindow(Context context, int limit) {
        super(context, true, false);
        this.limit = limit;
        refreshText();
    }

    /**
     * The limit is set to 5, but refreshText uses it only when the hint is null or empty.
     */
    public MatchLimitPopWindow(Context context, String hintText) {
        super(context, true, false);
        limit = 5;
        this.hintText = hintText;
        refreshText();
    }

    @Override
    protected int getLayoutId(boolean touchable) {
        return R.layout.popwindow_match_remind;
    }

    private void refreshText() {
        TextView tv = (TextView) findView(R.id.tv_limit);
        // A non-empty hint is shown as it is; otherwise the limit is formatted in, so a limit of 3
        // fills the string's placeholder with 3.
        if (TextUtils.isEmpty(hintText))
            tv.setText(String.format(context.getString(R.string.match_limit_remind), limit));
        else
            tv.setText(hintText);
    }

    public void showAbove(View target) {
        // Both measure specs are 0, which is UNSPECIFIED, so the width is the content's natural
        // width.
        contentView.measure(0, 0);
        int width = contentView.getMeasuredWidth();
        int[] location = new int[2];
        target.getLocationOnScreen(location);

        // For example, a target at x 100 and 200 px wide with an 80 px popup gives x = 100 + 100 -
        // 40 = 160; gravity 0 takes these as plain screen offsets.
        int x = location[0];
        int y = location[1];

        // centred horizontally on the target, just below it
        showAtLocation(target, 0, x + target.getWidth() / 2 - width / 2, y + target.getHeight());
    }
}
