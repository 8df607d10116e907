/*
 * Shows a full-screen drawing surface inside an AddMemoryActivity and routes floating-toolbar taps
 * to background, brush, text, size, undo and save actions. The constructor inflates the layout,
 * builds a PaintingView sized to the display and one shared color picker, then wires the toolbar
 * to this dialog. The picker's result goes to the background, the brush or the text depending on
 * the target field, which the toolbar or the text dialog sets just before showing the picker.
 * Saving snapshots the parent layout into a bitmap, hands it to the activity and closes the
 * dialog.
 */
package com.elderio.painting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.rubensousa.floatingtoolbar.FloatingToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elderio.R;
import com.elderio.activity.AddMemoryActivity;
import com.elderio.activity.TrunculateActivity;
import com.elderio.adapter.PaintFontStyleAdapter;
import com.elderio.util.Util;

import java.util.ArrayList;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * this class is to do all brushes paintings
 */
public class PaintingDialog extends Dialog implements FloatingToolbar.ItemClickListener {

    /**
     * Static, so every instance writes the same field and the last dialog built owns it; the color
     * picker sets its background when target is 0.
     */
    public static RelativeLayout drawingLayout;
    // 0 = background, 1 = brush, 2 = text: what the color picker applies to
    private int target = 0;
    private Context context;
    private FloatingToolbar toolbar;
    private FloatingActionButton fab;
    private RelativeLayout parentLayout;
    private AmbilWarnaDialog colorDialog;
    private PaintingView paintingView;
    private TextView paintingText;
    private EditText textInput;

    /**
     * Kept as fields so the list's item listener can dismiss the dialog that is built later in the
     * same click handler; both are replaced on each font-list click.
     */
    AlertDialog fontListDialog = null;
    AlertDialog.Builder fontListBuilder = null;

    public PaintingDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.context = context;
        this.setContentView(R.layout.painting_dialog);

        // Must run after setContentView, since it looks its views up in that layout, and before
        // the toolbar lines below, which use toolbar and fab.
        initViews();

