/* Stand-in for the IM kit's emoji board
 * (io.rong.imkit.conversation.extension.component.emoticon.EmoticonBoard), which no registry here
 * serves: a grid of emoji; tapping one inserts it at the cursor of the EditText attached to the
 * fragment's RongExtensionViewModel. */
package io.rong.imkit.conversation.extension.component.emoticon;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.rong.imkit.conversation.extension.RongExtensionViewModel;
import io.rong.imlib.model.Conversation;

public class EmoticonBoard {
    private static final int[] EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F609, 0x1F60A,
            0x1F60D, 0x1F618, 0x1F61C, 0x1F60E, 0x1F914, 0x1F633, 0x1F622, 0x1F62D,
            0x1F621, 0x1F631, 0x1F634, 0x1F644, 0x1F44D, 0x1F44B, 0x1F44F, 0x1F64F,
            0x1F4AA, 0x1F525, 0x1F389, 0x1F339, 0x1F48B, 0x1F496, 0x1F494, 0x1F60F};

    private final Fragment fragment;
    private final ViewGroup container;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private View view;

    public EmoticonBoard(Fragment fragment, ViewGroup container, Conversation.ConversationType type, String targetId) {
        this.fragment = fragment;
        this.container = container;
        this.conversationType = type;
        this.targetId = targetId;
    }

    public View getView() {
        if (view == null) {
            view = build(container.getContext());
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private View build(Context context) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(8);
        for (int codePoint : EMOJI) {
            final String emoji = new String(Character.toChars(codePoint));
            TextView cell = new TextView(context);
            cell.setText(emoji);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    insert(emoji);
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            grid.addView(cell, lp);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return scroll;
    }

    private void insert(String emoji) {
        EditText editText = new ViewModelProvider(fragment).get(RongExtensionViewModel.class).getEditTextWidget();
        if (editText == null) {
            return;
        }
        int at = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(at, emoji);
    }
}
