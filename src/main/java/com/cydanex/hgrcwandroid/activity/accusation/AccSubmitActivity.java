/*
 * Collects a report against a chosen target and sends it to the "people" endpoint with action
 * "report". The report type id and title, plus a prefilled phone number, arrive as intent extras.
 * The target comes back from AccSearchActivity, and an optional position is picked from a list
 * fetched for that target. Photos are taken or picked, rotated, compressed and uploaded one at a
 * time. Each successful upload adds a server-side name to accPhotoItems, ahead of a trailing
 * add-button placeholder. checkSubmitDatas reruns after every text, target or photo change and
 * enables the submit button only when each required field passes.
 */
package com.cydanex.hgrcwandroid.activity.accusation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.ServiceActivity;
import com.cydanex.hgrcwandroid.adapter.AccPhotoRvAdapter;
import com.cydanex.hgrcwandroid.adapter.company.AddInviteChoosePostionAdapter_new;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.AccPhotoItem;
import com.cydanex.hgrcwandroid.bean.MessageEvent;
import com.cydanex.hgrcwandroid.bean.com.SelectComPostionBean;
import com.cydanex.hgrcwandroid.filter.OnlyNumberFilter;
import com.cydanex.hgrcwandroid.util.DialogUtils;
import com.cydanex.hgrcwandroid.util.GlideEngine;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGImageUtils;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.PhotoBitmapUtils;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.GridSpacingItemDecorationPhoto;
import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.OnCompressListener;

/**
 * Implements the EasyPermissions callbacks for the camera and storage requests, and
 * View.OnClickListener for the two buttons of the photo-source dialog.
 */
public class AccSubmitActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, View.OnClickListener {

    private TextView accSubmitAlert;
    private ImageView closeImg;
    private TextView titleCenter;
    private TextView accHistroy;
    private RelativeLayout layoutReason;
    private TextView tvReason;
    /**
     * accId and accTitle are the report type id and label from the launching intent, and handphone
     * prefills the contact field. An empty accId keeps checkSubmitDatas failing at its first
     * check.
     */
    String accId, accTitle, handphone;
    private RelativeLayout layoutObject;
    private TextView tvObject;
    private RelativeLayout layoutPosition;
    private TextView tvPosition;
    private EditText accEdit;
    private TextView editCount;
    private RecyclerView rvPhoto;
    private EditText editContact;
    private TextView accSubmitBtn;
    /**
     * Request code for AccSearchActivity; onActivityResult reads the chosen target only under this
     * code.
     */
    private static final int SEARCH = 1002;
    /**
     * Id of the report target, set from the "ACCID" extra of the search result and sent as
     * to_userid. It also gates the position lookup.
     */
    String companyId;
    private NestedScrollView nestedsv;
    /**
     * Selected position id, sent as inviteid. It is cleared whenever a new target is chosen, and
     * checkSubmitDatas does not require it.
     */
    private String positionId;
    private Dialog positonDialog;
    /**
     * Accepts exactly 11 digits starting with 1: a leading "1", then ten digits. For example,
     * 10000000000 passes, while 20000000000 or a 10-digit number fails. This agrees with the
     * 11-character length filter on the contact field.
     */
    private static final String PHONEREG = "^1[0-9]{10}+$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_submit);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        // Extras are read before initView because addListener shows accTitle and prefills the
        // contact field from handphone.
        if (getIntent() != null) {
            accId = getIntent().getStringExtra("id");
            accTitle = getIntent().getStringExtra("title");
            handphone = getIntent().getStringExtra("handphone");
        }
        // Hides any soft keyboard still attached to a focused view before the views are wired.
        hintKeyBoard();

