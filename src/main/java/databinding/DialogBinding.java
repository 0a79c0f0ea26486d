/*
 * Binds the one-time payment dialog's views in final fields, each found once by id when inflate
 * builds the binding; callers reach the views through these fields and show getRoot. The class
 * holds no state beyond these references and sets no text or listeners itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.crush.magicmatch.R;

import org.libpag.PAGView;

/**
 * The views of dialog_one_time_payment, the pay-per-use offer (private photo, private video,
 * flash chat, who likes me): header art with its two icons, the premium upsell strip with its
 * animation, title, description, price list, confirm button, the two links and the close icon.
 */
public final class DialogBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView headerImage;
    @NonNull
    public final ImageView primaryIcon;
    @NonNull
    public final ImageView secondaryIcon;
    /**
     * Typed as a plain View, so the container itself only offers View methods such as visibility;
     * the animation inside it is reached through slashAnimation.
     */
    @NonNull
    public final View slashContainer;
    /**
     * A PAGView from libpag; nothing in this binding loads or starts its animation, so whoever
     * uses the binding must do that.
     */
    @NonNull
    public final PAGView slashAnimation;
    @NonNull
    public final LinearLayout vipLayout;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final RecyclerView priceList;
    @NonNull
    public final TextView tvConfirm;
    @NonNull
    public final TextView leftLink;
    @NonNull
    public final TextView rightLink;
    @NonNull
    public final ImageView closeButton;

    /**
     * Runs only from inflate; the lookups use ids inside dialog_one_time_payment, so all fields
     * refer to views of that one inflated tree.
     */
    private DialogBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.headerImage = rootView.findViewById(R.id.iv_payment_header);
        this.primaryIcon = rootView.findViewById(R.id.iv_payment_primary_icon);
        this.secondaryIcon = rootView.findViewById(R.id.iv_payment_secondary_icon);
        this.slashContainer = rootView.findViewById(R.id.fl_payment_slash);
        this.slashAnimation = rootView.findViewById(R.id.pag_payment_slash);
        this.vipLayout = rootView.findViewById(R.id.ll_payment_vip);
        this.actionText = rootView.findViewById(R.id.tv_payment_action);
        this.titleText = rootView.findViewById(R.id.tv_payment_title);
        this.descriptionText = rootView.findViewById(R.id.tv_payment_description);
        this.priceList = rootView.findViewById(R.id.rv_payment_prices);
        this.tvConfirm = rootView.findViewById(R.id.tv_payment_confirm);
        this.leftLink = rootView.findViewById(R.id.tv_payment_left_link);
        this.rightLink = rootView.findViewById(R.id.tv_payment_right_link);
        this.closeButton = rootView.findViewById(R.id.iv_payment_close);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and attachToRoot false give a detached root with no parent layout params,
        // ready for a dialog's setContentView.
        return new DialogBinding(inflater.inflate(R.layout.dialog_one_time_payment, null, false));
    }
}
