/*
 * Displays one report's details, picked by the "ACCID" intent extra, and lets the user revoke it.
 * getDatas posts do "view" to "people", parses the reply into ResultsAcc and fills the text views.
 * The revoke button is shown only when is_del is 1. Pressing it opens a confirm dialog, and
 * confirming calls revokeWorks, which posts do "delete" with the same id. On success it returns
 * RESULT_OK with that id under "ACCID" and finishes, and the history list uses that id to drop the
 * row.
 */
package com.cydanex.hgrcwandroid.activity.accusation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.ScreenUtils;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 投诉详情页面
 */
public class AccInfoActivity extends BaseActivity {

    private ImageView closeImg;
    private TextView titleCenter;
    private TextView titleBtn;

    private TextView infoTextTips;
    private TextView infoTextTipsContent;
    private TextView infoTextTime;
    private TextView infoTextObject;
    private TextView infoTextPosition;
    private TextView infoTextAction;
    private TextView infoTextDes;

    /**
     * Read from the intent before initView because both the view and delete requests send it; it
     * stays null when the extra is absent.
     */
    private String accId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_info);
        StatusBarUtil.setColor(AccInfoActivity.this, ContextCompat.getColor(this, R.color.ffive), 0);
        StatusBarUtil.setLightMode(AccInfoActivity.this);
        if (getIntent() != null) {
            accId = getIntent().getStringExtra("ACCID");
        }
        initView();
    }

    @Override
    protected void initView() {
        closeImg = (ImageView) findViewById(R.id.close_img);
        titleCenter = (TextView) findViewById(R.id.title_center);
        // The acc_histroy view serves here as the revoke button; getDatas makes it visible only
        // when is_del is 1.
        titleBtn = (TextView) findViewById(R.id.acc_histroy);
        infoTextTips = (TextView) findViewById(R.id.info_text_tips);
        infoTextTipsContent = (TextView) findViewById(R.id.info_text_tips_content);
        infoTextTime = (TextView) findViewById(R.id.info_text_time);
        infoTextObject = (TextView) findViewById(R.id.info_text_object);
        infoTextPosition = (TextView) findViewById(R.id.info_text_position);
        infoTextAction = (TextView) findViewById(R.id.info_text_action);
        infoTextDes = (TextView) findViewById(R.id.info_text_des);

        addListener();
        getDatas();
    }

    @Override
    protected void addListener() {
        closeImg.setOnClickListener(v -> {
            onBackPressed();
        });
        titleBtn.setOnClickListener(v -> {
            revokeWorksAlert();
        });

    }

    /**
     * Builds the confirm dialog: it is shown first, then its window width is set, and the inflated
     * content is attached last.
     */
    private void revokeWorksAlert() {
        Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.show();
        getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // The width is 85 percent of the screen width, so a 1080 px wide screen gives a 918 px
        // dialog.
        attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.85);
        dialog.getWindow().setAttributes(attributes);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_photo_manager_back_confirm, null);
        Button btnConfirm = inflate.findViewById(R.id.btn_confirm);
        Button btnScan = inflate.findViewById(R.id.btn_scan);
        btnConfirm.setText("确定");
        TextView tvDesc = inflate.findViewById(R.id.tv_desc);
        tvDesc.setText("是否撤销举报？");
        // The btn_scan button acts as cancel and only closes the dialog.
        btnScan.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Confirm closes the dialog and then sends the revoke request.
        btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            revokeWorks();
        });
        dialog.setContentView(inflate);
    }

    /**
     * Shows a progress dialog that both callbacks hide before reporting the outcome.
     */
    private void revokeWorks() {
        showProgressDialog();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("SID", ApplicationConst.getInstance().SESSIONID);
        dataMap.put("action", "report");
        dataMap.put("do", "delete");
        dataMap.put("id", accId);
        OkHttpUtilManager.getInstance().post("people", dataMap, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                hideProgressDialog();
                // A String reply is shown as the message; any other reply shows a fixed success
                // text.
                if (o instanceof String) {
                    String message = (String) o;
                    HGToast.showToast(message);
                }else {
                    HGToast.showToast("撤销成功");
                }
                // The result carries accId so the calling list can find and remove the revoked
                // row.
                Intent intent = new Intent();
                intent.putExtra("ACCID", accId);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                HGToast.showToast(msg);
            }
        });
    }


    /**
     * Loads the report without a progress dialog; on failure only a toast appears and the views
     * keep their layout defaults.
     */
    private void getDatas() {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("SID", ApplicationConst.getInstance().SESSIONID);
        dataMap.put("action", "report");
        dataMap.put("do", "view");
        dataMap.put("id", accId);
        OkHttpUtilManager.getInstance().post("people", dataMap, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                ResultsAcc acc = GsonUtil.fromJson(o, ResultsAcc.class);

                infoTextTips.setText(acc.getStatus_title());
                // is_del 0 turns the status text black; other values keep the layout colour.
                if (0 == acc.getIs_del()) {
                    infoTextTips.setTextColor(ContextCompat.getColor(AccInfoActivity.this, R.color.black));
                }
                // The content line is hidden when the content is null or empty.
                if (!TextUtils.isEmpty(acc.getContent())) {
                    infoTextTipsContent.setText(acc.getContent());
                    infoTextTipsContent.setVisibility(View.VISIBLE);
                } else {
                    infoTextTipsContent.setVisibility(View.GONE);
                }

                infoTextTime.setText(acc.getTime());
                infoTextObject.setText(acc.getTo_name());
                infoTextPosition.setText(acc.getInvite());
                infoTextAction.setText(acc.getType());
                infoTextDes.setText(acc.getRemark());
                // This only ever shows the button and never hides it, so for other is_del values
                // the layout's default visibility applies.
                if (1 == acc.getIs_del()) {
                    titleBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String msg) {
                HGToast.showToast(msg);
            }
        });
    }

    /**
     * Gson target for the view reply; Gson matches JSON keys to these field names by default, so
     * renaming a field stops it being filled. id, name and images are parsed but not shown on this
     * screen.
     */
    class ResultsAcc {

        /**
         * is_del : 1 时可撤销举报
         */

        private String id;
        private String name;
        private String to_name;
        private String type;
        private String time;
        private String invite;
        private String remark;
        private int is_del;
        private String status_title;
        private String content;
        private List<String> images;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setTo_name(String to_name) {
            this.to_name = to_name;
        }

        public String getTo_name() {
            return to_name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTime() {
            return time;
        }

        public void setInvite(String invite) {
            this.invite = invite;
        }

        public String getInvite() {
            return invite;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRemark() {
            return remark;
        }


        public void setImages(List<String> images) {
            this.images = images;
        }

        public List<String> getImages() {
            return images;
        }

        public void setIs_del(int is_del) {
            this.is_del = is_del;
        }

        public int getIs_del() {
            return is_del;
        }

        public void setStatus_title(String status_title) {
            this.status_title = status_title;
        }

        public String getStatus_title() {
            return status_title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

}
