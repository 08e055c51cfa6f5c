/*
 * Shows the employer's job postings that are not yet pinned, lets the user tick some or all of
 * them, and posts their ids to the "company" endpoint to pin them for the day. onCreate binds the
 * views, attaches the click listeners and then requests the list with do=manageNew. That reply
 * fills zhaopinDatas, rebuilds the adapter and sets the counters topic and topictimes, which drive
 * the counter texts, the button colour and the pin check. A successful pin request repeats the
 * same manageNew request to refresh the list and the counters.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.SetTopListAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.CompanyZPItem;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanySetTopActivity extends BaseActivity {

	/**
	 * Counter read from the "topic" field of each manageNew reply; it is shown as is, and topic
	 * minus topictimes decides whether pinning is allowed.
	 */
	int topic;
	/**
	 * Counter read from the "topictimes" field; it is subtracted from topic for the second text,
	 * the button colour and the click check.
	 */
	int topictimes;
	ListView topList;
	CheckBox cb_all;
	LinearLayout ll_all;
	/**
	 * Postings the adapter shows, in adapter position order. It is replaced by a new list on every
	 * reply, and the positions stored in adapter.isSelected index into it.
	 */
	List<CompanyZPItem> zhaopinDatas = new ArrayList<CompanyZPItem>();
	SetTopListAdapter adapter;
	TextView setTop;
	TextView remainTopText;
	TextView hadTopText;
	
	/**
	 * Starts this screen from any Context with no extras; everything it shows is fetched from the
	 * server.
	 */
	public static void show(Context context){
		Intent intent = new Intent(context,CompanySetTopActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_companysettop);
		setTitle("每日置顶");
		canBack();
		StatusBarUtil.setColor(this, ContextCompat.getColor(this,R.color.white), 0);
		StatusBarUtil.setLightMode(this);
		// initView must run before addListener and initDatas, since both use the views it looks
		// up.
		initView();
		addListener();
		initDatas();
	}

	/**
	 * UI组件初始化
	 */
	@Override
	protected void initView() {
		topList = findViewById(R.id.list_setTopList);
		cb_all = findViewById(R.id.cb_all);
		ll_all = findViewById(R.id.ll_all);
		setTop = findViewById(R.id.textView_setTop);
		remainTopText = findViewById(R.id.textView_remaintop);
		hadTopText = findViewById(R.id.textView_hadtop);
	}
	
	
	/**
     * 初始化数据
     */
    private void initDatas(){
  
        // Every request sends the session id plus action and do, which select the operation on the
        // "company" endpoint.
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("action", "invite");
        params.put("do", "manageNew");

        
        OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
        	@Override
			public void onSuccess(Object s) {
				Map<String,Object> datas = (Map<String, Object>) s;
				Type type = new TypeToken<ArrayList<CompanyZPItem>>() {}.getType();
				List<CompanyZPItem> allDatas = GsonUtil.fromJson(datas.get("datas"), type);
				zhaopinDatas = new ArrayList<>();
				// Keeps only postings whose getTopic() is false, so pinned ones are not offered.
				// An empty result shows a toast and builds no new adapter.
				for (CompanyZPItem companyZPItem : allDatas) {					
					if(!companyZPItem.getTopic()){
						zhaopinDatas.add(companyZPItem);					
					}
				}
				if (zhaopinDatas.size() == 0) {
					HGToast.makeText(CompanySetTopActivity.this, "您没有可置顶的招聘信息", 0).show();
				}else {
					setListAdapter();
				}
				
				// The counters may arrive as a Double or a String; any other type, including a
				// missing field, leaves the value at 0. For example, 5.0 becomes 5 and "3" becomes
				// 3.
				Object fromJson = datas.get("topic");
				topic = 0;
				if (fromJson instanceof Double) {
					Double topicvalue= (Double) fromJson;					
					topic = topicvalue.intValue();
				}else if (fromJson instanceof String) {
					String topicvalue= (String) fromJson;
					topic = Integer.parseInt(topicvalue);
				}
				Object f2 = datas.get("topictimes");
				topictimes = 0;
				if (f2 instanceof Double) {
					Double topicvalue= (Double) f2;					
					topictimes = topicvalue.intValue();
				}else if (f2 instanceof String) {
					String topicvalue= (String) f2;
					topictimes = Integer.parseInt(topicvalue);
				}
				
				remainTopText.setText(topic + "");
				// With topic 5 and topictimes 2 the texts read 5 and 3, and the button gets the
				// fnineconethreea colour; a difference of 0 or less gets foundTitle instead.
				hadTopText.setText((topic - topictimes) + "");
				if(topic - topictimes <= 0){
					setTop.setBackgroundColor(getResources().getColor(R.color.foundTitle));
				}else {
					setTop.setBackgroundColor(getResources().getColor(R.color.fnineconethreea));
				}
			}

			@Override
			public void onFail(String msg) {
				HGToast.makeText(CompanySetTopActivity.this, msg, 0).show();
			}
			
		});
		
		
    }

    /**
     * 初始化列表数据
     */
	@Override
	protected void setListAdapter() {
		// A fresh adapter is built on each call, so selection held by an earlier adapter is not
		// carried over.
		adapter = new SetTopListAdapter(this, this.zhaopinDatas);
		topList.setAdapter(adapter);
	}

	@Override
	protected void addListener() {
		// Toggles the selected state (not the checked state) of cb_all. It writes the same value
		// into adapter.isSelected for every position whose item is not marked topic, then redraws
		// the list.
		ll_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cb_all.isSelected()) {
	                cb_all.setSelected(false);
                    if(zhaopinDatas!=null){
                        for(int i=0;i<zhaopinDatas.size();i++){
                        	if(!zhaopinDatas.get(i).isTopic()){                        		
                        		adapter.isSelected.put(i,false);
                        	}
                        }
                    }
                } else {
                    cb_all.setSelected(true);
                    if(zhaopinDatas!=null){
                        for(int i=0;i<zhaopinDatas.size();i++){
                        	if(!zhaopinDatas.get(i).isTopic()){                            	
                        		adapter.isSelected.put(i,true);
                        	}
                        }
                    }
                }
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
			}
		});
		setTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a difference of exactly zero stops here with a toast; any other value goes
				// on to send the selection.
				if(topic - topictimes == 0){
					HGToast.makeText(CompanySetTopActivity.this, "今天已无可用置顶次数", 0).show();
				}else {
					//进行置顶


					if(adapter!=null){
						StringBuffer buffer = new StringBuffer();
						// Collects the ids of all selected positions into a comma list. For
						// example, ids 12 and 15 give "12,15," and the trailing comma is then
						// removed. With nothing selected, a toast is shown and no request is sent.
						for(Map.Entry<Integer,Boolean> entry : adapter.isSelected.entrySet()){
							if(entry.getValue()){
								int position = entry.getKey();
								CompanyZPItem item = zhaopinDatas.get(position);
								buffer.append(item.getId()).append(",");
							}
						}
						if(buffer.length()>0){
							buffer.deleteCharAt(buffer.length()-1);
						}
						else {
							HGToast.makeText(CompanySetTopActivity.this, "请选择置顶信息", 0).show();
							return;
						}

						Map<String,Object> params = new HashMap<String, Object>();
						params.put("SID", ApplicationConst.getInstance().SESSIONID);
						params.put("action", "invite");
						params.put("do", "topic");
						params.put("ids",buffer.toString());

						// On success the reply is cast to a message String, which is shown as a
						// toast before the list is reloaded.
						OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
							@Override
							public void onSuccess(Object s) {
								String datas = (String)s;
								HGToast.makeText(CompanySetTopActivity.this, datas, 0).show();
								//刷新页面
								Map<String,Object> params = new HashMap<String, Object>();
								params.put("SID", ApplicationConst.getInstance().SESSIONID);
								params.put("action", "invite");
								params.put("do", "manageNew");

								OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
									@Override
									public void onSuccess(Object s) {
										Map<String,Object> datas = (Map<String, Object>) s;
										Type type = new TypeToken<ArrayList<CompanyZPItem>>() {}.getType();
										List<CompanyZPItem> alldatas = GsonUtil.fromJson(datas.get("datas"), type);
										zhaopinDatas = new ArrayList<>();
										for (CompanyZPItem companyZPItem : alldatas) {
											if(!companyZPItem.getTopic()){
												zhaopinDatas.add(companyZPItem);
											}
										}
										// Clears the select-all state because a new adapter is
										// built just below.
										cb_all.setSelected(false);
										setListAdapter();

										// Unlike the first load, the counters are not reset to 0
										// first, so a missing or non-numeric field keeps the
										// previous value.
										Object fromJson = datas.get("topic");
										if (fromJson instanceof Double) {
											Double topicvalue= (Double) fromJson;
											topic = topicvalue.intValue();
										}else if (fromJson instanceof String) {
											String topicvalue= (String) fromJson;
											topic = Integer.parseInt(topicvalue);
										}
										Object f2 = datas.get("topictimes");

										if (f2 instanceof Double) {
											Double topicvalue= (Double) f2;
											topictimes = topicvalue.intValue();
										}else if (f2 instanceof String) {
											String topicvalue= (String) f2;
											topictimes = Integer.parseInt(topicvalue);
										}

										remainTopText.setText(topic + "");
										hadTopText.setText((topic - topictimes) + "");
										if(topic - topictimes <= 0){
											setTop.setBackgroundColor(getResources().getColor(R.color.foundTitle));
										}else {
											setTop.setBackgroundColor(getResources().getColor(R.color.fnineconethreea));
										}
									}

									@Override
									public void onFail(String msg) {
										HGToast.makeText(CompanySetTopActivity.this, msg, 0).show();
									}

								});
							}

							@Override
							public void onFail(String msg) {
								HGToast.makeText(CompanySetTopActivity.this, msg, 0).show();
							}

						});
					}


				}
			}
		});
	}
}