        toolbar.setClickListener(this);
        toolbar.attachFab(fab);
    }

    private void initViews() {
        toolbar = findViewById(R.id.floatToolbar);
        fab = findViewById(R.id.fab_paint);
        parentLayout = findViewById(R.id.parent_layout);
        drawingLayout = findViewById(R.id.drawing_layout);

        paintingText = findViewById(R.id.painting_text);
        // Centers the label under the finger while it moves, e.g. a 200 px wide label with rawX
        // 500 gets x 400.
        paintingText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.setX(event.getRawX() - v.getWidth() / 2.0F);
                    v.setY(event.getRawY() - v.getHeight() / 2.0F);
                }
                // Returning true consumes the down event as well, so the label keeps receiving the
                // move events that follow.
                return true;
            }
        });

        // The context must be an AddMemoryActivity; any other context throws ClassCastException
        // here and again in saveDrawing.
        WindowManager windowManager = ((AddMemoryActivity) context).getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        // The drawing bitmap is sized to the full display, so a 1080 by 1920 display gives a 1080
        // by 1920 bitmap whatever size the layout later gives the view.
        paintingView = new PaintingView(context, display.getWidth(),
                display.getHeight());
        drawingLayout.addView(paintingView);

        // One picker, starting on white, serves all three color actions; each caller sets target
        // before showing it.
        colorDialog = new AmbilWarnaDialog(context, Color.WHITE, new AmbilWarnaDialog
                .OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                if (target == 0) drawingLayout.setBackgroundColor(color);
                else if (target == 1) paintingView.setBrushColor(color);
                else {
                    // Text color reaches both the input field and the placed label at once, unlike
                    // the typeface, which the label takes only on OK.
                    textInput.setTextColor(color);
                    paintingText.setTextColor(color);
                }
            }

            // Cancelling leaves every color as it was.
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }
        });
    }

    /**
     * Captures the whole parent layout, so the background, strokes and placed text label all end
     * up in the image. The dialog closes only when saveBitmap returns a non-null path; with a null
     * cache or a null path it stays open and nothing is added.
     */
    private void saveDrawing() {
        parentLayout.setDrawingCacheEnabled(true);
        parentLayout.buildDrawingCache();
        Bitmap b = parentLayout.getDrawingCache();
        if (b != null) {
            b = Bitmap.createBitmap(b);
            AddMemoryActivity addMemoryActivity = (AddMemoryActivity) context;
            String path = new Util().saveBitmap(b, addMemoryActivity);
            if (path != null) {
                addMemoryActivity.addImageToLayout(path, b);
                this.dismiss();
            }
        }
    }

    /**
     * Builds a fresh input view on each call and reassigns textInput, so the color and font
     * handlers act on the latest dialog's field. Size and color reach the label as they change;
     * text and typeface are copied only on OK.
     */
    private void showAddTextDialog() {
        View view = getLayoutInflater().inflate(R.layout.add_text_paint_dialog,
                null);
        textInput = view.findViewById(R.id.edt_add_text);
        SeekBar seekBar = view.findViewById(R.id.seek_bar_add_text);
        RelativeLayout selectColorLayout = view.findViewById(R.id.layout_select_text_color);
        RelativeLayout selectFontLayout = view.findViewById(R.id.layout_select_font_style);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setTextSize takes scaled pixels, so progress 24 gives 24sp text on both views.
                textInput.setTextSize(progress);
                paintingText.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Only the input field is resized when dragging begins; the label follows on the
                // next progress change.
                textInput.setTextSize(seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        selectColorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting 2 routes the shared picker's result to the text views.
                target = 2;
                colorDialog.show();
            }
        });
        selectFontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ten rows, one per font case below; each row carries the typed text, or the fixed
                // sample when the field is empty.
                List<String> data = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    if (textInput.getText().toString().length() == 0) {
                        data.add("Handy Diary");
                    } else {
                        data.add(textInput.getText().toString());
                    }
                }
                ListView listView = new ListView(context);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Typeface fontStyle;
                        // Position picks the typeface: 0 to 3 are built-in families, 4 to 9 load
                        // files from assets. Only the input field changes here; the label takes
                        // this typeface when the text dialog's OK is pressed.
                        switch (position) {
                            case 0: {
                                fontStyle = Typeface.DEFAULT;
                                textInput.setTypeface(fontStyle);
                                break;
                            }
                            case 1: {
                                fontStyle = Typeface.SERIF;
                                textInput.setTypeface(fontStyle);
                                break;
                            }
                            case 2: {
                                fontStyle = Typeface.SANS_SERIF;
                                textInput.setTypeface(fontStyle);
                                break;
                            }
                            case 3: {
                                fontStyle = Typeface.MONOSPACE;
                                textInput.setTypeface(fontStyle);
                                break;
                            }
                            case 4: {
                                // Asset paths are matched exactly, including the upper-case
                                // extension some of these names use.
                                fontStyle = Typeface.createFromAsset(context.getAssets(), "fonts/1.ttf");
                                textInput.setTypeface(fontStyle);
                                break;
                            }
                            case 5: {
                                fontStyle = Typeface.createFromAsset(context.getAssets(), "fonts/2.TTF");
                                textInput.setTypeface(fontStyle);
                                break;
                            }
                            case 6: {
                                fontStyle = Typeface.createFromAsset(context.getAssets(), "fonts/3.ttf");
                                textInput.setTypeface(fontStyle);
                                break;
                            }
                            case 7: {
                                fontStyle = Typeface.createFromAsset(context.getAssets(), "fonts/4.TTF");
                                textInput.setTypeface(fontStyle);
                                break;
                            }
                            case 8: {
                                fontStyle = Typeface.createFromAsset(context.getAssets(), "fonts/5.ttf");
                                textInput.setTypeface(fontStyle);
                                break;
                            }
                            case 9: {
                                fontStyle = Typeface.createFromAsset(context.getAssets(), "fonts/6.ttf");
                                textInput.setTypeface(fontStyle);
                                break;
                            }
                        }
                        // Closes the font list created in this same click, after the typeface is
                        // applied.
                        fontListDialog.dismiss();
                    }
                });

                final PaintFontStyleAdapter fontListAdapter = new PaintFontStyleAdapter(data,
                        context);
                listView.setAdapter(fontListAdapter);
                fontListBuilder = new AlertDialog.Builder(context);
                fontListBuilder.setView(listView);
                fontListDialog = fontListBuilder.create();
                fontListDialog.show();
            }
        });
        // OK copies the text and typeface to the label; closing the dialog any other way leaves
        // them unchanged on the label, though size and color were already applied live.
        new AlertDialog.Builder(context)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                paintingText.setText(textInput.getText()
                                        .toString());
                                paintingText.setTypeface(textInput
                                        .getTypeface());
                            }
                        }).setView(view).show();
    }

    /**
     * Depends on onItemClick setting target to 0 first, so a color chosen here paints
     * drawingLayout. The image choice only starts TrunculateActivity; nothing in this method reads
     * a result from it.
     */
    private void showBackgroundOptions() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.select_option)
                .setPositiveButton(R.string.color,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                colorDialog.show();
                            }
                        }).setNegativeButton(R.string.image,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, TrunculateActivity.class);
                        context.startActivity(intent);
                    }
                }).setNeutralButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                }).show();
    }

    /**
     * The preview image follows the bar live, while the brush width changes only when the thumb is
     * released.
     */
    private void showBrushSizeDialog() {
        View view = getLayoutInflater().inflate(R.layout.paint_brush_size,
                null);
        SeekBar seekBar = view.findViewById(R.id.seek_bar_paint);
        ImageView brushImage = view.findViewById(R.id.image_paint);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress becomes the preview's width and height in pixels, e.g. 40 gives a 40 by
                // 40 image, always with a 50 px top margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (progress, progress);
                params.setMargins(0, 50, 0, 0);
                brushImage.setLayoutParams(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Re-applies the current size with the same margin, so the preview's params are
                // set before the first progress change.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(brushImage.getWidth()
                        , brushImage.getHeight());
                params.setMargins(0, 50, 0, 0);
                brushImage.setLayoutParams(params);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Width is progress minus 3, so releasing at 13 gives a 10 px stroke, the view's
                // starting width.
                paintingView.setStrokeSize(seekBar.getProgress() - 3);
            }
        });
        new AlertDialog.Builder(context).setTitle(R.string.set_brush_size)
                .setView(view).show();
    }

    /**
     * Background and brush color set target first because both end in the shared picker; the other
     * actions leave it as it was.
     */
    @Override
    public void onItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_slct_bg:
                target = 0;
                showBackgroundOptions();
                break;
            case R.id.action_brush_color:
                target = 1;
                colorDialog.show();
                break;
            case R.id.action_add_text:
                showAddTextDialog();
                break;
            case R.id.action_brush_size:
                showBrushSizeDialog();
                break;
            case R.id.action_undo:
                // Undo takes back only the last finished stroke; a stroke still being drawn is not
                // affected.
                paintingView.onClickUndo();
                break;
            case R.id.action_save:
                saveDrawing();
                break;
        }
    }

    @Override
    public void onItemLongClick(MenuItem item) {

    }
}
