/* Stand-in for the IM kit's base activity (io.rong.imkit.activity.RongBaseActivity), which no
 * registry here serves: an AppCompatActivity whose content sits under a TitleBar (mTitleBar);
 * imageViewClose is the title bar's close icon. */
package io.rong.imkit.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import io.rong.imkit.widget.TitleBar;

public class RongBaseActivity extends AppCompatActivity {
    protected TitleBar mTitleBar;
    protected View imageViewClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = new TitleBar(this);
        imageViewClose = mTitleBar.getLeftView();
        mTitleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        FrameLayout content = new FrameLayout(this);
        getLayoutInflater().inflate(layoutResID, content, true);
        super.setContentView(wrap(content));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrap(view));
    }

    private View wrap(View content) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (mTitleBar.getParent() instanceof ViewGroup) {
            ((ViewGroup) mTitleBar.getParent()).removeView(mTitleBar);
        }
        root.addView(mTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }
}
