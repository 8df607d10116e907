package com.elderio.todo;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elderio.R;
import com.elderio.util.ThemeUtility;
import com.elderio.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Tasks with a text, a date and a time. Each sets an alarm for its time, when TaskReceiver posts a
 * notification with its text. The tasks are kept in their own preferences file, out of the diary's
 * database.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * These formatters render both the picker buttons and each stored task's millisecond time.
     * Locale.US keeps the digits and the AM/PM text fixed.
     */
    private static final SimpleDateFormat DATE = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    private static final SimpleDateFormat TIME = new SimpleDateFormat("hh:mm a", Locale.US);
    /**
     * Starts at the current moment. Each picker overwrites only its own fields in place, so
     * picking a date keeps the earlier time, and picking a time keeps the earlier date.
     */
    private final Calendar when = Calendar.getInstance();
    private SharedPreferences tasks;
    private EditText taskText;
    private Button dateButton, timeButton;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtility.setThemeWithActionBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo);
        setTitle(R.string.to_do);
        Util.handle_lock = false;
        tasks = getSharedPreferences("todo", MODE_PRIVATE);
        taskText = findViewById(R.id.edt_task);
        dateButton = findViewById(R.id.btn_task_date);
        timeButton = findViewById(R.id.btn_task_time);
        listView = findViewById(R.id.list_tasks);
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(MainActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePickerDialog passes a zero-based month, the same as Calendar uses,
                        // so no shift is needed.
                        when.set(year, month, dayOfMonth);
                        showWhen();
                    }
                }, when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trailing false opens the picker in 12-hour mode, matching the hh:mm a text
                // on the button.
                new TimePickerDialog(MainActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        when.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        when.set(Calendar.MINUTE, minute);
                        // Seconds are zeroed so the alarm fires at the start of the chosen minute.
                        // Milliseconds keep whatever value they had.
                        when.set(Calendar.SECOND, 0);
                        showWhen();
                    }
                }, when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE), false).show();
            }
        });
        findViewById(R.id.btn_add_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTask();
            }
        });
        showWhen();
        showTasks();
    }

    private void showWhen() {
        dateButton.setText(DATE.format(when.getTime()));
        timeButton.setText(TIME.format(when.getTime()));
    }

    private JSONArray loadTasks() {
        try {
            // A missing key yields "[]", which is an empty list. Stored text that fails to parse
            // also falls back to an empty array instead of throwing.
            return new JSONArray(tasks.getString("tasks", "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private void showTasks() {
        JSONArray all = loadTasks();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject task = all.optJSONObject(i);
            // Each row is the text with the date and time on a second line, for example "Buy milk"
            // then "04-07-2026  09:00 AM". Both parts are formatted from the same stored millis.
            rows.add(task.optString("text") + "\n" + DATE.format(task.optLong("time")) + "  " + TIME.format(task.optLong("time")));
        }
        // A new adapter is built on every call, so the list always mirrors the array just read.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Stores the task and sets its alarm; the task's position is the alarm's request code, so each
     * task keeps its own alarm.
     */
    private void addTask() {
        String text = taskText.getText().toString().trim();
        // Input made only of spaces trims to empty and is rejected with a toast; nothing is
        // stored.
        if (text.length() == 0) {
            Toast.makeText(this, R.string.enter_task, Toast.LENGTH_LONG).show();
            return;
        }
        JSONArray all = loadTasks();
        try {
            all.put(new JSONObject().put("text", text).put("time", when.getTimeInMillis()));
        } catch (Exception e) {
            // A JSONException while building the entry drops the task without storing it or
            // setting an alarm.
            return;
        }
        // commit writes synchronously, so the showTasks call below rereads the array with the new
        // task in it.
        tasks.edit().putString("tasks", all.toString()).commit();
        Intent intent = new Intent(this, TaskReceiver.class).putExtra("text", text);
        // The new task is already appended, so all.length() - 1 is its index; for example, the
        // third task gets request code 2. The alarm uses the wall-clock millis from when and wakes
        // the device (RTC_WAKEUP). A time already in the past fires at once.
        PendingIntent pending = PendingIntent.getBroadcast(this, all.length() - 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), pending);
        // The input is cleared only after a task was stored and its alarm set.
        taskText.setText("");
        showTasks();
    }
}
