/*
 * Shows a bottom-anchored, full-width dialog that lists countries stored as a JSON array under the
 * "countrys" key, and hands the tapped CountryBean to a ClickListener. The caller builds it with a
 * Context and a listener, and onCreate closes it when no listener is set. onCreateDialog builds
 * the window and wires the close button. Only when a context is set does it create the adapter and
 * fill it through loadCountries. Every dismissal ends in onDismiss, which reports onDismissed to
 * the listener.
 */
package com.norrero.moon.me.model;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.norrero.moon.me.adapter.CountryAdapter;
import com.galrafen.you.libs.base.BaseRecyclerViewAdapter;
import com.galrafen.you.libs.bean.CountryBean;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

import app.utils.StorageKt;

public class CountryDialogFragment extends DialogFragment {
    private Dialog dialog;

    ImageView closeButton;
    RecyclerView countryList;

    CountryAdapter adapter;
    /**
     * Starts empty and is replaced by the parsed list on each successful load.
     */
    List<CountryBean> countries = new ArrayList<>();
    public ClickListener listener;
    Context context;

    /**
     * The no-argument form leaves context and listener null; onCreate then closes the dialog.
     */
    public CountryDialogFragment() {
    }

    /**
     * Lint's ValidFragment warning is suppressed for this constructor. The framework re-creates
     * fragments through the no-argument form, which is why onCreate checks listener.
     */
    @SuppressLint("ValidFragment")
    public CountryDialogFragment(Context context, ClickListener listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Requires adapter to be built first; it is built only in the context branch of
     * onCreateDialog. The adapter is cleared before the stored check, so a null or empty stored
     * value leaves an empty list. Otherwise the JSON array is parsed into CountryBean objects and
     * appended.
     */
    private void loadCountries() {
        adapter.clearItems();
        if (StorageKt.getStore().getStringOrDefault("countrys", "") == null || StorageKt.getStore().getStringOrDefault("countrys", "").isEmpty()) {
            return;
        }
        countries = JSON.parseArray(StorageKt.getStore().getStringOrDefault("countrys", ""), CountryBean.class);
        adapter.addAll(countries);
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
        dialog = new Dialog(getActivity(), R.style.Comment_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background, so only the inflated layout draws.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View content = View.inflate(getActivity(), com.crush.magicmatch.R.layout.popwindow_choose_country, null);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.imageFolderAnimator;

        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.alpha = 1f;
        // dimAmount takes effect only with FLAG_DIM_BEHIND, which is added below after
        // setAttributes.
        params.dimAmount = 0.5f;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        closeButton = content.findViewById(com.crush.magicmatch.R.id.iv_address_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        countryList = content.findViewById(com.crush.magicmatch.R.id.rv_country);
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Without a context, no layout manager or adapter is created. adapter stays null and the
        // list shows nothing.
        if (context != null) {
            countryList.setLayoutManager(new LinearLayoutManager(context));
            adapter = new CountryAdapter(context);
            countryList.setAdapter(adapter);
            adapter.setOnItemViewClick(new BaseRecyclerViewAdapter.OnItemViewClick() {
                @Override
                public void onItemClick(View view, int position) {
                    listener.onCountrySelected(adapter.getData().get(position));
                    // The selection is reported before dismiss, so the listener sees
                    // onCountrySelected and then onDismissed.
                    dismiss();
                }
            });
            loadCountries();
        }

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed();
        }
    }

    public interface ClickListener {

        void onCountrySelected(CountryBean bean);

        void onDismissed();
    }
}
