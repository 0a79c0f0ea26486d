/*
 * Shows a list of strings in a full-width popup whose height wraps its content. The constructor
 * inflates the layout, gives a vertical RecyclerView a PopListAdapter filled with the given items,
 * and then configures the popup window. Callers reach that adapter through getAdapter, for example
 * to react to row taps.
 */
package com.norrero.moon.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrero.moon.register.adapter.PopListAdapter;
import com.crush.magicmatch.R;

import java.util.List;

public class ChoosePopupWindow extends PopupWindow {

    private final List<String> items;
    private final Context context;
    private RecyclerView recyclerView;
    private PopListAdapter adapter;

    public ChoosePopupWindow(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        initViews();
    }

    private void setUpPopup(View view) {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A touch outside the popup dismisses it. Returning false lets every event, that one
        // included, go on to the popup's normal touch handling.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    // 在外部点击时关闭PopupWindow
                    dismiss();
                }
                return false;
            }
        });
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_choose, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PopListAdapter(context);
        // The data is set and the adapter attached before setUpPopup runs, so the popup's content
        // view is fully built when it is installed.
        adapter.setData(items);
        recyclerView.setAdapter(adapter);
        setUpPopup(view);
    }

    public PopListAdapter getAdapter() {
        return adapter;
    }
}
