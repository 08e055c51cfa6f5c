/*
 * Shows how many résumé top-placements remain and when the last one happened, and lets the user
 * trigger another. onCreate builds the presenter with this view and requests data with true. The
 * button requests again with false, but only while remainTimes is nonzero. Results come back
 * through loadSuccess or interactionFailed. loadSuccess reads a three-element list, updates the
 * count, its color and the last time, and toasts only when initial is false.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.presenter.PeopleUpPresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PeopleUpActivity extends BaseActivity implements PeopleUpPresenter.IPeopleUpView {

    TextView topTv, topTimeTv;
    Button topBtn;

    /**
     * Cached copy of the last computed remaining count. It starts at 0, so a tap before any
     * loadSuccess shows the used-up toast instead of sending a request.
     */
    int remainTimes;

    PeopleUpPresenter mPresenter;
    SimpleDateFormat dateFormat;


    public static void show(Context context) {
        Intent intent = new Intent(context, PeopleUpActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peopleup);

        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);

        setTitle("马上置顶");
        canBack();

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        mPresenter = new PeopleUpPresenter(this);

        initView();
        mPresenter.loadTopicData(true);

        addListener();
    }

    @Override
    protected void initView() {
        topTv = findViewById(R.id.tv_top);
        topTimeTv = findViewById(R.id.tv_topTime);
        topBtn = findViewById(R.id.btn_top);
    }

    @Override
    public void loadSuccess(ArrayList value, Boolean initial) {
        int count = 0;
        if (value.get(0) instanceof Double) {
            count = ((Double) value.get(0)).intValue();
        } else if (value.get(0) instanceof String) {
            count = Double.valueOf(Double.parseDouble((String) value.get(0))).intValue();
        }
        int used = 0;
        if (value.get(1) instanceof Double) {
            used = ((Double) value.get(1)).intValue();
        } else if (value.get(1) instanceof String) {
            used = Double.valueOf(Double.parseDouble((String) value.get(1))).intValue();
        }

        int remain = count - used;
        if (remain == 0) {
            topTv.setTextColor(ContextCompat.getColor(this, R.color.black));
        }
        topTv.setText(remain + "");
        remainTimes = remain;

        Double topTime = 0.0;
        if (value.get(2) instanceof Double) {
            topTime = (Double) value.get(2);
        } else if (value.get(2) instanceof String) {
            topTime = Double.parseDouble((String) value.get(2));
        }
        // The time is in whole seconds, so it is truncated with longValue and multiplied by 1000
        // for Date. A missing time of 0.0 formats as the epoch in the device's time zone.
        String timeStr = dateFormat.format(new Date(topTime.longValue() * 1000L));
        topTimeTv.setText("上次置顶时间：" + timeStr);

        if (!initial) {
            HGToast.makeText(this, "简历置顶成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void interactionFailed(String msg) {
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void addListener() {
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(PeopleUpActivity.this, "iu-resume-stick-header");
                // Gated on the cached count, so no request is made when none remain.
                if (remainTimes == 0) {
                    HGToast.makeText(PeopleUpActivity.this, "今日置顶次数已用完", Toast.LENGTH_SHORT).show();
                } else {
                    mPresenter.loadTopicData(false);
                }
            }
        });
    }
}
