// Stand-in for the floating toolbar library (the served one takes the old support library's FAB):
// a bar of the items of the menu its layout names (app:floatingMenu), each shown by its title. The
// attached FAB opens it; a tap on an item closes it and calls the listener.
package com.github.rubensousa.floatingtoolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FloatingToolbar extends LinearLayout {
    private ItemClickListener listener;
    private FloatingActionButton fab;

    public FloatingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        int menuId = 0;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("floatingMenu".equals(attrs.getAttributeName(i))) menuId = attrs.getAttributeResourceValue(i, 0);
        }
        Menu menu = new PopupMenu(context, this).getMenu();
        if (menuId != 0) new android.view.MenuInflater(context).inflate(menuId, menu);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            // Each item shows as its title text, where the library shows the item's icon.
            TextView view = new TextView(context);
            view.setText(item.getTitle());
            view.setPadding(24, 32, 24, 32);
            view.setTextColor(0xFFFFFFFF);
            view.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    hide();
                    if (listener != null) listener.onItemClick(item);
                }
            });
            view.setOnLongClickListener(new OnLongClickListener() {
                public boolean onLongClick(View v) {
                    if (listener != null) listener.onItemLongClick(item);
                    return true;
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setBackgroundColor(0xFF3F51B5);
    }

    public void setClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void attachFab(FloatingActionButton fab) {
        this.fab = fab;
        fab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Opens at once with no animation, unlike the library, which morphs the FAB into
                // the bar.
                setVisibility(VISIBLE);
                FloatingToolbar.this.fab.setVisibility(GONE);
            }
        });
    }

    private void hide() {
        setVisibility(GONE);
        if (fab != null) fab.setVisibility(VISIBLE);
    }

    public interface ItemClickListener {
        void onItemClick(MenuItem item);

        void onItemLongClick(MenuItem item);
    }
}
