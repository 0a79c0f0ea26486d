/*
 * Shows a bottom-anchored, full-width dialog of actions about one user: view profile, unmatch,
 * report, block or unblock, and cancel. The caller passes the labels, the user id, a Context and a
 * ClickListener, and an empty first or second label hides that row. Profile and report open routes
 * through ARouter. Unmatch, after a confirm dialog, and block or unblock send HTTP requests whose
 * success is reported through listener.showMessage; unmatch and block also post
 * DeleteConversationEvent on the EventBus. Every click dismisses the dialog at once, so the
 * network callbacks finish later and use only the stored context and listener.
 */
package com.galrafen.you.libs.widget;


import com.crush.magicmatch.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;
import app.session.EventBus;
import chat.DeleteConversationEvent;
import com.alibaba.android.arouter.launcher.ARouter;
import app.utils.ToastUtils;
public class UserDetailMoreDialogFragment extends DialogFragment implements View.OnClickListener {
    private Dialog dialog;

    private View layoutFirst, layoutSecond;

    private TextView tvViewProfile, tvUnmatch, tvReport, tvBlacklist, tvCancel;

    /**
     * Must be non-null whenever a request can succeed, because every success handler calls it;
     * onCreate closes the dialog when it is missing.
     */
    public ClickListener listener;

    /**
     * When null, the profile, report, block and unblock actions do nothing but still close the
     * dialog. unmatchUser does not check it.
     */
    String userId;
    String nameText;
    String secondText;
    String thirdText;
    String fourthText;

    /**
     * Cast to Activity for the unmatch confirm dialog, so callers must pass an Activity.
     */
    Context context;

