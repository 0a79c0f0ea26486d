/*
 * Declares the typed view holder for the body detail layout: thirty public final view references,
 * set once through the protected constructor, and two static inflate methods that build it from
 * that layout resource. A subclass such as BodyDetailBindingImpl finds each view in the inflated
 * tree and hands it in through the constructor. No binding variables or observable fields are
 * declared, so the class gives typed access to views and nothing more.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norrero.moon.custom.simple.collision.JBCollisionView;
import com.crush.magicmatch.R;

/**
 * Abstract because the view lookup happens in a subclass, which must pass every view through the
 * constructor below.
 */
public abstract class BodyDetailBinding extends ViewDataBinding {

    public final View bottomView;
    public final ImageView backgroundImage;
    public final LinearLayout selectOption1;
    public final LinearLayout selectOption10;
    public final LinearLayout selectOption11;
    public final LinearLayout selectOption12;
    public final LinearLayout selectOption13;
    public final LinearLayout selectOption14;
    public final LinearLayout selectOption15;
    public final LinearLayout selectOption16;
    public final LinearLayout selectOption17;
    public final LinearLayout selectOption18;
    public final LinearLayout selectOption19;
    public final LinearLayout selectOption2;
    public final LinearLayout selectOption20;
    public final LinearLayout selectOption21;
    public final LinearLayout selectOption22;
    public final LinearLayout selectOption23;
    public final LinearLayout selectOption24;
    public final LinearLayout selectOption25;
    public final LinearLayout selectOption26;
    public final LinearLayout selectOption3;
    public final LinearLayout selectOption4;
    public final LinearLayout selectOption5;
    public final LinearLayout selectOption6;
    public final LinearLayout selectOption7;
    public final LinearLayout selectOption8;
    public final LinearLayout selectOption9;
    /**
     * The subclass casts the mapped view to this custom class, so the layout must declare this
     * exact class at that id, or construction fails with a ClassCastException.
     */
    public final JBCollisionView collisionView;
    public final TextView submitButton;
    public final View topDivider;

    /**
     * Parameters come in a different order from the fields: bottomView, backgroundImage,
     * collisionView, then the options sorted as text (1, 10 to 19, 2, 20 to 26, 3 to 9), then
     * submitButton and topDivider. Subclasses must pass views in exactly this order. Most of them
     * are LinearLayout, so a swapped argument still compiles and wires the wrong option.
     */
    protected BodyDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View bottomView, ImageView backgroundImage, JBCollisionView collisionView, LinearLayout selectOption1
        , LinearLayout selectOption10, LinearLayout selectOption11, LinearLayout selectOption12, LinearLayout selectOption13
        , LinearLayout selectOption14, LinearLayout selectOption15, LinearLayout selectOption16, LinearLayout selectOption17
        , LinearLayout selectOption18, LinearLayout selectOption19, LinearLayout selectOption2, LinearLayout selectOption20
        , LinearLayout selectOption21, LinearLayout selectOption22, LinearLayout selectOption23, LinearLayout selectOption24
        , LinearLayout selectOption25, LinearLayout selectOption26, LinearLayout selectOption3, LinearLayout selectOption4
        , LinearLayout selectOption5, LinearLayout selectOption6, LinearLayout selectOption7, LinearLayout selectOption8
        , LinearLayout selectOption9, TextView submitButton, View topDivider) {
        // _localFieldCount is the number of observable fields the binding tracks; the shown
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomView = bottomView;
        this.backgroundImage = backgroundImage;
        this.selectOption1 = selectOption1;
        this.selectOption10 = selectOption10;
        this.selectOption11 = selectOption11;
        this.selectOption12 = selectOption12;
        this.selectOption13 = selectOption13;
        this.selectOption14 = selectOption14;
        this.selectOption15 = selectOption15;
        this.selectOption16 = selectOption16;
        this.selectOption17 = selectOption17;
        this.selectOption18 = selectOption18;
        this.selectOption19 = selectOption19;
        this.selectOption2 = selectOption2;
        this.selectOption20 = selectOption20;
        this.selectOption21 = selectOption21;
        this.selectOption22 = selectOption22;
        this.selectOption23 = selectOption23;
        this.selectOption24 = selectOption24;
        this.selectOption25 = selectOption25;
        this.selectOption26 = selectOption26;
        this.selectOption3 = selectOption3;
        this.selectOption4 = selectOption4;
        this.selectOption5 = selectOption5;
        this.selectOption6 = selectOption6;
        this.selectOption7 = selectOption7;
        this.selectOption8 = selectOption8;
        this.selectOption9 = selectOption9;
        this.collisionView = collisionView;
        this.submitButton = submitButton;
        this.topDivider = topDivider;
    }

    public static BodyDetailBinding inflate(LayoutInflater inflater) {
        // Uses the default binding component registered with DataBindingUtil, if one was set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BodyDetailBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and attachToParent false, so the caller must add the returned
        // root view itself. The cast holds because the library builds a subclass of this type for
        // this layout resource.
        return (BodyDetailBinding) inflateInternal(inflater, R.layout.activiy_body_detail_layout, null, false, bindingComponent);
    }
}
