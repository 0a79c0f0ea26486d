/*
 * A bottom sheet with four options. The first three report 1, 2 or 3 to the caller's
 * ClickListener, and any tap closes the sheet. onCreate closes it at once when no listener is set,
 * which is the case whenever the no-argument constructor was used.
 */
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

public class SexDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView option1View, option2View, option3View, option4View;
    private Dialog dialog;
    /**
     * Public, so a caller may also set it after construction, but only before onCreate, which
     * checks it.
     */
    public ClickListener listener;

    /**
     * Receives 1, 2 or 3, matching tv_1 to tv_3.
     */
    public interface ClickListener {
        public void onSelected(int selected);
    }

    /**
     * The fourth option has no case and only dismisses; the first three options are reported only
     * when a listener is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_1:
                if (listener != null) listener.onSelected(1);
                break;
            case R.id.tv_2:
                if (listener != null) listener.onSelected(2);
                break;
            case R.id.tv_3:
                if (listener != null) listener.onSelected(3);
                break;
            default:

                break;
        }
        // Runs after every tap, whether or not it was reported.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the framework (a rotation, a restored process): what the caller handed in,
        // the listener, is gone, so the dialog closes.
        if (listener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An untitled dialog that closes on a touch outside it.
        dialog = new Dialog(getActivity(), R.style.Comment_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), com.crush.magicmatch.R.layout.popwindow_choosesex, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.imageFolderAnimator;
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Anchored to the bottom at full width, with the content behind dimmed by half.
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0f;
        lp.dimAmount = 0.5f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        option1View = (TextView) view.findViewById(R.id.tv_1);
        option2View = (TextView) view.findViewById(R.id.tv_2);
        option3View = (TextView) view.findViewById(R.id.tv_3);
        option4View = (TextView) view.findViewById(R.id.tv_4);

        option1View.setOnClickListener(this);
        option2View.setOnClickListener(this);
        option3View.setOnClickListener(this);
        option4View.setOnClickListener(this);

        return dialog;
    }

    /**
     * Leaves listener null, so onCreate closes the dialog.
     */
    public SexDialogFragment() {

    }

    /**
     * SuppressLint silences the lint check against fragment constructors that take arguments.
     */
    @SuppressLint("ValidFragment")
    public SexDialogFragment(ClickListener listener) {
        this.listener = listener;
    }
}
