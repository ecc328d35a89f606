/*
 * Shows one saved image file, whose path arrives as the "PATH" extra, full screen with a toolbar
 * menu to share it, hand it to WhatsApp or open the app's store page. onCreate loads the file into
 * the image view with Picasso, sizes the image frame from the screen size held in AppConfig, and
 * asks AppConfig for a banner, passing a Handler whose message 123 reveals the ad bar. The
 * imagePath field set in onCreate is read again by the menu handler, so the menu relies on
 * onCreate having run with that extra present.
 */
package com.filter.cartoonfilter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.technocare.cartoonfilter.R;

import java.io.File;

public class Result extends AppCompatActivity {
    /**
     * adBarFace is looked up in onCreate, but only adBar is ever shown or hidden here.
     */
    FrameLayout adBar, adBarFace;
    ProgressBar progressBar;
    Handler handler;
    /**
     * Splash writes screenWidth and screenHeight into the object getInstance returns; if they are
     * still zero here, the margins below come out as zero.
     */
    AppConfig appConfig = AppConfig.getInstance();
    Toolbar toolbar;
    String imagePath;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.save_dialog);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        appConfig.maybeShowAd(getApplicationContext(), true);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed just above, so it is not null at this
        // point.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry a "PATH" string: with no extras at all bundle is null,
        // and a missing key leaves imagePath null, which makes new File below throw.
        imagePath = bundle.getString("PATH");

        FrameLayout imageFrame = (FrameLayout) findViewById(R.id.image_frame);

        imageView = (ImageView) findViewById(R.id.image);

        adBar = (FrameLayout) findViewById(R.id.adbar);
        adBarFace = (FrameLayout) findViewById(R.id.adbar_face);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        // hide the progress bar once loading has finished, whether it succeeded or not
        Picasso.with(getApplicationContext()).load(new File(imagePath)).into(imageView,
                new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        progressBar.setVisibility(View.GONE);
                    }
                });


        // LinearLayout params with weight 1 let the frame take the free space of its LinearLayout
        // parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Margins scale from a 720x1280 reference: on a 1080x1920 screen the side margins are
        // 1080*5/720 = 7 px and the top and bottom ones 1920*7/1280 = 10 px, with the fraction
        // dropped.
        layoutParams.leftMargin = layoutParams.rightMargin = appConfig.screenWidth * 5 / 720;
        layoutParams.topMargin = layoutParams.bottomMargin = appConfig.screenHeight * 7 / 1280;

        imageFrame.setLayoutParams(layoutParams);

        // the ad bar is shown once the banner reports message 123
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 123) {
                    adBar.setVisibility(View.VISIBLE);
                }
                // Returning false marks the message as not fully handled, so the Handler's own
                // handleMessage also receives it.
                return false;
            }
        });
        // Hidden first so the empty bar takes no space until the banner reports through message
        // 123.
        adBar.setVisibility(View.GONE);
        appConfig.loadBannerAd(getApplicationContext(), adBar, handler);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.sort_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_1:
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("image/text");
                // The store link is sent as text next to the image, which goes as a file URI built
                // from imagePath.
                share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + imagePath));
                startActivity(Intent.createChooser(share, "Share Image by..."));
                break;
            case R.id.menu_2:
                if (isWhatsAppInstalled()) {
                    try {
                        String path = imagePath;
                        Intent waIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        // The type comes from the text after the last dot, e.g. "/pics/a.jpg"
                        // gives "jpg" and so "image/jpeg"; with no dot, lastIndexOf returns -1 and
                        // the whole path is looked up.
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf('.') + 1));
                        waIntent.setDataAndType(Uri.parse("file:///" + path), mimeType);
                        waIntent.putExtra("mimeType", mimeType);
                        // setPackage limits the intent to WhatsApp's package, so the chooser
                        // offers no other app.
                        waIntent.setPackage("com.whatsapp");
                        waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(waIntent, "Set As"));
                    } catch (Exception e) {
                        // Any failure while building or starting the intent shows the same
                        // not-installed message as the check above.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.menu_3:
                try {
                    // The market scheme targets the Play Store app; if nothing handles it,
                    // ActivityNotFoundException sends the user to the web page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;

            // The toolbar's up arrow acts as back; the result is still taken from the superclass
            // call below.
            case android.R.id.home:
                super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when the package manager knows "com.whatsapp"; NameNotFoundException means it
     * is absent, and the requested activity info is never used.
     */
    private boolean isWhatsAppInstalled() {
        PackageManager packageManager = getPackageManager();
        boolean isInstalled = false;
        try {
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }
}
