package com.elderio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Row i shows its text in typeface i: the four built-in families, then the six bundled fonts, in
 * the order of PaintingDialog's and DisplayMemory's switches.
 */
public class PaintFontStyleAdapter extends BaseAdapter {
    private static final String[] FONTS = {"fonts/1.ttf", "fonts/2.TTF", "fonts/3.ttf", "fonts/4.TTF", "fonts/5.ttf", "fonts/6.ttf"};
    private final List<String> data;
    private final Context context;

    public PaintFontStyleAdapter(List<String> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = new TextView(context);
        text.setPadding(32, 24, 32, 24);
        text.setTextSize(20);
        text.setText(data.get(position));
        Typeface[] families = {Typeface.DEFAULT, Typeface.SERIF, Typeface.SANS_SERIF, Typeface.MONOSPACE};
        text.setTypeface(position < 4 ? families[position] : Typeface.createFromAsset(context.getAssets(), FONTS[position - 4]));
        return text;
    }
}
