/*
 * Shows the shared source bitmap, offers 32 effects in a list and lets the user preview, blend and
 * save one. Picking an effect computes it once on a background task and caches it in filterCache
 * at the effect's position, and later picks of that position reuse the cache. A second tap on the
 * shown effect opens a seek bar that blends the effect over the original from 0 to 100 percent.
 * selectedIndex is shared state: the tap handler sets it before the task runs, and the task and
 * seek listener read it. Unlock requests go to the Rewarded screen, and a successful result clears
 * that effect's lock flag; Save writes the shown bitmap as a PNG and opens Result.
 */
package com.filter.cartoonfilter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.technocare.cartoonfilter.R;

import com.filter.processing.ImageEffectProcessor;
import com.filter.cartoonfilter.adapter.EffectAdapter;
import com.filter.cartoonfilter.adapter.EffectAdapter.EffectClickListener;
import com.filter.cartoonfilter.ads.AdEventListener;
import com.filter.cartoonfilter.model.EffectItem;

import bribedex.cartoon.photo.picture.converter.editor.app.EffectTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.h;

public class Topiwale extends AppCompatActivity implements View.OnClickListener, EffectClickListener {

    AppConfig config = AppConfig.getInstance();

    ImageView imageView;

    FrameLayout controlFrame;
    RecyclerView recyclerView;

    LinearLayout seekFrame;
    SeekBar seekBar;
    TextView seekText;

    FrameLayout buttonFrame, adFrame;
    TextView cancelButton, saveButton;

    KProgressHUD progressHud;
    /**
     * filteredBitmap is what the screen shows and what Save writes; originalBitmap is the
     * unfiltered source and the base of every blend.
     */
    Bitmap filteredBitmap, originalBitmap;

    ArrayList<EffectItem> effects = new ArrayList<>();

    ImageEffectProcessor imageEffectProcessor;
    /**
     * One slot per effect position, null until that effect has been computed; entries are only
     * written, never cleared, so a computed effect is reused for the life of the activity.
     */
    Bitmap[] filterCache;
    EffectAdapter adapter;
    /**
     * Stays -1 until the first pick, so code that indexes filterCache with it must run only after
     * a pick.
     */
    int selectedIndex = -1;
    /**
     * Remembers which effect asked to unlock, because the rewarded result arrives later in
     * onActivityResult.
     */
    int pendingIndex = -1;

    EffectTask effectTask;

