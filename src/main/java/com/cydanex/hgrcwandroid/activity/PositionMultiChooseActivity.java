/*
 * Lets the user pick job positions from a two-level list, with parent categories on the left and
 * the chosen parent's child positions on the right. initData fetches the tree from the server,
 * caches the raw JSON and drops a parent named "其他" for certain user types. It then calls
 * addListener and setDataForList, so listeners and preselection only exist once data has arrived.
 * In multi-choice mode up to three children collect in selectedPosition, which the child adapter,
 * the chip row and the confirm button share. In single-choice mode a tap sends the pick to the
 * server and returns it at once, and both modes return result code 1007.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.ChildListAdapter;
import com.cydanex.hgrcwandroid.adapter.ParentListAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.MyViewGroup;
import com.jaeger.library.StatusBarUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 多选职位
 */
public class PositionMultiChooseActivity extends BaseActivity {
	ListView positionList;
	ListView positionDetailList;
	TextView confirm;
	LinearLayout tipsLayout;
	TextView noticeTv;
	MyViewGroup selectedLayout;//已选职位
	/**
	 * Maps a parent id string to the list of child positions under it; ids arrive from Gson as
	 * Double or String, so every lookup first turns the id into a string key such as "12".
	 */
	Map<String, Object> childDatas;
	Type type;
	/**
	 * Passed by reference into each ChildListAdapter and drawn as chips by topGridView; contains
	 * and remove use Map equality, so entries with equal contents count as the same item.
	 */
	public ArrayList<Map<String, String>> selectedPosition = new ArrayList<Map<String, String>>();
	boolean isMultiChoice = true;//据此来确定是单选或多选

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multilistchoose);
		Intent intent = getIntent();
		if(intent!=null) {
			// When the extra is absent the screen stays in multi-choice mode.
			isMultiChoice = intent.getBooleanExtra("isMultiChoice", true);
		}
		type = new TypeToken<Map<String, Object>>() {
		}.getType();
		setTitle("职位选择");
		canBack();
		StatusBarUtil.setColor(this,ContextCompat.getColor(this,R.color.white),0);
		StatusBarUtil.setLightMode(this);
		initView();
		initData();
	}
