/*
 * Builds a modal date-and-time chooser. The Builder fills one SlideDateTimePicker with a listener
 * and a starting date, and show() copies both references onto a new DateTimeDialog fragment and
 * shows it through the FragmentManager. The dialog sets its date picker and time picker from that
 * starting date in onCreateDialog and stacks them inside a ScrollView. OK rebuilds a Date from the
 * two pickers for onDateTimeSet, and Cancel calls onDateTimeCancel. Listener and date must be set
 * before show(), because the dialog only gets the values the picker holds at that moment.
 */
package com.galnerel.livestream.dateandtime;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A dialog with a date picker and a time picker. OK hands the chosen date and time to the
 * listener's onDateTimeSet, Cancel calls its onDateTimeCancel.
 */
public class SlideDateTimePicker {

    /**
     * Tag under which each dialog fragment is added to the FragmentManager.
     */
    private static final String TAG = "SlideDateTimePicker";

    private final FragmentManager mFragmentManager;
    private SlideDateTimeListener mListener;
    /**
     * Defaults to the moment this picker object is created, not the moment the dialog is shown.
     */
    private Date mInitialDate = new Date();

    public SlideDateTimePicker(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Each call makes a new fragment, so a listener or date set after one show only affects later
     * shows.
     */
    public void show() {
        DateTimeDialog dialog = new DateTimeDialog();
        dialog.listener = mListener;
        dialog.initialDate = mInitialDate;
        dialog.show(mFragmentManager, TAG);
    }

    /**
     * Every setter writes straight into the single picker made in the constructor, and build()
     * returns that same instance, so setters called after build() still change it.
     */
    public static class Builder {

        private final SlideDateTimePicker picker;

        public Builder(FragmentManager fm) {
            picker = new SlideDateTimePicker(fm);
        }

        public Builder setListener(SlideDateTimeListener listener) {
            picker.mListener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            picker.mInitialDate = initialDate;
            return this;
        }

        public SlideDateTimePicker build() {
            return picker;
        }
    }

    /**
     * The listener and date reach the fragment through these package-visible fields, which show()
     * assigns before the fragment is added, rather than through an arguments Bundle.
     */
    public static class DateTimeDialog extends DialogFragment {

        SlideDateTimeListener listener;
        Date initialDate;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            // initialDate has to be assigned before this runs; show() always assigns the picker's
            // value, which is new Date() unless setInitialDate replaced it.
            calendar.setTime(initialDate);
            final DatePicker datePicker = new DatePicker(getActivity());
            // Calendar.MONTH is zero-based, as updateDate expects, so it passes through unchanged:
            // January gives 0.
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            final TimePicker timePicker = new TimePicker(getActivity());
            // HOUR_OF_DAY runs 0 to 23, the form setCurrentHour takes, so 7:30 PM gives hour 19
            // and minute 30.
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

            LinearLayout pickers = new LinearLayout(getActivity());
            pickers.setOrientation(LinearLayout.VERTICAL);
            pickers.addView(datePicker);
            pickers.addView(timePicker);
            // The ScrollView keeps both pickers reachable when the two stacked views are taller
            // than the screen.
            ScrollView scroll = new ScrollView(getActivity());
            scroll.addView(pickers);

            return new AlertDialog.Builder(getActivity())
                    .setView(scroll)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The GregorianCalendar uses the default time zone with seconds and
                            // milliseconds at zero: 5 January 2027 (month 0) at 19:30 becomes
                            // 19:30:00.000 local time on that day.
                            listener.onDateTimeSet(new GregorianCalendar(datePicker.getYear(),
                                    datePicker.getMonth(), datePicker.getDayOfMonth(),
                                    timePicker.getCurrentHour(), timePicker.getCurrentMinute()).getTime());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only a tap on the Cancel button reaches this listener.
                            listener.onDateTimeCancel();
                        }
                    })
                    .create();
        }
    }
}
