/*
 * Thin subclass of the GSY standard player that keeps all of its parent's playback logic and swaps
 * only the layout, by returning R.layout.userdetail_video_player from getLayoutId. The three
 * constructors forward their arguments unchanged, so the player can be created in code, as a
 * full-screen copy, or from XML.
 */
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import io.rong.imkit.R;

/**
 * The video page of a profile's banner: the standard player with a bare layout, whose picture
 * (thumbImage) the profile screen taps to pause and resume.
 */
public class UserdetailVideoPlayer extends StandardGSYVideoPlayer {

    public UserdetailVideoPlayer(Context context) {
        super(context);
    }

    public UserdetailVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public UserdetailVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.userdetail_video_player;
    }
}
