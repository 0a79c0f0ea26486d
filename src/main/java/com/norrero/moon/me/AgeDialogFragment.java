/*
 * Shows a bottom-anchored dialog with three wheel pickers for year, month and day, preset to the
 * date given to the constructor. The chosen date goes to the caller's ClickListener when Done is
 * tapped. Years cover a window from 100 to 18 years before the current year. buildDayList refills
 * the shared dayItems list with zero-padded days for a given month and year, and it runs again
 * whenever the month or year wheel settles, so the day wheel follows the month length.
 * onDoneClicked maps the three wheel positions back through yearItems, the month position and
 * dayItems.
 */
package com.norrero.moon.me;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrafen.you.libs.widget.wheel.WheelPicker;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class AgeDialogFragment extends DialogFragment {

    ImageView closeView;
    TextView doneView;
    WheelPicker monthPicker;
    WheelPicker yearPicker;
    WheelPicker dayPicker;
    int currentYear;
    List<String> monthItems = new ArrayList<>();
    List<String> yearItems = new ArrayList<String>();
    /**
     * Shared buffer: buildDayList clears, refills and returns this same list, so the day wheel's
     * data and the list onDoneClicked reads both reflect the most recent call.
     */
    List<String> dayItems = new ArrayList<String>();
    private final String[] monthNames = {"January", "February", "March", "April", "May",
            "June", "July", "August", "September", "October", "November", "December"};
    /**
     * Wheel positions of the initial year and day; each stays 0, the first entry, when the initial
     * value is not found in its list.
     */
    int yearIndex, dayIndex;
    /**
     * Initial date with a 1-based month, as passed to the constructor.
     */
    int initialYear, initialMonth, initialDay;
    private Dialog dialog;

    public interface ClickListener {
        void onDateSelected(int year, int month, int day);
    }

    public ClickListener listener;
    Context context;

    public AgeDialogFragment() {}

    @SuppressLint("ValidFragment")
    public AgeDialogFragment(Context context, int year, int month, int day, ClickListener listener) {
        this.listener = listener;
        this.context = context;
        this.initialYear = year;
        this.initialMonth = month;
        this.initialDay = day;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the framework (a rotation, a restored process): what the caller handed in,
        // the listener and the date, is gone, so the dialog closes.
        if (listener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = new Dialog(getActivity(), R.style.Comment_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(getActivity(), com.crush.magicmatch.R.layout.popwindow_choose_age, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.imageFolderAnimator;

        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.alpha = 1f;
        layoutParams.dimAmount = .5f;
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);  //设置背景灰色

        closeView = (ImageView) dialog.findViewById(R.id.iv_close);
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        monthPicker = (WheelPicker) dialog.findViewById(R.id.wheel_date_picker_month);
        yearPicker = (WheelPicker) dialog.findViewById(R.id.wheel_date_picker_year);
        dayPicker = (WheelPicker) dialog.findViewById(R.id.wheel_date_picker_day);

        doneView = (TextView) dialog.findViewById(com.crush.magicmatch.R.id.tv_age_done);
        if (doneView != null) {
            doneView.setOnClickListener(v -> onDoneClicked(v));
        }

        currentYear = Calendar.getInstance().get(Calendar.YEAR);

        for (int i = 0; i < monthNames.length; i++) monthItems.add(monthNames[i]);

        // Runs from currentYear - 100 up to currentYear - 18 inclusive, oldest first: 83 entries,
        // so the youngest selectable birth year is 18 years back.
        for (int Year = currentYear - 100; Year < currentYear - 17; Year++) {
            yearItems.add("" + Year);
        }

        // Matching is by string, so an initial year outside the window leaves yearIndex at 0, the
        // oldest year.
        for (int i = 0; i < yearItems.size(); i++) {
            if (yearItems.get(i).equals("" + initialYear)) {
                yearIndex = i;
            }
        }

        // Day entries are zero-padded to two digits
        String initialDayText = initialDay < 10 ? "0" + initialDay : "" + initialDay;
        // Each buildDayList call rebuilds dayItems from scratch; the loop looks for the padded day
        // text, so initialDay 7 becomes "07" and is found at index 6.
        for (int i = 0; i < buildDayList(initialMonth, initialYear).size(); i++) {
            if (buildDayList(initialMonth, initialYear).get(i).equals(initialDayText)) {

                dayIndex = i;
            }
        }

        yearPicker.setDataWithSelection(yearItems, yearIndex);

        // Months are 1-based outside the wheel and 0-based on it, so month 3 selects position 2,
        // "March".
        monthPicker.setDataWithSelection(monthItems, initialMonth - 1);

        dayPicker.setDataWithSelection(buildDayList(initialMonth, initialYear), dayIndex);

        monthPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int position) {

            }

            @Override
            public void onWheelScrollStateChanged(int position) {

            }

            @Override
            public void onWheelSelected(int position) {

                // Rebuilds the days for the newly selected month using the year currently under
                // the year wheel, so moving from March to April shrinks the list from 31 to 30
                // entries.
                dayPicker.setData(buildDayList(monthPicker.getCurrentItemPosition() + 1, Integer.parseInt(yearItems.get(yearPicker.getCurrentItemPosition()))));
            }
        });

        yearPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int position) {

            }

            @Override
            public void onWheelScrollStateChanged(int position) {

            }

            @Override
            public void onWheelSelected(int position) {

                // A year change alters the day count only while February is selected, where a leap
                // year adds day 29; other months rebuild an identical list.
                dayPicker.setData(buildDayList(monthPicker.getCurrentItemPosition() + 1, Integer.parseInt(yearItems.get(yearPicker.getCurrentItemPosition()))));
            }
        });


        return dialog;
    }

    private void onDoneClicked(View view) {
        // Reports a date only when both positions fall inside their lists and a listener is set;
        // in every case the dialog closes afterwards.
        if (yearPicker.getCurrentItemPosition() >= 0 && dayPicker.getCurrentItemPosition() >= 0) {

            if (yearItems.size() > 0 && dayItems.size() > 0) {
                if (listener != null) {
                    if (yearItems.size() > yearPicker.getCurrentItemPosition() && dayItems.size() > dayPicker.getCurrentItemPosition()) {

                        // The day is parsed back from its padded text, so "07" reports 7; the
                        // month is the wheel position plus one, keeping it 1-based like the
                        // constructor's.
                        listener.onDateSelected(Integer.parseInt(yearItems.get(yearPicker.getCurrentItemPosition())), monthPicker.getCurrentItemPosition() + 1, Integer.parseInt(dayItems.get(dayPicker.getCurrentItemPosition())));
                    }
                }
            }
        }
        dismiss();
    }

    /**
     * index is the 1-based month; any value outside 1 to 12 matches no case and returns an empty
     * list.
     */
    private List buildDayList(int index, int year) {
        dayItems.clear();
        switch (index) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                // Loop bounds are exclusive: i < 32 yields days 01 to 31, and i < 31 below yields
                // 01 to 30.
                for (int i = 1; i < 32; i++) {

                    if (i < 10) {
                        dayItems.add("0" + i);
                    } else {
                        dayItems.add("" + i);
                    }

                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                for (int i = 1; i < 31; i++) {

                    if (i < 10) {
                        dayItems.add("0" + i);
                    } else {
                        dayItems.add("" + i);
                    }

                }
                break;
            case 2:
                GregorianCalendar calendar = new GregorianCalendar();
                // isLeapYear applies the Gregorian rule: years divisible by 4 are leap except
                // centuries not divisible by 400. A leap year gives 29 February entries and any
                // other year gives 28.
                boolean leapYear = calendar.isLeapYear(year);
                if (leapYear) {
                    for (int i = 1; i < 30; i++) {

                        if (i < 10) {
                            dayItems.add("0" + i);
                        } else {
                            dayItems.add("" + i);
                        }

                    }
                } else {
                    for (int i = 1; i < 29; i++) {

                        if (i < 10) {
                            dayItems.add("0" + i);
                        } else {
                            dayItems.add("" + i);
                        }

                    }
                }
                break;
        }
        return dayItems;
    }

}
