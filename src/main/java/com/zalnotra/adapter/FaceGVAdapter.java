/*
 * Fills a fixed grid of 42 face cells with images decoded from the "face/" assets folder, named by
 * the given list. The first mFacesValueSize cells show list entries in order, cells from there up
 * to 40 are hidden, and the last cell shows the entry at index mFacesValueSize. The list therefore
 * needs at least mFacesValueSize + 1 names.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalnotra.R;

import java.io.IOException;
import java.util.List;

public class FaceGVAdapter extends BaseAdapter {
	private List<String> list;
	private Context mContext;
	private int mFacesValueSize;

	public FaceGVAdapter(List<String> list, Context context , int facesValueSize) {
		this.list = list;
		this.mContext = context;
		this.mFacesValueSize = facesValueSize ;
	}

	/**
	 * After this the context is null, so getView must not be called again.
	 */
	public void clear() {
		mContext = null;
	}

	@Override
	public int getCount() {
		// Always 42 cells, whatever the list size.
		return 42;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.tk_face_image_wb, null);
			hodler.iv = (ImageView) convertView;
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		try {
			// With mFacesValueSize 20: cells 0 to 19 show list[0] to list[19], cells 20 to 40 are
			// invisible, and cell 41 shows list[20].
			if (position < mFacesValueSize) {
				Bitmap decodeStream = BitmapFactory.decodeStream(mContext.getAssets().open("face/" + list.get(position)));
				hodler.iv.setImageBitmap(decodeStream);
			}
			if (position == 41) {
				Bitmap decodeStream = BitmapFactory.decodeStream(mContext.getAssets().open("face/" + list.get(mFacesValueSize)));
				hodler.iv.setImageBitmap(decodeStream);
			}
			if (position >= mFacesValueSize && position < 41) {
				hodler.iv.setVisibility(View.INVISIBLE);
			}
		} catch (IOException e) {
			// A missing asset is only logged, and the cell keeps whatever image it had.
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHodler {
		ImageView iv;
	}
}
