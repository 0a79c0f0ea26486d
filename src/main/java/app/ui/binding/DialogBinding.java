/*
 * Holds direct references to the views of R.layout.dialog so callers can reach them without
 * lookups by id. A concrete subclass finds each view in the inflated hierarchy and passes it to
 * the protected constructor, and the static inflate methods build that hierarchy and return it as
 * this type. Every field is final and set once in the constructor, so the references stay fixed
 * for the life of the binding. The class declares no variables or expressions, so callers fill the
 * views themselves.
 */
package app.ui.binding;


import com.crush.magicmatch.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galrafen.you.libs.widget.image.ShapeImageView;

import org.libpag.PAGView;


/**
 * Binding for the dialog layout; every field is a view inflated from R.layout.dialog and never
 * null after construction.
 */
public abstract class DialogBinding extends ViewDataBinding {

    @NonNull
    public final ImageView close;

    @NonNull
    public final ImageView left;

    @NonNull
    public final LinearLayout title;

    @NonNull
    public final LinearLayout sub;

    @NonNull
    public final RecyclerView imageFilter;

    @NonNull
    public final PAGView pagView;

    @NonNull
    public final RelativeLayout rl;

    @NonNull
    public final ShapeImageView showImageHd;

    @NonNull
    public final TextView tvBy;

    @NonNull
    public final TextView tvCurrent;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvStyleName;

    @NonNull
    public final TextView tvUnlockUsing;

    @NonNull
    public final TextView vipTips;

    /**
     * Stores each view exactly as the subclass passes it; _localFieldCount goes to ViewDataBinding
     * unchanged and sets how many observable fields it tracks, which PageDialogBindingImpl passes
     * as zero.
     */
    protected DialogBinding(@NonNull Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, @NonNull ImageView close, @NonNull ImageView left,
        @NonNull LinearLayout title, @NonNull LinearLayout sub, @NonNull RecyclerView imageFilter,
        @NonNull PAGView pagView, @NonNull RelativeLayout rl, @NonNull ShapeImageView showImageHd,
        @NonNull TextView tvBy, @NonNull TextView tvCurrent, @NonNull TextView tvPrice,
        @NonNull TextView tvStyleName, @NonNull TextView tvUnlockUsing, @NonNull TextView vipTips) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.left = left;
        this.title = title;
        this.sub = sub;
        this.imageFilter = imageFilter;
        this.pagView = pagView;
        this.rl = rl;
        this.showImageHd = showImageHd;
        this.tvBy = tvBy;
        this.tvCurrent = tvCurrent;
        this.tvPrice = tvPrice;
        this.tvStyleName = tvStyleName;
        this.tvUnlockUsing = tvUnlockUsing;
        this.vipTips = vipTips;
    }

    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument form with the default component, so it behaves exactly
        // like calling that form with DataBindingUtil.getDefaultComponent().
        return DialogBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the specified {@code component} and should not be used by developers.
     * Use {@link #inflate(LayoutInflater)}
     * @Deprecated Use {@link #inflate(LayoutInflater)} instead.
     */
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static DialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with a null parent and attachToParent false, so the root view of the returned
        // binding is detached and the caller must add binding.getRoot() to a window or container
        // itself.
        return (DialogBinding)inflateInternal(inflater, R.layout.dialog, null, false, component);
    }
}
