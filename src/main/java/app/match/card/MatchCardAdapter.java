/*
 * Adapts a list of match profiles into swipeable card views for an Android adapter-backed widget,
 * choosing among four layouts per item: a profile card, a video or flash-chat card, a feature
 * picker and a limiter banner. getItemViewType classifies each item by its id and flash-chat flag,
 * and getView reuses a recycled view only when its tag holder matches that type before delegating
 * to bindCardView, bindFeatureView or bindLimiterView. The feature picker maps feature names to
 * icons through gender-specific tables built once in the constructor, and each tap posts the
 * chosen name to the server and later fires a favourite-refresh event. The items list is shared by
 * every binding method and changed only through addItems, clearItems and removeItem.
 */
package app.match.card;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.match.adapter.MatchTabPagerAdapter;
import com.norrero.moon.match.model.CarData;
import com.norrero.moon.match.model.FavFeatureCommitBean;
import com.crush.magicmatch.R;
import com.galrafen.you.libs.bean.FilterFeatureBean;
import com.google.gson.Gson;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;
import com.galrafen.you.libs.widget.FlowLayout;
import com.galrafen.you.libs.widget.NoSwipeViewPager;
import com.galrafen.you.libs.widget.image.ShapeImageView;
import com.galrafen.you.libs.widget.indicator.CircleIndicator;
import app.session.AppConfig;
import app.session.EventBus;
import app.utils.AddressFormatter;
import app.utils.ImageLoader2;
import app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;

import events.FavoriteRefreshEvent;

import flashchat.FlashChatEvent;
public class MatchCardAdapter extends BaseAdapter {
    /**
     * Name-to-drawable tables, filled once by populateFeatures from the constructor; findFeatureId
     * searches only the table that matches the gender captured at construction.
     */
    ArrayList<FilterFeatureBean> femaleFeatures = new ArrayList<>();
    ArrayList<FilterFeatureBean> maleFeatures = new ArrayList<>();
    ArrayList<FilterFeatureBean> otherFeatures = new ArrayList<>();

    /**
     * Backing list for all positions; getCount, getItem and the view-type logic all index into it
     * directly.
     */
    ArrayList<CarData> items;
    /**
     * Shared scratch list for feature taps: each tap clears it and adds one name before it is
     * serialized, so every request body carries exactly one feature.
     */
    ArrayList<String> selectedFeatures;
    private View.OnClickListener listener;
    /**
     * Read once from AppConfig in the constructor, so a later gender change does not switch the
     * icon table this adapter uses.
     */
    private final String gender;
    private final Gson gson = new Gson();
    /**
     * Both typefaces stay null unless the constructor receives a live Activity; bindCardView then
     * leaves the layout's own typeface in place.
     */
    private Typeface nameTypeface;
    private Typeface ageTypeface;
    /**
     * View type codes returned by getItemViewType and used both as getView's switch cases and as
     * CardHolder.cardType.
     */
    private final int typeNormal = 1;
    private final int typePickFeatures = 2;
    private final int typeLimiter = 3;
    private final int typeVideo = 4;

