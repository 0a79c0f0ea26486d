/*
 * Stand-in for AndroidPicker's date picker dialog, which no registry here serves: a dialog of the
 * given activity whose content is the platform date picker widget. The app only makes one.
 */
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.Dialog;

public class DatePicker extends Dialog {

    public DatePicker(Activity activity) {
        super(activity);
        setContentView(new android.widget.DatePicker(activity));
    }
}
