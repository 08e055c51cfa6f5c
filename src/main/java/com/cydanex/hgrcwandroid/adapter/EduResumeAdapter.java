/*
 * Shows the education entries of a resume, each one a string map with starttime, endtime,
 * school_name, specialty and intro. The start and end values are Unix seconds stored as strings
 * and are shown as a "yyyy.MM.dd~yyyy.MM.dd" range. The intro text passes through
 * Utils.filterBrToN before it is displayed. editType decides whether each row's arrow image is
 * shown.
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

public class EduResumeAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<Map<String, String>> listDatas;

    /**
     * Any value other than 0 shows the arrow, not only 1.
     */
    int editType; // 1 edit 0 preview

    public EduResumeAdapter(Context context, List<Map<String, String>> datas, int editType) {
        this.context = context;
        this.listDatas = datas;
        inflater = LayoutInflater.from(context);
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
        ViewHolder holder = null;
        View view;
        // A row is inflated only when no recycled view is given. A reused row gets its ViewHolder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.layout_eduresume, null);
            holder.initViews(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        Map<String, String> itemData = listDatas.get(position);
        holder.bindData(itemData);

        return view;
    }

    private class ViewHolder {
        TextView schoolNameTv, graduateTimeTv, professionTv, certificateTv;
        ImageView arrowIv;

        private void initViews(View view) {
            schoolNameTv = (TextView) view.findViewById(R.id.tv_schoolname);
            professionTv = (TextView) view.findViewById(R.id.tv_profession);
            graduateTimeTv = (TextView) view.findViewById(R.id.tv_graduatetime);
            certificateTv = (TextView) view.findViewById(R.id.tv_certificate);
            arrowIv = (ImageView) view.findViewById(R.id.iv_arrow);
        }

        private void bindData(Map<String, String> itemData) {
            // Long.parseLong throws NumberFormatException when a time is missing or not numeric,
            // so every entry must carry both times as digit strings.
            long startTime = Long.parseLong(itemData.get("starttime"));
            long endTime = Long.parseLong(itemData.get("endtime"));
            // The pattern uses the device's default time zone and locale, so the same timestamp
            // can show a different day on another device.
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
            // Stored values are seconds and Date takes milliseconds: "1500000000" becomes
            // 1500000000000 ms.
            String startTimeStr = format.format(new Date(startTime * 1000));
            String endTimeStr = format.format(new Date(endTime * 1000));
            graduateTimeTv.setText(startTimeStr + "~" + endTimeStr);

            schoolNameTv.setText(itemData.get("school_name"));
            professionTv.setText(itemData.get("specialty"));
            certificateTv.setText(Utils.filterBrToN(itemData.get("intro")));

            // Both branches set the visibility, because a recycled row keeps the arrow state of
            // its previous item.
            if (editType == 0) {  //预览
                arrowIv.setVisibility(View.GONE);
            } else {
                arrowIv.setVisibility(View.VISIBLE);
            }
        }
    }
}
