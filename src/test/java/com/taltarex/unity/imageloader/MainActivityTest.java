/*
 * Checks the image picker against a fake media provider holding three images. In setUp,
 * SelectImage(2) starts the picker with a limit of two, and the tests tap grid cells, read the
 * selection markers, and finish with OK or back. Finish hands the picker's result back to the
 * game, and the paths arrive through JNIOnSelectImage.
 */
package com.taltarex.unity.imageloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.taltarex.unity.NativeLibrary;
import com.taltarex.unity.UnityPlayerActivity;
import com.taltarex.unity.YLActivity;
import com.taltarex.unity.plugin.AndroidPlugin;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** Plays the media provider: an images table in memory that honours projection and newest-first order. */
	public static class Media extends ContentProvider {
		final List<ContentValues> rows = new ArrayList<>();
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			List<ContentValues> sorted = new ArrayList<>(rows);
			if ("date_modified DESC".equals(o))
				sorted.sort((x, y) -> y.getAsInteger("date_modified") - x.getAsInteger("date_modified"));
			MatrixCursor cursor = new MatrixCursor(p);
			for (ContentValues v : sorted) {
				Object[] row = new Object[p.length];
				for (int i = 0; i < p.length; i++) row[i] = v.get(p[i]);
				cursor.addRow(row);
			}
			return cursor;
		}
		@Override public Uri insert(Uri u, ContentValues v) {
			rows.add(v);
			// Ids are the row count after each insert, so the three rows get 1, 2 and 3.
			return ContentUris.withAppendedId(u, rows.size());
		}
		@Override public String getType(Uri u) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	UnityPlayerActivity game;
	ShadowActivity.IntentForResult started;
	MainActivity picker;

	@Before
	public void setUp() {
		NativeLibrary.Clear();
		AndroidPlugin.LoadLibrary("main");
		// Registering under the "media" authority makes the MediaStore images URI resolve to this
		// provider.
		Robolectric.setupContentProvider(Media.class, "media");
		game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		String[] names = { "a", "b", "c" };
		// With dates 1, 3 and 2, newest first gives b, c, a, so grid position 0 is b, 1 is c and 2
		// is a.
		int[] dates = { 1, 3, 2 };
		for (int i = 0; i < 3; i++) {
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DATA, "/sdcard/DCIM/" + names[i] + ".jpg");
			v.put(MediaStore.Images.Media.DATE_MODIFIED, dates[i]);
			game.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		}
		AndroidPlugin.SelectImage(2);
		// getNextStartedActivityForResult captures the picker's launch, and receiveResult in
		// Finish must answer that same request.
		started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(2, started.intent.getIntExtra("maxSelection", 0));
		picker = Robolectric.buildActivity(MainActivity.class, started.intent).setup().get();
	}

	void Tap(int position) {
		((GridView) picker.findViewById(YLActivity.GetIdentifier("id_gridView", "id")))
				.performItemClick(null, position, position);
	}

	/** The drawable resource that the grid item at position shows as its marker. */
	int Marker(int position) {
		GridView grid = picker.findViewById(YLActivity.GetIdentifier("id_gridView", "id"));
		// Builds a fresh item view from the adapter rather than reading one already on screen, so
		// the marker reflects the adapter's current selection state.
		ImageView mark = grid.getAdapter().getView(position, null, grid).findViewById(YLActivity.GetIdentifier("id_item_select", "id"));
		return shadowOf(mark.getDrawable()).getCreatedFromResId();
	}

	Object[] Finish(String button) {
		// The picker must finish on the click, because its result code and intent are read right
		// after and passed on to the game.
		picker.findViewById(YLActivity.GetIdentifier(button, "id")).performClick();
		assertTrue(picker.isFinishing());
		ShadowActivity s = shadowOf(picker);
		shadowOf(game).receiveResult(started.intent, s.getResultCode(), s.getResultIntent());
		ShadowLooper.idleMainLooper();
		return NativeLibrary.Last("AndroidPluginCallback.JNIOnSelectImage");
	}

	@Test
	public void twoTapsAndOkGiveTheirPathsNewestFirstAThirdIsRefusedATapAgainUnselects() {
		Tap(0);
		Tap(2);
		assertEquals(YLActivity.GetIdentifier("pictures_selected", "drawable"), Marker(0));
		assertEquals(YLActivity.GetIdentifier("picture_unselected", "drawable"), Marker(1));
		assertNull(ShadowToast.getTextOfLatestToast());
		// With two already selected, a third tap (c) is refused with a toast. Tapping 2 then drops
		// a and tapping 1 adds c, so OK returns b then c.
		Tap(1);
		assertNotNull(ShadowToast.getTextOfLatestToast());
		Tap(2);
		Tap(1);
		assertArrayEquals(new String[] { "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/c.jpg" },
				(String[]) Finish("title_btn_ok")[0]);
	}

	@Test
	public void backGivesNull() {
		Tap(0);
		// Back delivers the callback with a single null argument, and the picker's result is
		// RESULT_CANCELED.
		assertArrayEquals(new Object[] { null }, Finish("title_btn_back"));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
	}
}