//过滤其他这个选项
	private void filterOther() {
		try {
			// Only user types 12 and -12 are filtered. The last parent is checked first; otherwise
			// the first parent named "其他" is removed and the loop stops. An empty list makes
			// get(-1) throw, which is caught and printed.
			if (ApplicationConst.getInstance().userType == 12 ||
					ApplicationConst.getInstance().userType == -12) {
				if (parentDatas != null) {
					if ("其他".equals(parentDatas.get(parentDatas.size() - 1).get("name"))) {
						parentDatas.remove(parentDatas.size() - 1);
					} else {
						for (int i = 0; i < parentDatas.size(); i++) {
							if ("其他".equals(parentDatas.get(i).get("name"))) {
								parentDatas.remove(i);
								return;
							}
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	ParentListAdapter parentAdapter;
	ChildListAdapter childListAdapter;
	ArrayList<Map<String,String>> parentDatas;
	@SuppressWarnings("unchecked")
	protected void initData() {
		// The "positionsNew" command is the default, and a "STATUS" extra equal to "PEOPLE"
		// switches it to "positions".
		String cmd = "positionsNew";
		Intent intent = getIntent();
		if(intent!=null) {
			String status = intent.getStringExtra("STATUS");
			if(!TextUtils.isEmpty(status)){
				if("PEOPLE".equals(status)){
					cmd = "positions";
				}
			}
		}
		OkHttpUtilManager.getInstance().post(cmd, new ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				// The result is reserialized and parsed through the Map type so nested values get
				// a known shape; the same JSON string is what gets cached under "positions".
				String json = GsonUtil.toJson(result);
				Map<String, Object> map = GsonUtil.fromJson(json, type);
				SharedPreferencesHelper.getInstance(PositionMultiChooseActivity.this).putStringValue("positions", json);
				ApplicationConst.getInstance().positionVer = (String) map.get("ver");
				Map<String, Object> datas = (Map<String, Object>) map.get("datas");

				//添加父级的listView数据
				parentDatas = (ArrayList<Map<String, String>>) datas.get("parent");
				filterOther();
				parentAdapter = new ParentListAdapter(PositionMultiChooseActivity.this, parentDatas);
				positionList.setAdapter(parentAdapter);
				//得到子集的list和默认选中第一项目的子集
				childDatas = (Map<String, Object>) datas.get("child");
				// The first parent's children are shown initially. Gson parses numeric ids as
				// Double, for example 12.0, which is cast to int to give the key "12"; string ids
				// are used as they are.
				Object obj = parentDatas.get(0).get("id");
				String parentid = "";
				if(obj instanceof Double){
					int id = (int)(double)(Double) obj;
					parentid = ""+id;
				}else if(obj instanceof String) {
					parentid =(String) obj;
				}
				ArrayList<Map<String, String>> childList = (ArrayList<Map<String, String>>) childDatas.get(parentid);
				// If the first parent has no children, no child adapter is set, and
				// childListAdapter stays null until a parent with children is tapped.
				if (childList != null && childList.size() > 0) {
					childListAdapter = new ChildListAdapter(PositionMultiChooseActivity.this, childList,selectedPosition);
					positionDetailList.setAdapter(childListAdapter);
				}
				// Listeners are attached only after data arrives, since they read parentDatas,
				// childDatas and parentAdapter.
				addListener();
				setDataForList();
			}

			@Override
			public void onFail(String errMsg) {
				HGToast.makeText(PositionMultiChooseActivity.this,errMsg,0).show();
			}
		});
	}

	@Override
	protected void initView() {
		positionList = (ListView) this.findViewById(R.id.lv_parent);
		positionDetailList = (ListView) this.findViewById(R.id.lv_child);
		tipsLayout = (LinearLayout)this.findViewById(R.id.tips_layout);
		noticeTv = (TextView)this.findViewById(R.id.notice_tv);
		noticeTv.setText("最多可选择3个职位");
		selectedLayout = (MyViewGroup) this.findViewById(R.id.layout_selectedPosition);
		confirm = (TextView)this.findViewById(R.id.textView_confirm);
		// Single-choice mode hides the chip row, the confirm button and the three-position notice,
		// because a single tap finishes the screen.
		if(!isMultiChoice){
			selectedLayout.setVisibility(View.GONE);
			confirm.setVisibility(View.GONE);
			tipsLayout.setVisibility(View.GONE);
		}

	}

	@Override
	protected void addListener() {

		positionList.setOnItemClickListener((arg0, arg1, arg2, arg3) -> {
			String pid = "";
			// Tapping the parent that is already selected does nothing.
			if(parentAdapter.getSelectedIndex() == arg2){
				return;
			}
			Object obj = parentDatas.get(arg2).get("id");
			if(obj instanceof Double){
				int id = (int)(double)(Double) obj;
				pid = ""+id;
			}else if(obj instanceof String) {
				pid =(String) obj;
			}
			ArrayList<Map<String, String>> childList = (ArrayList<Map<String, String>>) childDatas.get(pid);

			// Parents without children are ignored: neither the right-hand list nor the
			// highlighted parent changes.
			if(childList!=null && childList.size()>0) {
				childListAdapter = new ChildListAdapter(PositionMultiChooseActivity.this, childList,selectedPosition);
				positionDetailList.setAdapter(childListAdapter);
				parentAdapter.setSelectedIndex(arg2);
				parentAdapter.notifyDataSetChanged();
			}
		});

		positionDetailList.setOnItemClickListener((arg0, arg1, arg2, arg3) -> {
			int selectedIndex = parentAdapter.getSelectedIndex(); // 当前界面左侧选中的菜单项下标
			String pid="";
			// The child list is looked up again from the selected parent, so arg2 indexes the list
			// currently on screen.
			Object obj = parentDatas.get(selectedIndex).get("id");

			if(obj instanceof Double){
				int id = (int)(double)(Double) obj;
				pid = ""+id;
			}else if(obj instanceof String) {
				pid =(String) obj;
			}
			ArrayList<Map<String, String>> childList = (ArrayList<Map<String, String>>) childDatas.get(pid);

			Map<String, String> curItem = childList.get(arg2);
			if(isMultiChoice) {
				if (selectedPosition.contains(curItem)) {
					selectedPosition.remove(curItem);
					childListAdapter.notifyDataSetChanged();
					topGridView();
				} else {
					// Selections are capped at three, so a fourth tap only shows a toast and
					// leaves the list unchanged.
					if (selectedPosition.size() >= 3) {
						HGToast.makeText(PositionMultiChooseActivity.this, "您最多只能选择三个职位", 0)
								.show();
					} else {
						selectedPosition.add(curItem);
						childListAdapter.notifyDataSetChanged();
						topGridView();
					}
				}
			}else{
				gotoPositionMulti(curItem);
			}

		});

		// With nothing selected the screen closes without setting a result; otherwise the
		// selections go back as a JSON array under "positions" on the original intent with code
		// 1007.
		confirm.setOnClickListener(arg0 -> {
			if(selectedPosition.size()>0) {
				String resultPosition = GsonUtil.toJson(selectedPosition);
				Intent intent = getIntent();
				intent.putExtra("positions", resultPosition);
				this.setResult(1007, intent);
				finish();
			}else {
				finish();
			}
		});
		
	}
	/**
	 * This is the single-choice path. It posts the chosen id as pid to the company
	 * "invite"/"selected" endpoint, and only on success returns positionname and positionid with
	 * code 1007; on failure the screen stays open and shows a toast.
	 */
	private void gotoPositionMulti(Map<String, String> item) {
		Object obj = item.get("id");
		String id = "";
		if(obj instanceof Double){
			int  int_id = (int)(double)(Double) obj;
			id = ""+int_id;
		}else if(obj instanceof String) {
			id =(String) obj;
		}
		// The id is copied into an effectively final local so the callback can read it.
		String finalPositionId = id;
		HashMap<String,Object> params = new HashMap<>();
		params.put("SID", ApplicationConst.getInstance().SESSIONID);
		params.put("action","invite");
		params.put("do","selected");
		params.put("pid",id);
		OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
			@Override
			public void onSuccess(Object o) {
				Intent intent = getIntent();
				intent.putExtra("positionname", (String) item.get("name"));
				intent.putExtra("positionid", finalPositionId);
				setResult(1007, intent);
				finish();
			}

			@Override
			public void onFail(String errorMsg) {
				HGToast.makeText(PositionMultiChooseActivity.this,errorMsg,0).show();
			}
		});
	}

	/**
	 * Preselects children whose ids appear in the comma-separated "positions" extra; for example
	 * "12,30" selects the children whose id is 12.0 or "30". It walks every parent's child list,
	 * and an empty or missing extra skips this entirely.
	 */
	private void setDataForList() {
		Intent intent = getIntent();
		if(intent!=null) {
			String curSelectedPositions = intent.getStringExtra("positions");
			if (TextUtils.isEmpty(curSelectedPositions))
				return;
			for (int i = 0; i < parentDatas.size(); i++) {
				Object obj = parentDatas.get(i).get("id");
				String id = "";
				if (obj instanceof Double) {
					int int_id = (int) (double) (Double) obj;
					id = "" + int_id;
				} else if (obj instanceof String) {
					id = (String) obj;
				}
				ArrayList<Map<String, String>> parentList = (ArrayList<Map<String, String>>) childDatas.get(id);
				for (int j = 0; j < parentList.size(); j++) {
					Object obj1 = parentList.get(j).get("id");
					if (obj1 instanceof Double) {
						// Double ids are truncated with intValue, so 12.0 is compared as "12".
						String intID = "" + ((Double) obj1).intValue();
						if (Arrays.asList(curSelectedPositions.split(",")).contains(intID)) {
							selectedPosition.add(parentList.get(j));
						}
					} else if (obj1 instanceof String) {
						if (Arrays.asList(curSelectedPositions.split(",")).contains((String) obj1)) {
							selectedPosition.add(parentList.get(j));
						}
					}
				}

			}
			MyLog.Log(GsonUtil.toJson(selectedPosition));
			// The chip row is drawn once after preselection, so the chips appear without a tap.
			topGridView();
		}
	}
	/**
	 * Rebuilds the whole chip row from selectedPosition. Each chip removes its own item when
	 * tapped, then redraws the row and refreshes the child list so its checked state matches.
	 */
	private void topGridView() {
		selectedLayout.SIDE_MARGIN=0;
		selectedLayout.removeAllViews();
		for (int k = 0; k < selectedPosition.size(); k++) {
			final Map<String, String> selectedItem = selectedPosition.get(k);
			View view = LayoutInflater.from(this).inflate(R.layout.select_position,null);
			TextView tagName =(TextView) view.findViewById(R.id.tv_name);
			LinearLayout tag =(LinearLayout) view.findViewById(R.id.lin_tag);
			tagName.setText(selectedItem.get("name"));
			tag.setOnClickListener(arg0 -> {
				selectedPosition.remove(selectedItem);
				topGridView();
				childListAdapter.notifyDataSetChanged();
			});
			selectedLayout.addView(view);
		}
	}

}
