/*
 * Shows a bottom rating dialog. The star count picked in a RatingContainLayout switches it between
 * a positive path that calls ReviewUtils.launchReview and a negative path that needs a non-blank
 * comment. Each submit path logs a tumbsup_submit event and PATCHes the star count under
 * triggerId; the close button PATCHes 0. All views are looked up and all listeners attached inside
 * onCreateDialog, so the view fields are null until it has run.
 */
package com.galrafen.you.libs.dialog;


import com.crush.magicmatch.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;


import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.galrafen.you.libs.base.BaseApplication;
import com.galrafen.you.libs.bean.CmUpBean;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;
import com.galrafen.you.libs.widget.RatingContainLayout;

import app.utils.EventTracker;
import app.utils.KeyboardHeightObserver2;
import app.utils.ReviewUtils;
import app.utils.TapThrottle;
import app.utils.ViewUtils;

/**
 * The suppression covers the argument constructor. A fragment recreated by the system goes through
 * the empty constructor, which leaves activity, tumbsupType, eventName and triggerId null.
 */
@SuppressLint("ValidFragment")
public class ThumbsUpDialogFragment extends DialogFragment {
    private Dialog dialog;

    RatingContainLayout ratingLayout;

    View keyboardSpacer;

    EditText contentInput;

    TextView counterText;

    TextView submitButton;

    int screenMode;
    String  tumbsupType;
    String  eventName;
    String triggerId;
    ImageView faceImage;

    TextView messageText;

    ImageView closeButton;

    LinearLayout container;

    TextView titleText;

    Activity activity;

    KeyboardHeightObserver2 keyboardObserver;

    /**
     * Selected stars, 1-based; 0 means nothing chosen yet.
     */
    int ratingValue = 0;

    public ThumbsUpDialogFragment() {}

    @SuppressLint("ValidFragment")
    public ThumbsUpDialogFragment(Activity activity,String tumbsupType,String eventName,String triggerId)
    {
        this.activity = activity;
        this.tumbsupType=tumbsupType;
        this.eventName = eventName;
        this.triggerId = triggerId;
    }

