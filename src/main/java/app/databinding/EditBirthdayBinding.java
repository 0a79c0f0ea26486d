/*
 * Typed view holder for the birthday editing layout: seven public final views set once through the
 * protected constructor, and static inflate methods that create it from that layout resource.
 * Month and day are shown as separate TextViews.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.crush.magicmatch.R;

public abstract class EditBirthdayBinding extends ViewDataBinding {

    public final ImageView backgroundImage;
    public final ImageView iconImage;
    public final View backgroundView;
    public final RelativeLayout contentLayout;
    public final TextView dayText;
    public final TextView monthText;
    public final TextView saveButton;

    /**
     * Subclasses must follow this parameter order, which differs from the field order:
     * backgroundImage, iconImage, contentLayout, dayText, monthText, saveButton, backgroundView.
     * dayText, monthText and saveButton are all TextView, so a swap compiles silently.
     */
    protected EditBirthdayBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backgroundImage, ImageView iconImage, RelativeLayout contentLayout, TextView dayText
        , TextView monthText, TextView saveButton, View backgroundView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundImage = backgroundImage;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.dayText = dayText;
        this.monthText = monthText;
        this.saveButton = saveButton;
        this.backgroundView = backgroundView;
    }

    public static EditBirthdayBinding inflate(LayoutInflater inflater) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static EditBirthdayBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Built with no parent and not attached, so the caller must add the root view.
        return (EditBirthdayBinding) inflateInternal(inflater, R.layout.edit_birthday, null, false, bindingComponent);
    }
}
