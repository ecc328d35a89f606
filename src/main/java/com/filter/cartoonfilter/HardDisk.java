/*
 * Builds a grid screen of the images saved by the app, with every size scaled from the screen
 * dimensions held in AppConfig. onCreate finds the views, installs messageHandler and hands it to
 * settings.loadBannerAd, and then loadImages fills the shared path list and the adapter. initViews
 * must run first, because loadImages and the handler both show and hide gridView and noDataText.
 * Tapping a cell opens Result. The delete icon goes through confirmDelete, which removes the file
 * and its list entry and then redraws the grid. Grid touches and both back paths feed AppConfig's
 * interstitial logic.
 */
package com.filter.cartoonfilter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.technocare.cartoonfilter.R;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * Lists the files saved under Pictures/Cartoon Filter in a grid. The grid reads
 * settings.cachedPaths directly, so every adapter position is an index into that shared list, and
 * the PATH passed on to Result is the entry at that position.
 */
public class HardDisk extends AppCompatActivity implements View.OnClickListener{
	
	FrameLayout 	topFrame,adBar,nativeBar,startFrame;
	ImageView 		backButton;
	TextView 		topText,noDataText;
	/**
	 * MainActivity writes screenWidth and screenHeight onto this object in its onCreate, and every
	 * pixel size below is scaled from those two values.
	 */
	AppConfig 		settings=AppConfig.getInstance();
	GridView 		gridView;
	/**
	 * Stays null when loadImages finds no files; the message handler and confirmDelete create it
	 * on demand in that case.
	 */
	ImageAdapter	adapter;
	/**
	 * Public and static, so it can be reached without an instance. Each onCreate replaces it with
	 * a handler bound to the newest activity's views, and onDestroy clears it.
	 */
	public static Handler messageHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.download_grid);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        settings.maybeShowAd(getApplicationContext(), true);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		// The up arrow this enables arrives as android.R.id.home in onOptionsItemSelected.
		ab.setDisplayHomeAsUpEnabled(true);
		
		initViews();
		setupMessageHandler();
		startFrame.setVisibility(View.VISIBLE);
		loadImages();
	}
	
	
	private void initViews(){
	
		topFrame=(FrameLayout)findViewById(R.id.top_frame);
		backButton=(ImageView)findViewById(R.id.back);
		topText=(TextView)findViewById(R.id.top_text);
		noDataText=(TextView)findViewById(R.id.no_data);
		adBar=(FrameLayout)findViewById(R.id.ad_bar);
		gridView=(GridView)findViewById(R.id.gridView);
		nativeBar=(FrameLayout)findViewById(R.id.native_bar);
		startFrame=(FrameLayout)findViewById(R.id.start_frame);
		
		applyLayoutParams();
		
		// Text is sized against a 720 px wide reference: 45 px at 720, and 45*1080/720 = 67 px on
		// a 1080 px wide screen. Multiplying before dividing keeps the integer result exact
		// enough.
		topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45*settings.screenWidth)/720);			
		noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (45*settings.screenWidth)/720);			
		
		
		backButton.setOnClickListener(this);
		
		gridView.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent ev) {
			// Only ACTION_UP counts, so a tap or a drag adds one each. The listener always returns
			// false, whatever the if decides, so the grid still scrolls and cells still receive
			// their clicks.
			if(ev.getAction()==MotionEvent.ACTION_UP)
				onGridTouched();
				return false;
			}
		});
	}
	
	
	private void applyLayoutParams(){
		// Heights use a 1280 px tall reference: the 100 px top bar becomes 100*1920/1280 = 150 px
		// on a 1920 px tall screen.
		int height=(100*settings.screenHeight)/1280;
		LinearLayout.LayoutParams mParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		topFrame.setLayoutParams(mParams);

		height=(80*settings.screenHeight)/1280;
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(height,height,Gravity.CENTER_VERTICAL|Gravity.LEFT);
		backButton.setLayoutParams(flp);

		// Weight 1.0 with MATCH_PARENT lets the grid take the height its LinearLayout parent has
		// left over.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
		llp.topMargin	=(7*settings.screenHeight)/1280;
		llp.bottomMargin=(7*settings.screenHeight)/1280;
		gridView.setLayoutParams(llp);
		gridView.setVerticalSpacing((10*settings.screenHeight)/1280);
	}
	
	
	private void loadImages(){
		// Cleared first because the list is shared and outlives this activity; without it,
		// reopening the screen would append the same paths again.
		settings.cachedPaths.clear();
		// If this folder is missing or is not a directory, the list stays empty and the no-data
		// text is shown instead of the grid.
		String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+ File.separator +settings.folderName;
		File dir=new File(filePath);
		
		if(dir.isDirectory()){
			File files[]=dir.listFiles();
			// null when the folder cannot be listed, e.g. without storage permission
			if(files!=null&&files.length>0){
				// listFiles has no order: sorting by name puts the photo_<seconds>.png files oldest first
				Arrays.sort(files);
				for(int i=0;i<files.length;i++){
					String imagePath=files[i].getAbsolutePath();
					// Absolute paths are stored so that Picasso, Result and File.delete can all
					// use the entry as it stands.
					settings.cachedPaths.add(imagePath);
				}
			}
		}
		
		if(settings.cachedPaths.size()>0){
			// newest saved images first
			Collections.reverse(settings.cachedPaths);
			// The adapter reads the list live, so later changes only need notifyDataSetChanged,
			// not a new adapter.
			adapter=new ImageAdapter();
			gridView.setAdapter(adapter);
			gridView.setVisibility(View.VISIBLE);
			noDataText.setVisibility(View.GONE);
		}
		else{
			gridView.setVisibility(View.GONE);
			noDataText.setVisibility(View.VISIBLE);
		}
	}
	
	
	private class ImageAdapter extends BaseAdapter {
	
		@Override
		public int getCount() {
			// The count comes straight from the shared list and nothing is copied. Any change to
			// cachedPaths must therefore be followed by notifyDataSetChanged on the UI thread.
			return settings.cachedPaths.size();
		}
	
		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the path; callers look the path up in cachedPaths.
			return position;
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A null convertView means the grid has no cell to recycle, so sizing is done once per
			// new cell and the holder is cached as the tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.image_list_item, parent, false);
				holder = new ViewHolder();
				holder.frame = (FrameLayout) convertView.findViewById(R.id.main_frame);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
				holder.deleteButton=(ImageView)convertView.findViewById(R.id.delete);
				holder.deleteButton.setVisibility(View.VISIBLE);
			
				// Square cell of screenWidth/2.1: on a 720 px wide screen that is 342 px, so two
				// cells take 684 px and leave room for spacing.
				int height=(int)(settings.screenWidth/2.1);
				FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(height,height,Gravity.CENTER);
				holder.frame.setLayoutParams(flp);
				
				FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT,Gravity.CENTER);
				// All four margins scale from the height: 4 px at 1280 tall, 6 px at 1920.
				flp2.topMargin=(4*settings.screenHeight)/1280;
				flp2.bottomMargin=(4*settings.screenHeight)/1280;
				flp2.leftMargin=(4*settings.screenHeight)/1280;
				flp2.rightMargin=(4*settings.screenHeight)/1280;
				holder.image.setLayoutParams(flp2);
				
				// The spinner is a twelfth of the width, 60 px on a 720 px wide screen.
				int pbSize=settings.screenWidth/12;
				FrameLayout.LayoutParams flp4 = new FrameLayout.LayoutParams(pbSize,pbSize,Gravity.CENTER);
				holder.progressBar.setLayoutParams(flp4);
				
				// The delete icon sits in the bottom-right corner, 60 px square at 720 wide.
				int imageSize=(60*settings.screenWidth)/720;
				FrameLayout.LayoutParams flp5 = new FrameLayout.LayoutParams(imageSize,imageSize,Gravity.RIGHT|Gravity.BOTTOM);
				holder.deleteButton.setLayoutParams(flp5);
				
				
				holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				holder.frame.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

				convertView.setTag(holder);
			} 
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Runs on every bind, recycled cells included, so the picture always matches the
			// current position. fit() relies on the sizes set above. The progress bar changes only
			// in this callback: it is hidden when the file loads and shown when loading fails.
			Picasso.with(getApplicationContext())
			.load(new File(settings.cachedPaths.get(position)))
			.fit()
			.centerCrop()
			.into(holder.image, new Callback() {
			
				@Override
				public void onSuccess() {
							holder.progressBar.setVisibility(View.GONE);
				}
			
				@Override
				public void onError() {
							holder.progressBar.setVisibility(View.VISIBLE);
				}
			});
			
			// Listeners are set again on each bind because a recycled cell gets a new position.
			// The path is read at click time, so after a delete and redraw it follows the shifted
			// list.
			convertView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent i=new Intent(HardDisk.this, Result.class);
					i.putExtra("PATH", settings.cachedPaths.get(position));
					startActivity(i);
				}	
			});
			
			holder.deleteButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Passes the index, not the path; confirmDelete looks the path up only when
					// YES is pressed.
					confirmDelete(position);
				}	
			});
			

			return convertView;
		}

		class ViewHolder {
			FrameLayout frame;
			ImageView image,deleteButton;
			ProgressBar progressBar;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The handler holds this screen's views, so the static field lets go of it here.
		messageHandler=null;
	}
	
	private void setupMessageHandler(){
		// The bar starts hidden, and only a message to messageHandler reveals it.
		adBar.setVisibility(View.GONE);
		// Built on the main thread without a Looper argument, so it binds to that thread's Looper
		// and handleMessage may touch views.
		messageHandler=new Handler(new Handler.Callback(){

			@Override
			public boolean handleMessage(Message msg) {
				// 123 shows the ad bar, 1 refreshes the saved image grid
				if(msg.what==123)
					adBar.setVisibility(View.VISIBLE);
				if(msg.what==1){
					// Repeats the show and hide logic of loadImages, so code that changes
					// cachedPaths elsewhere can send 1 to redraw this grid.
					if(settings.cachedPaths.size()>0){
						if(adapter==null){
							adapter=new ImageAdapter();
							gridView.setAdapter(adapter);
						}
						else{
							adapter.notifyDataSetChanged();
						}
						gridView.setVisibility(View.VISIBLE);
						noDataText.setVisibility(View.GONE);
					}
					else{
						gridView.setVisibility(View.GONE);
						noDataText.setVisibility(View.VISIBLE);
					}
				}
				// Returning false lets the Handler's own handleMessage run as well, which does
				// nothing for a plain Handler.
				return false;
			}
		});
		settings.loadBannerAd(getApplicationContext(), adBar,messageHandler);
	}
	

	// Counts grid touches and shows an interstitial once the limit is passed
	private void onGridTouched(){
		// The counter lives in AppConfig. With maxLaunchCount at 3, for example, the fourth touch
		// makes the count 4 > 3, resets it to 0 and asks for an ad.
		settings.launchCount++;
		if(settings.launchCount>settings.maxLaunchCount){
			settings.launchCount=0;
			settings.maybeShowAd(getApplicationContext(), false);
		}
	}
	
	
	@Override
	public void onClick(View view) {
		// The back button is the only view registered with this listener.
		if(view==backButton){
			settings.maybeShowAd(getApplicationContext(),false);
			finish();
		}	
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
			case android.R.id.home:
				// super.onBackPressed bypasses this class's override, so the up arrow closes the
				// screen without the maybeShowAd call the back key makes.
				super.onBackPressed();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Runs after super has begun finishing the activity; it is given the application context,
		// not this activity.
		settings.maybeShowAd(getApplicationContext(),false);
	}
	
	
	private void confirmDelete(final int position){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage("Are you sure you want to delete this?");
		builder.setPositiveButton("YES",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int which){
				try{
					// The outer try also catches an out-of-range position, and only prints it.
					File file = new File(settings.cachedPaths.get(position));
					if(file.exists()){
						if(file.delete()){
							// The list entry is removed only after File.delete succeeds, so a
							// failed delete leaves both the grid and the list unchanged.
							settings.cachedPaths.remove(position);
							if(settings.cachedPaths.size()>0){
								if(adapter==null){
									adapter=new ImageAdapter();
									gridView.setAdapter(adapter);
								}
								else{
									adapter.notifyDataSetChanged();
								}
								gridView.setVisibility(View.VISIBLE);
								noDataText.setVisibility(View.GONE);
							}
							else{
							gridView.setVisibility(View.GONE);
							noDataText.setVisibility(View.VISIBLE);
							}
						}
					}
					// let the media store drop the deleted file
					try {
						// On KitKat and later a single file is rescanned, while older versions get
						// a MEDIA_MOUNTED broadcast for the whole Pictures folder. This runs
						// whether or not the delete succeeded.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							Uri contentUri = Uri.fromFile(file);
							intent.setData(contentUri);
							sendBroadcast(intent);
						}
						else {
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))));
						}
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		
		builder.setNegativeButton("NO",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int which){
			}
		});
		builder.create().show();
	}



}
