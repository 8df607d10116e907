package com.elderio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.LinearLayout;

import com.elderio.activity.MainActivity;
import com.elderio.bean.AllNotebean;
import com.elderio.database.DatabaseManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The start page: a calendar over the memories of the picked date, today at first. A pick is handed
 * to MainActivity.setDate, so the FAB writes the new memory for that date.
 */
public class Calendar_Fragment extends AllMemories implements CalendarView.OnDateChangeListener {

    /**
     * The stored form of a date: the month stands between the first and the last '-', as
     * DatabaseManager.getDataByMonthList reads it.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    private String date = DATE_FORMAT.format(new Date());

    @Override
    protected List<AllNotebean> loadNotes() {
        return new DatabaseManager(getActivity()).getAllData(date);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        CalendarView calendar = new CalendarView(getActivity());
        calendar.setOnDateChangeListener(this);
        root.addView(calendar);
        root.addView(super.onCreateView(inflater, container, savedInstanceState),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        ((MainActivity) getActivity()).setDate(date);
        return root;
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        Calendar picked = Calendar.getInstance();
        picked.set(year, month, dayOfMonth);
        date = DATE_FORMAT.format(picked.getTime());
        ((MainActivity) getActivity()).setDate(date);
        showNotes();
    }
}
