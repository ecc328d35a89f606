/*
 * Runs the launcher screen. It records the display size in AppConfig for the screens opened from
 * here, starts the ad cooldown and interstitial load, and sizes six buttons from that display
 * size. The gallery and camera paths both end in openEditor, which passes imageUri to Tirchhi. The
 * camera fills imageUri before the capture, and the gallery fills it from the picked result. The
 * saved button shares openGallery's permission check with the gallery button and differs only
 * through pickSource. When storage permission is missing, either path goes through
 * onRequestPermissionsResult, which calls the same method again once both permissions are granted.
 */
package com.filter.cartoonfilter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.technocare.cartoonfilter.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{
	FrameLayout				adBar,adBarFace;
	LinearLayout			firstRow,
							secondRow,
							galleryButton,
							cameraButton,
							savedButton,
							shareButton,
							rateButton,
							moreButton;
	ImageView 				galleryIcon,
							cameraIcon,
							savedIcon,
							shareIcon,
							rateIcon,
							moreIcon,
							bannerImage;
	TextView 				galleryText,
							cameraText,
							savedText,
							shareText,
							rateText,
							moreText;
	AppConfig				settings=AppConfig.getInstance();
	/**
	 * 1 opens the device's gallery picker and 2 opens HardDisk. It is read only when openGallery
	 * proceeds, so the choice survives a permission prompt.
	 */
	int						pickSource=1;
	/**
	 * Holds the camera's target or the picked image. openEditor reads whatever it holds last, so
	 * each path sets it before openEditor runs.
	 */
	Uri						imageUri;
	/**
	 * Distinct codes that tell the two results apart in onActivityResult; the permission requests
	 * use 0 and 1 instead.
	 */
	private final int		cameraRequestCode=100,galleryRequestCode=200;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera writes to imageUri, so it must outlive a recreation while the camera is open.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.launcher);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Must be stored before initViews and before HardDisk opens, since both scale every size
		// from these values.
		settings.screenHeight = metrics.heightPixels;
		settings.screenWidth  = metrics.widthPixels;
        settings.startAdCooldown();
        settings.loadInterstitial(getApplicationContext());
        initViews();
        // A new Handler with no callback, so any message sent to it is ignored; HardDisk passes
        // one that reveals its ad bar instead.
        settings.loadBannerAd(getApplicationContext(), adBar, new Handler());
    }
	
	
    private void initViews(){
    	
		firstRow	=(LinearLayout)findViewById(R.id.linear1);
		galleryButton	=(LinearLayout)findViewById(R.id.gallery_btn);
		galleryIcon		=(ImageView)findViewById(R.id.gallery_icon);
		galleryText		=(TextView)findViewById(R.id.gallery_text);
		cameraButton	=(LinearLayout)findViewById(R.id.camera_btn);
		cameraIcon		=(ImageView)findViewById(R.id.camera_icon);
		cameraText		=(TextView)findViewById(R.id.camera_text);
		secondRow	=(LinearLayout)findViewById(R.id.linear2);
		savedButton		=(LinearLayout)findViewById(R.id.saved_btn);
		savedIcon		=(ImageView)findViewById(R.id.saved_icon);
		savedText		=(TextView)findViewById(R.id.saved_text);
		shareButton		=(LinearLayout)findViewById(R.id.share_btn);
		shareIcon		=(ImageView)findViewById(R.id.share_icon);
		shareText		=(TextView)findViewById(R.id.share_text);
		rateButton		=(LinearLayout)findViewById(R.id.rate_btn);
		rateIcon		=(ImageView)findViewById(R.id.rate_icon);
		rateText		=(TextView)findViewById(R.id.rate_text);
		moreButton		=(LinearLayout)findViewById(R.id.more_btn);
		moreIcon		=(ImageView)findViewById(R.id.more_icon);
		moreText		=(TextView)findViewById(R.id.more_text);
		
		adBar			=(FrameLayout)findViewById(R.id.adbar);
		bannerImage		=(ImageView)findViewById(R.id.banner);
		adBarFace		=(FrameLayout)findViewById(R.id.adbar_face);

		applyLayoutParams();
		
		// 25 px at a 720 px width; at 1080 wide, 27000/720 = 37.5 is cut to 37 px by integer
		// division.
		galleryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (25*settings.screenWidth)/720);
		cameraText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (25*settings.screenWidth)/720);
		savedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (25*settings.screenWidth)/720);
		shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (25*settings.screenWidth)/720);
		rateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (25*settings.screenWidth)/720);
		moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (25*settings.screenWidth)/720);
		
		
		galleryButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		savedButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		rateButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);

    }

	
	private void applyLayoutParams(){
		// Both rows are given params again at the end of this method, and the last setLayoutParams
		// call on a view is the one in effect.
		int h=(250*settings.screenHeight)/1280;
		LinearLayout.LayoutParams lp1	=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h);
		lp1.bottomMargin=(5*settings.screenWidth)/720;
		firstRow.setLayoutParams(lp1);
		
		h=(200*settings.screenHeight)/1280;
		LinearLayout.LayoutParams lp2	=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h);
		lp2.bottomMargin=(5*settings.screenWidth)/720;
		secondRow.setLayoutParams(lp2);
		
		h=(80*settings.screenHeight)/1280;
		// One LayoutParams object is shared by four icons, each 80 px square at 1280 tall and 120
		// px at 1920.
		LinearLayout.LayoutParams lp4	=new LinearLayout.LayoutParams(h,h);
		lp4.bottomMargin =(5*settings.screenHeight)/1280;
		savedIcon.setLayoutParams(lp4);
		shareIcon.setLayoutParams(lp4);
		rateIcon.setLayoutParams(lp4);
		moreIcon.setLayoutParams(lp4);
		
		h=(110*settings.screenHeight)/1280;
		LinearLayout.LayoutParams lp3	=new LinearLayout.LayoutParams(h,h);
		lp3.bottomMargin =(5*settings.screenHeight)/1280;
		galleryIcon.setLayoutParams(lp3);
		cameraIcon.setLayoutParams(lp3);


		LinearLayout.LayoutParams lp5	=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
		lp5.leftMargin=(5*settings.screenWidth)/720;
		galleryButton.setLayoutParams(lp5);
		shareButton.setLayoutParams(lp5);
		rateButton.setLayoutParams(lp5);
		savedButton.setLayoutParams(lp5);

		LinearLayout.LayoutParams lp6	=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
		lp6.leftMargin=(5*settings.screenWidth)/720;
		lp6.rightMargin=(5*settings.screenWidth)/720;
		cameraButton.setLayoutParams(lp6);
		moreButton.setLayoutParams(lp6);

		// The banner is 710/720 of the width, and its height keeps a 720:405 ratio to that width:
		// 720 px wide gives 710 by 399 px.
		int width=(710*settings.screenWidth)/720;
		int height=(405*width)/720;
		FrameLayout.LayoutParams flp1=new FrameLayout.LayoutParams(width,height,Gravity.CENTER|Gravity.BOTTOM);
		flp1.bottomMargin=(5*settings.screenHeight)/1280;
		flp1.topMargin=(5*settings.screenHeight)/1280;

		bannerImage.setLayoutParams(flp1);

		// split the height left over by the ad and the banner image between the rows
		int ah=AdSize.SMART_BANNER.getHeightInPixels(this);
		// Example: at 1280 tall, an ad 100 px high and a banner 399 px high leave (1280-499)/5 =
		// 156, so secondRow gets 1.7*156 = 265 px.
		height=settings.screenHeight-(ah+height);
		height=height/5;

		// Weight 1.0 lets firstRow fill whatever height its parent has left after the fixed-height
		// secondRow.
		LinearLayout.LayoutParams llp1	=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
		llp1.bottomMargin=(5*settings.screenWidth)/720;
		firstRow.setLayoutParams(llp1);

		int ratio=(int)(1.7*height);
		LinearLayout.LayoutParams llp2	=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ratio);
		llp2.bottomMargin=(5*settings.screenWidth)/720;
		secondRow.setLayoutParams(llp2);

	}
	
	
    @Override
    public void onClick(View view) {
		if(view==galleryButton){
			pickSource=1;
			openGallery();
		}
		else if(view==cameraButton){
			// The camera does not touch pickSource, so the gallery and saved buttons keep their
			// own last choice.
			openCamera();
		}
		else if(view==savedButton){
			pickSource=2;
			openGallery();
		}
		else if(view==shareButton){
			// The store link is built from getPackageName, so it follows the installed package id.
			String shareBody="Hey, Finding a new cartoon photo effect app? Then this app will helpful for you. You will get best cartoon with sketch photo effect from here:\n"+ "http://play.google.com/store/apps/details?id="+getPackageName();
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			try
			{
				startActivity(Intent.createChooser(sharingIntent, "Share App by..."));
			} 
			catch (ActivityNotFoundException  exception) {
			Toast.makeText(getApplicationContext(), "No Application can found", Toast.LENGTH_SHORT).show();
			}
		}
		else if(view==rateButton){
			// The market scheme opens the store app; when no app handles it,
			// ActivityNotFoundException switches to the web page.
			try{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ getPackageName())));
			} 
			catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ getPackageName())));
			}
		}
		else if(view==moreButton){
			try{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Studio")));
			} 
			catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Sample Studio")));
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// The camera result carries the image in imageUri, which was set in openCamera, so only
		// RESULT_OK is checked and data is not read.
		if(requestCode==cameraRequestCode){
			if(resultCode==RESULT_OK){
				try{
					openEditor();
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
	        }
		}
		else if(resultCode==RESULT_OK && requestCode==galleryRequestCode){
			try{
				imageUri=data.getData();
				openEditor();
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate.
		outState.putParcelable("imageUri", imageUri);
	}
	
	private void openEditor(){
		// Tirchhi receives the image only as the intent's data URI: a MediaStore row from the
		// camera or whatever the picker returned.
		Intent intent=new Intent(getApplicationContext(),Tirchhi.class);
		intent.setData(imageUri);
		startActivity(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Code 0 comes from openCamera and 1 from openGallery. Both request read and write
		// together, and the action is retried only when both are granted. For the gallery,
		// pickSource still holds the button's choice.
		if(requestCode==0){
			if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED&&grantResults[1]==PackageManager.PERMISSION_GRANTED){
				openCamera();
			}
		}

		else if(requestCode==1) {
			if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED&&grantResults[1]==PackageManager.PERMISSION_GRANTED){
				openGallery();
			}
		}
	}
	
	
	private void openCamera(){
		// Only the read permission is checked before asking for both; once read is held, the
		// capture starts without a write check.
		if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},0);
		}
		else{
			Intent intent =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// A fresh MediaStore row is inserted for each capture and passed as EXTRA_OUTPUT, so
			// the camera writes the full image to that row.
			imageUri=createImageUri();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, cameraRequestCode);
		}
	}
	
	
	private Uri createImageUri() { 
		ContentValues values = new ContentValues(); 
		values.put(MediaStore.Images.Media.TITLE, "Cartoon"); 
		values.put(MediaStore.Images.Media.DESCRIPTION, "Sample Studio"); 
		return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values); 
	}
	
	
	private void openGallery(){
		if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
		} else {
			// Value 1 waits for a picked image in onActivityResult; any other value opens HardDisk
			// with no result expected.
			if(pickSource==1){
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), galleryRequestCode);
			}
			else{
				startActivity(new Intent(this,HardDisk.class));
			}
		}
	}
	
	
	@Override
	public void onBackPressed(){
		// The back key shows this dialog instead of leaving. Only EXIT finishes the activity; NO,
		// THANKS or cancelling keeps it open.
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle("Rate this app");
		builder.setMessage("If you enjoy this app, please take a moment to rate this app. It won't take more than a minute. Thank you for your support!");
		builder.setPositiveButton("RATE",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int which){
				try{
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ getPackageName()));
					startActivity(goToMarket);
				}
				catch(ActivityNotFoundException e){
					Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName()));
					startActivity(intent);
				}
			}
		});
		builder.setNegativeButton("NO, THANKS",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int which){
			}
		});
		builder.setNeutralButton("EXIT",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int which){		
				finish();
			}
		});

		builder.create().show();
	}


}
