/*
 * Shows the signed-in user's own resume from the server's "people" profile and lets them edit each
 * section, replace the avatar and switch the resume between hidden and shown. The resume arrives
 * as JSON, either in the launching Intent through show or from refreshResumeData, is parsed into
 * peopleView and drawn by setDataToView. A section click goes through edit, which fetches editable
 * ids and starts an editor with a request code; the matching result code in onActivityResult
 * triggers a refetch. The avatar path runs permission check, camera or gallery, crop, compress and
 * upload, with pathName carrying the file between steps. initBackShowDialog and showDialog compare
 * a server authTime with a stored one to decide whether leaving first shows a confirm dialog.
 */
package com.cydanex.hgrcwandroid.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.block.BlockSetActivity;
import com.cydanex.hgrcwandroid.adapter.EduResumeAdapter;
import com.cydanex.hgrcwandroid.adapter.JobResumeAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.PeopleInfo;
import com.cydanex.hgrcwandroid.bean.PeopleView;
import com.cydanex.hgrcwandroid.bean.PeopleViewId;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.util.DialogUtils;
import com.cydanex.hgrcwandroid.util.GalleryUtil;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGImageUtils;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.ImageUtils;
import com.cydanex.hgrcwandroid.util.PhotoBitmapUtils;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.util.Utils;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.MyListView;
import com.cydanex.hgrcwandroid.view.MyViewGroup;
import com.cydanex.hgrcwandroid.view.OnMultiClickListener;
import com.jaeger.library.StatusBarUtil;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.OnCompressListener;

/**
 * Implements EasyPermissions callbacks so permission results come back here, and
 * View.OnClickListener so the camera and album rows of the photo dialog route to onClick.
 */
public class PeopleResumeManagerActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, View.OnClickListener {

    ImageView personIv;
    private CardView backIvView;
    TextView nameTv, statusTv, name2Tv;
    TextView hiddenTv;
    TextView positionSiteTv;
    TextView sexTv, birthdayTv, educationTv, worktimTv, nativeplaceTv, resideTv, phoneTv;
    TextView expectedPositionTv, expectedSiteTv, expectedSalaryTv, expectedWorktypeTv;
    MyViewGroup peopleTag;
    TextView eduExperienceTv, jobExperienceTv;
    MyListView educationExperienceLv, workExperienceLv;

    TextView backReasonTv;
    View backLayout;

    private static final int PERMISSION_CAMERA_CODE = 1000;
    private static final int PERMISSION_STORAGE_CODE = 1001;
    private ProgressDialog progressDialog;

    /**
     * Created by showPhotoChooseDialog and dismissed by openCamera, openAlbum and onDestroy;
     * openCamera and openAlbum call dismiss on it directly, so they assume the dialog was built
     * first.
     */
    private Dialog mPhotoSelectDialog;

    View infoLayout;
    View jobIntentionLayout;
    View tagLayout;
    View educationLayout;
    View educationAddLayout;
    View jobExperienceLayout;
    View jobExperienceAddLayout;

    /**
     * Replaced on every successful refresh; setDataToView and the click handlers read it at the
     * time they run, so they always see the latest profile.
     */
    PeopleView peopleView;
    /**
     * Filled by edit from the "profile/edit" response and serialized into the editor bundles; it
     * is overwritten on each edit call.
     */
    PeopleViewId peopleViewId;
    List<Map<String,String>> edus;
    List<Map<String,String>> intros;

    String id;
    /**
     * "0" makes the toggle offer to hide and send "hidden"; "-3" makes it offer to show and send
     * "show"; hiddenOrShowResume flips between the two after a successful request.
     */
    String hidden;

    /**
     * The camera path also needs storage, because the photo is written under the external cache,
     * rotated, cropped and then read for compression.
     */
    String[] cameraPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    String[] storagePermission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Path of the photo currently moving through capture, crop and compression; saved under
     * "filePath" in onSaveInstanceState so a camera result can still find the file if the activity
     * was recreated while the camera app was open.
     */
    String pathName;

