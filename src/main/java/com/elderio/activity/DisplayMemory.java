/*
 * Shows one stored diary entry, chosen by the "id" extra of the launching intent. onCreate binds
 * the views, applies display preferences and starts text-to-speech. Each onStart reloads the entry
 * from DatabaseManager, so edits made in AddMemoryActivity show up on return. The floating toolbar
 * sends its taps to music playback, delete, edit, speech and share. Music state is shared between
 * mediaPlayer and the musicPlaying flag: playMusic sets them, and stopMusic, onStop and the
 * completion listener clear them.
 */
package com.elderio.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.github.rubensousa.floatingtoolbar.FloatingToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elderio.R;
import com.elderio.adapter.CustomPagerAdapter;
import com.elderio.bean.AllNotebean;
import com.elderio.database.DatabaseManager;
import com.elderio.util.AdHandler;
import com.elderio.util.ThemeUtility;
import com.elderio.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.rockerhieu.emojicon.emoji.EmogiUtililty;

import java.util.Locale;

public class DisplayMemory extends AppCompatActivity implements  FloatingToolbar.ItemClickListener, TextToSpeech.OnInitListener{
    private Toolbar toolbar;
    /**
     * Id taken from the "id" intent extra, or 0 when the extra is absent; loadMemory fetches the
     * entry with it.
     */
    private int memoryId = 0;
    /**
     * Entry filled by loadMemory. The delete, edit, share and music actions all read it, so they
     * rely on a load that has succeeded.
     */
    private AllNotebean note;
    /**
     * Set from the moment playMusic builds a player until stopMusic releases it and sets it back
     * to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * 1 while a player started from this screen is playing, 0 otherwise. The play item toggles on
     * this flag, and onStart resets it to 0.
     */
    private int musicPlaying;
    private FloatingActionButton fab;
    private TextToSpeech tts;
    private LinearLayout headerLayout;
    private SharedPreferences preferences;
    private FloatingToolbar floatingToolbar;
    private EmojiconTextView descriptionText;
    private ImageLoader imageLoader;
    private TextView dateText;
    private ImageView tagImage;
    /**
     * Read once in onCreate from "key_play_music". When true, every loadMemory call, and so every
     * onStart, starts the entry's music.
     */
    private Boolean playMusicOnOpen=false;
    private ViewPager viewPager;
    /**
     * Created only when the entry has at least one image path.
     */
    private CustomPagerAdapter pagerAdapter;

