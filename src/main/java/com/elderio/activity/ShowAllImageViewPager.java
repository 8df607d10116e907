/*
 * Shows a list of image file paths, passed in the launching intent under "all_image_path", as
 * swipeable pages titled "n/total", and lets the user share or delete the page on screen. Page
 * changes update currentIndex, which both share and delete read to choose the image. Sharing
 * copies the image into a fixed file under an external ShareImage folder and sends it with
 * ACTION_SEND. Deleting removes the file, the path and the matching child of
 * AddMemoryActivity.layout, then rebuilds the adapter.
 */
package com.elderio.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.elderio.R;
import com.elderio.adapter.ShowAllImageViewPagerAdapter;
import com.elderio.util.AdHandler;
import com.elderio.util.ThemeUtility;
import com.elderio.util.Util;

import java.io.File;
import java.util.List;

/**
 * Activity for display all images in view-pager.
 */
public class ShowAllImageViewPager extends AppCompatActivity {

    private ViewPager viewPager;
    private List<String> imagePaths;
    private ShowAllImageViewPagerAdapter adapter;
    /**
     * Zero-based index of the page on screen. PageChangeListener sets it, and a delete resets it
     * to 0 because the rebuilt adapter starts on page 0.
     */
    private int currentIndex;
    private String shareFolderPath;
    private File shareFolder;
    /**
     * Starts at -1, but onCreate overwrites it from the "isDisplay" extra, which defaults to 0
     * when absent. A value of 0 hides the delete menu item.
     */
    int isDisplay = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtility.setThemeWithActionBar(this);
        AdHandler.show_showImageAd();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_image_view_pager);
        // The same list is handed to the adapter and later changed in place by deletes.
        imagePaths = getIntent().getStringArrayListExtra("all_image_path");
        isDisplay = getIntent().getIntExtra("isDisplay", 0);
        // The title starts at "1/total" because the pager opens on page 0.
        setTitle(1);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adapter = new ShowAllImageViewPagerAdapter(ShowAllImageViewPager.this,
                imagePaths);
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // Share copies go to a ShareImage folder at the external storage root. The folder is
        // created here if missing so that later copies have a target.
        shareFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ShareImage";
        shareFolder = new File(shareFolderPath);
        if (!shareFolder.exists())
            shareFolder.mkdirs();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.view_pager_menu, menu);
        MenuItem item = menu.findItem(R.id.menu_delete);
        // Delete is hidden when the screen is launched with isDisplay 0 or without the extra. Any
        // other value keeps it visible.
        if (isDisplay == 0) {
            item.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_delete:
                showDeleteDialog();
                return true;
            case R.id.menu_share:
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    File src = new File(imagePaths.get(currentIndex));
                    // Every share reuses the name share_image.jpg, so the old copy is removed
                    // first and only the latest shared image is kept. If the copy fails, no intent
                    // is sent.
                    File dst = new File(shareFolder, "share_image.jpg");
                    if (dst.exists())
                        dst.delete();
                    if (Util.copyFile(src, dst)) {
                        Uri imageUri = Uri.fromFile(dst);
                        Intent intent = new Intent(Intent.ACTION_SEND)
                                .setType("image/*")
                                .putExtra(Intent.EXTRA_STREAM, imageUri);
                        startActivity(intent);
                    }
                } else {
                    File src = new File(imagePaths.get(currentIndex));
                    File dst = new File(shareFolder, "share_image.jpg");
                    if (dst.exists())
                        dst.delete();
                    if (Util.copyFile(src, dst)) {
                        // The package name is passed as the FileProvider authority, so the
                        // provider declared for this app has to use that same authority.
                        Uri contentUri = FileProvider.getUriForFile(this, getPackageName(), dst);
                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sharingIntent.setType("image/*");
                        startActivity(sharingIntent);
                    }
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Show alert dialog for delete image.
    private void showDeleteDialog() {
        try {
            new AlertDialog.Builder(ShowAllImageViewPager.this)
                    .setMessage(R.string.you_want_delete_this_image)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Remove the image from view pager and file
                                // system
                                String path = imagePaths.get(currentIndex);
                                File file = new File(path);
                                // Both branches drop the path, rebuild the adapter and remove the
                                // view at the same index from AddMemoryActivity.layout. Only the
                                // file deletion depends on the file existing.
                                if (file.exists()) {
                                    file.delete();
                                    imagePaths.remove(currentIndex);
                                    // A new adapter is set rather than notifying the old one,
                                    // which puts the pager back on page 0 to match setTitle(1) and
                                    // currentIndex = 0.
                                    adapter = new ShowAllImageViewPagerAdapter(ShowAllImageViewPager.this, imagePaths);
                                    viewPager.setAdapter(adapter);
                                    setTitle(1);
                                    AddMemoryActivity.layout.removeViewAt(currentIndex);
                                } else {
                                    imagePaths.remove(currentIndex);
                                    adapter = new ShowAllImageViewPagerAdapter(ShowAllImageViewPager.this, imagePaths);
                                    viewPager.setAdapter(adapter);
                                    setTitle(1);
                                    AddMemoryActivity.layout.removeViewAt(currentIndex);
                                }
                                currentIndex = 0;
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("exception", e.getMessage());
                            }
                            // This runs even after a caught exception. Once the last image is
                            // removed, the screen closes via back.
                            if (imagePaths.size() == 0)
                                ShowAllImageViewPager.this.onBackPressed();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setTitle(int i) {
        // Replaces the framework's setTitle(int), which takes a string resource id, with a page
        // counter: with 5 paths, setTitle(2) shows "2/5".
        getSupportActionBar().setTitle(i + "/" + imagePaths.size());
    }

    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Pager positions are zero-based while the title counts from 1, so position 2 shows
            // "3/total".
            currentIndex = position;
            setTitle(position + 1);
        }

    }
}