    Dialog loadingDialog;
    String savedPath;
    /**
     * Set by the first back press and cleared 2 seconds later; a second press while it is set
     * leaves the screen.
     */
    boolean exitPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_effect);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // May show an interstitial, subject to the shared cooldown and coin flip in AppConfig.
        config.maybeShowAd(getApplicationContext(), true);
        initViews();

        // config.sourceBitmap must already be set; the getWidth call below would throw on null.
        originalBitmap = config.sourceBitmap;
        imageView.setImageBitmap(originalBitmap);

        effectTask = new EffectTask(this, originalBitmap);
        // The effect engine is prepared once with the source size, before any effect can be
        // picked.
        effectTask.preprocess(originalBitmap.getWidth(), originalBitmap.getHeight());

        imageEffectProcessor = new ImageEffectProcessor(this, originalBitmap);

        adFrame.setVisibility(View.GONE);
        // Message 123 makes the banner frame visible
        Handler adHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                if (msg.what == 123) {
                    adFrame.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        config.loadBannerAd(getApplicationContext(), adFrame, adHandler);
    }

    private void initViews() {
        progressHud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f);

        imageView = (ImageView) findViewById(R.id.image);

        controlFrame = (FrameLayout) findViewById(R.id.controll_frame);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewContent_tool);

        seekFrame = (LinearLayout) findViewById(R.id.seek_frame);
        seekText = (TextView) findViewById(R.id.seek_text);
        seekBar = (SeekBar) findViewById(R.id.simpleSeekBar);

        buttonFrame = (FrameLayout) findViewById(R.id.button_frame);
        cancelButton = (TextView) findViewById(R.id.cancel);
        saveButton = (TextView) findViewById(R.id.save);
        adFrame = (FrameLayout) findViewById(R.id.adbar);

        seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        seekBar.getThumb().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        // Text sizes scale from 30 px at 720 wide; at 1080 wide, 1080 * 30 / 720 = 45 px.
        seekText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 30 / 720));
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 30 / 720));
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 30 / 720));
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        applyLayoutParams();
        // The bar is reset before its listener is attached below, so this setProgress(100) starts
        // no blend while filterCache is still null and selectedIndex is -1.
        resetSeekBar();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skips the blend when the selected effect is not computed yet.
                if (filterCache[selectedIndex] != null) {
                    seekText.setText("" + progress);
                    // Each move builds new bitmaps in blendWithOpacity, and filteredBitmap becomes
                    // the blend, so Save writes exactly what is on screen.
                    filteredBitmap = blendWithOpacity(originalBitmap, filterCache[selectedIndex], progress);
                    imageView.setImageBitmap(filteredBitmap);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        loadEffects();
    }

    private void applyLayoutParams() {
        int w = config.screenWidth;
        int h = config.screenHeight;

        // Heights scale from a 1280-high reference: on a 1920-high screen the effect strip is 1920
        // * 150 / 1280 = 225 px and the button bar 1920 * 80 / 1280 = 120 px.
        int controlH = h * 150 / 1280;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, controlH);
        lp.topMargin = h * 10 / 1280;
        controlFrame.setLayoutParams(lp);

        int buttonH = h * 80 / 1280;
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, buttonH);
        buttonFrame.setLayoutParams(lp);

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER | Gravity.LEFT);
        flp.leftMargin = w * 30 / 720;
        cancelButton.setLayoutParams(flp);

        flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER | Gravity.RIGHT);
        flp.rightMargin = w * 30 / 720;
        saveButton.setLayoutParams(flp);

        // Weight 1 gives the image whatever height the effect strip and button bar leave.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        imageView.setLayoutParams(lp);
    }

    private void loadEffects() {
        // List order fixes each effect's position, and that position indexes filterCache and the
        // adapter rows, and through pendingIndex config.unlockedFlags; inserting or reordering
        // entries shifts all of them together.
        effects.add(new EffectItem(config.halftoneSquareSketchLabel, R.drawable.f1_make_halftone_squre_sketch_color, false));
        effects.add(new EffectItem(config.sketch51009dLabel, R.drawable.f2_sketch_51009d, false));
        effects.add(new EffectItem(config.sketchHalfToneLabel, R.drawable.f3_sketch_half_tone, false));
        effects.add(new EffectItem(config.pencilLabel, R.drawable.f4_pencil, true));
        effects.add(new EffectItem(config.sketchLinesLabel, R.drawable.f5_sketch_lines, false));
        effects.add(new EffectItem(config.cartoonSketchLabel, R.drawable.f6_cartoon_sketch, true));
        effects.add(new EffectItem(config.sketchCa05c8Label, R.drawable.f7_sketch_ca05c8, false));
        effects.add(new EffectItem(config.colorCartoonLabel, R.drawable.f8_color_cartoon, true));
        effects.add(new EffectItem(config.pencilSketchLabel, R.drawable.f9_pencil_sketch, true));
        effects.add(new EffectItem(config.paintingLabel, R.drawable.f10_painting, false));
        effects.add(new EffectItem(config.sketchC80c0cLabel, R.drawable.f11_sketch_c80c0c, false));
        effects.add(new EffectItem(config.sketchHalfToneSquaresLabel, R.drawable.f12_sketch_half_tone_squares, false));
        effects.add(new EffectItem(config.makeOtsuLabel, R.drawable.f13_make_otsu, false));
        effects.add(new EffectItem(config.colorPencilLabel, R.drawable.f14_color_pencil, true));
        effects.add(new EffectItem(config.waterColorLabel, R.drawable.f15_water_color, true));
        effects.add(new EffectItem(config.sketchSepiaLabel, R.drawable.f16_sketch_sepia, false));
        effects.add(new EffectItem(config.drawingLabel, R.drawable.f17_drawing, true));
        effects.add(new EffectItem(config.abstractPaintingLabel, R.drawable.f18_abstract_painting, false));
        effects.add(new EffectItem(config.blackNWhiteLabel, R.drawable.f19_black_n_white, true));
        effects.add(new EffectItem(config.sketchBlueLabel, R.drawable.f20_sketch_blue, false));
        effects.add(new EffectItem(config.cartoon2Label, R.drawable.f21_cartoon_2, true));
        effects.add(new EffectItem(config.colorPopArtLabel, R.drawable.f22_color_pop_art, true));
        effects.add(new EffectItem(config.colorSketchPencilLabel, R.drawable.f23_color_sketch_pencil, true));
        effects.add(new EffectItem(config.sketch008479Label, R.drawable.f24_sketch_008479, false));
        effects.add(new EffectItem(config.pastelLabel, R.drawable.f25_pastel, true));
        effects.add(new EffectItem(config.sketchLabel, R.drawable.f26_sketch, false));
        effects.add(new EffectItem(config.crayonLabel, R.drawable.f27_crayon, true));
        effects.add(new EffectItem(config.sketchColorLabel, R.drawable.f28_sketch_color, false));
        effects.add(new EffectItem(config.sketchPencilLabel, R.drawable.f29_sketch_pencil, true));
        effects.add(new EffectItem(config.colorShadeLabel, R.drawable.f30_color_shade, true));
        effects.add(new EffectItem(config.sketchGreenLabel, R.drawable.f31_sketch_green, false));
        effects.add(new EffectItem(config.lineDrawingStandaloneLabel, R.drawable.f32_line_drawing_standalone, false));

        // Sized after every add, so there is one cache slot for each effect.
        filterCache = new Bitmap[effects.size()];
        adapter = new EffectAdapter(getApplicationContext(), effects, this);
        recyclerView.setAdapter(adapter);
    }

    private void resetSeekBar() {
        // 100 means the effect is drawn at full opacity over the original.
        seekBar.setProgress(100);
        seekText.setText("100");
    }

    /**
     * Switches between the effect list and the opacity panel; onClick and onBackPressed test
     * seekFrame visibility to tell which one is showing.
     */
    private void setSeekMode(boolean visible) {
        if (visible) {
            seekFrame.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            cancelButton.setText("OK");
            return;
        }
        seekFrame.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        cancelButton.setText("BACK");
    }

    @Override
    public void onUnlockRequested(int index) {
        pendingIndex = index;
        // Request code 201 is what onActivityResult matches to apply the unlock.
        startActivityForResult(new Intent(Topiwale.this, Rewarded.class), 201);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A completed rewarded ad unlocks the pending effect
        if (resultCode == RESULT_OK && requestCode == 201) {
            // For example, flags ["1", "1"] with pendingIndex 1 become ["1", "0"] and are stored
            // as the text "[1, 0]".
            config.unlockedFlags[pendingIndex] = "0";
            MyApplication.setLock(Arrays.toString(config.unlockedFlags));
            // Rebinds the list so its rows can reflect the changed flag.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEffectSelected(int position) {
        // A second tap on the effect already shown opens the opacity panel instead of recomputing
        // it.
        if (selectedIndex == position && filterCache[position] != null) {
            setSeekMode(true);
            return;
        }
        // Set before the task is scheduled, because FilterTask and onFilterDone read selectedIndex
        // rather than taking the position as an argument.
        selectedIndex = position;
        if (filterCache[position] == null) {
            showLoading();
            // The loading dialog appears at once and the task starts 1990 ms later; its
            // onPreExecute calls showLoading again, which does nothing while the dialog is
            // showing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FilterTask ft = new FilterTask();
                    ft.execute(new String[0]);
                }
            }, 1990);
            return;
        }
        // A cached result is shown without recomputing, and the opacity goes back to 100.
        filteredBitmap = filterCache[position];
        imageView.setImageBitmap(filteredBitmap);
        resetSeekBar();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the opacity panel; from the list it takes two presses within 2 seconds
        // to leave.
        if (seekFrame.getVisibility() == View.VISIBLE) {
            setSeekMode(false);
        } else if (exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    public void onClick(View v) {
        if (v == cancelButton) {
            // The same button acts as OK while the panel is open and as exit otherwise.
            if (seekFrame.getVisibility() == View.VISIBLE) {
                setSeekMode(false);
            } else {
                finish();
            }
        } else if (v == saveButton) {
            // Saves filteredBitmap, which is the blend whenever the opacity was moved.
            new SaveImageTask().execute(new String[0]);
        }
    }

    /**
     * Scales bitmap1 to bitmap2's size and draws it, then draws bitmap2 over it with alpha opacity
     * * 2.55. Opacity is therefore a 0 to 100 percentage: 100 gives alpha 255 and shows the effect
     * only, 50 gives (int) 127.5 = 127, and 0 leaves just the scaled original.
     */
    public Bitmap blendWithOpacity(Bitmap bitmap1, Bitmap bitmap2, int opacity) {
        Bitmap resized = Bitmap.createScaledBitmap(bitmap1, bitmap2.getWidth(), bitmap2.getHeight(), true);
        Bitmap result = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), resized.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(resized, 0.0f, 0.0f, null);
        Paint paint = new Paint();
        paint.setAlpha((int) (opacity * 2.55f));
        canvas.drawBitmap(bitmap2, 0.0f, 0.0f, paint);
        return result;
    }

    private void dismissLoading() {
        // Does nothing when no dialog exists or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading() {
        // The dialog and its ad view are built on the first call only and reused after that.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.Theme_Transparent);
            // The feature must be requested before setContentView.
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.loading);
            loadingDialog.setCancelable(false);

            LinearLayout mainFrame = (LinearLayout) loadingDialog.findViewById(R.id.main_linear);
            FrameLayout adFrame2 = (FrameLayout) loadingDialog.findViewById(R.id.adbar);
            LinearLayout textFrame = (LinearLayout) loadingDialog.findViewById(R.id.text_linear);
            ProgressBar progress = (ProgressBar) loadingDialog.findViewById(R.id.progressBar1);
            TextView loadingText = (TextView) loadingDialog.findViewById(R.id.text);

            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            flp.leftMargin = config.screenWidth * 20 / 720;
            flp.rightMargin = config.screenWidth * 20 / 720;
            mainFrame.setLayoutParams(flp);

            // The spinner is a square of screenHeight * 100 / 1280, so 100 px at 1280 high and 150
            // px at 1920 high.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    config.screenHeight * 100 / 1280,
                    config.screenHeight * 100 / 1280);
            lp.rightMargin = config.screenWidth * 15 / 720;
            lp.leftMargin = config.screenWidth * 100 / 720;
            progress.setLayoutParams(lp);

            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = config.screenHeight * 15 / 1280;
            textFrame.setLayoutParams(lp);

            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = config.screenHeight * 20 / 1280;
            lp.topMargin = config.screenHeight * 10 / 1280;
            adFrame2.setLayoutParams(lp);

            loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 30 / 720));

            AdView adView = new AdView(getApplicationContext());
            adView.setAdUnitId(getResources().getString(R.string.google_banner));
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            // Events from this ad go to HardDisk.messageHandler, not to the handler that reveals
            // the screen's own banner.
            adView.setAdListener(new AdEventListener(getApplicationContext(), HardDisk.messageHandler));
            adFrame2.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
            adView.loadAd(new AdRequest.Builder().build());
        }
        // Shows the dialog only when it is not already visible, so back-to-back calls do not
        // stack.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * execute is only given a String[], which doInBackground casts back. doFilter runs off the
     * main thread and fills filterCache[selectedIndex], and onFilterDone then shows that entry on
     * the main thread.
     */
    private class FilterTask extends AsyncTask {
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        protected Object doInBackground(Object[] params) {
            return doFilter((String[]) params);
        }

        protected String doFilter(String... params) {
            // usesEffectTask() on the item chooses between the EffectTask and ImageEffectProcessor
            // engines, and both were built in onCreate from the source bitmap.
            if (effects.get(selectedIndex).usesEffectTask()) {
                filterCache[selectedIndex] = effectTask.applyEffect(effects.get(selectedIndex).getName());
                // The first effect gets an extra GPU filter pass
                if (selectedIndex == 0) {
                    GPUImage gpu = new GPUImage(Topiwale.this);
                    gpu.setImage(filterCache[selectedIndex]);
                    gpu.setFilter(new h(2.0f));
                    filterCache[selectedIndex] = gpu.getBitmapWithFilterApplied();
                }
            } else {
                filterCache[selectedIndex] = imageEffectProcessor.applyEffect(effects.get(selectedIndex).getName());
            }
            // The result is always null; the work is handed over through filterCache instead.
            return null;
        }

        protected void onPostExecute(Object result) {
            onFilterDone((String) result);
        }

        protected void onFilterDone(String result) {
            super.onPostExecute(result);
            dismissLoading();
            // Reads the cache at the current selectedIndex, which the task has just filled.
            filteredBitmap = filterCache[selectedIndex];
            imageView.setImageBitmap(filteredBitmap);
            // If the bar was not at 100, its listener fires here and replaces filteredBitmap with
            // a full-opacity blend of the same effect.
            resetSeekBar();
        }
    }

    /**
     * Writes the bitmap currently shown, blend included, as a PNG under Pictures/folderName. It
     * then asks the media scanner to index it and opens Result with the path; a failed write only
     * shows a toast. execute takes a String[], as in FilterTask.
     */
    private class SaveImageTask extends AsyncTask {
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the background write, and onSaved hides it again.
            if (progressHud != null && !progressHud.isShowing()) {
                progressHud.show();
            }
        }

        protected Object doInBackground(Object[] params) {
            return saveToFile((String[]) params);
        }

        protected String saveToFile(String... params) {
            try {
                File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), config.folderName);
                if (!directory.exists()) {
                    // mkdirs also creates any missing parent folders.
                    directory.mkdirs();
                }
                // The name uses whole seconds, so 12345678 ms gives photo_12345.png; two saves
                // within one second share a name, and the later write replaces the earlier file.
                String fileName = "photo_" + System.currentTimeMillis() / 1000 + ".png";
                savedPath = directory.getPath() + File.separator + fileName;
                // try-with-resources closes the stream on every exit path, including the early
                // return of the path.
                try (FileOutputStream fos = new FileOutputStream(savedPath)) {
                    // PNG is lossless, so the quality value 100 has no effect here.
                    filteredBitmap.compress(CompressFormat.PNG, 100, fos);
                    fos.flush();
                    return savedPath;
                } catch (FileNotFoundException e1) {
                    // On any failure, including no effect applied yet (filteredBitmap null), the
                    // task returns null and onSaved opens nothing.
                    e1.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Object result) {
            onSaved((String) result);
        }

        protected void onSaved(String result) {
            super.onPostExecute(result);
            if (progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }
            // A null result comes from any failed write, and the user only gets the toast.
            if (result == null) {
                Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Asks the media scanner to index the new file so gallery apps can list it; the
                // completion callback does nothing.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{savedPath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) { }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(getApplicationContext(), Result.class);
            // Result receives the file path under the extra key "PATH".
            intent.putExtra("PATH", savedPath);
            startActivityForResult(intent, 145);
        }
    }
}
