/*
 * Holds the dialog layout's views in final fields, looked up once when the binding is built;
 * inflate is the only way to create one, and getRoot hands back the inflated root for the caller
 * to show.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.crush.magicmatch.R;

/**
 * The views of activity_welfare_dialog, the reward dialog: title, text, gift list, the OK and
 * cancel buttons and the close icon.
 */
public final class ActivityWelfareDialogBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView giftsText;
    @NonNull
    public final TextView okButton;
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final ImageView closeButton;

    private ActivityWelfareDialogBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.titleText = rootView.findViewById(R.id.tv_welfare_title);
        this.contentText = rootView.findViewById(R.id.tv_welfare_content);
        this.giftsText = rootView.findViewById(R.id.tv_welfare_gifts);
        this.okButton = rootView.findViewById(R.id.tv_welfare_ok);
        this.cancelButton = rootView.findViewById(R.id.tv_welfare_cancel);
        this.closeButton = rootView.findViewById(R.id.iv_welfare_close);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWelfareDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root gets no parent layout params;
        // the caller attaches it, for example as a dialog's content view.
        return new ActivityWelfareDialogBinding(inflater.inflate(R.layout.activity_welfare_dialog, null, false));
    }
}
