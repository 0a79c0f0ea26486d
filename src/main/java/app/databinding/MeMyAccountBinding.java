/*
 * Holds the views of the me_myaccount layout in public final fields, set once by the protected
 * constructor from a subclass that maps the inflated tree. The fields include five LinearLayout
 * rows and the TextViews inside them. The static inflate methods inflate the layout without a
 * parent via ViewDataBinding.inflateInternal and cast the result to this type. There are twelve
 * view handles and no bound variables.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class MeMyAccountBinding extends ViewDataBinding {
    public final ImageView ivBack;
    public final ImageView ivLoginType;
    public final LinearLayout llDeleteAccount;
    public final LinearLayout llFacebook;
    public final LinearLayout llGoogle;
    public final LinearLayout llLogout;
    public final LinearLayout llPhone;
    public final TextView tvFaceStatus;
    public final TextView tvGoogleStatus;
    public final TextView tvLoginType;
    public final TextView tvPhoneStatus;
    public final View view;

    /**
     * Parameters match the field declaration order, and most types repeat: five LinearLayouts and
     * four TextViews. A subclass that passes same-typed views in the wrong order would still
     * compile, but the rows would be assigned to the wrong fields.
     */
    protected MeMyAccountBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView ivBack
            , ImageView ivLoginType
            , LinearLayout llDeleteAccount
            , LinearLayout llFacebook
            , LinearLayout llGoogle
            , LinearLayout llLogout
            , LinearLayout llPhone
            , TextView tvFaceStatus
            , TextView tvGoogleStatus
            , TextView tvLoginType
            , TextView tvPhoneStatus
            , View view
         ) {
        // The local field count passes straight to the base class, which reserves that many
        // observable slots.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.ivLoginType = ivLoginType;
        this.llDeleteAccount = llDeleteAccount;
        this.llFacebook = llFacebook;
        this.llGoogle = llGoogle;
        this.llLogout = llLogout;
        this.llPhone = llPhone;
        this.tvFaceStatus = tvFaceStatus;
        this.tvGoogleStatus = tvGoogleStatus;
        this.tvLoginType = tvLoginType;
        this.tvPhoneStatus = tvPhoneStatus;
        this.view = view;
    }
    public static MeMyAccountBinding inflate(LayoutInflater inflater) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MeMyAccountBinding inflate(LayoutInflater inflater, Object component) {
        // The parent is null and attachToRoot is false, so the caller must attach the returned
        // root to a container.
        return (MeMyAccountBinding) ViewDataBinding.inflateInternal(inflater, com.crush.magicmatch.R.layout.me_myaccount, null, false, component);
    }
}
