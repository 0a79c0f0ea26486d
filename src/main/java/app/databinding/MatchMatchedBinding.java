/*
 * Exposes the views of the match_matched layout as public final fields, among them two
 * ShapeImageView avatars and a PAGView. The protected constructor assigns the fields once, from a
 * subclass that maps the inflated tree. Instances come from inflate, which inflates the layout
 * with no parent through ViewDataBinding.inflateInternal and casts the result to this type. There
 * are ten view handles and no bound variables.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.galrafen.you.libs.widget.image.ShapeImageView;

import org.libpag.PAGView;

public abstract class MatchMatchedBinding extends ViewDataBinding {
    public final TextView etMatchMessage;
    public final ShapeImageView ivMatchLeftavatar;
    public final ShapeImageView ivMatchRightavatar;
    public final ImageView ivMatchSend;
    public final ImageView ivRedHeart;
    public final LinearLayout llMsg;
    public final PAGView pagBg;
    public final RelativeLayout rlLeft;
    public final RelativeLayout rlRight;
    public final TextView tvFinish;

    /**
     * Here the parameter order matches the field declaration order. A subclass still has to keep
     * the left and right avatars in this order, because both have the same type, and swapping them
     * would compile without error.
     */
    protected MatchMatchedBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView etMatchMessage
            , ShapeImageView ivMatchLeftavatar
            , ShapeImageView ivMatchRightavatar
            , ImageView ivMatchSend
            , ImageView ivRedHeart
            , LinearLayout llMsg
            , PAGView pagBg
            , RelativeLayout rlLeft
            , RelativeLayout rlRight
            , TextView tvFinish
         ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etMatchMessage = etMatchMessage;
        this.ivMatchLeftavatar = ivMatchLeftavatar;
        this.ivMatchRightavatar = ivMatchRightavatar;
        this.ivMatchSend = ivMatchSend;
        this.ivRedHeart = ivRedHeart;
        this.llMsg = llMsg;
        this.pagBg = pagBg;
        this.rlLeft = rlLeft;
        this.rlRight = rlRight;
        this.tvFinish = tvFinish;
    }
    public static MatchMatchedBinding inflate(LayoutInflater inflater) {
        // Uses the default component from DataBindingUtil, so callers do not have to pass one.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MatchMatchedBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent and attachToRoot false mean the root comes back detached, and the caller
        // adds it to a container.
        return (MatchMatchedBinding) ViewDataBinding.inflateInternal(inflater, com.crush.magicmatch.R.layout.match_matched, null, false, component);
    }
}
