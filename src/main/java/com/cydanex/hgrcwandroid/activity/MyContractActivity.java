/*
 * Shows the user's phone number and WeChat QR code state, and lets the user replace the QR image.
 * Each onResume asks the presenter to reload. Its callback, loadPeopleInfoIdSuccess, then chooses
 * between the image view and the status row. Tapping any QR view checks storage permission and
 * opens the picker. The chosen file is rotation-corrected, cropped to a square, compressed and
 * sent by uploadAvatar, with progressDialog showing until the upload answers. pathName carries the
 * file through these separate screens and is kept across recreation in the saved state.
 */
package com.cydanex.hgrcwandroid.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.PeopleInfo;
import com.cydanex.hgrcwandroid.presenter.MyContractPresenter;
import com.cydanex.hgrcwandroid.util.GalleryUtil;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGImageUtils;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.PhotoBitmapUtils;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.OnCompressListener;

/*
 * @description 联系方式
 */
public class MyContractActivity extends BaseActivity implements MyContractPresenter.ImyContract, EasyPermissions.PermissionCallbacks {

    private static final int PERMISSION_STORAGE_CODE = 0x3E9;

    MyContractPresenter mPresenter;

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.layout_phone)
    RelativeLayout layoutPhone;
    @BindView(R.id.tv_wx_des)
    TextView tvWxDes;
    @BindView(R.id.wx_state_rel)
    RelativeLayout wxStateRel;
    @BindView(R.id.wx_img)
    ImageView wxImg;
    @BindView(R.id.clear_wx_img)
    ImageView clearWxImg;
    @BindView(R.id.wx_img_rel)
    RelativeLayout wxImgRel;
    @BindView(R.id.wx_state_img)
    ImageView wxStateImg;
    @BindView(R.id.wx_state_tv)
    TextView wxStateTv;
    private ProgressDialog progressDialog;
    /**
     * Path of the picked, rotation-corrected image. It is also the crop destination and the
     * compression source, so it must live across the picker and crop screens.
     */
    String pathName;

    /**
     * The id is placed in the "id" extra; onCreate starts the same way with or without it.
     */
    public static void show(Context context, String id) {
        Intent intent = new Intent(context, MyContractActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void show(Context context) {
        Intent intent = new Intent(context, MyContractActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_contract);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        StatusBarUtil.setLightMode(this);
        setTitle("联系方式");
        canBack();
        // Restores the path if the activity was recreated while the picker or crop screen was in
        // front. Without this the crop branch would compress a null path.
        if (savedInstanceState != null)
            pathName = savedInstanceState.getString("filePath");
        mPresenter = new MyContractPresenter(this);
        initView();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("filePath", pathName);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            // Reloads on every resume, so the phone and QR state are current again after returning
            // from the phone certificate screen or the crop screen.
            mPresenter.loadResumeInfo();
        }
    }


    @OnClick({R.id.layout_phone, R.id.wx_img_rel, R.id.clear_wx_img, R.id.wx_state_rel})
    public void onViewClicked(View view) {
        // The three QR views all lead to the same pick-crop-upload flow; only the phone row opens
        // another screen.
        switch (view.getId()) {
            case R.id.wx_state_rel:
            case R.id.clear_wx_img:
            case R.id.wx_img_rel:
                // If both permissions are already granted, the album opens at once. Otherwise
                // EasyPermissions asks, and a later grant reruns openAlbum through its annotation.
                if (EasyPermissions.hasPermissions(this, storagePermission)) {
                    openAlbum();
                } else {
                    // Ask for both permissions
                    EasyPermissions.requestPermissions(this, null, PERMISSION_STORAGE_CODE, storagePermission);
                }
                break;
            case R.id.layout_phone:
                PeoplePhoneCertificateActivity.show(this);
                break;
        }
    }

    @Override
    public void loadPeopleInfoIdSuccess(PeopleInfo peopleInfo, Object weixin) {
        // A null profile counts as a failed load: show a toast, close the screen and skip all view
        // updates.
        if (null == peopleInfo) {
            HGToast.showToast("获取数据失败了");
            finish();
            return;
        }
        tvPhone.setText(peopleInfo.getPhone());
        // The QR data arrives untyped. Null or a List means no QR yet, so the add prompt shows. A
        // Map with weixin_status "1" shows the image from weixinimgUrl, and any other status shows
        // the rejected state. Any other type leaves the QR views unchanged.
        if (weixin == null || weixin instanceof List) {
            wxImgRel.setVisibility(View.GONE);
            wxStateRel.setVisibility(View.VISIBLE);
            wxStateImg.setImageResource(R.drawable.add_wx_icon);
            wxStateTv.setText("微信二维码");
        } else if (weixin instanceof Map) {
            Map map = (Map) weixin;
            if ("1".equals(map.get("weixin_status"))) {
                wxImgRel.setVisibility(View.VISIBLE);
                wxStateRel.setVisibility(View.GONE);
                Glide.with(this).load((String)map.get("weixinimgUrl")).into(wxImg);

            } else {
                wxImgRel.setVisibility(View.GONE);
                wxStateRel.setVisibility(View.VISIBLE);
                wxStateImg.setImageResource(R.drawable.wx_refuse_icon);
                wxStateTv.setText("审核未通过");
                tvWxDes.setText("好多消息好多消息");
            }
        }
    }


    @Override
    public void interactionFailed(String errorMessage) {
        HGToast.showToast(errorMessage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3011 && resultCode == 3012) {
            // Shows the returned number at once; the presenter reload in onResume also refreshes
            // it.
            String mobile = data.getStringExtra("mobile");
            tvPhone.setText(mobile);

        } else if (requestCode == 9206 && resultCode == Activity.RESULT_OK) {// 选择相册返回值
            Uri uri = data.getData();
            // KitKat and later resolve the path from the returned Uri; older versions read it from
            // the whole result intent.
            String pathName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? GalleryUtil.getPath(this, uri) : GalleryUtil.selectImage(this, data);
            this.pathName = PhotoBitmapUtils.amendRotatePhoto(pathName, this);

            // Stops before cropping if no usable path came back, so the crop screen is never
            // started with a null file.
            if (this.pathName == null) return;

            Uri imageUri = Uri.fromFile(new File(this.pathName));
            // Source and destination are the same file, so the crop overwrites the picked image.
            // pathName then already names the cropped result that the next branch compresses.
            Crop crop = Crop.of(imageUri, Uri.fromFile(new File(this.pathName)));
            crop.asSquare().start(this);

        } else if (resultCode == Activity.RESULT_OK && requestCode == 6709) {// 裁剪返回值
            // Compresses the cropped file. On success the upload starts and a non-cancelable
            // dialog appears; the upload callbacks in uploadAvatar dismiss that dialog.
            HGImageUtils.lubanImage(this, pathName, new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    uploadAvatar(file);
                    progressDialog = ProgressDialog.show(MyContractActivity.this, "", "上传中...", true, false);
                }

                @Override
                public void onError(Throwable e) {
                    HGToast.makeText(MyContractActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * hasPermissions is true only when both entries are granted, so a partial grant still leads to
     * a request.
     */
    String[] storagePermission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 打开相册
     */
    @AfterPermissionGranted(PERMISSION_STORAGE_CODE)
    protected void openAlbum() {
        HGImageUtils.openPick(this, 9206);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PERMISSION_STORAGE_CODE == requestCode) {
            // Only a permanent denial sends the user to system settings. An ordinary denial does
            // nothing, so a later tap asks again.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).setTitle("权限申请").setRationale("此功能需要存储权限，请在设置中修改权限，以便正常使用上传等功能").setPositiveButton("去设置").setNegativeButton("取消").build().show();
            }
        }
    }


    /**
     * Uploads the QR image under the current session id. On success, while the screen is still
     * open, it switches to the image view and loads weixinimgUrl from the response.
     */
    private void uploadAvatar(File file) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // The request carries the stored session id plus action and do values that select saving
        // the WeChat image.
        paramsMap.put("SID", ApplicationConst.getInstance().SESSIONID);
        paramsMap.put("action", "weixinimg");
        paramsMap.put("do", "save");
        OkHttpUtilManager.getInstance().uploadFile("people", "weixin", file, paramsMap, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // The dialog is dismissed before the finishing check, so it closes even when the
                // user has already left.
                progressDialog.dismiss();
                // Left while uploading: Glide takes no load for a destroyed screen.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                wxImgRel.setVisibility(View.VISIBLE);
                wxStateRel.setVisibility(View.GONE);
                // The response is parsed into a plain Map, and only weixinimgUrl is read from it.
                Map map = GsonUtil.fromJson(response, Map.class);
                Glide.with(MyContractActivity.this).load((String)map.get("weixinimgUrl")).into(wxImg);
            }

            @Override
            public void onFail(String errorMsg) {
                HGToast.makeText(MyContractActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An upload can still be running when the screen goes away; dismissing here keeps the
        // dialog window from outliving the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
