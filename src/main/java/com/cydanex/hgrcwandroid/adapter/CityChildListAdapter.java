/*
 * Lists city items in a flat list and marks the ones found in a shared selection list. Each row
 * shows the item's name; a selected item gets a highlight text color and a visible check image,
 * and any other item gets black text with the image hidden. The adapter keeps the caller's
 * selection list itself, so changes made to that list show up the next time rows are bound.
 */
package com.cydanex.hgrcwandroid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.bean.CityItem;

import java.util.ArrayList;
import java.util.List;

public class CityChildListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<CityItem> listDatas;
	/**
	 * Selection is tested with contains, so matching relies on CityItem equality, not on list
	 * positions.
	 */
	ArrayList<CityItem> selectedPosition;

	public CityChildListAdapter(Context context, List<CityItem> datas, ArrayList<CityItem> selectedPosition) {
		this.context = context;
		this.listDatas = datas;
		this.selectedPosition = selectedPosition;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listDatas.size();
	}

	@Override
	public CityItem getItem(int position) {
		return listDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is passed in. A recycled row carries its
		// ViewHolder as a tag, which avoids repeating the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_childitem, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.textView_childText);
			holder.selectedImage = (ImageView) convertView
					.findViewById(R.id.imageView_childSelected);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CityItem item = listDatas.get(position);
		// Both branches set the color and the visibility, because a recycled row may still show
		// the previous item's selected look.
		if (selectedPosition.contains(item) ) {
			holder.textView.setTextColor(Color.parseColor("#05C0AB"));
            holder.selectedImage.setVisibility(View.VISIBLE);
		} else {
			holder.textView.setTextColor(Color.BLACK);
            holder.selectedImage.setVisibility(View.GONE);
		}
        holder.textView.setText(item.getName());
		return convertView;
	}

	private class ViewHolder {
		TextView textView;
		ImageView selectedImage;
	}
}
