/*
 * Robolectric tests drive MainActivity through its song list, buttons, images, menu and lifecycle,
 * checking the shadow of its MediaPlayer for state and data source. The activity's private player,
 * stream list and interstitial are read, and in one case replaced, by reflection. setUp registers
 * every stream URL with ShadowMediaPlayer as 60-second media, so preparing any of them succeeds
 * unless a test adds an exception. Ads are counted from the "Ads" log lines that the
 * InterstitialAd stub writes in show(). After a tap the player stays PREPARING until the main
 * looper is idled.
 */
package com.midador.chebkhallas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Kept so the lifecycle test can pause, stop and destroy the same activity.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	/**
	 * Shadow of the activity's own player, so its state shows what the activity did to it.
	 */
	private ShadowMediaPlayer player;
	/**
	 * The activity's stream list; row n of the list plays url[n], as the tap and assertPlaying
	 * pairs show.
	 */
	private String[] url;

	@Before
	public void setUp() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		player = shadowOf((MediaPlayer) field("mp").get(activity));
		url = (String[]) field("url").get(activity);
		for (String u : url) {
			// MediaInfo(60000, 0) gives a 60000 ms duration and no preparation delay, so one idle
			// of the looper finishes preparing.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(u), new MediaInfo(60000, 0));
		}
	}

	/**
	 * getDeclaredField finds only fields declared on MainActivity itself; setAccessible lets
	 * private ones be read and set.
	 */
	private static Field field(String name) throws Exception {
		Field field = MainActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/**
	 * Passes no row view and uses the position as the id.
	 */
	private void tap(int position) {
		((ListView) activity.findViewById(R.id.listView1)).performItemClick(null, position, position);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private void assertPlaying(int songIndex) {
		assertEquals(State.STARTED, player.getState());
		assertEquals(DataSource.toDataSource(url[songIndex]), player.getDataSource());
	}

	/**
	 * Counts only log lines that match the whole message for this activity's ad unit id.
	 */
	private long shownAds() {
		String shown = "Interstitial " + activity.getString(R.string.Interstitial_ad_unit_id) + " shown";
		return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals(shown)).count();
	}

	@Test
	public void opening_lists_the_titles_and_requests_the_ads() throws Exception {
		ListView list = activity.findViewById(R.id.listView1);
		assertEquals(19, list.getCount());
		assertEquals("Rihet Bladi", list.getItemAtPosition(0));
		assertEquals("Habibi", list.getItemAtPosition(18));
		// A background is proof that the AdView stub's loadAd ran, since that is the only place it
		// sets one.
		assertNotNull(activity.findViewById(R.id.adView).getBackground());
		assertTrue(((InterstitialAd) field("interstitial").get(activity)).isLoaded());
	}

	@Test
	public void tapping_a_row_plays_its_url_from_the_start_and_shows_the_interstitial() {
		// The first tap shows one ad. The stub then reports the ad closed, and the next show()
		// only counts if the activity loads another ad then.
		tap(3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		tap(5);
		assertEquals(State.PREPARING, player.getState());
		shadowOf(Looper.getMainLooper()).idle();
		assertPlaying(5);
		assertEquals(0, player.getCurrentPositionRaw());
		// 2 = one ad for each of the two taps.
		assertEquals(2, shownAds());
	}

	@Test
	public void buttons_act_on_the_last_pick_and_do_nothing_before_it() {
		// With no song picked, these presses leave the player IDLE and show no ad.
		click(R.id.play);
		click(R.id.pause);
		click(R.id.stop);
		assertEquals(State.IDLE, player.getState());
		assertEquals(0, shownAds());

		tap(2);
		shadowOf(Looper.getMainLooper()).idle();
		click(R.id.pause);
		assertEquals(State.PAUSED, player.getState());
		click(R.id.play);
		assertPlaying(2);
		click(R.id.stop);
		// After stop the player is prepared again, so a later play works once the looper has run.
		assertEquals(State.PREPARING, player.getState());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(State.PREPARED, player.getState());
		click(R.id.play);
		assertPlaying(2);
		// 5 = one for the tap plus one each for pause, play, stop and play.
		assertEquals(5, shownAds());
	}

	@Test
	public void images_open_the_store_pages() {
		click(R.id.imgmore);
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", more.getDataString());
		click(R.id.imgrate);
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.midador.chebkhallas", rate.getDataString());
	}

	@Test
	public void options_menu_inflates() {
		Menu menu = new PopupMenu(activity, activity.findViewById(R.id.play)).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
	}

	@Test
	public void interstitial_shows_only_when_loaded_and_the_next_is_requested_on_close() throws Exception {
		// Both calls show an ad, because the ad closing makes the activity load a new one.
		activity.displayInterstitial();
		activity.displayInterstitial();
		assertEquals(2, shownAds());

		// A fresh InterstitialAd has never loaded, so nothing is shown and the count stays 2.
		field("interstitial").set(activity, new InterstitialAd(activity));
		activity.displayInterstitial();
		assertEquals(2, shownAds());
	}

	@Test
	public void leaving_the_screen_releases_the_player() {
		controller.pause().stop().destroy();
		// END is reached only once the player has been released.
		assertEquals(State.END, player.getState());
	}

	@Test
	public void a_stream_that_fails_to_load_is_not_started() {
		// Makes the shadow react to calls made in a wrong state as a real player would.
		player.setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		// Setting url[0] as the data source now throws this IOException.
		ShadowMediaPlayer.addException(DataSource.toDataSource(url[0]), new IOException("unreachable"));
		tap(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(State.IDLE, player.getState());
		// The player is still usable after the failure, so the next row plays.
		tap(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertPlaying(1);
	}
}
