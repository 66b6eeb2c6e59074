/*
 * Runs a three-tab list activity that turns a pasted page link into queued downloads. startSearch
 * cuts the link out of the input, starts FetchLinkTask and shows the searching dialog.
 * onVideoPageLoaded then reads the video link, thumbnail link and title out of pageHtml, dismisses
 * that dialog and appends a DownloadItem in state 0. refreshDownloads starts queued items (state
 * 0) while fewer than two are in state 1. The static downloadList outlives the activity and is
 * also written to and read from the instance Bundle. finish() shows a confirm dialog instead of
 * closing while any item is queued or running.
 */
package com.prisavia.keekdownloader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class KeekDownloader extends ListActivity implements AbsListView.OnScrollListener {
	static boolean isBusy = false;
	/**
	 * This is static so that the static onVideoPageLoaded can dismiss the dialog that
	 * onCreateDialog builds for id 4.
	 */
	static ProgressDialog searchDialog;

	static Context appContext;
	/**
	 * This is static so that a recreated activity hands the same items to its new adapter.
	 * onRestoreInstanceState checks the adapter count so that these items are not added twice.
	 */
	static ArrayList downloadList = null;
	DownloadListAdapter adapter;
	private AdView adView;
	InterstitialAd interstitialAd;
	public static String downloadDir = "";
	static int launchCount = 1;

	String appName = "Keek Downloader";
	String appVersion = "V1.2";
	EditText urlInput;
	TabHost tabHost;

	String videoUrl;
	String videoTitle;
	String pageHtml; 
	String pageUrl; 
	String thumbUrl;
	
	
	boolean finishing = false;
	/**
	 * Re-entrancy flag for refreshDownloads: a nested call made while a pass is running returns
	 * without doing anything.
	 */
	boolean refreshing = false;
	final Handler uiHandler = new Handler();
	final Runnable refreshTask = new DownloaderRefreshRunnable(this);
	final Handler pollHandler = new Handler();

	// Refresh the list and start the next queued download while fewer than two are running
	static void refreshDownloads(KeekDownloader downloader) {
		if (!downloader.refreshing) {
			downloader.refreshing = true;
			downloader.adapter.notifyDataSetChanged();
			// Items in state 1 count as running. For example, with one item in state 1 and two in
			// state 0, nbRunning is 1, so only the first state-0 item in list order starts and the
			// other waits for a later call.
			int nbRunning = 0;
			for (int i = 0; i < downloader.adapter.getCount(); i++) {
				if (((DownloadItem) downloader.adapter.getItem(i)).state == 1) {
					nbRunning++;
				}
			}
			if (nbRunning < 2) {
				for (int i = 0; i < downloader.adapter.getCount(); i++) {
					if (((DownloadItem) downloader.adapter.getItem(i)).state == 0) {
						((DownloadItem) downloader.adapter.getItem(i)).startDownload(downloader.getDownloadFolder());
						break;
					}
				}
			}
			downloader.refreshing = false;
		}
	}

	// Free space on the removable SD card, or "" when there is none
	private String getExternalFreeSpace() {
		// The empty string is the signal for "no usable card". getStorageChoice and the settings
		// menu both test for it.
		String sdCardFreeSpace = "";
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {

			Map map = StorageLocator.getStorageLocations();
			// StorageLocator's map is looked up by the "externalSdCard" key. A missing entry or an
			// empty path ends here with "".
			File externalSdCardRoot = (File) map.get("externalSdCard");

			if (externalSdCardRoot == null
					|| "".equals(externalSdCardRoot.getAbsolutePath()))
				return sdCardFreeSpace;

			// Both factors are cast to long before multiplying because the product overflows int
			// for large cards. For example, 4096-byte blocks times 1,000,000 free blocks is
			// 4,096,000,000, which is above Integer.MAX_VALUE.
			StatFs stat = new StatFs(externalSdCardRoot.getPath());
			// Get block size and availableBlocks count
			long bytesAvailable = (long) stat.getBlockSize()
					* (long) stat.getAvailableBlocks();
			// Set free space
			sdCardFreeSpace = Formatter.formatFileSize(this, bytesAvailable);
		}
		return sdCardFreeSpace;
	}

	// Parse the fetched page and queue the video unless it is already listed
	static void onVideoPageLoaded(KeekDownloader downloader) {
		// All three values come from markers in the fetched page text, read by
		// Utils.extractBetween.
		downloader.videoUrl = Utils.extractBetween(downloader.pageHtml, "download_url\":\"", "\"");
		// This reads the same download_url value but stops at "?", then replaces every "/video"
		// with "/thumbnail". For example, ".../video/a.mp4?x=1" becomes ".../thumbnail/a.mp4".
		downloader.thumbUrl = Utils.extractBetween(downloader.pageHtml, "download_url\":\"", "?").replace("/video", "/thumbnail");
		downloader.videoTitle = Utils.extractBetween(downloader.pageHtml, "video_title\":\"", "\"").trim();
		// When no download link is found, the item falls back to the thumbnail link.
		if ("".equals(downloader.videoUrl)) {
			downloader.videoUrl = downloader.thumbUrl;
		}
		searchDialog.dismiss();
		DownloadItem newItem = new DownloadItem();
		newItem.setVideoUrl(downloader.videoUrl);
		newItem.setThumbnailUrl(downloader.thumbUrl);
		newItem.setTitle(downloader.videoTitle);
		newItem.pageHtml = downloader.pageHtml;
		boolean alreadyListed = false;
		// The whole list is scanned by getKey(). A match only prevents the add; the switch to the
		// downloads tab still happens.
		for (int i = 0; i < downloader.adapter.getCount(); i++) {
			if (((DownloadItem) downloader.adapter.getItem(i)).getKey() == newItem.getKey()) {
				alreadyListed = true;
			}
		}
		if (!alreadyListed) {
			newItem.state = 0;
			downloader.adapter.add(newItem);
			// Items that are already listed keep their existing state and callback.
			newItem.callback = DownloadItem.sharedCallback;
		}
		// Index 2 is the third tab added in onCreate, the downloads list.
		downloader.tabHost.setCurrentTab(2);
	}

	AlertDialog locationDialog;
	SharedPreferences prefs;
	boolean firstLaunch = false;

	private int getStorageChoice() {
		// retrieve download files destination
		int storageChoice = 0;
		// Preferences are re-read on every call so that a choice made in the storage dialog is
		// seen at once.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		storageChoice = prefs.getInt("storage", 0);
		// Choice 1 falls back when the card has vanished. For example, a stored 1 with no card
		// returns 0, and 0 is saved so the dialog later preselects the internal entry.
		if (storageChoice != 0
				&& "".equals(getExternalFreeSpace())) {
			storageChoice = 0;
			// the chosen external sd card was removed or unmounted
			// revert to default storage and override locationDialog settings.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("storage", 0);
			editor.commit();
		}
		return storageChoice;
	}

	static void scanMedia(KeekDownloader downloader) {
		Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		downloader.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, videoUri));
		Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		downloader.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, audioUri));
	}

	
	// Get download folder path based on settings
	final String getDownloadFolder() {
		String downloadDir = "";
		// getStorageChoice has already reset the choice to 0 when no card is present, so the else
		// branch expects the "externalSdCard" entry to exist.
		int chosenLocation = getStorageChoice(); // 0 default , 1 external
		if (chosenLocation == 0) {
			downloadDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/KeekVideo/";
		} else {

			Map map = StorageLocator.getStorageLocations();
			String externalSdCardRoot = ((File)map.get("externalSdCard")).getAbsolutePath();
			downloadDir = externalSdCardRoot + "/KeekVideo/";
		}
		// mkdir creates only the last level, "KeekVideo", inside a root that must already exist.
		// This runs on every call, so a deleted folder is recreated.
		if (!new File(downloadDir).exists()) {
			new File(downloadDir).mkdir();
		}
		return downloadDir;
	}

	// Take the link out of the entered text and start looking up the video
	static void startSearch(KeekDownloader downloader) {
		String input = downloader.urlInput.getText().toString();
		// Everything before the first "http" is dropped so pasted text with a prefix still works;
		// the Find button's listener lets only input holding "http" reach this.
		downloader.pageUrl = input.substring(input.indexOf("http"));
		// The spinner for dialog 4 stays up until onVideoPageLoaded dismisses it.
		new FetchLinkTask(downloader).execute();
		downloader.showDialog(4);
	}

	public final void finishActivity() {
		finish();
	}

	@Override
	public void finish() {
		// if downloads are pending confirm exiting the application
		finishing = false;
		int nbActiveDownload = 0;

		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				DownloadItem downloadModel = (DownloadItem) adapter.getItem(i);
				// States 0 (queued) and 1 (running) both block exit.
				if (downloadModel.state <= 1) {
					nbActiveDownload++;
				}
			}
		}

		if (nbActiveDownload > 0) {
			// The activity stays open. Dialog 5 offers to cancel all downloads or to go back.
			showDialog(5);
			return;
		}
		if (adapter != null) {
			adapter.clear();
		}
		super.finish();
	}

	@Override
	public boolean isFinishing() {

		return super.isFinishing();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read-only media and any state not listed below count as available. Only the five listed
		// failure states show the toast.
		boolean blnExternalStorageAvailable = true;
		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// Full read/write access
		} else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
			// Read only access
			blnExternalStorageAvailable = true;
		else if (state.equals(Environment.MEDIA_NOFS))
			// No file system (blank/corrupt)
			blnExternalStorageAvailable = false;
		else if (state.equals(Environment.MEDIA_REMOVED))
			// No card present
			blnExternalStorageAvailable = false;
		else if (state.equals(Environment.MEDIA_SHARED))
			// In use by USB host
			blnExternalStorageAvailable = false;
		else if (state.equals(Environment.MEDIA_UNMOUNTABLE))
			// Present but cannot be mounted
			blnExternalStorageAvailable = false;
		else if (state.equals(Environment.MEDIA_UNMOUNTED))
			// Card exists, but unmounted
			blnExternalStorageAvailable = false;
		else
			blnExternalStorageAvailable = true;

		if (!blnExternalStorageAvailable)
			Toast.makeText(this, getString(R.string.sdMountedMsg),
					Toast.LENGTH_LONG).show();

		// FirstLaunchPreferences
		try {
			prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			firstLaunch = prefs.getBoolean("chkFirstLaunch", false);
			// A missing or false flag is saved as true, so only the first run finds it false.
			if (firstLaunch == false) {
				firstLaunch = true;
				try	{
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("chkFirstLaunch", true);
					editor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// This is called for its side effect of creating the download folder.
		getDownloadFolder(); // this will initialize in first app run
		appContext = this;

		

		setContentView(R.layout.tabhost_container);
		setProgressBarIndeterminateVisibility(false);

		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();

		TabHost.TabSpec spec1 = tabHost.newTabSpec("Keek");
		spec1.setContent(R.id.tab1content);
		spec1.setIndicator(getString(R.string.findVideos),getResources().getDrawable(R.drawable.info));

		tabHost.addTab(spec1);

		
		// The first two tabs share the tag "Keek". Code that selects tabs here uses an index
		// (setCurrentTab(2)).
		TabHost.TabSpec spec2 = tabHost.newTabSpec("Keek");
		spec2.setContent(R.id.tab2content);
		spec2.setIndicator(getString(R.string.tuto),getResources().getDrawable(R.drawable.info));
		tabHost.addTab(spec2);

		
		TabHost.TabSpec spec3 = tabHost.newTabSpec("Downloads");
		spec3.setContent(R.id.tab3content);
		spec3.setIndicator(getString(R.string.downloads),getResources().getDrawable(R.drawable.info));
		tabHost.addTab(spec3);
		// The list is reused when it survived an earlier instance of the activity.
		if (downloadList == null)
			downloadList = new ArrayList();

		ListView lv = (ListView) findViewById(R.id.downloadlist);
		adapter = new DownloadListAdapter(this, this, downloadList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new DownloadItemClickListener(this));
		// rebind progress bar,speed and file size with download information
		Thread progressPoller = new Thread(new ProgressPoller(this)); // show
		// progress
		// bar
		progressPoller.start();

		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.SMART_BANNER);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.layoutAdMob);
		// Add the adView to the view hierarchy. The view will have no size until the ad is loaded.
		layout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
		

		urlInput = (EditText) findViewById(R.id.keekUrl);

		Button okBtn = (Button) findViewById(R.id.findBtn);
		okBtn.setOnClickListener(new StartDownloadClickListener(this));

		if(prefs == null) prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		boolean admob = false;
		SharedPreferences.Editor ed = prefs.edit();
			// This traces the toggle. A stored 0 (or no value) writes 1 and loads the ad; the next
			// launch reads 1, writes 0 and skips the ad.
			int nbVlc = prefs.getInt("nbLaunchApp", 0);
		
			// the interstitial is shown on every other launch
			if (nbVlc == 1) {
				ed.putInt("nbLaunchApp", 0);
				admob = false;
			}
			else{
				ed.putInt("nbLaunchApp", 1);
				admob = true;
			}
		// apply() saves asynchronously, which is enough because the value is read only on the next
		// launch.
		ed.apply(); 
		
		//Admob Interstitial
		if(admob) {
			interstitialAd = new InterstitialAd(this);
		    // Insert the Ad Unit ID
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

			// Set the AdListener.
			interstitialAd.setAdListener(new InterstitialAdListener(this));

			// Create the ad request and begin loading your interstitial.
			interstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		// Ids 4 and 5 match the showDialog calls in startSearch and finish. Any other id returns
		// null.
		switch (id) {
		case 4:
			searchDialog = new ProgressDialog(this);
			searchDialog.setIcon(R.drawable.info);
			searchDialog.setTitle(getString(R.string.searchingTitle));
			searchDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			searchDialog.setIndeterminate(true);
			searchDialog.setMessage(getString(R.string.loadinginfo));
			dialog = searchDialog;
			break;

		

		case 5:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.info);
			builder.setTitle(getString(R.string.close));
			// The dialog is not cancelable, so the user must pick one of its two buttons.
			builder.setMessage(getString(R.string.currentDownloading))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.cancelDownloads),
							new CancelAllListener(this))
					.setNegativeButton(getString(R.string.back),
							new DisableFlagListener(this));

			dialog = builder.create();
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids 3 and 4 are the cases handled in onOptionsItemSelected.
		menu.add(0, 3, 0, getString(R.string.cancelDownloads)).setIcon(
				R.drawable.cancel32);

		menu.add(0, 4, 0, getString(R.string.settings)).setIcon(
				R.drawable.settings);

		return true;
	}

	@Override
	protected void onDestroy() {
		if (adView != null) adView.destroy() ;
		super.onDestroy();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {

		case 3:

			result = true;
			// This cancels every item, queued or running, in the shared list.
			for (int i = 0; i < downloadList.size(); i++) {
				DownloadItem downItem = (DownloadItem) (downloadList.get(i));
				downItem.cancel();
			}
			break;

		case 4:
			result = true;
			// // storage settings dialog
			String locInt = getString(R.string.internalLocation);
			File internalRoot = Environment.getDataDirectory();
			StatFs stat = new StatFs(internalRoot.getPath());
			// The long casts keep the block product from overflowing int, as in
			// getExternalFreeSpace.
			long bytesAvailable = (long) stat.getBlockSize()
					* (long) stat.getAvailableBlocks();
			String internalFreeSpace = " "
					+ locInt
					+ " "
					+ Formatter.formatFileSize(this, bytesAvailable)
					+ " "
					+ getString(R.string.freeSpace);

			String locExt = getString(R.string.externalLocation);
			String externalFreeSpace = "";

			String externalSpace = getExternalFreeSpace();
			// Without a card, externalFreeSpace stays "", and that is what later chooses the
			// one-entry list.
			if (!"".equals(externalSpace))
				externalFreeSpace = " " + locExt + " "
						+ getExternalFreeSpace() + " "
						+ getString(R.string.freeSpace);

			final CharSequence[] locationList = { internalFreeSpace };

			final CharSequence[] locationListNew = { internalFreeSpace,
					externalFreeSpace };

			// getStorageChoice returns 0 when no card is present, so the preselected index always
			// fits the one-entry list.
			int chk = getStorageChoice(); // 0=DEFAULT, 1=EXTERNAL

			AlertDialog.Builder locationDialogBuilder = new AlertDialog.Builder(
					this);
			// set the dialog title
			locationDialogBuilder.setTitle(getString(R.string.chooseLocation))
					// set two option location , 0=DEFAULT, 1=EXTERNAL
					// last selection make it default and highlight radio button
					// selection
					.setSingleChoiceItems(
							(locationListNew[1].equals("") ? locationList
									: locationListNew),
							chk,
							(locationListNew[1].equals("")) ? new StorageChoiceListener(
									this) : new SecondStorageChoiceListener(
									this));

			locationDialog = locationDialogBuilder.create();
			locationDialog.show();
			break;

		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();

		if(adView!=null)adView.pause();

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Mirrors onSaveInstanceState: the count first, then one serialized item under each
		// "object" plus index key. A static list that survived the recreation already holds them.
		int nbobjet = adapter.getCount() > 0 ? 0 : savedInstanceState.getInt("nbobject");
		for (int i = 0; i < nbobjet; i++) {
			DownloadItem item = (DownloadItem) savedInstanceState
					.getSerializable("object" + i);
			adapter.add(item);
			// Only items that were running and not stopped are resumed. Queued items wait for
			// refreshDownloads.
			if (item.state == 1) {
				if (!item.stopped) {
					item.resume();
				}
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if(adView!=null)adView.resume();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (adapter != null) {
			outState.putInt("nbobject", adapter.getCount());
			for (int i = 0; i < adapter.getCount(); i++) {
				// Each item must be Serializable, or the cast throws ClassCastException.
				outState.putSerializable("object" + i,
						(Serializable) adapter.getItem(i));
			}
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	
	@Override
	protected void onStop() {

		super.onStop();

	}
	
	
	/**
	 * The public void signature taking a View matches what an XML onClick attribute needs.
	 */
	public void openInsta(View v) {
		PackageManager manager = getPackageManager();
		try {
			final String instaPackageName = "com.keek";
			Intent i = manager.getLaunchIntentForPackage(instaPackageName);
			if (i == null) {
				// A null launch intent is treated like a missing package, so both cases end in the
				// empty catch and nothing happens.
				throw new PackageManager.NameNotFoundException();
			}
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(i);
		} catch (PackageManager.NameNotFoundException e) {

		}
	}
	
}