    /**
     * Builds the adapter with an empty item list; clickListener receives only taps on the limiter
     * card's premium view.
     */
    public MatchCardAdapter(Context context, View.OnClickListener clickListener) {
        items = new ArrayList<>();
        // Typefaces are loaded only for an Activity context that ViewUtils reports as alive; any
        // other context skips them without error.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (ViewUtils.isActivityAlive(activity)) {
                nameTypeface = ViewUtils.getTypeface(context);
                ageTypeface = ViewUtils.getBoldTypeface(context);
            }
        }

        selectedFeatures = new ArrayList<>();
        gender = AppConfig.getInstance().getGender();
        this.listener = clickListener;
        // Must run before any binding, because findFeatureId reads the tables it fills.
        populateFeatures();
    }

    /**
     * Returns the drawable id for a feature name by a linear, case-sensitive scan of the gender's
     * table, or 0 when no entry matches. The loop does not stop at a hit, so a repeated name would
     * resolve to its last entry. Gender "female" and "male" pick their own tables, and any other
     * value, null included, falls to otherFeatures. Example: gender "male" and "Hairy" give
     * ic_feature_m6, while "Long Lashes" is absent from the male table and yields 0. name must be
     * non-null, since name.equals is called on it.
     */
    private int findFeatureId(String name) {
        int featureId = 0;
        if ("female".equals(gender)) {
            for (int i = 0; i < femaleFeatures.size(); i++) {
                if (name.equals(femaleFeatures.get(i).getFeatureName())) {
                    featureId = femaleFeatures.get(i).getDrawableId();
                }
            }
        } else if ("male".equals(gender)) {
            for (int i = 0; i < maleFeatures.size(); i++) {
                if (name.equals(maleFeatures.get(i).getFeatureName())) {
                    featureId = maleFeatures.get(i).getDrawableId();
                }
            }
        } else {
            for (int i = 0; i < otherFeatures.size(); i++) {
                if (name.equals(otherFeatures.get(i).getFeatureName())) {
                    featureId = otherFeatures.get(i).getDrawableId();
                }
            }
        }
        return featureId;
    }

    /**
     * Binds the feature-picker card, which has five fixed slots. Feature i (0 to 4) fills slot i
     * with its icon and a tap handler, and features past index 4 are not shown. A tap highlights
     * the slot, animates it, posts that one feature name to the favourite-features endpoint and,
     * 600 ms later, broadcasts a FavoriteRefreshEvent.
     */
    private View bindFeatureView(int position, View convertView, ViewGroup parent) {
        CarData item = getItem(position);
        FeatureHolder holder;
        // The holder is stored in the view tag; getView later checks the tag's class to decide
        // whether this view may be reused for a feature item.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item_match_spec, parent, false);
            holder = new FeatureHolder();
            convertView.setTag(holder);
            holder.innerFeature = (ImageView) convertView.findViewById(R.id.iv_match_inner_featrue);
            holder.featureFrame = (FrameLayout) convertView.findViewById(R.id.iv_match_featrue);
            holder.featureBg = convertView.findViewById(R.id.iv_match_featrue_bg);
            holder.feature1Frame = (FrameLayout) convertView.findViewById(R.id.iv_match_featrue_1);
            holder.feature1Bg = convertView.findViewById(R.id.iv_match_featrue_1_bg);
            holder.feature2Frame = (FrameLayout) convertView.findViewById(R.id.iv_match_featrue_2);
            holder.feature2Bg = convertView.findViewById(R.id.iv_match_featrue_2_bg);
            holder.feature3Frame = (FrameLayout) convertView.findViewById(R.id.iv_match_featrue_3);
            holder.feature3Bg = convertView.findViewById(R.id.iv_match_featrue_3_bg);
            holder.feature4Frame = (FrameLayout) convertView.findViewById(R.id.iv_match_featrue_4);
            holder.feature4Bg = convertView.findViewById(R.id.iv_match_featrue_4_bg);
            holder.inner1Feature = (ImageView) convertView.findViewById(R.id.iv_match_1_inner_featrue);
            holder.inner2Feature = (ImageView) convertView.findViewById(R.id.iv_match_2_inner_featrue);
            holder.inner3Feature = (ImageView) convertView.findViewById(R.id.iv_match_3_inner_featrue);
            holder.inner4Feature = (ImageView) convertView.findViewById(R.id.iv_match_4_inner_featrue);
        } else {
            holder = (FeatureHolder) convertView.getTag();
        }

        // When the item has no feature list, no slot icon or listener is set by this call.
        if (null != item.getMyfeatures()) {
            for (int i = 0; i < item.getMyfeatures().size(); i++) {
                if (i == 0) {
                    holder.innerFeature.setImageResource(findFeatureId(item.getMyfeatures().get(0).getName()));
                    // Final copies of the holder and view so the anonymous listener can capture
                    // them.
                    FeatureHolder finalHolder1 = holder;
                    View finalConvertView = convertView;
                    holder.featureFrame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SuppressLint("ResourceType")
                        public void onClick(View v) {
                            // Highlight background shown on tap; this method never hides it again.
                            finalHolder1.featureBg.setVisibility(View.VISIBLE);
                            // Clearing first ensures the shared list holds only this tap's feature
                            // when it is serialized below.
                            selectedFeatures.clear();
                            selectedFeatures.add(item.getMyfeatures().get(0).getName());
                            FavFeatureCommitBean favFeatureCommitBean = new FavFeatureCommitBean();
                            favFeatureCommitBean.setFavfeatures(selectedFeatures);
                            // The scale animation is loaded from resources on every tap and
                            // targets only this slot's frame.
                            Animator animator = AnimatorInflater.loadAnimator(finalConvertView.getContext(), R.anim.match_scale_animation);
                            animator.setTarget(finalHolder1.featureFrame);
                            animator.start();
                            // Sends the one-name list as JSON; the subscriber adds no handling
                            // beyond its superclass, so the outcome of the request does not affect
                            // the UI here.
                            HttpRequest.postByJson("v1/favfeatures/add", new EmptyHttpSubscriber<JSONObject>() {
                                @Override
                                protected void onSuccess(JSONObject jsonObject, String message) {
                                    super.onSuccess(jsonObject, message);
                                }
                            }, gson.toJson(favFeatureCommitBean));

                            // The refresh event fires on a fixed 600 ms timer posted to the frame,
                            // not on the server's response, so it can run before the request
                            // completes.
                            finalHolder1.featureFrame.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getInstance().notifyChange(new FavoriteRefreshEvent(false));
                                }
                            }, 600);
                        }
                    });
                } else if (i == 1) {
                    // Slot 1 works the same way as slot 0 but for the second feature and its own
                    // frame and background.
                    holder.inner1Feature.setImageResource(findFeatureId(item.getMyfeatures().get(1).getName()));
                    FeatureHolder finalHolder = holder;
                    View finalConvertView = convertView;
                    holder.feature1Frame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SuppressLint("ResourceType")
                        public void onClick(View v) {
                            finalHolder.feature1Bg.setVisibility(View.VISIBLE);
                            selectedFeatures.clear();
                            selectedFeatures.add(item.getMyfeatures().get(1).getName());
                            FavFeatureCommitBean favFeatureCommitBean = new FavFeatureCommitBean();
                            favFeatureCommitBean.setFavfeatures(selectedFeatures);
                            Animator animator = AnimatorInflater.loadAnimator(finalConvertView.getContext(), R.anim.match_scale_animation);
                            animator.setTarget(finalHolder.feature1Frame);
                            animator.start();
                            HttpRequest.postByJson("v1/favfeatures/add", new EmptyHttpSubscriber<JSONObject>() {
                                @Override
                                protected void onSuccess(JSONObject jsonObject, String message) {
                                    super.onSuccess(jsonObject, message);
                                }
                            }, gson.toJson(favFeatureCommitBean));
                            finalHolder.feature1Frame.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getInstance().notifyChange(new FavoriteRefreshEvent(false));
                                }
                            }, 600);
                        }
                    });
                } else if (i == 2) {
                    // Slot 2 works like the other slots, except that the request is sent before
                    // the animation starts.
                    holder.inner2Feature.setImageResource(findFeatureId(item.getMyfeatures().get(2).getName()));
                    FeatureHolder finalHolder2 = holder;
                    View finalConvertView = convertView;
                    holder.feature2Frame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SuppressLint("ResourceType")
                        public void onClick(View v) {
                            finalHolder2.feature2Bg.setVisibility(View.VISIBLE);
                            selectedFeatures.clear();
                            selectedFeatures.add(item.getMyfeatures().get(2).getName());
                            FavFeatureCommitBean favFeatureCommitBean = new FavFeatureCommitBean();
                            favFeatureCommitBean.setFavfeatures(selectedFeatures);
                            HttpRequest.postByJson("v1/favfeatures/add", new EmptyHttpSubscriber<JSONObject>() {
                                @Override
                                protected void onSuccess(JSONObject jsonObject, String message) {
                                    super.onSuccess(jsonObject, message);
                                }
                            }, gson.toJson(favFeatureCommitBean));
                            Animator animator = AnimatorInflater.loadAnimator(finalConvertView.getContext(), R.anim.match_scale_animation);
                            animator.setTarget(finalHolder2.feature2Frame);
                            animator.start();
                            finalHolder2.feature2Frame.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getInstance().notifyChange(new FavoriteRefreshEvent(false));
                                }
                            }, 600);
                        }
                    });
                } else if (i == 3) {
                    // Slot 3 handles the fourth feature, with the same highlight, request and
                    // delayed event as slot 0.
                    holder.inner3Feature.setImageResource(findFeatureId(item.getMyfeatures().get(3).getName()));
                    FeatureHolder finalHolder3 = holder;
                    View finalConvertView = convertView;
                    holder.feature3Frame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SuppressLint("ResourceType")
                        public void onClick(View v) {
                            finalHolder3.feature3Bg.setVisibility(View.VISIBLE);
                            selectedFeatures.clear();
                            selectedFeatures.add(item.getMyfeatures().get(3).getName());
                            FavFeatureCommitBean favFeatureCommitBean = new FavFeatureCommitBean();
                            favFeatureCommitBean.setFavfeatures(selectedFeatures);
                            Animator animator = AnimatorInflater.loadAnimator(finalConvertView.getContext(), R.anim.match_scale_animation);
                            animator.setTarget(finalHolder3.feature3Frame);
                            animator.start();
                            HttpRequest.postByJson("v1/favfeatures/add", new EmptyHttpSubscriber<JSONObject>() {
                                @Override
                                protected void onSuccess(JSONObject jsonObject, String message) {
                                    super.onSuccess(jsonObject, message);
                                }
                            }, gson.toJson(favFeatureCommitBean));
                            finalHolder3.feature3Frame.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getInstance().notifyChange(new FavoriteRefreshEvent(false));
                                }
                            }, 600);
                        }
                    });
                } else if (i == 4) {
                    // Slot 4 handles the fifth and last feature shown; the item's features beyond
                    // this index get no slot.
                    holder.inner4Feature.setImageResource(findFeatureId(item.getMyfeatures().get(4).getName()));
                    FeatureHolder finalHolder1 = holder;
                    View finalConvertView = convertView;
                    holder.feature4Frame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SuppressLint("ResourceType")
                        public void onClick(View v) {
                            finalHolder1.feature4Bg.setVisibility(View.VISIBLE);
                            selectedFeatures.clear();
                            selectedFeatures.add(item.getMyfeatures().get(4).getName());
                            FavFeatureCommitBean favFeatureCommitBean = new FavFeatureCommitBean();
                            favFeatureCommitBean.setFavfeatures(selectedFeatures);
                            Animator animator = AnimatorInflater.loadAnimator(finalConvertView.getContext(), R.anim.match_scale_animation);
                            animator.setTarget(finalHolder1.feature4Frame);
                            animator.start();
                            HttpRequest.postByJson("v1/favfeatures/add", new EmptyHttpSubscriber<JSONObject>() {
                                @Override
                                protected void onSuccess(JSONObject jsonObject, String message) {
                                    super.onSuccess(jsonObject, message);
                                }
                            }, gson.toJson(favFeatureCommitBean));
                            finalHolder1.feature4Frame.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getInstance().notifyChange(new FavoriteRefreshEvent(false));
                                }
                            }, 600);
                        }
                    });
                }
            }
        }


        return convertView;
    }

    /**
     * Binds the limiter card: its tip text is the item's nick name, and taps on the premium view
     * are passed to the listener given to the constructor.
     */
    private View bindLimiterView(int position, View convertView, ViewGroup parent) {
        CarData item = getItem(position);
        LimiterHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item_limiter, parent, false);
            holder = new LimiterHolder();
            convertView.setTag(holder);
            holder.tipText = (TextView) convertView.findViewById(R.id.tv_tip);
            holder.premiumView = convertView.findViewById(R.id.view_premium);
        } else {
            holder = (LimiterHolder) convertView.getTag();
        }
        // TextUtils.isEmpty covers both null and "", so a missing nick name shows as empty text.
        holder.tipText.setText(TextUtils.isEmpty(item.getNick_name()) ? "" : item.getNick_name());
        // The listener is set again on every bind so that it captures the holder of the view being
        // bound.
        holder.premiumView.setOnClickListener(v -> onPremiumClick(holder, v));
        return convertView;
    }


    /**
     * Forwards a premium tap to the constructor's listener, passing the premium view itself; with
     * a null listener the tap does nothing.
     */
    private void onPremiumClick(LimiterHolder holder, View view) {
        if (listener != null) {
            listener.onClick(holder.premiumView);
        }
    }


    /**
     * Appends items and calls notifyDataSetChanged only when the list was empty before. Appends to
     * a non-empty list are not announced here, so observers see them only after the next
     * notification from another method.
     */
    public void addItems(Collection<CarData> dataList) {
        if (isEmpty()) {
            this.items.addAll(dataList);
            notifyDataSetChanged();
        } else {
            this.items.addAll(dataList);
        }
    }

    /**
     * Empties the list and notifies observers, which leaves getItem returning null for every
     * position.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null only when the list is empty; for a non-empty list, an index outside 0..size-1
     * makes ArrayList.get throw IndexOutOfBoundsException.
     */
    @Override
    public CarData getItem(int i) {
        return (items == null || items.size() == 0) ? null : items.get(i);
    }

    /**
     * The position doubles as the id, so ids shift whenever removeItem removes an earlier item.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Classifies an item by its id: "pick-features" gives the feature picker, "view_limiter" gives
     * the limiter, and any other non-empty id with the flash-chat flag gives the video card.
     * Everything else is a normal card. Example: id "u1" with isFlashchat true gives 4, while a
     * null or empty id gives 1 whatever the flag. The special ids are matched exactly and take
     * priority over the flag.
     */
    @Override
    public int getItemViewType(int i) {
        CarData data = getItem(i);
        String id = data.getId();
        if (!TextUtils.isEmpty(id)) {
            if (id.equals("pick-features")) {
                return typePickFeatures;
            }
            if (id.equals("view_limiter")) {
                return typeLimiter;
            }

            if (getItem(i).isFlashchat()) {
                return typeVideo;
            }
        }

        return typeNormal;
    }

    /**
     * Returns null when getItem has no item, which happens only for an empty list. Otherwise it
     * chooses reuse or fresh inflation and delegates the binding.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarData item = getItem(position);
        if (null == item) {
            return null;
        }
        int type = getItemViewType(position);

        View resultView = null;

        // A recycled view is bound in place only when its tag holder class, and for cards the
        // stored cardType, match this position's type. Any mismatch sets convertView to null so
        // the binder inflates a new layout. Example: a recycled video card (CardHolder with
        // cardType 4) offered for a normal item fails the checks and is discarded.
        if (convertView != null && convertView.getTag() != null) {
            if (convertView.getTag() instanceof FeatureHolder && type == typePickFeatures) {
                resultView = bindFeatureView(position, convertView, parent);
            } else if (convertView.getTag() instanceof LimiterHolder && type == typeLimiter) {
                resultView = bindLimiterView(position, convertView, parent);
            } else if (convertView.getTag() instanceof CardHolder && type == typeNormal) {
                // Normal and video cards share CardHolder, so cardType is what tells their two
                // layouts apart.
                if (((CardHolder) convertView.getTag()).cardType == typeNormal) {
                    resultView = bindCardView(position, convertView, parent, R.layout.card_new_item);
                } else {
                    convertView = null;
                }
            } else if (convertView.getTag() instanceof CardHolder && type == typeVideo && ((CardHolder) convertView.getTag()).cardType == typeVideo) {
                resultView = bindCardView(position, convertView, parent, R.layout.card_new_item_video);
            } else {
                convertView = null;
            }
        } else {
            convertView = null;
        }

        // Reached when no recycled view was usable; convertView is null here, so each binder
        // inflates its own layout.
        if (resultView == null) {
            switch (type) {
                case typePickFeatures:
                    resultView = bindFeatureView(position, convertView, parent);
                    break;
                case typeLimiter:
                    resultView = bindLimiterView(position, convertView, parent);
                    break;
                case typeVideo:
                    resultView = bindCardView(position, convertView, parent, R.layout.card_new_item_video);
                    break;
                default:
                    resultView = bindCardView(position, convertView, parent, R.layout.card_new_item);
                    break;
            }
        }

        return resultView;
    }

    /**
     * Binds a profile card into the given layout, inflating it when convertView is null and
     * reusing the tagged CardHolder otherwise. It rebuilds the feature chips, chooses between the
     * photo pager and the video cover, and then sets the name, age, place, presence icons and
     * margins. It recomputes the view type so that a freshly inflated holder records the layout
     * kind that getView will compare on later reuse.
     */
    @SuppressLint("SetTextI18n")
    public View bindCardView(int position, View convertView, ViewGroup parent, int layoutId) {
        CarData item = getItem(position);
        int type = getItemViewType(position);
        CardHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            holder = new CardHolder();
            holder.cardType = type;
            convertView.setTag(holder);

            holder.swipeRightView = (ImageView) convertView.findViewById(R.id.swipeRight);
            // Swipe overlays start fully transparent; this happens only at inflate time, so
            // rebinding a reused card does not reset their alpha.
            holder.swipeRightView.setImageAlpha(0);

            holder.swipeLeftView = (ImageView) convertView.findViewById(R.id.swipeLeft);
            holder.swipeLeftView.setImageAlpha(0);

            holder.photoPager = convertView.findViewById(R.id.mListView);
            holder.detailLayout = convertView.findViewById(R.id.rl_match_detail_layout);
            holder.onlineActiveIcon = convertView.findViewById(R.id.iv_user_online_active);
            holder.onlineRecentIcon = convertView.findViewById(R.id.iv_user_online_recent);
            holder.nameText = convertView.findViewById(R.id.tv_match_item_name);
            holder.ageText = convertView.findViewById(R.id.tv_match_item_age);
            holder.nearbyIcon = convertView.findViewById(R.id.iv_match_nearby);
            holder.placeText = convertView.findViewById(R.id.tv_match_item_place);
            holder.featuresLayout = convertView.findViewById(R.id.fl_card_view);
            holder.vipIcon = convertView.findViewById(R.id.iv_match_vip_tag);
            holder.normalLayout = convertView.findViewById(R.id.cl_match_normal_view);
            holder.placeLayout = convertView.findViewById(R.id.ll_place);
            holder.videoFrame = convertView.findViewById(R.id.cv_match_video);
            holder.videoHolder = convertView.findViewById(R.id.iv_match_video_holder);
            holder.flashChatLayout = convertView.findViewById(R.id.iv_match_use_flash_chat);
            holder.flashChatIcon = convertView.findViewById(R.id.iv_match_flash_chat);
            holder.moreIcon = convertView.findViewById(R.id.iv_match_more);
            holder.pageIndicator = convertView.findViewById(R.id.mIndicatorView);
        } else {
            holder = (CardHolder) convertView.getTag();
        }

        holder.normalLayout.setVisibility(View.VISIBLE);
        // Chips are removed and re-added on every bind, so a reused card never keeps the previous
        // item's tags.
        holder.featuresLayout.removeAllViews();
        holder.onlineActiveIcon.setVisibility(item.isOnline() ? View.VISIBLE : View.GONE);
        // The chip row is shown when the item has features or is nearby, and the more icon is
        // anchored to the chip row's bottom.
        if ((null != item.getMyfeatures() && item.getMyfeatures().size() > 0) || item.isNearby()) {
            holder.featuresLayout.setVisibility(View.VISIBLE);
            // addRule changes the icon's existing layout params in place, replacing any earlier
            // ALIGN_BOTTOM anchor set by a previous bind.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.moreIcon.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.fl_card_view);
            if (null != item.getMyfeatures() && item.getMyfeatures().size() > 0) {
                for (int i = 0; i < item.getMyfeatures().size(); i++) {
                    TextView textView = new TextView(convertView.getContext());
                    // This starting colour is overwritten by both styling branches below.
                    textView.setTextColor(convertView.getContext().getResources().getColor(io.rong.imkit.R.color.color_905bff));
                    // When the config variant is on, "Big booty" and "Big Booty" are displayed as
                    // "Curvy".
                    if (AppConfig.getInstance().isConfigurationSwitchOn() && ("Big booty".equals(item.getMyfeatures().get(i).getName()) || "Big Booty".equals(item.getMyfeatures().get(i).getName()))) {
                        textView.setText("Curvy");
                    } else {
                        textView.setText(item.getMyfeatures().get(i).getName());
                    }
                    textView.setMinHeight(convertView.getContext().getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.qb_px_24));
                    textView.setGravity(Gravity.CENTER);
                    // Features in the viewer's own favourite list get the highlighted style and
                    // are inserted at the front, and the rest are appended. Example: features [A,
                    // B, C] with favourites {A, C} build [A], then [A, B], then [C, A, B].
                    if (AppConfig.getInstance().getFavFeatures().contains(item.getMyfeatures().get(i).getName())) {
                        textView.setBackground(convertView.getContext().getResources().getDrawable(R.drawable.ud_match_tags));
                        textView.setTextColor(convertView.getContext().getResources().getColor(io.rong.imkit.R.color.color_905bff));

                        holder.featuresLayout.addView(textView, 0);
                    } else {
                        textView.setBackground(convertView.getContext().getResources().getDrawable(R.drawable.ud_match_dark_tags));
                        textView.setTextColor(convertView.getContext().getResources().getColor(io.rong.imkit.R.color.white));

                        holder.featuresLayout.addView(textView);
                    }
                }
            }

            // The nearby badge is inserted at index 0 after all chips are added, so it always
            // comes before them.
            if (item.isNearby()) {
                if (convertView.getContext() != null && convertView.getContext().getResources() != null) {
                    ImageView imageView = new ImageView(convertView.getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(convertView.getContext().getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.qb_px_70), convertView.getContext().getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.qb_px_24)));
                    imageView.setImageResource(R.drawable.ic_nearby);

                    // The badge's fixed width and height come from the layout params set above.
                    holder.featuresLayout.addView(imageView, 0);
                }

            }

        } else {
            // With no chips, the more icon is anchored to the name row when no place is shown
            // (address missing, "Unknown", or nearby), and to the place row otherwise.
            holder.featuresLayout.setVisibility(View.GONE);
            if ("Unknown".equals(item.getAddress()) || TextUtils.isEmpty(item.getAddress()) || item.isNearby()) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.moreIcon.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_match_name_layout);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.moreIcon.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_place);
            }


        }
        // Flash-chat cards post a FlashChatEvent on tap; they show the photo pager when there is
        // no video URL and the video cover image otherwise.
        if (item.isFlashchat()) {
            // 处理Flash Chat的显示
            holder.flashChatLayout.setOnClickListener((View.OnClickListener) v -> onFlashChatClick(item, v));
            if (TextUtils.isEmpty(item.getVideo())) {
                // The indicator is shown only for more than one cover; INVISIBLE keeps its space
                // in the layout, unlike GONE.
                holder.pageIndicator.setVisibility(item.getCovers() != null && item.getCovers().size() > 1 ? View.VISIBLE : View.INVISIBLE);
                holder.photoPager.setVisibility(View.VISIBLE);
                // A new pager adapter is created on every bind and sized from the pager's current
                // width and height, which are 0 before its first layout pass.
                holder.photoPager.setAdapter(new MatchTabPagerAdapter(item.getCovers(), holder.photoPager.getWidth(), holder.photoPager.getHeight()));
                holder.photoPager.setOffscreenPageLimit(7);
                holder.pageIndicator.setViewPager(holder.photoPager);

                holder.videoHolder.setVisibility(View.GONE);
                holder.videoFrame.setVisibility(View.GONE);
            } else {
                // Clips the video frame to its background outline so the cover follows that shape.
                holder.videoFrame.setClipToOutline(true);
                holder.videoFrame.setVisibility(View.VISIBLE);
                holder.photoPager.setVisibility(View.GONE);
                holder.pageIndicator.setVisibility(View.GONE);
                ImageLoader2.loadImage(holder.videoHolder, item.getVideo_cover());
                holder.videoHolder.setVisibility(View.VISIBLE);
            }
            holder.flashChatIcon.setVisibility(View.VISIBLE);
            holder.flashChatLayout.setVisibility(View.VISIBLE);
        } else {
            // Non-flash-chat cards hide every video and flash-chat view and always show the photo
            // pager.
            holder.videoFrame.setVisibility(View.GONE);
            holder.flashChatIcon.setVisibility(View.GONE);
            holder.flashChatLayout.setVisibility(View.GONE);
            holder.pageIndicator.setVisibility(item.getCovers() != null && item.getCovers().size() > 1 ? View.VISIBLE : View.INVISIBLE);
            holder.photoPager.setVisibility(View.VISIBLE);
            holder.photoPager.setAdapter(new MatchTabPagerAdapter(item.getCovers(), holder.photoPager.getWidth(), holder.photoPager.getHeight()));
            holder.photoPager.setOffscreenPageLimit(7);
            holder.pageIndicator.setViewPager(holder.photoPager);
        }
        holder.nearbyIcon.setVisibility(item.isNearby() ? View.VISIBLE : View.GONE);
        // An address with more than two comma-separated parts keeps everything before its last
        // comma and then appends AddressFormatter's output for the trimmed last part. Example:
        // "Austin, TX, US" has three parts and becomes "Austin, TX" followed by format(context,
        // "US"). Addresses with two or fewer parts get ", " and a fixed suffix appended instead.
        if (null != item.getAddress() && !item.getAddress().isEmpty() && item.getAddress().contains(",") && item.getAddress().split(",").length > 2) {
            holder.placeText.setText(item.getAddress().substring(0, item.getAddress().lastIndexOf(",")) + AddressFormatter.format(convertView.getContext(), item.getAddress().substring(item.getAddress().lastIndexOf(",")+1).trim()));
        } else {
            holder.placeText.setText(item.getAddress() + ", \uD83C\uDDFA\uD83C\uDDF8");
        }
        if (null != nameTypeface) {
            holder.nameText.setTypeface(nameTypeface);
        }
        // The trailing ", " makes the name and the separately styled age read as one line, for
        // example "Ann, 25".
        holder.nameText.setText(item.getNick_name() + ", ");
        if (null != ageTypeface) {
            holder.ageText.setTypeface(ageTypeface);
        }
        holder.ageText.setText(item.getAge() + "");
        // The place row is hidden when the address is missing or "Unknown", or when the nearby
        // badge already conveys location; the chips then sit closer to the name, with a smaller
        // top margin.
        if ("Unknown".equals(item.getAddress()) || TextUtils.isEmpty(item.getAddress()) || item.isNearby()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.featuresLayout.getLayoutParams();
            params.topMargin = ViewUtils.getDimen(io.rong.imkit.R.dimen.qb_px_4);
            holder.placeLayout.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams  params = (RelativeLayout.LayoutParams) holder.featuresLayout.getLayoutParams();
            params.topMargin = ViewUtils.getDimen(io.rong.imkit.R.dimen.qb_px_8);
            holder.placeLayout.setVisibility(View.VISIBLE);
        }
        // The recently-active icon appears only for users who are offline, since the online icon
        // takes precedence.
        if (!item.isOnline()) {
            holder.onlineRecentIcon.setVisibility(item.isRecently_active() ? View.VISIBLE : View.GONE);
        } else {
            holder.onlineRecentIcon.setVisibility(View.GONE);
        }

        holder.vipIcon.setVisibility(item.isVip() ? View.VISIBLE : View.GONE);
        // The detail block gets the smaller bottom margin only when the card shows neither an
        // address nor any feature chips.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.detailLayout.getLayoutParams();
        if (("Unknown".equals(item.getAddress()) || TextUtils.isEmpty(item.getAddress())) && (item.getMyfeatures() == null || item.getMyfeatures().size() == 0)) {
            layoutParams.bottomMargin = ViewUtils.getDimen(io.rong.imkit.R.dimen.qb_px_75);
        } else {
            layoutParams.bottomMargin = ViewUtils.getDimen(io.rong.imkit.R.dimen.qb_px_80);
        }
        return convertView;
    }

    /**
     * Ignores positions outside 0..size-1; a valid removal shifts later positions down by one and
     * notifies observers.
     */
    public void removeItem(int position) {
        if (position > -1 && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Broadcasts the item's flash-chat flag and id through the app EventBus; the tapped view is
     * not used.
     */
    private static void onFlashChatClick(CarData item, View view) {
        EventBus.getInstance().notifyChange(new FlashChatEvent(item.isFlashchat(), item.getId()));
    }

    /**
     * Also decides whether addItems notifies observers.
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * View cache for both card layouts; cardType is set once at inflate time and tells getView
     * whether the view holds the normal or the video layout.
     */
    class CardHolder {
        int cardType;
        ImageView swipeRightView;
        ImageView swipeLeftView;
        NoSwipeViewPager photoPager;
        CircleIndicator pageIndicator;
        RelativeLayout detailLayout;
        ImageView onlineActiveIcon;
        ImageView onlineRecentIcon;
        TextView nameText;
        TextView ageText;
        ImageView nearbyIcon;
        TextView placeText;
        FlowLayout featuresLayout;
        ImageView vipIcon;

        ConstraintLayout normalLayout;

        LinearLayout placeLayout;

        FrameLayout videoFrame;
        ShapeImageView videoHolder;
        LinearLayout flashChatLayout;
        ImageView flashChatIcon;
        ImageView moreIcon;
    }

    /**
     * View cache for the feature picker's five slots: the unnumbered fields are slot 0, and
     * suffixes 1 to 4 are the slots for feature indexes 1 to 4.
     */
    class FeatureHolder {
        ImageView innerFeature;
        FrameLayout featureFrame;
        View featureBg;
        ImageView inner1Feature;
        FrameLayout feature1Frame;
        View feature1Bg;
        ImageView inner2Feature;
        FrameLayout feature2Frame;
        View feature2Bg;
        ImageView inner3Feature;
        FrameLayout feature3Frame;
        View feature3Bg;
        ImageView inner4Feature;
        FrameLayout feature4Frame;
        View feature4Bg;


    }

    /**
     * View cache for the limiter card: the tip text and the premium view whose taps go to the
     * adapter's listener.
     */
    class LimiterHolder {
        TextView tipText;
        View premiumView;

    }

    /**
     * Fills the three gender tables with feature names and icon drawables. findFeatureId compares
     * names exactly, so they must match the names carried in item feature lists character for
     * character. Entries that read isConfigurationSwitchOn pick their drawable once, at
     * construction, and do not follow later changes to the switch.
     */
    private void populateFeatures() {
        femaleFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_w1, "Freckles"));
        femaleFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_w2, "Long Lashes"));
        femaleFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_w3, "Green Eyes"));
        femaleFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_w4, "Full Lip"));
        femaleFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_w5, "Bald"));
        femaleFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_w6, "Canine Tooth"));
        femaleFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_w7, "Dimples"));
        // The "Plus Sized" and "Big Booty" icons depend on the configuration switch, read at
        // construction time.
        femaleFeatures.add(new FilterFeatureBean(AppConfig.getInstance().isConfigurationSwitchOn() ? io.rong.imkit.R.drawable.ic_feature_w8_config :io.rong.imkit.R.drawable.ic_feature_w8, "Plus Sized"));
        femaleFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_w9, "Tattoo"));
        femaleFeatures.add(new FilterFeatureBean(AppConfig.getInstance().isConfigurationSwitchOn()?io.rong.imkit.R.drawable.ic_feature_w10_config:io.rong.imkit.R.drawable.ic_feature_w10, "Big Booty"));
        femaleFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_w11, "Long Legs"));

        // 男性特征
        maleFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m1, "Freckles"));
        // The male table covers 11 names and lacks "Long Lashes", "Full Lip" and "Big Booty", so
        // those names resolve to 0 for male users.
        maleFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m2, "Green Eyes"));
        maleFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m3, "Bald"));
        maleFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m4, "Canine Tooth"));
        maleFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m5, "Dimples"));
        maleFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m6, "Hairy"));
        maleFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m7, "Full Beard"));
        maleFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m8, "Plus Sized"));
        maleFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m9, "Tattoo"));
        maleFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m10, "V Lines"));
        maleFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_m11, "Broad Shoulders"));

        // 其他性别特征
        otherFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o1, "Freckles"));
        // The table used for any gender other than "female" or "male", including a null gender; it
        // holds 15 entries.
        otherFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o2, "Green Eyes"));
        otherFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o3, "Full Lip"));
        otherFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o4, "Bald"));
        otherFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o5, "Dimples"));
        otherFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o6, "Hairy"));
        otherFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o7, "Full Beard"));
        otherFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o8, "Canine Tooth"));
        otherFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o9, "Long Lashes"));

        //plus_sized
        otherFeatures.add(new FilterFeatureBean(AppConfig.getInstance().isConfigurationSwitchOn() ? io.rong.imkit.R.drawable.ic_feature_o10_config : io.rong.imkit.R.drawable.ic_feature_o10, "Plus Sized"));

        otherFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o11, "Tattoo"));
        otherFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o12, "V Lines"));
        otherFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o13, "Broad Shoulders"));
        // Only the "Big Booty" spelling is stored, so a feature named "Big booty" resolves to 0
        // here, even though bindCardView's "Curvy" label accepts both spellings.
        otherFeatures.add(new FilterFeatureBean(AppConfig.getInstance().isConfigurationSwitchOn()?io.rong.imkit.R.drawable.ic_feature_o14_config:io.rong.imkit.R.drawable.ic_feature_o14, "Big Booty"));

        // Order within a table matters only if a name were repeated, because findFeatureId keeps
        // the last match.
        otherFeatures.add(new FilterFeatureBean(io.rong.imkit.R.drawable.ic_feature_o15, "Long Legs"));
    }
}
