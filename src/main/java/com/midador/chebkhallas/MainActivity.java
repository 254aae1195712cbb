/*
 * Plays a fixed list of songs streamed over HTTP and shows banner and interstitial ads around
 * playback. onCreate builds the ads, the two store links, one shared MediaPlayer and a list whose
 * rows map by position to the url array. Tapping a row calls playSong, which resets that player,
 * loads the matching stream asynchronously and rebinds the Play, Pause and Stop buttons to that
 * song. The buttons have no listener until a row is first tapped, and the player is released in
 * onDestroy.
 */
package com.midador.chebkhallas;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class MainActivity extends Activity {

	private Button play;
	private Button pause;
	private Button stop;


	ImageView imgmore;
	ImageView imgrate;

	/**
	 * Row titles shown in the list; entry i is the song streamed from url[i], so both arrays must
	 * keep the same order and the same count of 19.
	 */
	private final String[] listContent = { "Rihet Bladi","Rejala","Win Nelgak Ya Omri","Sakna Fi Galbi","Samhini","Alache Tetkeber","Galbi Whid","Kima Derna Masleknache","Welli Welli","Ghir Al Bareh","Ma Tejbedlich Aliha","Djatni Saiba","Aandi Kabda Wahda","Alah Alah","Allo Omri Win Raki","Awah Awah","Daouer Daouer","El Kabda W LAmour","Habibi" };

	private final String[] url = { "http://zik15.com/XDf12aRtT/2sXvbHC/Staifi%20Chaoui/Cheb-Khalass-2018/01.Dj Adel Feat Cheb Khalass - Rihet Bladi.mp3",
			"http://zik15.com/XDf12aRtT/2sXvbHC/Staifi%20Chaoui/Cheb-Khalass-2018/02.cheb Khalas ft Dj Kim - Rejala.mp3","http://zik15.com/XDf12aRtT/2sXvbHC/Staifi%20Chaoui/Cheb-Khalass-2018/03. Win Nelgak Ya Omri.mp3","http://zik15.com/XDf12aRtT/2sXvbHC/Staifi%20Chaoui/Cheb-Khalass-2018/04. Sakna Fi Galbi.mp3",
			"http://zik15.com/XDf12aRtT/2sXvbHC/Staifi%20Chaoui/Cheb-Khalass-2018/05. Samhini.mp3","http://zik15.com/XDf12aRtT/2sXvbHC/Staifi%20Chaoui/Cheb-Khalass-2018/06. Alache Tetkeber.mp3","http://zik15.com/XDf12aRtT/2sXvbHC/Staifi%20Chaoui/Cheb-Khalass-2018/07. Galbi Whid.mp3",
			"http://zik15.com/XDf12aRtT/2sXvbHC/Staifi%20Chaoui/Cheb-Khalass-2018/08. Kima Derna Masleknache.mp3","http://zik15.com/XDf12aRtT/2sXvbHC/Staifi%20Chaoui/Cheb-Khalass-2018/09.Welli Welli.mp3","http://zik15.com/XDf12aRtT/2sXvbHC/Staifi%20Chaoui/Cheb-Khalass-2018/10.Feat Dj Souhil Ghir Al Bareh.mp3",
			"http://zik15.com/XDf12aRtT/2sXvbHC/Staifi%20Chaoui/Cheb-Khalass-2018/11. Ma Tejbedlich Aliha.mp3","http://zik15.com/XDf12aRtT/2sXvbHC/Staifi%20Chaoui/Cheb-Khalass-2018/12. Djatni Saiba.mp3","http://zik15.com/XDf12aRtT/2sXvbHC/Staifi%20Chaoui/Cheb-Khalass-2018/Aandi Kabda Wahda.mp3",
			"http://zik15.com/XDf12aRtT/2sXvbHC/Staifi%20Chaoui/Cheb-Khalass-2018/Alah Alah.mp3","http://zik15.com/XDf12aRtT/2sXvbHC/Staifi%20Chaoui/Cheb-Khalass-2018/Allo Omri Win Raki.mp3","http://zik15.com/XDf12aRtT/2sXvbHC/Staifi%20Chaoui/Cheb-Khalass-2018/Awah Awah.mp3",
			"http://zik15.com/XDf12aRtT/2sXvbHC/Staifi%20Chaoui/Cheb-Khalass-2018/Daouer Daouer.mp3","http://zik15.com/XDf12aRtT/2sXvbHC/Staifi%20Chaoui/Cheb-Khalass-2018/El-Kabda W LAmour.mp3","http://zik15.com/XDf12aRtT/2sXvbHC/Staifi%20Chaoui/Cheb-Khalass-2018/Habibi.mp3",
			};

	/**
	 * One player shared by the list and all three buttons; created in onCreate, reset for each
	 * song and released in onDestroy.
	 */
	private MediaPlayer mp;

	private Thread Thread;

	private AudioManager audio;

	private ListView mainList;

	/**
	 * Full-screen ad that is reloaded after each close, so one can be ready for the next tap.
	 */
	private InterstitialAd interstitial;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Admob Banner
		AdView adView = this
				.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);

		// Prepare the Interstitial Ad
		interstitial = new InterstitialAd(MainActivity.this);

		// Insert the Ad Unit ID
		interstitial.setAdUnitId(getResources().getString(R.string.Interstitial_ad_unit_id));

		// A loaded interstitial can be shown once, so closing it triggers a fresh load.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Load the next interstitial once this one is closed
				requestNewInterstitial();
			}
		});

		// Request for Interstitial Ad
		requestNewInterstitial();

		play = findViewById(R.id.play);
		pause = findViewById(R.id.pause);
		stop = findViewById(R.id.stop);


		imgmore = findViewById(R.id.imgmore);
		imgrate = findViewById(R.id.imgrate);

		imgmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent storeIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));

				startActivity(storeIntent);
			}
		});

		imgrate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent storeIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.midador.chebkhallas"));

				startActivity(storeIntent);
			}
		});

		// Created once here rather than per song; playSong reuses it through reset().
		mp = new MediaPlayer();

		// Routes playback through the music stream, so the device's music volume controls it.
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

		
		// get listview
		mainList = findViewById(R.id.listView1);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, listContent);

		mainList.setAdapter(adapter);

		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// position is the row index and is used directly as the index into url.
				playSong(position);
				interstitial.show();
			}
		});

	}

	/**
	 * Builds a default request and starts loading; the ad can be shown only after loading
	 * finishes, which displayInterstitial checks with isLoaded().
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest2 = new AdRequest.Builder()
				.build();

		interstitial.loadAd(adRequest2);
	}



	/**
	 * Loads url[songIndex] into the shared player, starts it once prepared, then rebinds Play,
	 * Pause and Stop to this player and this songIndex. songIndex must be a valid index into url,
	 * which every list position is because both arrays have the same length.
	 */
	public void playSong(int songIndex) {

		// Returns the player to Idle from any state, stopping the previous song, because
		// setDataSource is only accepted in Idle; picking row 3 while row 1 plays stops row 1 and
		// loads url[2].
		mp.reset();

		// Failures here are only logged; the player then has no source, prepareAsync below throws
		// and is caught as well, and nothing plays.
		try {
			mp.setDataSource(url[songIndex]);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The stream loads off the UI thread; the song starts once it is prepared, and never if
		// loading fails.
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer player) {
				mp.start(); // start the song without pressing play
			}
		});
		try {
			mp.prepareAsync();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}


		// These listeners are replaced on every call, so the buttons always act on the most
		// recently chosen song.
		play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				displayInterstitial();
				// start() resumes from the paused position, or starts from the beginning after a
				// fresh prepare.
				mp.start();

			}
		});

		pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				displayInterstitial();
				mp.pause();

			}
		});

		// stop() leaves the player in the Stopped state, where start() is not allowed. The
		// prepareAsync() below brings it back to Prepared, so Play can restart the song from the
		// beginning.
		stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				displayInterstitial();
				mp.stop();

				try {
					mp.setDataSource(url[songIndex]);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Without a listener the song waits for Play once it is prepared.
				mp.setOnPreparedListener(null);
				try {
					mp.prepareAsync();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}

			}
		});

	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the player's native resources; mp must not be used after this point.
		mp.release();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is
		// present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Called by each button press, so an ad may appear on Play, Pause or Stop whenever one has
	 * finished loading.
	 */
	public void displayInterstitial() {
		// If Ads are loaded, show Interstitial else show nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

}
