/*
 * Adapts a list of string maps to compact work history rows showing a start~end date range, the
 * company name and the position name. getView reuses recycled rows through a ViewHolder stored in
 * the row tag. setListDatas replaces the list but calls no notify method, so the owner refreshes
 * the view itself.
 */
package com.cydanex.hgrcwandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydanex.hgrcwandroid.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class JobResumeLargeAdapter extends BaseAdapter {
	Context context;
	List<Map<String,String>> listDatas;
	LayoutInflater inflater;
	public void setListDatas(List<Map<String,String>> listDatas) {
		this.listDatas = listDatas;
	}
	
	public JobResumeLargeAdapter(Context context,List<Map<String,String>> listDatas) {
		this.context = context;
		this.listDatas = listDatas;
		this.inflater = LayoutInflater.from(context);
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
	
	private class ViewHolder{
		TextView gzsj,gsmc,szzw;//工作时间//公司名称//所属职务
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder=null;
		// Views are looked up only when a row is first inflated; the holder saved with setTag is
		// read back whenever a recycled row is passed in.
		if(convertView==null){
			mViewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.layout_jobresumelarge,null);
			mViewHolder.gzsj=(TextView)convertView.findViewById(R.id.tv_time);
			mViewHolder.gsmc=(TextView)convertView.findViewById(R.id.tv_company_name);
			mViewHolder.szzw=(TextView)convertView.findViewById(R.id.tv_position);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		Map<String,String> item = listDatas.get(position);
		// Values are Unix seconds held as strings, and parseLong throws on a missing key. The
		// multiplication by 1000 converts them to milliseconds, so 60 becomes 60000.
		long starttime=Long.parseLong(item.get("starttime"));
		long endtime=Long.parseLong(item.get("endtime"));
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy.MM.dd");
		String starttimestr=simpleDateFormat.format(new Date(starttime*1000));
		String endtimestr=simpleDateFormat.format(new Date(endtime*1000));
		mViewHolder.gzsj.setText(starttimestr+"~"+endtimestr);
		mViewHolder.gsmc.setText(item.get("company_name"));
		mViewHolder.szzw.setText(item.get("position_name"));
		return convertView;
	}

}
