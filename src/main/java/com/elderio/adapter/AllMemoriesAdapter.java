package com.elderio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderio.R;
import com.elderio.bean.AllNotebean;
import com.rockerhieu.emojicon.emoji.EmogiUtililty;

import java.util.List;

/**
 * A row per memory: its mood image, title and date.
 */
public class AllMemoriesAdapter extends BaseAdapter {
    private final Context context;
    private final List<AllNotebean> notes;

    public AllMemoriesAdapter(Context context, List<AllNotebean> notes) {
        this.context = context;
        this.notes = notes;
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return notes.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.row_memory, parent, false);
        AllNotebean note = notes.get(position);
        ((TextView) row.findViewById(R.id.txt_row_title)).setText(note.getTitle());
        ((TextView) row.findViewById(R.id.txt_row_date)).setText(note.getDate() + "  " + note.getTime());
        String tag = note.getTag();
        ImageView mood = row.findViewById(R.id.img_row_tag);
        if (tag != null && tag.length() != 0) {
            mood.setImageResource(EmogiUtililty.getArray()[Integer.parseInt(tag)]);
        } else {
            mood.setImageResource(R.drawable.ic_emogi);
        }
        return row;
    }
}
