/*
 * Opens the system image picker as soon as it is created. When an image is chosen, it loads the
 * image from its resolved file path, sets it as the background of PaintingDialog.drawingLayout,
 * then closes.
 */
package com.elderio.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elderio.painting.PaintingDialog;
import com.elderio.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class TrunculateActivity extends AppCompatActivity {
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageLoader = ImageLoader.getInstance();
        // Universal Image Loader has to be initialised before loadImageSync is called in
        // onActivityResult.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));


        Intent intent = new Intent();
        intent.setType("image/*");

        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, 1);
        Util.handle_lock = false;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {

            if (resultCode == RESULT_OK) {
                if (intent != null) {

                    Uri selectedImage = intent.getData();
                    String path = new Util().getPath(this, selectedImage);
                    Bitmap bitmap = imageLoader.loadImageSync("file://" + path);
                    BitmapDrawable dr = new BitmapDrawable(getResources(), bitmap);
                    PaintingDialog.drawingLayout.setBackgroundDrawable(dr);
                }
            }
            // Finishes on every result for request 1, including a cancelled pick, so this screen
            // never stays open without an image.
            finish();
        }
    }
}
