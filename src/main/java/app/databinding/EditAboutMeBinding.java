/*
 * Typed view holder for the about-me editing layout: eight public final views set once by the
 * protected constructor, plus static inflate methods that build it from that layout resource. A
 * subclass (EditAboutMeBindingImpl) finds the views and passes them in.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.crush.magicmatch.R;

public abstract class EditAboutMeBinding extends ViewDataBinding {

    public final ImageView backgroundImage;
    public final View backgroundView;
    public final ImageView closeButton;
    public final RelativeLayout contentLayout;
    public final TextView counterText;
    public final EditText editAboutMe;
    public final RelativeLayout outerLayout;
    public final TextView saveButton;

    /**
     * Parameter order differs from field order. Subclasses must pass editAboutMe, closeButton,
     * backgroundImage, outerLayout, contentLayout, counterText, saveButton, backgroundView in that
     * sequence. outerLayout and contentLayout share a type, as do counterText and saveButton, so
     * swapping either pair still compiles.
     */
    protected EditAboutMeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText editAboutMe, ImageView closeButton, ImageView backgroundImage, RelativeLayout outerLayout
        , RelativeLayout contentLayout, TextView counterText, TextView saveButton, View backgroundView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editAboutMe = editAboutMe;
        this.closeButton = closeButton;
        this.backgroundImage = backgroundImage;
        this.outerLayout = outerLayout;
        this.contentLayout = contentLayout;
        this.counterText = counterText;
        this.saveButton = saveButton;
        this.backgroundView = backgroundView;
    }

    public static EditAboutMeBinding inflate(LayoutInflater inflater) {
        // Falls back to the default binding component from DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static EditAboutMeBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflated with no parent and not attached, so the caller must place the root view.
        return (EditAboutMeBinding) inflateInternal(inflater, R.layout.edit_aboutme, null, false, bindingComponent);
    }
}