    /**
     * Framework re-creation goes through this constructor, which leaves every field null.
     */
    public UserDetailMoreDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public UserDetailMoreDialogFragment(Context context, ClickListener listener, String userId, String name, String sex, String marry, String unmarry) {
        this.listener = listener;
        nameText = name;
        secondText = sex;
        thirdText = marry;
        fourthText = unmarry;
        this.userId = userId;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the framework (a rotation, a restored process): what the caller handed in,
        // the listener and the user, is gone, so the dialog closes.
        if (listener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.BottomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(getActivity(), R.layout.dialog_user_detail_more, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        // Sets the window's slide animation, pins it to the bottom at full width and dims the
        // content behind it to half.
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0f;
        lp.dimAmount = 0.5f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        layoutSecond = view.findViewById(R.id.line_second);
        layoutFirst = view.findViewById(R.id.line_first);

        tvViewProfile = (TextView) view.findViewById(R.id.tv_view_profile);
        tvUnmatch = (TextView) view.findViewById(R.id.tv_unmatch);
        tvReport = (TextView) view.findViewById(R.id.tv_report);
        tvBlacklist = (TextView) view.findViewById(R.id.tv_blacklist);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

        tvViewProfile.setOnClickListener(this);
        tvUnmatch.setOnClickListener(this);
        tvReport.setOnClickListener(this);
        tvBlacklist.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // isEmpty treats null and "" alike. The third and fourth rows are never hidden.
        if (TextUtils.isEmpty(nameText)) {
            layoutFirst.setVisibility(View.GONE);
            tvViewProfile.setVisibility(View.GONE);//第一栏为空，第一栏及第一按钮不显示
        }

        if (TextUtils.isEmpty(secondText)) {
            layoutSecond.setVisibility(View.GONE);
            tvUnmatch.setVisibility(View.GONE);//第二栏为空，第二按钮不显示
        }

        // A null label keeps the layout's own text; an empty one is set, but its row is already
        // hidden.
        if (nameText != null) {
            tvViewProfile.setText(nameText);
        }
        if (secondText != null) {
            tvUnmatch.setText(secondText);
        }
        if (thirdText != null) {
            tvReport.setText(thirdText);
        }
        if (fourthText != null) {
            tvBlacklist.setText(fourthText);
        }
        return dialog;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_view_profile) {
            if (userId != null) {
                ARouter.getInstance().build("/match/userdetail_activity")
                        .withString("uid", userId)
                        .navigation();
            }
        } else if (i == R.id.tv_unmatch) {

            // Only the right button runs unmatchUser; the left one just closes the confirm dialog.
            // This dialog is dismissed below, right after the confirm dialog is shown.
            AppDialogHelper.showConfirmDialog((Activity) context, false, new AppDialogHelper.DialogClickback() {
                @Override
                public void onLeftBack() {

                }

                @Override
                public void onRightBack() {
                    unmatchUser();
                }
            });
        } else if (i == R.id.tv_report) {
            if (userId != null) {
                ARouter.getInstance().build("/me/reportchoose_activity")
                        .withString("uid", userId)
                        .navigation();
            }
        } else if (i == R.id.tv_blacklist) {
            // The label shown decides the action. If it equals the "add to blacklist" string,
            // this blocks; any other label unblocks.
            if (tvBlacklist.getText().toString().equals(getContext().getString(R.string.blacklist_add))) {
                blockUser();
            } else {
                unblockUser();
            }
        }
        // Runs for every button, cancel included, and before any request's callback returns.
        dismiss();
    }

    /**
     * Receives a localized status text after a request succeeds.
     */
    public interface ClickListener {
        void showMessage(String text);
    }

    // 执行屏蔽操作
    private void blockUser() {
        if (userId != null) {
            // The trailing "id", userId pair is passed to HttpRequest.post along with the request.
            HttpRequest.post("v1/blockings", new EmptyHttpSubscriber<JSONObject>() {
                @Override
                public void onError(Throwable paramThrowable) {
                    super.onError(paramThrowable);
                    // A failure shows the throwable's toString as a toast, and the listener is not
                    // called.
                    ToastUtils.showToast(paramThrowable.toString());
                }

                @Override
                protected void onSuccess(JSONObject object, String msg) {
                    super.onSuccess(object, msg);
                    // The toast shows blacklist_added, while the listener is given the
                    // blacklist_add string.
                    ToastUtils.showToast(UserDetailMoreDialogFragment.this.context.getString(R.string.blacklist_added));
                    listener.showMessage(UserDetailMoreDialogFragment.this.context.getString(R.string.blacklist_add));
                    EventBus.getInstance().notifyChange(new DeleteConversationEvent());
                }
            }, "id", userId);
        }
    }

    private void unblockUser() {
        if (userId != null) {
            // The id travels in the path of a DELETE, and no extra arguments are passed.
            HttpRequest.delete("v1/blockings/" + userId, new EmptyHttpSubscriber<JSONObject>() {
                @Override
                public void onError(Throwable paramThrowable) {
                    super.onError(paramThrowable);
                    ToastUtils.showToast(paramThrowable.toString());
                }

                @Override
                protected void onSuccess(JSONObject object, String msg) {
                    super.onSuccess(object, msg);
                    // The success toast uses a fixed English text, and no conversation event is
                    // posted after unblocking.
                    ToastUtils.showToast("delete blacklist success");
                    listener.showMessage(UserDetailMoreDialogFragment.this.context.getString(R.string.blacklist_removed));
                }
            });
        }
    }

    private void unmatchUser() {
        // There is no confirm step here; this is reached only through the confirm dialog's right
        // button.
        HttpRequest.post("v1/unmatchings", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            public void onError(Throwable paramThrowable) {
                super.onError(paramThrowable);
                ToastUtils.showToast(paramThrowable.toString());
            }

            @Override
            protected void onSuccess(JSONObject object, String msg) {
                super.onSuccess(object, msg);
                // Unlike blocking, success shows no toast, only the listener message and the
                // conversation event.
                listener.showMessage(UserDetailMoreDialogFragment.this.context.getString(R.string.unmatched));
                EventBus.getInstance().notifyChange(new DeleteConversationEvent());
            }
        }, "id", userId);
    }

}
