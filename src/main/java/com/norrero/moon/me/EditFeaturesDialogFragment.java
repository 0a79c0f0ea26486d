/*
 * Shows a dialog anchored to the bottom of the screen, in which the user picks feature tags and
 * gets the picks back as a JSON string. The constructor supplies the context, a gender, the
 * previously saved selection as JSON, a mode and the listener. onCreateDialog builds the tag list
 * from gender and a configuration switch, marks the saved tags, and opens on either a one-time
 * intro page or the tag page directly. On the intro page, the next button reveals the tag page.
 * Tapping a tag flips its selection, and OK serializes the selected tags for the listener, logs an
 * event and dismisses.
 */
package com.norrero.moon.me;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrero.moon.me.adapter.FeaturesEditAdapter;
import com.norrero.moon.me.bean.FeaturesTag;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrafen.you.libs.base.BaseApplication;
import com.galrafen.you.libs.base.BaseRecyclerViewAdapter;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import app.session.AppConfig;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

import app.utils.EventTracker;
import app.utils.StorageKt;

public class EditFeaturesDialogFragment extends DialogFragment {

    /**
     * Set only by the five-argument constructor. When it is null after a re-creation, onCreate
     * closes the dialog.
     */
    public ClickListener listener;
    private Dialog dialog;
    private RecyclerView featuresList;
    /**
     * Created only when context is non-null. If it is null, OK just dismisses without calling the
     * listener.
     */
    FeaturesEditAdapter adapter;
    /**
     * The list is cleared and filled again on every onCreateDialog call, so recreating the dialog
     * on the same instance shows each entry once.
     */
    List<FeaturesTag> features = new ArrayList<>();
    /**
     * A scratch reference reused while the list is filled. Afterwards it holds the last tag added,
     * and nothing else reads it.
     */
    FeaturesTag currentFeature;
    /**
     * Needed for the entry animation and the adapter. Without it neither page is switched and the
     * tag list is never attached.
     */
    Context context;
    String gender;
    /**
     * The saved selection as a JSON array of tags. Null or empty means nothing starts selected.
     */
    String featuresJson;


    RelativeLayout firstPage;
    RelativeLayout featurePage;
    ImageView star1Icon;
    ImageView nextButton;
    TextView titleView;
    ImageView tipsIcon;

    Animation enterAnimation;
    /**
     * First replaced by the parsed saved selection, then cleared and refilled on OK, so the two
     * uses share one field.
     */
    List<FeaturesTag> selectedFeatures = new ArrayList<>();
    /**
     * Only mode 0 lets the intro page appear.
     */
    int mode;

    /**
     * Each array's order is the display order. Names are matched exactly, case included, against
     * the saved names.
     */
    private final String[] maleFeatures = {"Freckles", "Green Eyes", "Bald", "Canine Tooth", "Dimples", "Hairy", "Full Beard", "Plus Sized", "Tattoo", "V Lines", "Broad Shoulders"};
    private final String[] femaleFeatures = {"Freckles", "Long Lashes", "Green Eyes", "Full Lip", "Bald", "Canine Tooth", "Dimples", "Plus Sized", "Tattoo", "Big Booty", "Long Legs"};

    /**
     * Used when the configuration switch is on. Compared with femaleFeatures and fullFeatures,
     * they put "Curvy" where those lists have "Big Booty", at the same index. The male list has no
     * such variant.
     */
    private final String[] curvyFemaleFeatures = {"Freckles", "Long Lashes", "Green Eyes", "Full Lip", "Bald", "Canine Tooth", "Dimples", "Plus Sized", "Tattoo", "Curvy","Long Legs"};
    private final String[] fullFeatures = {"Long Lashes", "Green Eyes", "Freckles", "Full Lip", "Hairy", "Full Beard", "Bald", "Canine Tooth", "Dimples", "Plus Sized", "V Lines", "Broad Shoulders", "Tattoo", "Big Booty", "Long Legs"};
    private final String[] curvyFullFeatures = {"Long Lashes", "Green Eyes", "Freckles", "Full Lip", "Hairy", "Full Beard", "Bald", "Canine Tooth", "Dimples", "Plus Sized", "V Lines", "Broad Shoulders", "Tattoo", "Curvy","Long Legs"};


    public EditFeaturesDialogFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the framework (a rotation, a restored process): what the caller handed in,
        // the listener, gender and features, is gone, so the dialog closes.
        if (listener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        // Logged every time the dialog is built, including when it goes straight to the tag page.
        EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "register_feature_introduce_show");

