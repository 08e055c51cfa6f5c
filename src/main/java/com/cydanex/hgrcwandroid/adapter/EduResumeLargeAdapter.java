/*
 * Adapts a list of string maps to rows of an education history list, one row per entry, showing
 * the school, the specialty and a start~end date range. getView reuses recycled rows through a
 * ViewHolder kept in the row's tag. setDataList swaps the backing list without calling any notify
 * method, so the caller has to trigger the refresh.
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

public class EduResumeLargeAdapter extends BaseAdapter {
	Context context;
	List<Map<String,String>> listDatas;
	LayoutInflater inflater;
	public void setDataList(List<Map<String,String>> listDatas) {
		this.listDatas = listDatas;
	}
	
	public EduResumeLargeAdapter(Context context, List<Map<String, String>> listDatas) {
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
		TextView xxmc,zyxw,bysj;//学校名称//专业//毕业时间
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder=null;
		// A new row is inflated and its views are looked up only once; storing the holder with
		// setTag is what lets the reuse branch below recover it.
		if(convertView==null){
			mViewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.layout_eduresumelarge,null);
			mViewHolder.xxmc=(TextView)convertView.findViewById(R.id.tv_schoolname);
			mViewHolder.zyxw=(TextView)convertView.findViewById(R.id.tv_profession);
			mViewHolder.bysj=(TextView)convertView.findViewById(R.id.tv_graduatetime);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		Map<String,String> item = listDatas.get(position);
		// Both times are Unix seconds stored as strings, and a missing or non-numeric value makes
		// parseLong throw. Multiplying by 1000 gives the milliseconds Date expects, so 90 becomes
		// 90000.
		long starttime=Long.parseLong(item.get("starttime"));
		long endtime=Long.parseLong(item.get("endtime"));
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy.MM.dd");
		String starttimestr=simpleDateFormat.format(new Date(starttime*1000));
		String endtimestr=simpleDateFormat.format(new Date(endtime*1000));
		mViewHolder.bysj.setText(starttimestr+"~"+endtimestr);
		mViewHolder.xxmc.setText(item.get("school_name"));
		mViewHolder.zyxw.setText(item.get("specialty"));
		return convertView;
	}

}
