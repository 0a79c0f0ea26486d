/*
 * Shows a bottom sheet that lists five delete reasons; tapping one passes its text to the caller's
 * ClickListener and closes the sheet. The caller supplies the context, mode and listener through
 * the three-argument constructor. onCreateDialog uses the context to load the strings and to build
 * the list and title. Without a context, it shows the inflated layout with no list, title or close
 * action set.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrero.moon.me.adapter.DeleteChooseAdapter;
import com.galrafen.you.libs.base.BaseRecyclerViewAdapter;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

public class DeleteChooseFragment extends DialogFragment {

    /**
     * Holds the dialog built in onCreateDialog, whose views are looked up after its content is
     * set.
     */
    private Dialog dialog;
    Context context;
    /**
     * A value of 0 picks the delete_old title; any other value picks delete_new.
     */
    int deleteMode;
    /**
     * Filled with the five reason strings in onCreateDialog and handed to the adapter.
     */
    List<String> options = new ArrayList<>();
    RecyclerView recyclerView;
    DeleteChooseAdapter adapter;
    TextView titleView;
    ImageView closeButton;

    /**
     * Context and listener come only through this constructor. An instance made through the empty
     * one has neither, and onCreate then closes the dialog.
     */
    @SuppressLint("ValidFragment")
    public DeleteChooseFragment( Context context,int deleteMode,ClickListener clickListener   ) {
        this.clickListener=clickListener;
        this.context = context;
        this.deleteMode = deleteMode;
    }

    public DeleteChooseFragment() {

    }
    /**
     * Public, so it can also be set after construction; onCreate checks it before any dialog is
     * built.
     */
    public ClickListener clickListener;

    /**
     * Receives the chosen reason as its display text.
     */
    public interface ClickListener {
        public void onSelected(String data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the framework (a rotation, a restored process): what the caller handed in,
        // the context and the listener, is gone, so the dialog closes.
        if (clickListener == null) {
            // Turning off dialog mode before dismissing keeps the framework from building and
            // showing a dialog for this instance.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.Comment_Dialog);
        // 去掉标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background, so only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = View.inflate(getActivity(), com.crush.magicmatch.R.layout.popwindow_choose_delete, null);
        dialog.setContentView(view);

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.imageFolderAnimator;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Anchored to the bottom at full width, with the screen behind dimmed to half.
        wl.gravity = Gravity.BOTTOM;
        wl.alpha = 1.0f;   //设置透明度
        wl.dimAmount = 0.5f; //设置灰暗
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(wl);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (context != null) {
            options.add(context.getString(com.crush.magicmatch.R.string.delete_choose_0));
            options.add(context.getString(com.crush.magicmatch.R.string.delete_choose_1));
            options.add(context.getString(com.crush.magicmatch.R.string.delete_choose_2));
            options.add(context.getString(com.crush.magicmatch.R.string.delete_choose_3));
            options.add(context.getString(com.crush.magicmatch.R.string.delete_choose_4));
            recyclerView = (RecyclerView) dialog.findViewById(com.crush.magicmatch.R.id.rv_choose_delete);
            adapter = new DeleteChooseAdapter(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context  ));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemViewClick(new BaseRecyclerViewAdapter.OnItemViewClick() {
                @Override
                public void onItemClick(View view, int position) {
                    // The text in the tapped row goes to the listener; for example, row 2 yields
                    // the delete_choose_2 string.
                    clickListener.onSelected(adapter.getData().get(position));
                    dismiss();
                }
            });
            // The adapter is cleared first, so it holds exactly the options list.
            adapter.clearItems();
            adapter.addAll(options);
            titleView = (TextView) dialog.findViewById(R.id.tv_title);
            titleView.setText(deleteMode == 0 ? context.getResources().getString(com.crush.magicmatch.R.string.delete_old) : context.getResources().getString(com.crush.magicmatch.R.string.delete_new));
            closeButton=(ImageView) dialog.findViewById(R.id.iv_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close icon dismisses the sheet without calling the listener.
                    dismiss();
                }
            });

        }

        return dialog;
    }
}
