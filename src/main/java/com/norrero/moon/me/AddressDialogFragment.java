/*
 * Shows a bottom-anchored dialog in which the user types a place name and picks one of the city
 * suggestions returned by Google Places autocomplete. onCreateDialog builds the window and loads
 * the allowed country codes from the stored "countrys" JSON, or uses four defaults. It also wires
 * the list adapter and starts a search whenever the field holds non-blank text. searchAddresses
 * empties the shared predictions list and the adapter, then sends a request limited to those
 * countries and to cities. showPredictions refills the list from the response, and picking a row
 * hands its text to the caller's ClickListener and closes the dialog.
 */
package com.norrero.moon.me;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.norrero.moon.me.adapter.AddressAdapter;
import com.crush.magicmatch.R;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.galrafen.you.libs.base.BaseRecyclerViewAdapter;
import com.galrafen.you.libs.bean.CountryBean;

import java.util.ArrayList;
import java.util.List;

import app.utils.StorageKt;

public class AddressDialogFragment extends DialogFragment {

    RecyclerView addressList;
    EditText searchInput;
    ImageView closeButton;
    TextView tipsText;
    LinearLayout resultsLayout;

    AddressAdapter addressAdapter;
    PlacesClient placesClient;
    /**
     * Holds the suggestion texts of the latest response: searchAddresses empties it before each
     * request, and showPredictions appends to it and hands it to the adapter as data.
     */
    List<String> predictions = new ArrayList<>();
    /**
     * Country codes that restrict every autocomplete request; filled in onCreateDialog from
     * storage or from the fixed fallback.
     */
    List<String> countryCodes = new ArrayList<>();
    private Dialog dialog;

    public interface ClickListener {
        void onAddressSelected(String address);
    }

    /**
     * Set only through the two-argument constructor, so it is null after the framework re-creates
     * the fragment, which onCreate checks.
     */
    public ClickListener listener;
    /**
     * Falls back to the host activity in onCreateDialog when the constructor did not supply one.
     */
    Context context;

    public AddressDialogFragment() {}

    @SuppressLint("ValidFragment")
    public AddressDialogFragment(Context context, ClickListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the framework (a rotation, a restored process): what the caller handed in,
        // the context and the listener, is gone, so the dialog closes.
        if (listener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (context == null) context = getActivity();
        dialog = new Dialog(getActivity(), io.rong.imkit.R.style.Comment_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(getActivity(), R.layout.popwindow_choose_address, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = io.rong.imkit.R.style.imageFolderAnimator;

        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Anchors the sheet to the bottom edge across the full screen width, with the activity
        // behind dimmed to half strength.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.alpha = 1f;
        layoutParams.dimAmount = .5f;
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);  //设置背景灰色


        // An absent or empty stored value falls back to four fixed codes. Otherwise each stored
        // CountryBean adds its code in stored order, so a stored array of two entries with codes
        // "US" and "CA" yields exactly those two.
        if (StorageKt.getStore().getStringOrDefault("countrys", "") == null || StorageKt.getStore().getStringOrDefault("countrys", "").isEmpty()) {
            countryCodes.add("US");
            countryCodes.add("AU");
            countryCodes.add("PH");
            countryCodes.add("CA");
        } else {
            countryCodes.clear();
            List<CountryBean> regionList = JSON.parseArray(StorageKt.getStore().getStringOrDefault("countrys", ""), CountryBean.class);
            for (int i = 0; i < regionList.size(); i++) {
                CountryBean mountryBean = regionList.get(i);
                countryCodes.add(mountryBean.getCode());
            }
        }

        closeButton = (ImageView) view.findViewById(R.id.iv_address_close);

        tipsText = (TextView) view.findViewById(R.id.tv_tips);

        resultsLayout = (LinearLayout) view.findViewById(R.id.ll_address);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        addressList = (RecyclerView) view.findViewById(R.id.rv_address);
        searchInput = (EditText) view.findViewById(R.id.et_address);
        searchInput.setFocusable(true);
        searchInput.setShowSoftInputOnFocus(true);
        searchInput.requestFocus();
        // Keeps the soft keyboard open for the focused search field as soon as the dialog appears.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Without a context no adapter is built, so searchAddresses would then fail on
        // addressAdapter.clearItems() once text is typed.
        if(context!=null) {
            addressList.setLayoutManager(new LinearLayoutManager(context));
            addressAdapter = new AddressAdapter(context.getApplicationContext());
            addressList.setAdapter(addressAdapter);
            addressAdapter.setOnItemViewClick(new BaseRecyclerViewAdapter.OnItemViewClick() {
                @Override
                public void onItemClick(View v, int position) {
                    // The position indexes the adapter's current data, which is the list last
                    // passed in by showPredictions.
                    String address = addressAdapter.getData().get(position);
                    if (listener != null) listener.onAddressSelected(address);
                    dismiss();
                }
            });
        }

        // Create a Places client if the SDK has been initialized
        if (context!=null && Places.isInitialized())
            placesClient = Places.createClient(context);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Tests the field's whole trimmed text rather than the changed range, so a field
                // holding only spaces counts as empty, hides the results and restores the search
                // hint.
                if (!searchInput.getText().toString().trim().isEmpty()) {
                    searchAddresses();
                } else {
                    resultsLayout.setVisibility(View.GONE);
                    tipsText.setText(context.getString(R.string.please_enter_city_name_to_search_only_selected_city_is_supported));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return dialog;
    }


    private void searchAddresses() {
        // Both the backing list and the adapter are emptied first, so old suggestions vanish while
        // the new request is pending; every non-blank edit starts its own request.
        predictions.clear();
        addressAdapter.clearItems();
        // Create a new token for the autocomplete session.
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

        RectangularBounds bounds = RectangularBounds.newInstance(
                new LatLng(-33.880490, 151.184363),
                new LatLng(-33.858754, 151.229596));
        // Use the builder to create a FindAutocompletePredictionsRequest.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setCountries(countryCodes)
                .setTypeFilter(TypeFilter.CITIES)
                .setSessionToken(token)
                .setQuery(searchInput.getText().toString().trim())
                .build();

        // Without a client (SDK not initialized or no context), nothing is sent and the list stays
        // empty after the clearing above.
        if (placesClient != null) {
            placesClient.findAutocompletePredictions(request)
                    .addOnSuccessListener(this::showPredictions)
                    .addOnFailureListener(e -> handleError(e));
        }
    }

    /**
     * Appends each prediction's full text, with no highlight style since no CharacterStyle is
     * given. It shows the results panel when at least one arrived; an empty response hides the
     * panel and shows the no-result tip instead.
     */
    private void showPredictions(FindAutocompletePredictionsResponse result) {
        for (AutocompletePrediction prediction : result.getAutocompletePredictions()) {
            predictions.add(prediction.getFullText(null).toString());
        }
        if (predictions.size() > 0) {
            resultsLayout.setVisibility(View.VISIBLE);
            addressAdapter.setData(predictions);
        } else {
            resultsLayout.setVisibility(View.GONE);
            tipsText.setText(context.getString(R.string.address_empty));
        }
    }

    /**
     * Runs from the request's failure listener; the suggestion list stays as searchAddresses left
     * it, already cleared.
     */
    private static void handleError(Exception exception) {
        if (exception instanceof ApiException) {
            ApiException apiException = (ApiException) exception;
        }
    }

}