    /**
     * Passes the resume as JSON under "result" so onCreate can draw it without a network call; id
     * and hidden go through unchanged.
     */
    public static void show(Context context, PeopleView peopleView, String id, String hidden) {
        Intent intent = new Intent(context, PeopleResumeManagerActivity.class);
        intent.putExtra("result", GsonUtil.toJson(peopleView));
        intent.putExtra("id", id);
        intent.putExtra("hidden", hidden);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_resume_manager);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        setTitle("");
        canBack();
        // pathName must be restored before any result is delivered, since the camera result
        // handler reads it to find the captured file.
        if (savedInstanceState != null) {
            pathName = savedInstanceState.getString("filePath");
        }
        // Views must be bound and listeners attached before setDataToView writes into them.
        initView();
        addListener();
        Intent intent = getIntent();
        // With a non-empty "result" the screen draws at once and only arms the back-confirm state
        // (isResult false, so no dialog yet); without it, the profile is fetched and hidden stays
        // null, so setDataToView leaves the toggle label as the layout set it.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("result"))) {
            peopleView = GsonUtil.fromJson(intent.getStringExtra("result"), PeopleView.class);
            id = intent.getStringExtra("id");
            hidden = intent.getStringExtra("hidden");
            setDataToView();
            initBackShowDialog(intent.getStringExtra("result"), false);
        } else {
            refreshResumeData(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved before the superclass call so the bundle holds the path whatever the base class
        // adds.
        outState.putString("filePath", pathName);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        personIv = findViewById(R.id.iv_person);
        backIvView = findViewById(R.id.view_back);
        nameTv = findViewById(R.id.tv_name);
        positionSiteTv = findViewById(R.id.tv_positionandsite);
        name2Tv = findViewById(R.id.tv_personname);
        statusTv = findViewById(R.id.tv_status);
        hiddenTv = findViewById(R.id.tv_hiddenResume);
        backLayout = findViewById(R.id.layout_back);
        backReasonTv = findViewById(R.id.tv_show_back_reason);
        infoLayout = findViewById(R.id.layout_baseinfo);
        jobIntentionLayout = findViewById(R.id.layout_jobintention);
        tagLayout = findViewById(R.id.layout_tag);
        educationLayout = findViewById(R.id.layout_education);
        educationAddLayout = findViewById(R.id.layout_education_add);
        jobExperienceLayout = findViewById(R.id.layout_job_experience);
        jobExperienceAddLayout = findViewById(R.id.layout_job_experience_add);
        sexTv = findViewById(R.id.tv_sex);
        birthdayTv = findViewById(R.id.tv_birthday);
        educationTv = findViewById(R.id.tv_education);
        worktimTv = findViewById(R.id.tv_worktime);
        nativeplaceTv = findViewById(R.id.tv_nativeplace);
        resideTv = findViewById(R.id.tv_reside);
        phoneTv = findViewById(R.id.tv_phone);
        expectedPositionTv = findViewById(R.id.tv_expectedposition);
        expectedSiteTv = findViewById(R.id.tv_expectedsite);
        expectedSalaryTv = findViewById(R.id.tv_expectedsalary);
        expectedWorktypeTv = findViewById(R.id.tv_expectedworktype);
        peopleTag = findViewById(R.id.mvp_tag);
        // Tag chip spacing for MyViewGroup: no side margin and 8dp gaps, converted to pixels with
        // PublicTools.dip2px.
        peopleTag.SIDE_MARGIN = 0;
        peopleTag.TEXT_MARGIN = PublicTools.dip2px(this, 8);
        peopleTag.TEXT_MARGIN_VERTICAL = PublicTools.dip2px(this, 8);
        eduExperienceTv = findViewById(R.id.tv_edu_experience);
        jobExperienceTv = findViewById(R.id.tv_workexperience);
        educationExperienceLv = findViewById(R.id.lv_education);
        workExperienceLv = findViewById(R.id.lv_workexperience);
    }

    /**
     * Redraws every section from peopleView and can run again after each refresh, because tag
     * chips are removed before re-adding and list adapters and item listeners are replaced; it
     * needs peopleView, its info and its intro map to be non-null.
     */
    protected void setDataToView() {
        // The label names the action a tap will perform, not the current state; any other value
        // leaves the label unchanged.
        if ("0".equals(hidden)) {
            hiddenTv.setText("隐藏简历");
        } else if ("-3".equals(hidden)) {
            hiddenTv.setText("显示简历");
        }
        // The default image is set first, so the avatar is never empty while the network image
        // loads or when there is no face URL.
        Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_default_people);
        personIv.setImageBitmap(PublicTools.toRoundCorner(defaultBitmap, 2));
        if (peopleView.getFace() != null && !TextUtils.isEmpty(peopleView.getFace().getM())) {
            ImageUtils.loadImageFromNetWithCircle(this, peopleView.getFace().getM(), R.drawable.home_default_people, personIv);
        }
        // Status "-1" shows the overlay, and addListener routes avatar taps through showBackDialog
        // in the same case.
        if ("-1".equals(peopleView.getInfo().getAvatar_status())) {
            backIvView.setVisibility(View.VISIBLE);
        } else {
            backIvView.setVisibility(View.GONE);
        }
        nameTv.setText(peopleView.getName());
        name2Tv.setText(peopleView.getName());
        if (TextUtils.isEmpty(peopleView.getStatus_name())) {
            statusTv.setVisibility(View.GONE);
        } else {
            statusTv.setVisibility(View.VISIBLE);
            statusTv.setText(peopleView.getStatus_name());
        }
        // The reason layout appears only for a non-empty back_message; its click listener reads
        // peopleView when tapped, so after a refresh it shows the newer message.
        if (TextUtils.isEmpty(peopleView.getBack_message())) {
            backLayout.setVisibility(View.GONE);
        } else {
            backLayout.setVisibility(View.VISIBLE);
            backReasonTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBackReasonDialog(peopleView.getBack_message());
                }
            });
        }
        PeopleInfo info = peopleView.getInfo();
        // Tags come as one comma-separated string, one chip each: "a,b,c" gives three chips, and a
        // trailing comma as in "a,b," still gives two because split drops trailing empty parts.
        if (info.getTags() != null && !TextUtils.isEmpty(info.getTags())) {
            peopleTag.setVisibility(View.VISIBLE);
            peopleTag.removeAllViews();
            String[] tags = info.getTags().split(",");
            for (int i = 0; i < tags.length; i++) {
                TextView textView = new TextView(this);
                // Chips wrap their text width so MyViewGroup can lay several of them out on one
                // row.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(layoutParams);
                textView.setPadding(20, 20, 20, 20);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setTextColor(ContextCompat.getColor(this, R.color.sixthree));
                textView.setBackgroundResource(R.drawable.shape_recruit_tag);
                textView.setText(tags[i]);
                peopleTag.addView(textView);
            }
        } else {
            peopleTag.setVisibility(View.GONE);
        }
        sexTv.setText(info.getSex());
        // Header line joins expected position and city with a slash, e.g. "Designer" and
        // "Shanghai" give "Designer/Shanghai".
        positionSiteTv.setText(info.getPosi() + "/" + info.getHope());
        birthdayTv.setText(info.getBrithday());
        educationTv.setText(info.getEdu());
        worktimTv.setText(info.getWork());
        nativeplaceTv.setText(info.getOrigo());
        resideTv.setText(info.getSeat());
        expectedPositionTv.setText(info.getPosi());
        expectedSiteTv.setText(info.getHope());
        expectedSalaryTv.setText(info.getMoney());
        expectedWorktypeTv.setText(info.getJob());
        phoneTv.setText(info.getHandphone());
        // The "resume" entry is either one free-text String, shown in a TextView after
        // Utils.filterBrToN, or a List of entry maps, shown in a list with the add row visible;
        // when it is null, the section keeps whatever visibility it had before.
        final Object resume = peopleView.getIntro().get("resume");
        if (resume != null) {
            if (resume instanceof String) {
                jobExperienceAddLayout.setVisibility(View.GONE);
                jobExperienceLayout.setVisibility(View.VISIBLE);
                workExperienceLv.setVisibility(View.GONE);
                jobExperienceTv.setVisibility(View.VISIBLE);
                jobExperienceTv.setText(Utils.filterBrToN((String) resume));
            } else if (resume instanceof List) {
                jobExperienceAddLayout.setVisibility(View.VISIBLE);
                jobExperienceLayout.setVisibility(View.GONE);
                workExperienceLv.setVisibility(View.VISIBLE);
                jobExperienceTv.setVisibility(View.GONE);
                JobResumeAdapter jobResumeAdapter = new JobResumeAdapter(this, (List<Map<String, String>>) resume, 1);
                workExperienceLv.setAdapter(jobResumeAdapter);
                // Tapping an entry opens the editor with type "5", bundle type "1" and that
                // entry's JSON under request 3009; the add row uses the same type and request with
                // bundle type "0" and no content.
                workExperienceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(PeopleResumeManagerActivity.this, PeopleInfoEditActivity.class);
                        intent.putExtra("type", "5");
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "1");
                        bundle.putString("content", GsonUtil.toJson(((List<Map<String, String>>) resume).get(position)));
                        intent.putExtra("bundle", bundle);
                        startActivityForResult(intent, 3009);
                    }
                });
            }
        }
        // For education, an empty String is treated like a missing value: the add row and empty
        // list show instead of the text view.
        final Object edu = peopleView.getIntro().get("edu");
        if (edu != null) {
            if (edu instanceof String) {
                String educationInfo = (String) edu;
                if (TextUtils.isEmpty(educationInfo)) {
                    educationAddLayout.setVisibility(View.VISIBLE);
                    educationLayout.setVisibility(View.GONE);
                    educationExperienceLv.setVisibility(View.VISIBLE);
                    eduExperienceTv.setVisibility(View.GONE);
                } else {
                    educationAddLayout.setVisibility(View.GONE);
                    educationLayout.setVisibility(View.VISIBLE);
                    educationExperienceLv.setVisibility(View.GONE);
                    eduExperienceTv.setVisibility(View.VISIBLE);
                    eduExperienceTv.setText(Utils.filterBrToN((String) edu));
                }
            } else if (edu instanceof List) {
                educationAddLayout.setVisibility(View.VISIBLE);
                educationLayout.setVisibility(View.GONE);
                educationExperienceLv.setVisibility(View.VISIBLE);
                eduExperienceTv.setVisibility(View.GONE);
                EduResumeAdapter eduResumeAdapter = new EduResumeAdapter(this, (List<Map<String, String>>) edu, 1);
                educationExperienceLv.setAdapter(eduResumeAdapter);
                // Same pattern as work entries: editor type "4", bundle type "1" and the entry
                // JSON under request 3007, so both paths refresh through the 3007/3008 branch.
                educationExperienceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(PeopleResumeManagerActivity.this, PeopleInfoEditActivity.class);
                        intent.putExtra("type", "4");
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "1");
                        bundle.putString("content", GsonUtil.toJson(((List<Map<String, String>>) edu).get(position)));
                        intent.putExtra("bundle", bundle);
                        startActivityForResult(intent, 3007);
                    }
                });
            }
        } else {
            educationAddLayout.setVisibility(View.VISIBLE);
            educationLayout.setVisibility(View.GONE);
            educationExperienceLv.setVisibility(View.VISIBLE);
            eduExperienceTv.setVisibility(View.GONE);
        }
    }

    /**
     * Maps section taps to edit indexes 0 to 4; the education and work sections attach the same
     * index to both the layout and its text view, so either target opens the same editor.
     */
    @Override
    protected void addListener() {
        // Reads the avatar status at tap time; status "-1" first shows the reason dialog, which
        // then leads into photo choice.
        personIv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if ("-1".equals(peopleView.getInfo().getAvatar_status())) {
                    showBackDialog();
                } else {
                    showPhotoChooseDialog();
                }
            }
        });
        infoLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                edit(0);
            }
        });
        jobIntentionLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                edit(1);
            }
        });
        tagLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                edit(2);
            }
        });
        educationLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                edit(3);
            }
        });
        eduExperienceTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                edit(3);
            }
        });
        // Opens an empty education editor: type "4", bundle type "0", no content, request 3007.
        educationAddLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(PeopleResumeManagerActivity.this, PeopleInfoEditActivity.class);
                intent.putExtra("type", "4");
                Bundle bundle = new Bundle();
                bundle.putString("type", "0");
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 3007);
            }
        });
        jobExperienceLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                edit(4);
            }
        });
        jobExperienceTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                edit(4);
            }
        });
        // Opens an empty work editor: type "5", bundle type "0", no content, request 3009.
        jobExperienceAddLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(PeopleResumeManagerActivity.this, PeopleInfoEditActivity.class);
                intent.putExtra("type", "5");
                Bundle bundle = new Bundle();
                bundle.putString("type", "0");
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 3009);
            }
        });
        // Hiding asks for confirmation through showHiddenDialog; any other hidden value calls the
        // toggle directly.
        hiddenTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("0".equals(hidden)) {
                    showHiddenDialog();
                } else {
                    hiddenOrShowResume();
                }
            }
        });

        /**
         * 屏蔽单位
         */
        findViewById(R.id.tv_block).setOnClickListener(view->{
            // Request 1200 has no branch in onActivityResult, so its result is passed to the
            // superclass.
            Intent intent = new Intent(this, BlockSetActivity.class);
            intent.putExtra("HIDDEN",peopleView.getHidden());
            startActivityForResult(intent,1200);
        });
    }

    /**
     * Shows the avatar reason from info.getBack_message(); confirming closes it and opens
     * showPhotoChooseDialog, so the only action offered is picking a new photo.
     */
    private void showBackDialog() {
        final Dialog dialog = new Dialog(PeopleResumeManagerActivity.this, R.style.MyDialogTheme);
        final View backView = LayoutInflater.from(PeopleResumeManagerActivity.this).inflate(R.layout.dialog_avatar_back, null);
        dialog.show();
        Button confirm = backView.findViewById(R.id.btn_confirm);
        TextView descTv = backView.findViewById(R.id.tv_desc);
        descTv.setText(peopleView.getInfo().getBack_message());
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showPhotoChooseDialog();
            }
        });
        dialog.setContentView(backView);
    }

    /**
     * Both rows use this activity as listener, so their taps arrive in onClick; the dialog is kept
     * in a field so the camera and album methods can close it.
     */
    private void showPhotoChooseDialog() {
        @SuppressLint("InflateParams") View view = View.inflate(this, R.layout.dialog_modify_profile, null);
        view.findViewById(R.id.tv_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_ablum).setOnClickListener(this);
        mPhotoSelectDialog = DialogUtils.getInstance(this).customDialog(view);
    }

    /**
     * Fetches "profile/edit" on every call rather than reusing peopleViewId, then starts the
     * editor for the type: 0 gives editor "1" with request 3001, 1 gives "2" with 3005, 2 gives
     * "3" with tags and 3003, 3 opens EduResumeIntroEditActivity with 3007, 4 opens
     * JobResumeIntroEditActivity with 3009. Any other type fetches but opens nothing. The bundle
     * and intent are final so the async callback can fill them.
     */
    private void edit(final int type) {
        final Intent intent = new Intent(PeopleResumeManagerActivity.this, PeopleInfoEditActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString("name", peopleView.getName());
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("SID", ApplicationConst.getInstance().SESSIONID);
        paramsMap.put("action", "profile");
        paramsMap.put("do", "edit");
        OkHttpUtilManager.getInstance().post("people", paramsMap, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Map<String, Object> map = (Map<String, Object>) response;
                peopleViewId = GsonUtil.fromJson(map.get("datas"), PeopleViewId.class);
                // no_edit is copied onto peopleViewId so it travels inside the "infoid" JSON given
                // to the editors.
                List no_edit = (List) map.get("no_edit");
                peopleViewId.setNo_edit(no_edit);
                StringBuffer posi = new StringBuffer();
                for (Object temp : (ArrayList) peopleViewId.getPositions()) {
                    posi.append((String) temp + ",");
                }
                // drop the trailing comma
                if (posi.length() > 0) {
                    posi.setLength(posi.length() - 1);
                }
                peopleViewId.setPositions(posi.toString().replace(".0", ""));
                StringBuffer hope = new StringBuffer();
                for (Object temp : (ArrayList) peopleViewId.getHope_city()) {
                    hope.append((String) temp + ",");
                }
                // Same joining for hope cities; an empty list leaves "" after the trim is skipped.
                if (hope.length() > 0) {
                    hope.setLength(hope.length() - 1);
                }
                peopleViewId.setHope_city(hope.toString().replace(".0", ""));
                edus = (List<Map<String, String>>) map.get("edus");
                intros = (List<Map<String, String>>) map.get("intros");
                switch (type) {
                    case 0:
                        intent.putExtra("type", "1");
                        bundle.putString("info", GsonUtil.toJson(peopleView.getInfo()));
                        bundle.putString("infoid", GsonUtil.toJson(peopleViewId));
                        // The "weixin" value from the response is passed as-is to the editor as a
                        // Serializable.
                        bundle.putSerializable("weixin", (Serializable) map.get("weixin"));
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("bundle", bundle);
                        startActivityForResult(intent, 3001);
                        break;
                    case 1:
                        intent.putExtra("type", "2");
                        bundle.putString("info", GsonUtil.toJson(peopleView.getInfo()));
                        bundle.putString("infoid", GsonUtil.toJson(peopleViewId));
                        bundle.putSerializable("weixin", (Serializable) map.get("weixin"));
                        intent.putExtra("bundle", bundle);
                        startActivityForResult(intent, 3005);
                        break;
                    case 2:
                        intent.putExtra("type", "3");
                        intent.putExtra("tags", peopleView.getInfo().getTags());
                        // tagtype carries the same number as the request code so the editor gets
                        // it in its bundle.
                        bundle.putInt("tagtype", 3003);
                        bundle.putSerializable("weixin", (Serializable) map.get("weixin"));
                        intent.putExtra("bundle", bundle);
                        startActivityForResult(intent, 3003);
                        break;
                    case 3:
                        // The free-text editors reuse request codes 3007 and 3009, so their
                        // results refresh through the same branches as list edits.
                        EduResumeIntroEditActivity.show(PeopleResumeManagerActivity.this, peopleViewId.getIntro_edu(), 3007);
                        break;
                    case 4:
                        JobResumeIntroEditActivity.show(PeopleResumeManagerActivity.this, peopleViewId.getIntro(), 0, 3009);
                        break;
                }
            }

            @Override
            public void onFail(String errMsg) {
                HGToast.makeText(PeopleResumeManagerActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Confirmation for hiding: the text comes from peopleView.getTxt(), cancel only closes,
     * confirm starts the request and closes without waiting for its result.
     */
    private void showHiddenDialog() {
        final Dialog dialog = new Dialog(PeopleResumeManagerActivity.this, R.style.MyDialogTheme);
        final View hiddenView = LayoutInflater.from(PeopleResumeManagerActivity.this).inflate(R.layout.dialog_resume_hidden, null);
        dialog.show();
        TextView descTv = hiddenView.findViewById(R.id.tv_desc);
        Button cancel = hiddenView.findViewById(R.id.btn_cancel);
        Button confirm = hiddenView.findViewById(R.id.btn_confirm);
        descTv.setText(peopleView.getTxt());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hiddenOrShowResume();
                dialog.dismiss();
            }
        });
        dialog.setContentView(hiddenView);
    }

    /**
     * One-button dialog that only displays the given reason text.
     */
    private void showBackReasonDialog(String backReason) {
        final Dialog dialog = new Dialog(PeopleResumeManagerActivity.this, R.style.MyDialogTheme);
        final View backView = LayoutInflater.from(PeopleResumeManagerActivity.this).inflate(R.layout.dialog_info_back, null);
        dialog.show();
        Button confirm = backView.findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView descTv = backView.findViewById(R.id.tv_desc);
        descTv.setText(backReason);
        dialog.setContentView(backView);
    }

    /**
     * Sends the opposite of the current state; on success, hidden and the label flip, so taps
     * alternate "0" to "-3" to "0". The resume is not refetched, and a hidden value that is
     * neither sends no showhidden and changes nothing on success.
     */
    private void hiddenOrShowResume() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("SID", ApplicationConst.getInstance().SESSIONID);
        paramsMap.put("action", "hidden");
        if ("0".equals(hidden)) {
            paramsMap.put("showhidden", "hidden");
        } else if ("-3".equals(hidden)) {
            paramsMap.put("showhidden", "show");
        }
        OkHttpUtilManager.getInstance().post("people", paramsMap, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if ("0".equals(hidden)) {
                    HGToast.makeText(PeopleResumeManagerActivity.this, "隐藏简历成功", Toast.LENGTH_SHORT).show();
                    hiddenTv.setText("显示简历");
                    hidden = "-3";
                } else if ("-3".equals(hidden)) {
                    HGToast.makeText(PeopleResumeManagerActivity.this, "显示简历成功", Toast.LENGTH_SHORT).show();
                    hiddenTv.setText("隐藏简历");
                    hidden = "0";
                }
            }

            @Override
            public void onFail(String errMsg) {
                HGToast.makeText(PeopleResumeManagerActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each row checks its permission set; if it is missing, a request is made with the row's
        // code and, on grant, EasyPermissions reruns the annotated method.
        switch (v.getId()) {
            case R.id.tv_camera: {
                if (EasyPermissions.hasPermissions(this, cameraPermissions)) {
                    openCamera();
                } else {
                    EasyPermissions.requestPermissions(this, null, PERMISSION_CAMERA_CODE, cameraPermissions);
                }
                break;
            }
            case R.id.tv_ablum: {
                if (EasyPermissions.hasPermissions(this, storagePermission)) {
                    openAlbum();
                } else {
                    EasyPermissions.requestPermissions(this, null, PERMISSION_STORAGE_CODE, storagePermission);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Each capture uses the same fixed file "person/photo.jpg" in the external cache, so it
     * overwrites the previous one; pathName is set before launch so the result handler knows where
     * the photo is.
     */
    @AfterPermissionGranted(PERMISSION_CAMERA_CODE)
    protected void openCamera() {
        File path = new File(getExternalCacheDir() + "/person");
        if (!path.exists()) {
            path.mkdirs();
        }
        pathName = path.getAbsolutePath() + "/photo.jpg";
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(pathName));
        } else {
            imageUri = Uri.fromFile(new File(pathName));
        }
        if (imageUri != null) {
            Intent launchIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The write grant lets the camera app write into the content URI.
            launchIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            launchIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(launchIntent, 9204);
        }
        mPhotoSelectDialog.dismiss();
    }

    @AfterPermissionGranted(PERMISSION_STORAGE_CODE)
    protected void openAlbum() {
        // The gallery result returns with request 9206.
        HGImageUtils.openPick(this, 9206);
        mPhotoSelectDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and
        // rerun the @AfterPermissionGranted method for the code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * A plain denial does nothing; only a permanent denial opens a dialog pointing to app
     * settings, with a different rationale text for camera and for storage.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PERMISSION_CAMERA_CODE == requestCode) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限申请")
                        .setRationale("此功能需要相机与存储权限，请在设置中修改权限，以便正常使用头像与作品上传等功能")
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消")
                        .build()
                        .show();
            }
        } else if (PERMISSION_STORAGE_CODE == requestCode) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限申请")
                        .setRationale("此功能需要存储权限，请在设置中修改权限，以便正常使用头像与作品上传等功能")
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消")
                        .build()
                        .show();
            }
        }
    }

    /**
     * Always reports that no rationale is needed for any permission.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return false;
    }

    /**
     * Editor results come as request/result pairs whose result is one higher: 3001/3002,
     * 3005/3006, 3003/3004, 3007/3008, 3009/3010. Each pair refetches with isResult true, which
     * may show the back-confirm dialog; other result codes for those requests fall through to the
     * superclass.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        if (requestCode == 3001 && resultCode == 3002) {
            refreshResumeData(true);
        } else if (requestCode == 3005 && resultCode == 3006) {
            refreshResumeData(true);
        } else if (requestCode == 3003 && resultCode == 3004) {
            refreshResumeData(true);
        } else if (requestCode == 3007 && resultCode == 3008) {
            refreshResumeData(true);
        } else if (requestCode == 3009 && resultCode == 3010) {
            refreshResumeData(true);
        } else if (requestCode == 9204 && resultCode == RESULT_OK) {
            // The rotated photo path replaces pathName, and the crop writes back over the same
            // file it reads.
            pathName = PhotoBitmapUtils.amendRotatePhoto(pathName, this);
            Crop.of(Uri.fromFile(new File(pathName)), Uri.fromFile(new File(pathName))).asSquare().start(this);
        } else if (requestCode == 9206 && resultCode == RESULT_OK) {
            // Gallery path: from KitKat the URI is resolved by GalleryUtil.getPath, before that
            // from the Intent by GalleryUtil.selectImage.
            Uri uri = data.getData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                pathName = GalleryUtil.getPath(this, uri);
            } else {
                pathName = GalleryUtil.selectImage(this, data);
            }
            pathName = PhotoBitmapUtils.amendRotatePhoto(pathName, this);
            // An unresolved path ends the avatar flow with no crop.
            if (pathName == null) {
                return;
            }
            // The crop goes to a file of the app, so the picked photo stays as it was.
            File cropFile = new File(getExternalCacheDir() + "/person", "crop.jpg");
            // Creates the person folder in case the camera path never ran and the folder does not
            // exist yet.
            cropFile.getParentFile().mkdirs();
            Crop.of(Uri.fromFile(new File(pathName)), Uri.fromFile(cropFile)).asSquare().start(this);
            // pathName is pointed at the crop output after starting the crop, so the crop-result
            // branch compresses the cropped file and not the gallery original.
            pathName = cropFile.getAbsolutePath();
        } else if (resultCode == RESULT_OK && requestCode == Crop.REQUEST_CROP) {
            // Compresses the cropped file at pathName with HGImageUtils.lubanImage, then uploads
            // it; progressDialog is assigned right after the upload starts, and the upload
            // callbacks dismiss it.
            HGImageUtils.lubanImage(this, pathName, new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    uploadAvatar(file);
                    progressDialog = ProgressDialog.show(PeopleResumeManagerActivity.this, "", "上传中...", true, false);
                }

                @Override
                public void onError(Throwable e) {
                    // On compression failure nothing is uploaded and only a toast appears.
                    HGToast.makeText(PeopleResumeManagerActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing open dialogs as the activity goes away avoids leaking their windows.
        if (mPhotoSelectDialog != null) {
            mPhotoSelectDialog.dismiss();
            mPhotoSelectDialog = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Fetches "profile/index", replaces peopleView and redraws; with isResult true the raw
     * response is re-serialized so initBackShowDialog can read authTime and text and possibly show
     * the dialog at once.
     */
    private void refreshResumeData(final boolean isResult) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("SID", ApplicationConst.getInstance().SESSIONID);
        paramsMap.put("action", "profile");
        paramsMap.put("do", "index");
        OkHttpUtilManager.getInstance().post("people", paramsMap, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                peopleView = GsonUtil.fromJson(response, PeopleView.class);
                setDataToView();
                if (isResult) {
                    initBackShowDialog(GsonUtil.toJson(response),isResult);
                }
            }

            @Override
            public void onFail(String errMsg) {
                HGToast.makeText(PeopleResumeManagerActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uploads the file under the "avatar" field with the save params; success refetches without
     * the back-confirm check, and both outcomes close the progress dialog.
     */
    private void uploadAvatar(File imgFile) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("SID", ApplicationConst.getInstance().SESSIONID);
        paramsMap.put("action", "avatar");
        paramsMap.put("do", "save");
        OkHttpUtilManager.getInstance().uploadFile("people", "avatar", imgFile, paramsMap, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                refreshResumeData(false);
                progressDialog.dismiss();
            }

            @Override
            public void onFail(String errMsg) {
                HGToast.makeText(PeopleResumeManagerActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /*-----------------------------------chat回访----------------------------------------*/

    boolean showBackConfirm = false;
    /**
     * Last authTime read from the server; kept as double because Gson reads numbers in a raw Map
     * as Double.
     */
    private double authTime;
    String backConfirmTxt = "";

    /**
     * 初始化对话框
     */
    private void initBackShowDialog(String result, boolean isResult) {
        // A missing authTime returns early and leaves showBackConfirm and backConfirmTxt
        // unchanged.
        Map map = GsonUtil.fromJson(result, Map.class);
        if (map.get("authTime") == null) {
            return;
        }
        authTime = (Double) map.get("authTime");
        // The stored value is a float, so the server value is also cast to float before comparing;
        // e.g. 16777217.0 rounds to 16777216 on both sides, so an already stored time compares
        // equal and no dialog is armed.
        if (authTime > 0) {
            SharedPreferencesHelper mSharedPreferencesHelper = SharedPreferencesHelper.getInstance(this);
            double oldTime = mSharedPreferencesHelper.getFloatValue("authTime");
            if (oldTime - (float) authTime != 0) {
                showBackConfirm = true;
                backConfirmTxt = (String) map.get("text");
            } else {
                showBackConfirm = false;
            }
        } else {
            showBackConfirm = false;
        }
        // At launch the flag is only armed for the back press; the dialog is shown at once only
        // after an edit refresh.
        if (isResult && showBackConfirm) {
            showDialog(false);
        }
    }


    /**
     * Shows the confirm dialog through InitChatComponent, passing whether leaving should follow,
     * then stores the current authTime as a float so the same value does not trigger the dialog
     * again, and clears the flag.
     */
    private void showDialog(boolean isFinish) {
        InitChatComponent.getInstance().showBackConfirmDialog(this, backConfirmTxt, isFinish);
        SharedPreferencesHelper mSharedPreferencesHelper = SharedPreferencesHelper.getInstance(this);
        mSharedPreferencesHelper.putFloatValue("authTime", new Double(authTime).floatValue());
        showBackConfirm = false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes the back key's up event: with the flag set it shows the dialog with isFinish
        // true, otherwise it finishes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (showBackConfirm) {
                showDialog(true);
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as onKeyUp for back presses: show the confirm dialog with isFinish true when
        // armed, else leave normally.
        if (showBackConfirm) {
            showDialog(true);
        } else {
            super.onBackPressed();
        }
    }
}
