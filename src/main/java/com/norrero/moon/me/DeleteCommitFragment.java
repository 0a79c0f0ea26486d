/*
 * Shows a dialog anchored to the bottom of the screen, where the user types a reason for a
 * deletion option they picked earlier and sends it to the server. The caller supplies the
 * activity, a type, the chosen title and a listener through the four-argument constructor.
 * onCreateDialog builds the window, swaps the title for a longer heading, attaches a
 * keyboard-height observer, and wires the close, text and commit handlers. Closing and a
 * successful commit both call the listener, release the observer and dismiss, in that order. When
 * type is 1, commit stays disabled until the trimmed text reaches ten characters.
 */
package com.norrero.moon.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.me.bean.DeleteBean;
import com.google.gson.Gson;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;

import io.rong.imkit.R;

import app.utils.KeyboardHeightObserver2;
import app.utils.ToastUtils;
import app.utils.ViewUtils;

public class DeleteCommitFragment extends DialogFragment {
    /**
     * Public and set only by the four-argument constructor. A framework re-creation leaves it
     * null, and onCreate relies on that null to close the dialog at once.
     */
    public ClickListener listener;
    /**
     * Without it, the heading is not swapped and no keyboard observer is created.
     */
    Activity activity;
    EditText contentEdit;
    TextView commitView;
    View spaceView;
    TextView editNumView;
    TextView titleView;
    ImageView closeView;
    LinearLayout topLayout;
    /**
     * Screen height in pixels, filled in onCreateDialog. The keyboard callback compares the
     * keyboard height plus the top bar's height against it.
     */
    int maxEditHeight;
    private Dialog dialog;
    /**
     * Exists only when activity was non-null, so both close paths check it for null before closing
     * it.
     */
    KeyboardHeightObserver2 keyboardWatcher;
    /**
     * A value of 1 turns on the ten-character minimum for the commit button. Any other value never
     * touches the button's enabled state.
     */
    int type;
    /**
     * The option the user picked. It selects the heading, and it is also the text sent to the
     * server once its first three characters are dropped.
     */
    String title;

