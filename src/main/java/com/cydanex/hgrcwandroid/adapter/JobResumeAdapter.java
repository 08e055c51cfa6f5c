/*
 * Adapts a list of string maps to rows of a work history list. Each row shows a start~end date
 * range, the company, the position and a description, plus an arrow whose visibility depends on
 * the editType given at construction. getView inflates a row only when no recycled view is passed,
 * then always rebinds it through the holder's bindData. initViews must run before bindData,
 * because it fills the view fields that bindData writes to.
 */
package com.cydanex.hgrcwandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class JobResumeAdapter extends BaseAdapter {
	Context context;
	List<Map<String,String>> listDatas;
	LayoutInflater inflater;
	/**
	 * Fixed for the adapter's lifetime: 0 hides the arrow on every row, and any other value shows
	 * it.
	 */
	int editType;
	public JobResumeAdapter(Context context, List<Map<String, String>> listDatas, int editType) {
		this.context = context;
		this.listDatas = listDatas;
		this.inflater = LayoutInflater.from(context);
		this.editType = editType;
	}
	
	@Override
	public int getCount() {
		return listDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return listDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.layout_jobresume,null);
			mViewHolder.initViews(convertView);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		mViewHolder.bindData(listDatas.get(position));
		return convertView;
	}
	
	private class ViewHolder{
		/**
		 * Caches the row's views so that findViewById runs once per inflated row rather than on
		 * every bind.
		 */
		TextView timeTv, companyNameTv, positionTv, descTv;//时间//公司名称//工作职位
		ImageView arrowIv;
		
		private void initViews(View view) {
			timeTv=(TextView) view.findViewById(R.id.tv_time);
			companyNameTv=(TextView) view.findViewById(R.id.tv_company_name);
			positionTv=(TextView) view.findViewById(R.id.tv_position);
			descTv=(TextView) view.findViewById(R.id.tv_jobdesc);
			arrowIv = (ImageView) view.findViewById(R.id.iv_arrow);
		}
		
		private void bindData(Map<String, String> item) {
			// Seconds since the epoch are scaled by 1000 for Date, so 60 becomes 60000 ms. A
			// missing key makes parseLong throw.
			long starttime=Long.parseLong(item.get("starttime"));
			long endtime = Long.parseLong(item.get("endtime"));
			SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy.MM.dd");
			String starttimestr=simpleDateFormat.format(new Date(starttime*1000));
			String endtimestr=simpleDateFormat.format(new Date(endtime*1000));
			timeTv.setText(starttimestr+"~"+endtimestr);
			companyNameTv.setText(item.get("company_name"));
			positionTv.setText(item.get("position_name"));
			descTv.setText(Utils.filterBrToN(item.get("intro")));
			// edit type 0: view only, no arrow
			if(editType == 0){
				arrowIv.setVisibility(View.GONE);
			}else{
				arrowIv.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
}
