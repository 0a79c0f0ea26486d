package com.norrero.moon.me;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import io.rong.imkit.R;

/**
 * Bottom sheet showing the bound phone number; only the confirm option reports to the listener.
 */
public class UpdatePhoneDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView confirmView, cancelView, phoneView;
    private Dialog dialog;
    public ClickListener listener;

    String phoneNumber;

    public interface ClickListener {
        public void onSelected(int selected);
    }

    @Override
    public void onClick(View v) {
        // Cancel reaches the default branch and only dismisses; confirm is reported only when a
        // listener is set.
        switch (v.getId()) {
            case R.id.tv_1:
                if (listener != null) listener.onSelected(1);
                break;
            default:

                break;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the framework (a rotation, a restored process): what the caller handed in,
        // the listener and the number, is gone, so the dialog closes.
        if (listener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.Comment_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), com.crush.magicmatch.R.layout.popwindow_my_account, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.imageFolderAnimator;
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0f;
        lp.dimAmount = 0.6f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        confirmView = (TextView) view.findViewById(R.id.tv_1);
        cancelView = (TextView) view.findViewById(R.id.tv_4);
        phoneView = (TextView) view.findViewById(com.crush.magicmatch.R.id.tv_id);

        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        phoneView.setText(getString(com.crush.magicmatch.R.string.phone_number_bound) + " " + phoneNumber);

        return dialog;
    }

    /**
     * Framework re-creation uses this constructor, leaving listener and phoneNumber null; onCreate
     * then closes the dialog.
     */
    public UpdatePhoneDialogFragment() {

    }

    @SuppressLint("ValidFragment")
    public UpdatePhoneDialogFragment(String phoneNumber, ClickListener listener) {
        this.listener = listener;
        this.phoneNumber = phoneNumber;
    }
}
