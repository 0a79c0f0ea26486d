/*
 * Gives typed access to the views of the login_phone_code layout through public final fields,
 * including a MobileVerifyView. The protected constructor sets the fields once, from a subclass
 * that maps the inflated tree. The static inflate methods inflate the layout without a parent via
 * ViewDataBinding.inflateInternal and cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.galrafen.you.libs.widget.MobileVerifyView;

public abstract class LoginPhoneCodeBinding extends ViewDataBinding {
    public final ImageView ivPhoneClose;
    public final MobileVerifyView mv;
    public final TextView tvLoginPhoneNext;
    public final TextView tvLoginPhoneSendcode;
    public final TextView tvSignin;
    public final TextView tvRegisterTitle;
    public final View view;
    public final RelativeLayout topRl;

    /**
     * Parameters are ordered differently from the fields (topRl second, mv third). A subclass must
     * match this order exactly, or the wrong views are assigned.
     */
    protected LoginPhoneCodeBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView ivPhoneClose
            , RelativeLayout topRl
            , MobileVerifyView mv
            , TextView tvLoginPhoneNext
            , TextView tvLoginPhoneSendcode
            , TextView tvRegisterTitle
            , TextView tvSignin
            , View view
         ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPhoneClose = ivPhoneClose;
        this.topRl = topRl;
        this.mv = mv;
        this.tvLoginPhoneNext = tvLoginPhoneNext;
        this.tvLoginPhoneSendcode = tvLoginPhoneSendcode;
        this.tvRegisterTitle = tvRegisterTitle;
        this.tvSignin = tvSignin;
        this.view = view;
    }
    public static LoginPhoneCodeBinding inflate(LayoutInflater inflater) {
        // Falls back to the default component held by DataBindingUtil.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LoginPhoneCodeBinding inflate(LayoutInflater inflater, Object component) {
        // With a null parent and attachToRoot false, the returned root is detached, and the caller
        // must add it to a container.
        return (LoginPhoneCodeBinding) ViewDataBinding.inflateInternal(inflater, com.crush.magicmatch.R.layout.login_phone_code, null, false, component);
    }
}