    public DeleteCommitFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the framework (a rotation, a restored process): what the caller handed in,
        // the activity and the listener, is gone, so the dialog closes.
        if (listener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = new Dialog(getActivity(), R.style.Comment_Dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent background, so that only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        View view = View.inflate(getActivity(), com.crush.magicmatch.R.layout.popwindow_delete_commit, null);
        dialog.setContentView(view);
        // Touches outside the dialog do not close it, so the close icon is the exit that reaches
        // the listener.
        dialog.setCanceledOnTouchOutside(false);

        // lp and wl are the same attributes object of the same window, so the animation set here
        // is applied by setAttributes below.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.imageFolderAnimator;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.alpha = 1.0f;
        wl.dimAmount = 0.5f;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(wl);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        maxEditHeight = ViewUtils.getScreenHeight();
        contentEdit = (EditText) dialog.findViewById(com.crush.magicmatch.R.id.et_content);
        commitView = (TextView) dialog.findViewById(com.crush.magicmatch.R.id.tv_commit);
        spaceView = dialog.findViewById(com.crush.magicmatch.R.id.view);
        editNumView = (TextView) dialog.findViewById(R.id.tv_edit_num);
        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        closeView = (ImageView) dialog.findViewById(R.id.iv_close);
        topLayout = (LinearLayout) dialog.findViewById(R.id.ll_top);
        // Asks for the soft keyboard to be shown whenever the window takes focus, so typing can
        // start at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


        // The title is compared with each localized option string, and a match is replaced by that
        // option's longer heading. An unmatched or empty title leaves the heading from the layout.
        if (!TextUtils.isEmpty(title)) {
            if (activity != null) {
                if (title.equals(getString(com.crush.magicmatch.R.string.delete_choose_0))) {
                    titleView.setText(com.crush.magicmatch.R.string.delete_choose_content_0);
                } else if (title.equals(getString(com.crush.magicmatch.R.string.delete_choose_1))) {
                    titleView.setText(com.crush.magicmatch.R.string.delete_choose_content_1);
                } else if (title.equals(getString(com.crush.magicmatch.R.string.delete_choose_2))) {
                    titleView.setText(com.crush.magicmatch.R.string.delete_choose_content_2);
                } else if (title.equals(getString(com.crush.magicmatch.R.string.delete_choose_3))) {
                    titleView.setText(com.crush.magicmatch.R.string.delete_choose_content_3);
                } else if (title.equals(getString(com.crush.magicmatch.R.string.delete_choose_4))) {
                    titleView.setText(com.crush.magicmatch.R.string.delete_choose_content_4);
                }
            }
        }


        if (activity != null) {
            keyboardWatcher = new KeyboardHeightObserver2(activity);
            keyboardWatcher.setKeyboardHeightListener(new KeyboardHeightObserver2.KeyboardHeightListener() {
                @Override
                public void onKeyboardHeightChanged(boolean showing, int height) {
                    // A height above 200 counts as the keyboard being open and shows the spacer.
                    // If the keyboard plus the top bar would be taller than the screen, the text
                    // field is capped at the qb_px_200 dimension. For example, on a 2000-pixel
                    // screen, a 900-pixel keyboard with a 1200-pixel top bar gives 2100, so the
                    // cap applies. Hiding the keyboard only hides the spacer, so the cap stays in
                    // place.
                    if (height > 200) {
                        spaceView.setVisibility(View.VISIBLE);
                        if ((height + topLayout.getMeasuredHeight()) > maxEditHeight) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentEdit.getLayoutParams();
                            layoutParams.height = ViewUtils.getDimen(R.dimen.qb_px_200);
                            contentEdit.setLayoutParams(layoutParams);
                        }
                    } else {
                        spaceView.setVisibility(View.GONE);
                    }
                }
            });
        }


        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, then the observer is released, then the dialog is
                // dismissed.
                if (listener != null) {
                    listener.onClose();
                }
                if (keyboardWatcher != null) {
                    keyboardWatcher.close();
                }
                dismiss();
            }
        });


        // Starts disabled, with the inactive background and the feedback hint, until
        // afterTextChanged sees enough text.
        if (type == 1) {
            commitView.setEnabled(false);
            commitView.setBackgroundResource(com.crush.magicmatch.R.drawable.delete_un_commit);
            contentEdit.setHint(com.crush.magicmatch.R.string.please_give_us_your_feedback_new);
        }
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the untrimmed length against 1000, for example "12/1000".
                editNumView.setText(s.length() + "/1000");
                if (type == 1) {
                    // The enable check trims first. For example, three spaces, nine letters and
                    // two spaces show 14 on the counter but leave commit disabled, because the
                    // trimmed length is 9. Dropping back below ten disables commit again.
                    if (s.toString().trim().length() >= 10) {
                        commitView.setBackgroundResource(com.crush.magicmatch.R.drawable.delete_commit);
                        commitView.setEnabled(true);
                    } else {
                        commitView.setEnabled(false);
                        commitView.setBackgroundResource(com.crush.magicmatch.R.drawable.delete_un_commit);
                    }
                }


            }
        });

        commitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With a null or empty title nothing is sent and the dialog stays open.
                if (!TextUtils.isEmpty(title)) {
                    DeleteBean bean = new DeleteBean();
                    // Drops the first three characters of the title, so "abcXYZ" is sent as "XYZ".
                    // This assumes the title is at least three characters long.
                    bean.setTitle(title.substring(3));
                    bean.setRemark(contentEdit.getText().toString());
                    // Gson serializes the bean to JSON, and that JSON is passed with the path to
                    // the delete request.
                    HttpRequest.delete("v1/me", new EmptyHttpSubscriber<JSONObject>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // On failure the error text is shown as a toast, and the dialog stays
                            // open with the typed text, so the user can send again.
                            ToastUtils.showToast(e.toString());
                        }

                        @Override
                        protected void onSuccess(JSONObject result, String msg) {
                            super.onSuccess(result, msg);
                            // This mirrors the close handler: listener first, then the observer,
                            // then dismiss.
                            if (listener != null) {
                                listener.onCommit();
                            }
                            if (keyboardWatcher != null) {
                                keyboardWatcher.close();
                            }
                            dismiss();
                        }
                    }, new Gson().toJson(bean));
                }
            }
        });


        return dialog;
    }

    @SuppressLint("ValidFragment")
    public DeleteCommitFragment(Activity activity, int type, String title, ClickListener onClick) {
        this.listener = onClick;
        this.activity = activity;
        this.type = type;
        this.title = title;
    }


    /**
     * onCommit runs after the server accepts the request, and onClose runs when the close icon is
     * tapped. Each is called before the dismiss.
     */
    public interface ClickListener {

        void onCommit();

        void onClose();

    }
}
