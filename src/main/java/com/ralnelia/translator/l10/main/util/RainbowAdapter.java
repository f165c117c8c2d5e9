/*
 * Shows each label of a string list next to a picture, pairing each row position with the same
 * index in the items_rainbow_pics string array. Rows reuse inflated views through a
 * RainbowViewHolder stored in the view's tag.
 */
package com.ralnelia.translator.l10.main.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnelia.translator.l10.l2.lite.main.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class RainbowAdapter extends ArrayAdapter<String> {

	private final String TAG = "RainbowAdapter";

	private Context mContext;
	private List<String> mDataList;
	private List<String> mPics;
	private final int resId;
	
	public RainbowAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
		
		mContext = context;
		mDataList = objects;
		resId = textViewResourceId;
		
		// The picture array must have at least as many entries as the label list, because getView
		// indexes both with the same position.
		String[] items = getContext().getResources().getStringArray(R.array.items_rainbow_pics);
		mPics = new ArrayList<String>(Arrays.asList(items));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		RainbowViewHolder viewHolder = null;
		
		if (v == null) {
			LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = li.inflate(resId, null);

			viewHolder = new RainbowViewHolder();
			viewHolder.ivPhoto = (ImageView) v.findViewById(R.id.iv_image);
			viewHolder.tvName = (TextView) v.findViewById(R.id.tv_item);
			
			v.setTag(viewHolder);
		}
		else
			viewHolder = (RainbowViewHolder) v.getTag();
		
		String data = mDataList.get(position);
		if (data != null) {
			int drawableId = 0;
			String resName = mPics.get(position);
			// The array holds drawable resource names, which are resolved at display time against
			// the fixed package name; getIdentifier returns 0 when no drawable of that name exists
			// there.
			drawableId = getContext().getResources().getIdentifier(resName, "drawable", "com.ralnelia.translator.l10.l2.lite");

			viewHolder.ivPhoto.setImageResource(drawableId);
			viewHolder.tvName.setText(data);
		}
		
		return v;
	}
}
