/*
 * Holds the views of the login_phone layout in public final fields, set once by the protected
 * constructor from a subclass that maps the inflated tree. The inflate methods are the entry
 * point: both inflate login_phone without a parent through ViewDataBinding.inflateInternal and
 * cast the result here. The concrete subclass is whatever the component in use supplies. The type
 * has eleven view handles and no bound variables.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LoginPhoneBinding extends ViewDataBinding {
    public final EditText etPhone;
    public final ImageView ivArrow;
    public final ImageView ivPhoneClose;
    public final LinearLayout llCountry;
    public final TextView tvLoginPhoneNext;
    public final TextView tvSignin;
    public final TextView tvTopnum;
    public final TextView tvCountryImage;
    public final TextView tvRegisterTitle;
    public final View view;
    public final RelativeLayout topRl;

    /**
     * The parameter order differs from the field declaration order (topRl is fifth, between
     * llCountry and tvCountryImage). A subclass must follow this parameter list, or views land in
     * the wrong fields and the casts in the subclass can fail.
     */
    protected LoginPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount
            , EditText etPhone
            , ImageView ivArrow
            , ImageView ivPhoneClose
            , LinearLayout llCountry
            , RelativeLayout topRl
            , TextView tvCountryImage
            , TextView tvLoginPhoneNext
            , TextView tvRegisterTitle
            , TextView tvSignin
            , TextView tvTopnum
            , View view
         ) {
        // The local field count is passed straight through; it tells the base class how many
        // observable slots to reserve.
        super(_bindingComponent, _root, _localFieldCount);
        this.etPhone = etPhone;
        this.ivArrow = ivArrow;
        this.ivPhoneClose = ivPhoneClose;
        this.llCountry = llCountry;
        this.topRl = topRl;
        this.tvCountryImage = tvCountryImage;
        this.tvLoginPhoneNext = tvLoginPhoneNext;
        this.tvRegisterTitle = tvRegisterTitle;
        this.tvSignin = tvSignin;
        this.tvTopnum = tvTopnum;
        this.view = view;
    }
    public static LoginPhoneBinding inflate(LayoutInflater inflater) {
        // Delegates with DataBindingUtil's default component, so callers that never set one still
        // get a binding.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LoginPhoneBinding inflate(LayoutInflater inflater, Object component) {
        // The parent is null and attachToRoot is false, so the caller attaches the returned root
        // and supplies its layout params.
        return (LoginPhoneBinding) ViewDataBinding.inflateInternal(inflater, com.crush.magicmatch.R.layout.login_phone, null, false, component);
    }
}