        initView();
    }

    /**
     * Photo-source dialog, created in insertPhoto. openCamera and openAlbum dismiss it, so both
     * expect it to have been created first.
     */
    Dialog mPhotoSelectDialog;

    @Override
    protected void initView() {

        accSubmitAlert = findViewById(R.id.acc_submit_alert);
        closeImg = findViewById(R.id.close_img);
        titleCenter = findViewById(R.id.title_center);
        accHistroy = findViewById(R.id.acc_histroy);
        layoutReason = findViewById(R.id.layout_reason);
        tvReason = findViewById(R.id.tv_reason);
        layoutObject = findViewById(R.id.layout_object);
        tvObject = findViewById(R.id.tv_object);
        layoutPosition = findViewById(R.id.layout_position);
        tvPosition = findViewById(R.id.tv_position);
        accEdit = findViewById(R.id.acc_edit);
        // The content field starts non-focusable, so it cannot take initial focus. Its click
        // listener passes it to PublicTools.showSoftInputFromWindow.
        accEdit.setFocusable(false);
        editCount = findViewById(R.id.edit_count);
        rvPhoto = findViewById(R.id.rv_photo);
        editContact = findViewById(R.id.edit_contact);
        accSubmitBtn = findViewById(R.id.acc_submit_btn);
        nestedsv = findViewById(R.id.nestedsv);
        addListener();
        // Runs after listeners and the photo placeholder exist. With companyId still null the
        // check fails, so the submit button starts disabled.
        checkSubmitDatas(false);
    }



    @Override
    protected void addListener() {
        closeImg.setOnClickListener(view -> onBackPressed());
        accHistroy.setOnClickListener(view -> {
            Intent intent = new Intent(AccSubmitActivity.this, AccHistroyActivity.class);
            startActivity(intent);
        });

        // Builds the agreement notice with its two clickable titles.
        initAccRemind();
        accSubmitBtn.setOnClickListener(view -> submitAccDatas());
        layoutObject.setOnClickListener(view -> {
            Intent intent = new Intent(AccSubmitActivity.this, AccSearchActivity.class);
            // The chosen target returns through onActivityResult under SEARCH.
            startActivityForResult(intent, SEARCH);
        });
        // getIndexSearchAccSelect refuses with a toast until a target has been chosen.
        layoutPosition.setOnClickListener(view -> getIndexSearchAccSelect());

        tvReason.setText(accTitle);

        // Creates the placeholder item and the adapter, which upload callbacks later refresh with
        // notifyDataSetChanged.
        initRecyclerView();
        accEdit.setOnClickListener(view -> {
            PublicTools.showSoftInputFromWindow(AccSubmitActivity.this,accEdit);
        });
        accEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter mirrors the current length. The 500-character cap is enforced by
                // checkSubmitDatas, not by an input filter.
                if (TextUtils.isEmpty(editable)) {
                    editCount.setText("0");
                } else {
                    editCount.setText(editable.length() + "");
                }
                checkSubmitDatas(false);
            }
        });

        //联系电话长度限制
        editContact.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11), new OnlyNumberFilter()});
        // The prefill is set before the watcher is attached, so it does not trigger a check by
        // itself; the checkSubmitDatas call at the end of initView covers it.
        editContact.setText(handphone);
        editContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkSubmitDatas(false);
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure: type id, target, content
     * of 1 to 500 characters, phone pattern, then at least one uploaded photo. The toast for that
     * failure shows only when isShowToast is true. The result sets the button enabled when all
     * checks pass, and selected when any check fails.
     */
    private void checkSubmitDatas(boolean isShowToast) {

        String content = accEdit.getText().toString();

        boolean isCommit = true;
        if (TextUtils.isEmpty(accId)) {
            isCommit = false;
            if (isShowToast) {
                HGToast.showToast("选择举报类型失败");
            }
        } else if (TextUtils.isEmpty(companyId)) {
            isCommit = false;
            if (isShowToast) {
                HGToast.showToast("请选择举报对象");
            }
        } else if (TextUtils.isEmpty(content) || content.length() > 500) {

            if (isShowToast) {
                if (TextUtils.isEmpty(content)) {
                    HGToast.showToast("请输入举报内容");
                } else {
                    HGToast.showToast("举报内容过长");
                }
            }
            isCommit = false;
        } else if (!Pattern.matches(PHONEREG, editContact.getText().toString())) {
            isCommit = false;
            if (isShowToast) {
                HGToast.showToast("请输入正确的手机号");
            }
        } else if (accPhotoItems.size() <= 1) {//默认有一个不可删除项
            isCommit = false;
            if (isShowToast) {
                HGToast.showToast("请上传图片");
            }
        }

        // Selected and enabled are always set as opposites of each other.
        accSubmitBtn.setSelected(!isCommit);
        accSubmitBtn.setEnabled(isCommit);
    }

    /**
     * The camera path asks for camera plus both storage permissions; the album path asks only for
     * the storage pair.
     */
    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    String[] storagePermission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final int PERMISSION_CAMERA_CODE = 1000;
    private static final int PERMISSION_STORAGE_CODE = 1001;

    private void initRecyclerView() {
        // Four-column grid with 5dp spacing between photos.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rvPhoto.addItemDecoration(new GridSpacingItemDecorationPhoto(4, PublicTools.dip2px(this, 5), false));
        rvPhoto.setLayoutManager(gridLayoutManager);
        rvPhoto.setHasFixedSize(true);

        // The type-0 item is the add-button placeholder; uploads are inserted before it so it
        // stays last.
        AccPhotoItem accPhotoItem = new AccPhotoItem();
        accPhotoItem.setType(0);
        accPhotoItems.add(accPhotoItem);
        accPhotoRvAdapter = new AccPhotoRvAdapter(this, accPhotoItems);
        accPhotoRvAdapter.setOnItemClickListener(new AccPhotoRvAdapter.OnItemClickListener() {
            @Override
            public void insertPhoto() {
                if (accPhotoItems.size() > 5) {
                    HGToast.showToast("已达最大上传张数");
                } else {
                    // Builds the camera/album chooser; both of its buttons route to this
                    // activity's onClick.
                    View view = View.inflate(AccSubmitActivity.this, R.layout.dialog_modify_profile, null);

                    view.findViewById(R.id.tv_camera).setOnClickListener(AccSubmitActivity.this);
                    view.findViewById(R.id.tv_ablum).setOnClickListener(AccSubmitActivity.this);

                    mPhotoSelectDialog = DialogUtils.getInstance(AccSubmitActivity.this).customDialog(view);
                }
            }

            @Override
            public void delPhoto(int position) {
                // After the removal, four remaining items with a photo last mean the grid had been
                // full with no placeholder. For example, five photos minus one leaves four photos,
                // so a placeholder is appended and the list has five items again.
                accPhotoItems.remove(position);
                if (accPhotoItems.size() == 4 && accPhotoItems.get(accPhotoItems.size() - 1).getType() != 0) {
                    AccPhotoItem accPhotoItem = new AccPhotoItem();
                    accPhotoItem.setType(0);
                    accPhotoItems.add(accPhotoItem);
                }
                // Deleting may leave no photos, so the button state is rechecked.
                checkSubmitDatas(false);
                accPhotoRvAdapter.notifyDataSetChanged();
            }

            @Override
            public void photoClick(int position, List<AccPhotoItem> list) {

            }
        });
        rvPhoto.setAdapter(accPhotoRvAdapter);
    }

    @Override
    public void onClick(View view) {
        // Each button checks its permission set first. If any permission is missing,
        // EasyPermissions asks for it and, once all are granted, calls the matching
        // @AfterPermissionGranted method.
        switch (view.getId()) {
            case R.id.tv_camera:
                if (EasyPermissions.hasPermissions(AccSubmitActivity.this, permissions)) {
                    openCamera();
                } else {
                    EasyPermissions.requestPermissions(this, null, PERMISSION_CAMERA_CODE, permissions);
                }
                break;
            case R.id.tv_ablum:
                if (EasyPermissions.hasPermissions(AccSubmitActivity.this, storagePermission)) {
                    openAlbum();
                } else {
                    EasyPermissions.requestPermissions(this, null, PERMISSION_STORAGE_CODE, storagePermission);
                }
                break;
        }
    }

    /**
     * Captures one image, fixes its rotation through PhotoBitmapUtils.amendRotatePhoto, compresses
     * it with HGImageUtils.lubanImage and uploads it with size -1. That size makes uploadPhoto
     * close the progress dialog directly instead of counting a batch. The progress dialog appears
     * only after compression succeeds, so a compression failure just shows a toast.
     */
    @AfterPermissionGranted(PERMISSION_CAMERA_CODE)
    protected void openCamera() {


        PictureSelector.create(AccSubmitActivity.this)
                .openCamera(SelectMimeType.ofImage())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // A null or empty result, or a null path from the rotation step, ends the
                        // flow with a failure toast.
                        if (result == null || result.size() == 0) {
                            HGToast.showToast("获取图片失败");
                            return;
                        }
                        String realPath = PhotoBitmapUtils.amendRotatePhoto(result.get(0).getRealPath(), AccSubmitActivity.this);
                        if (realPath == null) {
                            HGToast.showToast("获取图片失败");
                            return;
                        }
                        HGImageUtils.lubanImage(AccSubmitActivity.this, realPath, new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(final File file) {
                                progressDialog = ProgressDialog.show(AccSubmitActivity.this, "", "上传中...", true, true);
                                uploadPhoto(file, -1);
                            }

                            @Override
                            public void onError(Throwable e) {
                                HGToast.makeText(AccSubmitActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });

        // Dismissed as soon as the capture is launched; the picture arrives later through the
        // callback.
        mPhotoSelectDialog.dismiss();
    }
    /**
     * Upper bound passed to the gallery, recomputed on each openAlbum call.
     */
    int  maxSelectNum = 5;

    @AfterPermissionGranted(PERMISSION_STORAGE_CODE)
    protected void openAlbum() {

        mPhotoSelectDialog.dismiss();

        // Remaining slots are five photos minus those already uploaded, with the +1 offsetting the
        // placeholder. For example, the placeholder plus two photos gives size 3, so 5 - 3 + 1 = 3
        // more may be picked.
        maxSelectNum = 5 - accPhotoItems.size() + 1;

        PictureSelector.create(AccSubmitActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(maxSelectNum)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // One progress dialog covers the whole batch; checkPhotoCount closes it
                        // once every picked image has been counted.
                        progressDialog = ProgressDialog.show(AccSubmitActivity.this, "", "上传中...", true, true);
                        // 每批选图单独计数
                        photoUpCount = 0;
                        // Each image goes to detailsAlbum with the batch size, so every outcome is
                        // counted against the same total.
                        for (int i = 0; i < result.size(); i++) {
                            detailsAlbum(result.get(i), result.size());
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Closes the batch progress dialog once photoUpCount reaches the batch size. In the album
     * flow, this is where the dialog is closed.
     */
    private void checkPhotoCount(int count) {
        if (photoUpCount >= count) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Each path here ends in one increment of photoUpCount. That happens directly when rotation
     * yields no path, in onError when compression fails, or in uploadPhoto on success or failure.
     * A path without an increment would leave the batch dialog open.
     */
    private void detailsAlbum(LocalMedia localMedia, int size) {
        String realPath = PhotoBitmapUtils.amendRotatePhoto(localMedia.getRealPath(), AccSubmitActivity.this);
        if (realPath == null) {
            photoUpCount++;
            checkPhotoCount(size);
            return;
        }
        HGImageUtils.lubanImage(this, realPath, new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                uploadPhoto(file, size);
            }

            @Override
            public void onError(Throwable e) {
                photoUpCount++;
                checkPhotoCount(size);
                HGToast.makeText(AccSubmitActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Number of images in the current album batch that have finished, successfully or not; reset
     * at the start of each batch.
     */
    private int photoUpCount = 0;

    /**
     * 选择职位弹出框
     */
    private void showChoosePostionDialog(List<SelectComPostionBean> zpListDatas) {

        // The list comes from getIndexSearchAccSelect. Tapping an entry stores its id and name in
        // positionId and tvPosition, then closes the dialog.
        final AddInviteChoosePostionAdapter_new adapter = new AddInviteChoosePostionAdapter_new(AccSubmitActivity.this, zpListDatas);
        positonDialog = new Dialog(this, R.style.action_sheet_style);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_choose_position_layout_acc, null);
        GridView gridView = (GridView) v.findViewById(R.id.position_gv);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((adapterView, view, i, l) -> {
            positonDialog.dismiss();
            SelectComPostionBean comBean = zpListDatas.get(i);
            positionId = comBean.getId(); // 职位id
            tvPosition.setText(comBean.getPosition_name());

        });
        positonDialog.setCanceledOnTouchOutside(true);
        positonDialog.setContentView(v);
        WindowManager.LayoutParams layoutParams = positonDialog.getWindow().getAttributes();
        layoutParams.width = PublicTools.getScreenWidth(this);
        // Lists of five or more entries get a fixed 600dp height, and shorter lists wrap their
        // content. The dialog spans the screen width and sits at the bottom.
        if (zpListDatas != null && zpListDatas.size() >= 5) {
            layoutParams.height = PublicTools.dip2px(this, 600);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        positonDialog.getWindow().setAttributes(layoutParams);
        positonDialog.getWindow().setGravity(Gravity.BOTTOM);
        getLayoutInflater();
        // Both the close view and the top area dismiss without changing the selection.
        v.findViewById(R.id.close).setOnClickListener(view -> positonDialog.dismiss());
        v.findViewById(R.id.top_layout).setOnClickListener(view -> positonDialog.dismiss());
        positonDialog.show();
    }

    /**
     * Uploaded photos (type 1) in display order, followed by the type-0 placeholder while fewer
     * than five photos exist. The adapter holds this same list, so each change here is followed by
     * notifyDataSetChanged.
     */
    List<AccPhotoItem> accPhotoItems = new ArrayList<>();
    private AccPhotoRvAdapter accPhotoRvAdapter;
    /**
     * Shared by the camera and album flows. It is created in their callbacks and closed in
     * uploadPhoto, checkPhotoCount or onDestroy.
     */
    ProgressDialog progressDialog;

    /**
     * Uploads one compressed file. On success it records a type-1 item holding the local path and
     * the server-returned "name", which submitAccDatas later sends. size is the album batch size,
     * or -1 for a camera shot.
     */
    protected void uploadPhoto(final File file, final int size) {

        Map<String, String> config = new HashMap<>();
        config.put("SID", ApplicationConst.getInstance().SESSIONID);
        config.put("action", "report");
        config.put("do", "upload");

        OkHttpUtilManager.getInstance().uploadFile("people",
                "report",
                file,
                config,
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        Map<String, String> result = GsonUtil.fromJson(o, (new TypeToken<Map<String, String>>() {
                        }).getType());

                        AccPhotoItem accPhotoItem = new AccPhotoItem();
                        accPhotoItem.setType(1);
                        accPhotoItem.setLocalPath(file.getAbsolutePath());
                        accPhotoItem.setName(result.get("name"));
                        // Inserted before the last item so the placeholder stays at the end.
                        accPhotoItems.add(accPhotoItems.size() - 1, accPhotoItem);
                        // A sixth entry means five photos plus the placeholder, so the placeholder
                        // is dropped and the grid is full. For example, the placeholder plus four
                        // photos grows to six items and then trims to five photos.
                        if (accPhotoItems.size() > 5) {
                            accPhotoItems.remove(accPhotoItems.size() - 1);
                        }
                        accPhotoRvAdapter.notifyDataSetChanged();
                        checkSubmitDatas(false);
                        // A positive size marks an album batch, so this upload is counted;
                        // otherwise the camera's dialog is closed directly.
                        if (size > 0) {
                            photoUpCount++;
                            checkPhotoCount(size);
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFail(String error) {

                        // Failures are counted too, so a failed upload cannot keep the batch
                        // dialog open.
                        HGToast.showToast(error);
                        if (size > 0) {
                            photoUpCount++;
                            checkPhotoCount(size);
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * 获取服务机构职位数据
     */
    public void getIndexSearchAccSelect() {

        // Positions are fetched per target, so a target must be chosen first.
        if (TextUtils.isEmpty(companyId)) {
            HGToast.showToast("请先选择举报对象");
            return;
        }

        showProgressDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("action", "report");
        params.put("do", "select");
        // cid names the target whose positions are requested.
        params.put("cid", companyId);

        OkHttpUtilManager.getInstance().post("people", params, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                hideProgressDialog();
                List<SelectComPostionBean> comDatas = GsonUtil.fromJson(data, new TypeToken<ArrayList<SelectComPostionBean>>() {
                }.getType());
                // A null or empty list gives a toast instead of an empty dialog.
                if (comDatas == null || comDatas.size() == 0) {
                    HGToast.showToast("该企业暂无职位");
                } else {
                    showChoosePostionDialog(comDatas);
                }

            }

            @Override
            public void onFail(String error) {
                hideProgressDialog();
                HGToast.showToast(error);

            }
        });
    }

    /**
     * Sends the form as a nested "report" map under action "report", do "create". It does not
     * rerun checkSubmitDatas; it relies on the button being enabled only after that check passed.
     */
    public void submitAccDatas() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("action", "report");
        params.put("do", "create");

        Map<String, Object> accSubmit = new HashMap<>();
        accSubmit.put("to_userid", companyId); // 举报对象ID
        accSubmit.put("type", accId); // 举报类型ID
        accSubmit.put("handphone", editContact.getText().toString());  //手机
        accSubmit.put("remark", accEdit.getText().toString()); // 举报备注
        List<String> imgList = new ArrayList<>();
        // Only type-1 items carry an uploaded name; the placeholder is skipped, and the names keep
        // the grid order.
        for (int i = 0; i < accPhotoItems.size(); i++) {
            if (accPhotoItems.get(i).getType() == 1) {
                imgList.add(accPhotoItems.get(i).getName());
            }
        }
        accSubmit.put("images", imgList); // 举报图片
        // Null when no target has yet been chosen, and empty when a target was chosen but no
        // position picked, since the position is optional.
        accSubmit.put("inviteid", positionId); // 职位id

        params.put("report", accSubmit);
        showProgressDialog();
        OkHttpUtilManager.getInstance().post("people", params, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                hideProgressDialog();
                // A String payload is shown as a toast; other payloads are not shown.
                if (data instanceof String){
                    HGToast.showToast((String) data);
                }
                Intent intent = new Intent(AccSubmitActivity.this, AccHistroyActivity.class);
                startActivity(intent);
                // After success, opens the history screen, posts MessageEvent code 12 on EventBus
                // for its subscribers, and closes this form.
                EventBus.getDefault().post(new MessageEvent("", 12));
                finish();
            }

            @Override
            public void onFail(String error) {
                hideProgressDialog();
                HGToast.showToast(error);
            }
        });
    }

    /**
     * 拒绝权限
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // A settings dialog appears only when some requested permission is permanently denied;
        // each request code gets its own rationale text.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to EasyPermissions is what triggers onPermissionsDenied and the
        // @AfterPermissionGranted methods.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String s) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful search sets the target and clears any position, which belonged to the
        // previous target. The button is rechecked because the target is required.
        if (requestCode == SEARCH && resultCode == Activity.RESULT_OK) {
            nestedsv.scrollTo(0, 0);
            companyId = data.getStringExtra("ACCID");
            String accName = data.getStringExtra("ACCNAME");
            tvObject.setText(accName);
            positionId = "";
            tvPosition.setText("");
            checkSubmitDatas(false);
        } else if (requestCode == SEARCH && resultCode == 123) {
            nestedsv.scrollTo(0, 0);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPhotoSelectDialog != null) {
            mPhotoSelectDialog.dismiss();
            mPhotoSelectDialog = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void initAccRemind() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Character offsets 14 to 20 cover 《用户协议》 and 21 to 27 cover 《隐私政策》. Any edit to the text
        // before them means moving both ranges.
        spannableStringBuilder.append("点击“提交”即代表你愿意遵守《用户协议》和《隐私政策》并同意：\n1. 授权平台对您提交的材料及相关信息记录进行核实。\n2. 您将对举报的真实性负责，虚假举报需承担法律责任。\n3. 如有必要，工作人员可能会向您致电沟通取证。");
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.zerofiveczeroab)), 14, 20, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Posts to "service" with no parameters and shows the returned text in ServiceActivity
        // under the user agreement title.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                showProgressDialog();
                OkHttpUtilManager.getInstance().post("service", new ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        hideProgressDialog();
                        Intent intent = new Intent(AccSubmitActivity.this, ServiceActivity.class);
                        intent.putExtra("title", "黑光用户协议");
                        intent.putExtra("content", (String) object);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(String error) {
                        hideProgressDialog();
                        HGToast.showToast(error);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super leaves the link without an underline and without the default
                // link color. The visible color comes from the separate ForegroundColorSpan over
                // the same range.
                ds.setUnderlineText(false);
            }
        }, 14, 20, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.zerofiveczeroab)), 21, 27, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                showProgressDialog();
                HashMap<String, Object> params = new HashMap<>();
                params.put("type", "service");
                // Same flow as the first link, but sends type "service" as a parameter and titles
                // the screen as the privacy policy.
                OkHttpUtilManager.getInstance().post("service", params, new ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        hideProgressDialog();
                        Intent intent = new Intent(AccSubmitActivity.this, ServiceActivity.class);
                        intent.putExtra("title", "隐私政策");
                        intent.putExtra("content", (String) object);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(String error) {
                        hideProgressDialog();
                        HGToast.showToast(error);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 21, 27, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is required for the ClickableSpans to receive taps.
        accSubmitAlert.setMovementMethod(LinkMovementMethod.getInstance());
        accSubmitAlert.setText(spannableStringBuilder);
    }

    /**
     * Hides the soft keyboard only when a view holds focus and has a window token; otherwise it
     * does nothing.
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