    /**
     * Wraps the count in a CmUpBean notify part, serialises it with Gson and PATCHes it to
     * v1/tumbsup_notifies/ plus triggerId. Success only runs the default subscriber handling.
     */
    private void patchStarCount(int star_count){
        Gson gson = new Gson();
        CmUpBean bean = new CmUpBean();
        CmUpBean.NotifyBean notifyBean = new CmUpBean.NotifyBean();
        notifyBean.setStar_count(star_count);
        bean.setNotify(notifyBean);
        Log.d("HttpRequest", gson.toJson(bean));
        HttpRequest.patchByJson("v1/tumbsup_notifies/" + triggerId, new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject response, String api) {
                super.onSuccess(response, api);
            }

        },gson.toJson(bean));
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The bottom dialog theme and a transparent window background leave the layout's own
        // shapes visible.
        dialog = new Dialog(getActivity(), R.style.BottomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(getActivity(), R.layout.dialog_thumbs_up, null);
        dialog.setContentView(view);
        // Outside touches don't dismiss the dialog; the close button is the path that reports 0
        // stars.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation; //设置窗口动画
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Anchored at the bottom, full width, with the screen behind dimmed by half.
        params.gravity = Gravity.BOTTOM;
        params.alpha = 1.0f;
        params.dimAmount = 0.5f;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        screenMode = ViewUtils.getScreenMode();
        faceImage = dialog.findViewById(R.id.face_image);
        messageText = dialog.findViewById(R.id.message_text);
        closeButton = dialog.findViewById(R.id.close_button);
        contentInput = dialog.findViewById(R.id.content_input);
        counterText = dialog.findViewById(R.id.counter_text);
        ratingLayout = dialog.findViewById(R.id.rating_layout);
        keyboardSpacer = dialog.findViewById(R.id.keyboard_spacer);
        container = dialog.findViewById(R.id.container);
        titleText = dialog.findViewById(R.id.title_text);
        submitButton = dialog.findViewById(R.id.submit_button);



        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                patchStarCount(0);
                dialog.dismiss();
            }
        });


        ratingLayout.setListener(new RatingContainLayout.SelectIndexListener() {
            @Override
            public void onIndexSelected(int index) {
                // Example: the third star has index 2, giving 3 and the positive branch, while
                // index 1 gives 2 and the negative branch. Any non-negative index yields at least
                // 1, so submit shows on the first pick.
                ratingValue = index + 1;
                if (ratingValue > 0) {
                    submitButton.setVisibility(View.VISIBLE);
                } else {
                    submitButton.setVisibility(View.INVISIBLE);
                }
                // Ratings of 3 and up hide the comment box, close the keyboard and enable submit
                // at once, since no text is needed.
                if (ratingValue > 2) {
                    titleText.setText("Thank You!🥰");
                    messageText.setText("There is no better way to share your love for Crush than giving us a nice 📝!");
                    faceImage.setImageResource(R.drawable.thumbs_up_happy);
                    submitButton.setText(getContext().getResources().getString(R.string.thumbs_up_positive_button));
                    // this refers to the anonymous listener, so the method references resolve to
                    // the private methods below. Re-setting the click listener on every pick keeps
                    // it matched to the current branch.
                    submitButton.setOnClickListener(this::submitPositive);
                    if (activity != null) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ratingLayout.getWindowToken(), 0);
                    }
                    contentInput.setVisibility(View.GONE);
                    counterText.setVisibility(View.GONE);
                    submitButton.setBackgroundResource(R.drawable.submit_enabled_background);
                    submitButton.setTextColor(Color.parseColor("#ffffff"));
                    submitButton.setEnabled(true);
                } else {//负面可输入并提交
                    // Ratings of 1 or 2 show the comment box. Submit is enabled only if the box
                    // already holds non-blank text, so text typed before a star change still
                    // counts.
                    messageText.setText("We are so sad to know you are not satisfied, we would work harder to make it better!");
                    titleText.setText("Oh no!😥");
                    faceImage.setImageResource(R.drawable.thumbs_up_sad);
                    submitButton.setText(getContext().getResources().getString(R.string.thumbs_up_negative_button));
                    submitButton.setOnClickListener(this::submitNegative);
                    contentInput.setVisibility(View.VISIBLE);
                    counterText.setVisibility(View.VISIBLE);
                    if (contentInput.getText().toString().trim().length() > 0) {
                        submitButton.setBackgroundResource(R.drawable.submit_enabled_background);
                        submitButton.setTextColor(Color.parseColor("#ffffff"));
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                        submitButton.setBackgroundResource(R.drawable.submit_disabled_background);
                        submitButton.setTextColor(Color.parseColor("#47000000"));
                    }
                }
            }

            // TapThrottle drops rapid repeat taps. This logs the typed content, which may hold
            // text from an earlier low rating, and a tumbsup_show event, then dismisses before
            // reporting ratingValue.
            private void submitPositive(View v) {
                if (TapThrottle.isOtherTapTooFast()) return;
                ReviewUtils.launchReview(activity);
                EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(),"tumbsup_submit",
                        "tumbsup_type", tumbsupType,
                        "event", eventName,
                        "trigger_type", triggerId,
                        "tumbsup_number", String.valueOf(ratingValue),
                        "tumbsup_content", contentInput.getText().toString());
                EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(),"tumbsup_show",
                        "event", eventName,
                        "tumbsup_type", "normal");
                dismissAllowingStateLoss();
                patchStarCount(ratingValue);
            }

            // Reports the count before logging. The logged number comes from
            // ratingLayout.getRating() rather than ratingValue.
            private void submitNegative(View v) {
                if (TapThrottle.isOtherTapTooFast()) return;
                patchStarCount(ratingValue);
                EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(),"tumbsup_submit",
                        "tumbsup_type", tumbsupType,
                        "event", eventName,
                        "trigger_type", triggerId,
                        "tumbsup_number", String.valueOf(ratingLayout.getRating()),
                        "tumbsup_content", contentInput.getText().toString());
                dismissAllowingStateLoss();
            }
        });


        // The keyboard observer needs the Activity, so a fragment recreated without one gets no
        // spacer resizing.
        if(activity!=null) {
            keyboardObserver = new KeyboardHeightObserver2(activity);
            keyboardObserver.setKeyboardHeightListener(new KeyboardHeightObserver2.KeyboardHeightListener() {
                @Override
                public void onKeyboardHeightChanged(boolean opening, int keyboardHeight) {
                    // Heights of 200 or less count as a closed keyboard and hide the spacer.
                    // Otherwise the spacer is the keyboard height minus keyboardSpacerOffset; for
                    // example, 900 minus 60 gives 840.
                    int minKeyboardHeight = 200;
                    if (keyboardHeight > minKeyboardHeight) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) keyboardSpacer.getLayoutParams();
                        params.height = keyboardHeight - ViewUtils.getDimenPx(activity, R.dimen.keyboardSpacerOffset);
                        keyboardSpacer.setLayoutParams(params);
                        keyboardSpacer.setVisibility(View.VISIBLE);
                    } else {
                        keyboardSpacer.setVisibility(View.GONE);
                    }
                }
            });
        }
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length including spaces, so "ok " shows 3/500. Submit
                // needs trimmed text and a non-zero rating, so whitespace alone keeps it disabled.
                counterText.setText(s.length() + "/500");
                if (s.toString().trim().length() > 0 && ratingLayout.getRating() > 0) {
                    submitButton.setBackgroundResource(R.drawable.submit_enabled_background);
                    submitButton.setTextColor(Color.parseColor("#ffffff"));
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundResource(R.drawable.submit_disabled_background);
                    submitButton.setTextColor(Color.parseColor("#47000000"));
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        return dialog;
    }




}
