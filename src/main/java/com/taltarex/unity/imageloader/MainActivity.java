/*
 * Image picker that AndroidPlugin.SelectImage starts: it lists the device's images from the media
 * store, newest first, in a grid; a tap toggles an image, up to the "maxSelection" extra. OK
 * returns the chosen paths, in tap order, in the string-array extra "Files" with RESULT_OK; back
 * returns RESULT_CANCELED.
 */
package com.taltarex.unity.imageloader;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltarex.unity.YLActivity;
import com.taltarex.unity.util.BitmapUtil;
import com.taltarex.unity.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	/**
	 * Paths in query order, newest first.
	 */
	private final List<String> mImages = new ArrayList<String>();
	/**
	 * Kept in tap order, and that order is returned on OK.
	 */
	private final List<String> mSelected = new ArrayList<String>();
	private int mMaxSelection;
	private TextView mTitle;
	private BaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(YLActivity.GetIdentifier("yl_image_main", "layout"));
		// Defaults to a single image when the caller gives no limit.
		mMaxSelection = getIntent().getIntExtra("maxSelection", 1);
		mTitle = (TextView) findViewById(YLActivity.GetIdentifier("title_text", "id"));
		// Fills the list synchronously on the UI thread before the adapter is created.
		LoadImages();

		findViewById(YLActivity.GetIdentifier("title_btn_back", "id")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(YLActivity.GetIdentifier("title_btn_ok", "id")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Yields an array sized to the selection, and an empty array when nothing was
				// chosen.
				setResult(RESULT_OK, new Intent().putExtra("Files", mSelected.toArray(new String[0])));
				finish();
			}
		});

		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mImages.size();
			}

			@Override
			public Object getItem(int position) {
				return mImages.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// A recycled cell is reused; only a missing one is inflated.
				if (view == null) {
					view = getLayoutInflater().inflate(YLActivity.GetIdentifier("yl_image_grid_item", "layout"), parent, false);
				}
				String path = mImages.get(position);
				((ImageView) view.findViewById(YLActivity.GetIdentifier("id_item_image", "id")))
						.setImageBitmap(BitmapUtil.GetThumbnail(path, 200, 200, true));
				((ImageView) view.findViewById(YLActivity.GetIdentifier("id_item_select", "id"))).setImageResource(
						YLActivity.GetIdentifier(mSelected.contains(path) ? "pictures_selected" : "picture_unselected", "drawable"));
				return view;
			}
		};
		GridView grid = (GridView) findViewById(YLActivity.GetIdentifier("id_gridView", "id"));
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = mImages.get(position);
				// Tapping a selected image deselects it even at the limit, because this check
				// comes before the limit check.
				if (mSelected.contains(path)) {
					mSelected.remove(path);
				} else if (mSelected.size() >= mMaxSelection) {
					Toast.makeText(MainActivity.this, "At most " + mMaxSelection + " images", Toast.LENGTH_SHORT).show();
					return;
				} else {
					mSelected.add(path);
				}
				UpdateTitle();
				// Rebinds every visible cell, so each selection mark matches mSelected.
				mAdapter.notifyDataSetChanged();
			}
		});
		UpdateTitle();
	}

	private void UpdateTitle() {
		// For two picks out of nine it shows "2/9"; before any tap it shows "0/N".
		mTitle.setText(mSelected.size() + "/" + mMaxSelection);
	}

	private void LoadImages() {
		Cursor cursor = null;
		try {
			// Only the file path column is read, sorted by modification date, newest first.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			// The null check covers a query that returned no cursor.
			while (cursor != null && cursor.moveToNext()) {
				mImages.add(cursor.getString(0));
			}
		} catch (Exception e) {
			// A failure keeps whatever paths were added before it, so the grid may be partial or
			// empty.
			Logger.Error("MainActivity.LoadImages " + e);
		} finally {
			// The cursor is closed on success and on failure alike.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
