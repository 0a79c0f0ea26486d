/*
 * Builds a bottom-anchored rating dialog that shows the current user's avatar and nickname from
 * AppConfig, a star bar, an optional feedback box and submit/cancel buttons. onCreateDialog
 * inflates the layout, binds every view and wires the listeners; the star bar and the text watcher
 * both recompute whether submit is enabled from the same rule (more than two stars, or any stars
 * plus non-blank text). Submitting records a tracking event with the rating, the feedback text and
 * the two type strings passed in the constructor, then swaps the rating panel for the success
 * panel. The Activity passed in the constructor is used to watch the keyboard height and to hide
 * the keyboard.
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
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;


import com.galrafen.you.libs.base.BaseApplication;
import com.galrafen.you.libs.widget.RatingContainLayout;
import com.galrafen.you.libs.widget.image.ShapeImageView;

import app.utils.EventTracker;
import app.utils.ImageLoader2;
import app.utils.KeyboardHeightObserver2;
import app.utils.TapThrottle;
import app.utils.ViewUtils;

import app.session.AppConfig;

public class RatingDialogFragment extends DialogFragment {

    private Dialog dialog;

    int themeId;
    ShapeImageView iconImage;
    TextView titleText;
    TextView messageText;
    RatingContainLayout ratingBar;
    LinearLayout ratingPanel;
    View keyboardSpacer;
    EditText feedbackInput;
    TextView countText;
    TextView submitButton;
    TextView cancelButton;
    LinearLayout successPanel;
    TextView laterButton;
    /**
     * Set only by the Activity constructors; when it is null the keyboard observer is not created
     * and submit does not hide the keyboard.
     */
    Activity activity;
    KeyboardHeightObserver2 keyboardWatcher;
    /**
     * Both strings are filled only by the three-argument constructor, so with the other
     * constructors the tracking event carries null for them.
     */
    String triggerType;
    String tumbsupType;

    /**
     * Leaves activity and both type strings null.
     */
    public RatingDialogFragment() {

    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(),
                R.style.BottomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background, so only the inflated layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000000));
        View view = View.inflate(getActivity(), R.layout.rating_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // 获得dialog的window窗口
        Window window = dialog.getWindow();
        // 设置window的动画
        window.getAttributes().windowAnimations = R.style.BottomDialogAnimation;
        // 设置window的属性
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置dialog在底部显示
        params.gravity = Gravity.BOTTOM;
        // 透明度
        params.alpha = 1.0f; // 0.0-1.0
        // 灰度
        params.dimAmount = 0.5f;
        // 不设置dialog的高，默认是包裹内容的高度
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置window属性
        window.setAttributes(params);
        // Dimming needs this flag; dimAmount set above has no visible effect without it.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Read but not used further inside this class.
        themeId = ViewUtils.getThemeId();
        titleText = (TextView) dialog.findViewById(R.id.titleText);
        messageText = (TextView) dialog.findViewById(R.id.messageText);
        iconImage = (ShapeImageView) dialog.findViewById(R.id.iconImage);
        ratingBar = (RatingContainLayout) dialog.findViewById(R.id.ratingBar);
        ratingPanel = (LinearLayout) dialog.findViewById(R.id.ratingPanel);
        keyboardSpacer = dialog.findViewById(R.id.keyboardSpacer);
        feedbackInput = (EditText) dialog.findViewById(R.id.feedbackInput);
        countText = (TextView) dialog.findViewById(R.id.countText);
        submitButton = (TextView) dialog.findViewById(R.id.submitButton);
        cancelButton = (TextView) dialog.findViewById(R.id.cancelButton);
        successPanel = (LinearLayout) dialog.findViewById(R.id.successPanel);
        laterButton = (TextView) dialog.findViewById(R.id.laterButton);
        // Submit starts disabled until a star is chosen, because nothing can be sent before a
        // rating exists.
        submitButton.setEnabled(false);
        ImageLoader2.loadImage(iconImage, AppConfig.getInstance().getAvatarUrl());
        titleText.setText(AppConfig.getInstance().getNickName());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops taps that come too quickly after an earlier tap, so one rating is not
                // tracked twice.
                if (TapThrottle.isOtherTapTooFast()) {
                    return;
                }
                // Event name and key/value pairs alternate; triggerType is sent under both
                // trigger_type and event.
                EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(),"tumbsup_submit","tumbsup_type", tumbsupType,"trigger_type", triggerType,"event", triggerType,"tumbsup_number", String.valueOf(ratingBar.getRating()),"tumbsup_content", feedbackInput.getText().toString());
                // The dialog stays open after submit; the success panel offers the later button,
                // which is what dismisses it.
                ratingPanel.setVisibility(View.GONE);
                successPanel.setVisibility(View.VISIBLE);
                // Hidden with the tapped button's window token, which belongs to this dialog, so
                // the keyboard opened for feedbackInput closes.
                if (activity != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
                }
            }
        });


        ratingBar.setListener(new RatingContainLayout.SelectIndexListener() {
            @Override
            public void onIndexSelected(int index) {
                // The listener's index is zero-based; adding one turns it into a star count, e.g.
                // the third star gives 2 + 1 = 3.
                index = index + 1;
                cancelButton.setText("Cancel");
                if (index > 0) {
                    feedbackInput.setVisibility(View.VISIBLE);
                    countText.setVisibility(View.VISIBLE);
                }

                // Three or more stars enable submit even with an empty feedback box; one or two
                // stars (e.g. index 1 → 2) need non-blank text, checked with trim so spaces alone
                // do not count.
                if (index > 2) {
                    submitButton.setBackgroundResource(R.drawable.submit_enabled_background);
                    submitButton.setTextColor(Color.parseColor("#ffffff"));
                    submitButton.setEnabled(true);
                } else {
                    if (feedbackInput.getText().toString().trim().length() > 0 && index>0) {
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
        });
        // The observer is only created here; starting or closing it is not done in this class.
        if (activity != null){
            keyboardWatcher = new KeyboardHeightObserver2(activity);
            keyboardWatcher.setKeyboardHeightListener(new KeyboardHeightObserver2.KeyboardHeightListener() {
                @Override
                public void onKeyboardHeightChanged(
                        boolean heightVisible, int height) {
                    // Heights of 200 or less are treated as no keyboard, so the spacer is removed.
                    if (height > 200) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) keyboardSpacer.getLayoutParams();
                        // The spacer is the keyboard height minus a fixed dimension offset, e.g. a
                        // 900 px keyboard with a 100 px offset gives an 800 px spacer that lifts
                        // the input above it.
                        lp.height = height - ViewUtils.getDimenPx(activity, R.dimen.keyboardSpacerOffset);
                        keyboardSpacer.setLayoutParams(lp);
                        keyboardSpacer.setVisibility(View.VISIBLE);
                    } else {
                        keyboardSpacer.setVisibility(View.GONE);
                    }
                }
            });
        }


        feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length against 500, e.g. "12/500"; this code does
                // not itself stop input at 500.
                countText.setText(s.length() + "/500");
                // Mirrors the star listener's rule but reads the rating from the bar itself, so
                // typing re-evaluates submit against the current rating each time.
                if (s.toString().trim().length() > 0 && ratingBar.getRating()>0) {
                    submitButton.setBackgroundResource(R.drawable.submit_enabled_background);
                    submitButton.setTextColor(Color.parseColor("#ffffff"));
                    submitButton.setEnabled(true);
                } else {
                    // With blank text, submit stays enabled only for a rating above two.
                    if (ratingBar.getRating() > 2) {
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
        });
        return dialog;

    }


    /**
     * Stores the Activity needed for keyboard handling; the type strings stay null.
     */
    public RatingDialogFragment(Activity activity){
        this.activity = activity;
    }

    /**
     * Used when the caller wants the tracking event tagged with a rating type and the trigger that
     * opened the dialog.
     */
    @SuppressLint("ValidFragment")
    public RatingDialogFragment(Activity activity, String tumbsup_type, String trigger_type){
        this.activity = activity;
        this.tumbsupType = tumbsup_type;
        this.triggerType = trigger_type;
    }

}