        dialog = new Dialog(getActivity(), R.style.Comment_Dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        View view = View.inflate(getActivity(), com.crush.magicmatch.R.layout.popwindow_features, null);
        dialog.setContentView(view);
        // Unlike the delete dialog, an outside touch closes this one, and the listener is not
        // called in that case.
        dialog.setCanceledOnTouchOutside(true);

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

        star1Icon = (ImageView) view.findViewById(com.crush.magicmatch.R.id.iv_star1);
        featuresList = (RecyclerView) view.findViewById(com.crush.magicmatch.R.id.rv_edit_features);
        firstPage = (RelativeLayout) view.findViewById(com.crush.magicmatch.R.id.rl_1);
        featurePage = (RelativeLayout) view.findViewById(com.crush.magicmatch.R.id.rl_feature);
        tipsIcon = (ImageView) view.findViewById(com.crush.magicmatch.R.id.iv_tips);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        nextButton = (ImageView) view.findViewById(com.crush.magicmatch.R.id.iv_next);


        // Moves from the intro page to the tag page: the intro is hidden, the star and the tag
        // page are shown with the slide-in animation, and the title changes. Two tracking events
        // bracket the switch.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    enterAnimation = AnimationUtils.loadAnimation(context, R.anim.frature_in);
                }
                EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "register_feature_introduce_next");

                firstPage.setVisibility(View.GONE);
                star1Icon.setVisibility(View.VISIBLE);
                featurePage.setVisibility(View.VISIBLE);
                if (featurePage != null && enterAnimation != null) {
                    featurePage.startAnimation(enterAnimation);
                }
                EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "register_feature_tag_show");
                titleView.setText(com.crush.magicmatch.R.string.select_the_features_that_match_yours);
            }
        });

        // Gender is compared ignoring case; null or any value other than male or female gets the
        // combined list. The list is built afresh each time the dialog is created.
        features.clear();
        if (gender != null && gender.equalsIgnoreCase("male")) {
            for (int i = 0; i < maleFeatures.length; i++) {
                currentFeature = new FeaturesTag();
                currentFeature.setName(maleFeatures[i]);
                features.add(currentFeature);
            }
        } else if (gender != null && gender.equalsIgnoreCase("female")) {
            if (AppConfig.getInstance().isConfigurationSwitchOn()) {
                for (int i = 0; i < curvyFemaleFeatures.length; i++) {
                    currentFeature = new FeaturesTag();
                    currentFeature.setName(curvyFemaleFeatures[i]);
                    features.add(currentFeature);
                }
            } else {
                for (int i = 0; i < femaleFeatures.length; i++) {
                    currentFeature = new FeaturesTag();
                    currentFeature.setName(femaleFeatures[i]);
                    features.add(currentFeature);
                }
            }
        } else {
            if (AppConfig.getInstance().isConfigurationSwitchOn()) {
                for (int i = 0; i < curvyFullFeatures.length; i++) {
                    currentFeature = new FeaturesTag();
                    currentFeature.setName(curvyFullFeatures[i]);
                    features.add(currentFeature);
                }
            } else {
                for (int i = 0; i < fullFeatures.length; i++) {
                    currentFeature = new FeaturesTag();
                    currentFeature.setName(fullFeatures[i]);
                    features.add(currentFeature);
                }
            }
        }


        // Saved names that are missing from the current list are ignored. For example, a saved
        // [Tattoo, Curvy] for female with the switch off marks Tattoo. Curvy is dropped, because
        // OK later collects only the adapter's items.
        if (featuresJson != null && !featuresJson.isEmpty()) {
            selectedFeatures = new Gson().fromJson(featuresJson, new TypeToken<List<FeaturesTag>>() {
            }.getType());

            for (int i = 0; i < features.size(); i++) {
                for (int j = 0; j < selectedFeatures.size(); j++) {
                    if (features.get(i).getName().equals(selectedFeatures.get(j).getName())) {
                        features.get(i).setSelect(true);
                    }
                }
            }
        }


        view.findViewById(com.crush.magicmatch.R.id.tv_edit_features_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is rebuilt from the adapter's items in display order, not from the
                // saved list. The same JSON string is sent to the listener and to the tracking
                // event.
                if (adapter != null) {
                    selectedFeatures.clear();
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (adapter.getData().get(i).isSelect()) {
                            selectedFeatures.add(adapter.getData().get(i));
                        }
                    }
                    Gson gson = new Gson();
                    listener.onFeaturesSelected(gson.toJson(selectedFeatures));
                    EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "register_feature_tag_next", "feature", gson.toJson(selectedFeatures));
                }
                dismiss();
            }
        });


        // If context is null, the dialog still shows, but with the layout's default page and no
        // tag list.
        if (context != null) {
            enterAnimation = AnimationUtils.loadAnimation(context, R.anim.frature_in);

            // The intro page is shown only once, and only in the default mode
            if (StorageKt.getStore().getBoolean("is_frature", true) && mode == 0) {
                titleView.setText(com.crush.magicmatch.R.string.Unique_Feature);
                if (tipsIcon != null && enterAnimation != null) {
                    tipsIcon.startAnimation(enterAnimation);
                }
                StorageKt.getStore().putBoolean("is_frature", false);
            } else {
                star1Icon.setVisibility(View.VISIBLE);
                firstPage.setVisibility(View.GONE);
                featurePage.setVisibility(View.VISIBLE);
                if (featurePage != null && enterAnimation != null) {
                    featurePage.startAnimation(enterAnimation);
                }
            }

            adapter = new FeaturesEditAdapter(context);
            adapter.setData(features);
            // The flow layout wraps the tags into rows that fit their widths, and auto-measure
            // lets the list size itself to those rows.
            FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            flowLayoutManager.setAutoMeasureEnabled(true);
            featuresList.setLayoutManager(flowLayoutManager);
            featuresList.setAdapter(adapter);

            adapter.setOnItemViewClick(new BaseRecyclerViewAdapter.OnItemViewClick() {
                @Override
                public void onItemClick(View view, int i) {
                    // Flips only the tapped tag and redraws only that row. The list of tags is the
                    // same object as features.
                    adapter.getData().get(i).setSelect(!adapter.getData().get(i).isSelect());
                    adapter.notifyItemChanged(i);
                }
            });
        }

        return dialog;
    }

    @SuppressLint("ValidFragment")
    public EditFeaturesDialogFragment(Context context, String gender, String featuresJson, int mode, ClickListener onClick) {
        this.listener = onClick;
        this.featuresJson = featuresJson;
        this.context = context;
        this.gender = gender;
        this.mode = mode;
    }

    /**
     * Receives the selected tags as a Gson JSON array string. An empty selection arrives as "[]".
     */
    public interface ClickListener {
        void onFeaturesSelected(String chatContent);
    }
}