    /**
     * Asks for confirmation before deleting. The yes branch removes the note by its own id. It
     * then returns RESULT_OK with an intent carrying "delete" = "yes", so the caller can tell a
     * deletion from a plain back, and closes this screen.
     */
    private void showDeleteDialog(){
        new AlertDialog.Builder(this)
                .setMessage(R.string.delete_note)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        DatabaseManager dm=new DatabaseManager(DisplayMemory.this);
                        dm.deleteNote(note.getId());
                        Intent in=new Intent();
                        in.putExtra("delete","yes");
                        setResult(RESULT_OK,in);
                        finish();
                    }})
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * Plays the note's music path in the foreground; prepare() blocks until the source is ready.
     * An empty path only shows a toast, and any exception is printed and frees the player.
     */
    private void playMusic() {
        try {
            // The music field holds a path string, and an empty string means no song is attached.
            if(note.getMusic().length()!=0) {
                // The flag is set before the player is built. If setDataSource or prepare throws,
                // the catch calls stopMusic, which releases the player already created and clears
                // the flag again.
                musicPlaying=1;
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(note.getMusic());
                mediaPlayer.prepare();
                mediaPlayer.start();
                // When the track ends on its own, the player is released and the flag reset, so
                // the next play tap starts the track from the beginning.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                    @Override
                    public void onCompletion(MediaPlayer m) {
                        stopMusic();
                    }});
            }
            else {
                Toast.makeText(this,getResources().getString(R.string.no_song_added_with_this_memory),Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e){
            e.printStackTrace();
            stopMusic();
        }
    }

    /**
     * Fetches the entry with memoryId and fills the title, description, date and time, mood tag
     * and image pager. Any exception raised in these steps shows a toast and closes the activity.
     */
    private void loadMemory() {
        try {
            DatabaseManager dm = new DatabaseManager(this);
            note = dm.getDataById(memoryId);
            toolbar.setTitle(note.getTitle());
            // The title is put on the toolbar first, and the toolbar then becomes the action bar;
            // this runs again on every load.
            setSupportActionBar(toolbar);
            descriptionText.setText(note.getDescription());
            // Date and time are joined by two spaces, e.g. "12/03/2020  10:15".
            dateText.setText(note.getDate()+"  "+note.getTime());
            if(note.getTag().length()!=0) {
                // The tag stores an array index as text. For example "3" selects element 3 of the
                // drawable array from EmogiUtililty.getArray(). A non-numeric or out-of-range tag
                // throws and reaches the catch, which finishes the screen.
                int[]imageResource = EmogiUtililty.getArray();
                tagImage.setBackgroundResource(imageResource[Integer.parseInt(note.getTag())]);
            }
            else{
                tagImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_emogi));
            }
            // Image paths are kept as one space-separated string, so "a.jpg b.jpg" becomes two
            // pager pages.
            String []images = note.getImage_path().split(" ");
            // The pager gets an adapter only when the stored string is non-empty; otherwise no
            // adapter is set here.
            if (note.getImage_path()!=null && note.getImage_path().length()!=0){
                pagerAdapter=new CustomPagerAdapter(this,images);
                viewPager.setAdapter(pagerAdapter);
            }
            // This runs on every load, so returning to the screen starts playback again when the
            // preference is on.
            if(playMusicOnOpen){
                playMusic();
            }
        }
        catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this,"Something wrong with this memory",Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Styles the description and header from the default SharedPreferences: font size (default
     * 20), a typeface code, an optional header background and a text colour. An exception is only
     * logged, and the steps after it are skipped.
     */
    private void applyPreferences(){
        try{
            int size=preferences.getInt("font_size",20);
            descriptionText.setTextSize(size);

            // Codes 0–3 choose built-in typefaces and 4–9 load bundled asset fonts. The default
            // -1, or any other code, matches no case and keeps the layout's typeface.
            int font=preferences.getInt("font_style",-1);
            switch (font){
                case 0:
                    descriptionText.setTypeface(Typeface.DEFAULT);
                    break;
                case 1:
                    descriptionText.setTypeface(Typeface.SERIF);
                    break;
                case 2:
                    descriptionText.setTypeface(Typeface.SANS_SERIF);
                    break;
                case 3:
                    descriptionText.setTypeface(Typeface.MONOSPACE);
                    break;
                case 4:
                    descriptionText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/1.ttf"));
                    break;
                case 5:
                    descriptionText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/2.TTF"));
                    break;
                case 6:
                    descriptionText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/3.ttf"));
                    break;
                case 7:
                    descriptionText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/4.TTF"));
                    break;
                case 8:
                    descriptionText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/5.ttf"));
                    break;
                case 9:
                    descriptionText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/6.ttf"));
                    break;
            }

            // A header background is applied only when "bg_available" is true. "drawable" then
            // chooses between a built-in resource picked by index and a picture file stored at
            // "background_path".
            Boolean bg_available=preferences.getBoolean("bg_available",false);
            if (bg_available) {
                Boolean isdrawable = preferences.getBoolean("drawable", false);
                if (isdrawable) {
                    int background = preferences.getInt("background", -1);

                    // Values 1–10 map to bg1–bg10 and 11 to the splash drawable. Any other value
                    // leaves the layout's background.
                    switch (background) {
                        case 1:
                            headerLayout.setBackgroundResource(R.drawable.bg1);
                            break;
                        case 2:
                            headerLayout.setBackgroundResource(R.drawable.bg2);
                            break;
                        case 3:
                            headerLayout.setBackgroundResource(R.drawable.bg3);
                            break;
                        case 4:
                            headerLayout.setBackgroundResource(R.drawable.bg4);
                            break;
                        case 5:
                            headerLayout.setBackgroundResource(R.drawable.bg5);
                            break;
                        case 6:
                            headerLayout.setBackgroundResource(R.drawable.bg6);
                            break;
                        case 7:
                            headerLayout.setBackgroundResource(R.drawable.bg7);
                            break;
                        case 8:
                            headerLayout.setBackgroundResource(R.drawable.bg8);
                            break;
                        case 9:
                            headerLayout.setBackgroundResource(R.drawable.bg9);
                            break;
                        case 10:
                            headerLayout.setBackgroundResource(R.drawable.bg10);
                            break;
                        case 11:
                            headerLayout.setBackgroundResource(R.drawable.splash);
                            break;
                    }
                } else {
                    String backgroundPath = preferences.getString("background_path", null);
                    Bitmap bitmap = imageLoader.loadImageSync("file://" + backgroundPath);
                    BitmapDrawable dr = new BitmapDrawable(getResources(), bitmap);
                    headerLayout.setBackgroundDrawable(dr);
                }
            }

            // The fallback is the view's current colour, so with no saved colour the text keeps
            // its colour.
            int textColor=preferences.getInt("color",descriptionText.getCurrentTextColor());
            descriptionText.setTextColor(textColor);

        }
        catch (Exception e){
            Log.e("exception is",e.getMessage());
        }
    }

    /**
     * Sends the text through a chooser titled "Share Using" to any app that accepts a plain-text
     * ACTION_SEND.
     */
    private void shareText(String text){
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(shareIntent, "Share Using"));
    }

    private void speakText(){
        try {
            // Reads the text on screen rather than the note field. QUEUE_FLUSH drops speech still
            // queued, so tapping again restarts reading from the beginning.
            tts.speak(descriptionText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Releases the player and clears musicPlaying only when a player exists; with no player the
     * flag is left as it is.
     */
    private void stopMusic(){
        try {
            if(mediaPlayer!=null) {
                mediaPlayer.release();
                mediaPlayer = null;
                musicPlaying=0;
            }
        }
        catch (Exception e){
            e.getStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and fullscreen flag are set before super.onCreate and setContentView so the
        // inflated layout picks them up.
        ThemeUtility.setTheme(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AdHandler.show_showMemoryAd();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_memory);
        imageLoader = ImageLoader.getInstance();
        // The shared image loader is set up with defaults here because applyPreferences, called at
        // the end of onCreate, uses it for a picture background.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        headerLayout = findViewById(R.id.header_display);
        // Clears the shared lock flag. MainActivity.onStart then skips its lock prompt when the
        // user comes back from this screen.
        Util.handle_lock=false;
        tagImage=findViewById(R.id.tag_image);
        // The activity is its own init listener: onInit runs later and sets the speech language.
        tts = new TextToSpeech(this, this);
        memoryId = getIntent().getIntExtra("id", 0);
        toolbar = findViewById(R.id.toolbar);
        descriptionText = findViewById(R.id.txt_display);
        dateText=findViewById(R.id.txt_date);
        fab = findViewById(R.id.fab);

        floatingToolbar = findViewById(R.id.floatingToolbar_show_memory);
        floatingToolbar.setClickListener(this);
        // Tapping the FAB opens the floating toolbar, whose item taps arrive in onItemClick.
        floatingToolbar.attachFab(fab);

        viewPager=findViewById(R.id.pager);

        preferences=PreferenceManager.getDefaultSharedPreferences(this);
        // Read here because onStart's loadMemory, which runs after onCreate, checks it.
        playMusicOnOpen=preferences.getBoolean("key_play_music",false);

        applyPreferences();
    }

    @Override
    public void onInit(int status) {
        // Only a successful init sets the language. A missing or unsupported language only shows a
        // toast, and speech keeps the engine's own language.
        if (status == TextToSpeech.SUCCESS) {
            Locale current = Locale.getDefault();
            String language = current.getLanguage();
            // Only the language part of the default locale is kept, so en_US becomes en.
            Locale myLocale = new Locale(language);
            int result = tts.setLanguage(myLocale);

            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(this,"Not Supported by device",Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_play_music:
                    // One item toggles playback: with the flag at 0 it starts music, otherwise it
                    // releases the player.
                    if(musicPlaying==0){
                        playMusic();
                    }
                    else{
                        stopMusic();
                    }
                break;
            case R.id.action_delete_memory:
                    showDeleteDialog();
                break;
            case R.id.action_edit:
                    // Sends the whole loaded note as "bean" to the editor. When the user returns,
                    // onStart reloads it, so changes appear.
                    Intent in = new Intent(DisplayMemory.this, AddMemoryActivity.class);
                    in.putExtra("bean", note);
                    startActivity(in);
                break;
            case R.id.action_play_listen:
                speakText();
                break;
            case R.id.action_sahre:
                // Shares the title and the displayed description, separated by a newline.
                shareText(note.getTitle()+"\n"+descriptionText.getText().toString());
                break;
        }
    }

    @Override
    public void onItemLongClick(MenuItem item) {

    }
    @Override
    protected void onStart() {
        // Resets the flag on each start, since onStop has already released any player. loadMemory
        // may then start music again.
        musicPlaying=0;
        loadMemory();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Music is stopped whenever the screen stops being visible.
        if (mediaPlayer!=null) {
            stopMusic();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine created in onCreate.
        tts.shutdown();
        super.onDestroy();
    }
}
