/*
 * A pull-to-refresh header that shows one centred ProgressView and drives its animation from the
 * refresh state. The constructor builds the progress view with a square size and vertical margins
 * from dimension resources. onStateChanged starts the animation while the user pulls or the list
 * refreshes, stops it on cancel or finish, and calls halt on the idle state.
 */
package com.galrafen.you.libs.widget.list.header;


import com.crush.magicmatch.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;


import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.galrafen.you.libs.custom.dialog.ProgressView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class YNHeader extends EmptyHeader {
    private final ProgressView progressView;

    public YNHeader(Context context) {
        this(context, null);
    }

    public YNHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YNHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clipping is turned off on both the children and the padding, so the progress view is not
        // cut off at the header's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        progressView = new ProgressView(context);
        int size = getResources().getDimensionPixelOffset(R.dimen.header_progress_size);
        LayoutParams lp = new LayoutParams(size, size);
        // The top and bottom margins set the header's height around the progress view, since the
        // frame wraps its one child.
        lp.topMargin = lp.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.header_progress_margin);
        lp.gravity = Gravity.CENTER;

        progressView.setLayoutParams(lp);
        addView(progressView);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States with no case here, such as ReleaseToRefresh, leave the progress view in whatever
        // state it was already in.
        switch (newState) {
            case PullDownToRefresh:     //下拉开始刷新
            case Refreshing:     //正在刷新
                progressView.startAnimation();
                break;
            case PullDownCanceled:   //下拉取消
                progressView.stopAnimation();
                break;
            case RefreshFinish:
                progressView.stopAnimation();
                break;
            // halt is called only for None; cancel and finish use stopAnimation instead.
            case None:     //默认状态
                progressView.halt();
                break;
            default:
                break;
        }
    }
}
