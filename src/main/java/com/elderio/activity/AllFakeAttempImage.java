package com.elderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elderio.R;
import com.elderio.adapter.ImageGridAdapter;
import com.elderio.reminder.CameraService;
import com.elderio.util.ThemeUtility;
import com.elderio.util.Util;

import java.io.File;
import java.util.ArrayList;

/**
 * The photos CameraService took at wrong lock attempts; a tap opens them in the pager, where they
 * can be shared but not deleted.
 */
public class AllFakeAttempImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtility.setThemeWithActionBar(this);
        super.onCreate(savedInstanceState);
        setTitle(R.string.intruder_photos);
        Util.handle_lock = false;
        final ArrayList<String> paths = new ArrayList<>();
        File[] files = CameraService.photoFolder(this).listFiles();
        if (files != null) {
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        if (paths.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setPadding(48, 48, 48, 48);
            empty.setText(R.string.no_photos);
            setContentView(empty);
            return;
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ImageGridAdapter(this, paths));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AllFakeAttempImage.this, ShowAllImageViewPager.class);
                intent.putStringArrayListExtra("all_image_path", paths);
                intent.putExtra("isDisplay", 0);
                startActivity(intent);
            }
        });
        setContentView(grid);
    }
}
