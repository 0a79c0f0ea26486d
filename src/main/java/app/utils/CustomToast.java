/*
 * Builds a centered, long-duration toast from an inflated custom layout that shows a message and
 * an icon chosen by type. The constructor prepares everything and show displays it. When the
 * message is empty, the context is null or no inflater is available, the constructor returns
 * early, the toast stays null and show only logs.
 */
package app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crush.magicmatch.R;

public class CustomToast {
    private Toast toast;
    private boolean enabled = true;

    private TextView messageView;
    private ImageView iconView;
    private String message;


    public CustomToast(Context context, String msg, int type) {
        if(TextUtils.isEmpty(msg)) return;
        if(context == null) return;
        // Inflation and the Toast both use the application context, not the context the caller
        // passed in.
        Context   con = context.getApplicationContext();
        this.message = msg;

        LayoutInflater inflater = ((LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        if(inflater == null) return;
        View customView = inflater.inflate(R.layout.custom_toast, null);
        messageView = customView.findViewById(R.id.toast_message);
        iconView = customView.findViewById(R.id.toast_icon);
        // Only type 1 gets the alternate icon; every other value, including 0 and negatives, gets
        // the default icon.
        if (type == 1) {
            iconView.setImageResource(R.drawable.toast_icon_type_one);
        } else {
            iconView.setImageResource(R.drawable.toast_icon_default);
        }
        messageView.setText(msg);

        Log.i("ToastUtil", "Toast start...");
            // Inside the constructor toast is always still null at this point, so each instance
            // creates its own Toast.
            if (this.toast == null) {
                toast = new Toast(con);
                Log.i("ToastUtil", "Toast create...");
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(customView);

    }

    public void show() {
        if (toast != null) {
            toast.show();
        }
        Log.i("ToastUtil", "Toast show...");
    }
}
