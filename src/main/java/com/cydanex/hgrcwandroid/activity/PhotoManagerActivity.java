/*
 * Shows a two-column grid of uploaded photos, either personal works or a company album depending
 * on the `isPerson` extra, and lets the user add photos from the camera or the gallery. onCreate
 * asks the presenter to load data, and the presenter calls back into `loadPhotoDataSuccess`, which
 * rebuilds the adapter and toggles the empty-state views. Adding a photo goes through a picker
 * dialog, a permission check, an external camera or gallery activity, then `onActivityResult`,
 * which fixes rotation, compresses with Luban, uploads through the presenter and shows a progress
 * dialog until `uploadSuccess` or `interactionFailed`. `needRefresh` and `onResume` reload the
 * grid after returning from the edit screen, and `pathName` is kept in saved state so the camera
 * output path survives recreation.
 */
package com.cydanex.hgrcwandroid.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.PhotoManagerRvAdapter;
import com.cydanex.hgrcwandroid.bean.PeopleView;
import com.cydanex.hgrcwandroid.bean.PhotoEditItem;
import com.cydanex.hgrcwandroid.presenter.PhotoManagerPresenter;
import com.cydanex.hgrcwandroid.util.DialogUtils;
import com.cydanex.hgrcwandroid.util.GalleryUtil;
import com.cydanex.hgrcwandroid.util.HGImageUtils;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.PhotoBitmapUtils;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.ScreenUtils;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.view.GridSpacingItemDecoration;
import com.jaeger.library.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.OnCompressListener;

/**
 * 照片管理界面
 */
public class PhotoManagerActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks
        , PhotoManagerPresenter.IPhotoManagerView {

    private static final int REQUEST_CAMERA = 9204;
    private static final int REQUEST_ALBUM = 9206;
    private static final int PERMISSION_CAMERA_CODE = 1000;
    private static final int PERMISSION_STORAGE_CODE = 1001;

    RecyclerView photoRv;

    LinearLayout noDataLayout;
    ImageView noDataImg;
    TextView noDataTxt;
    Button addBtn;
    TextView tvJump;

    Dialog mPhotoSelectDialog;
    ProgressDialog progressDialog;

    /**
     * The camera flow needs camera plus storage read/write, while the gallery flow below only
     * needs the two storage permissions.
     */
    String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    String[] storagePermission = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    PhotoManagerPresenter mPresenter;
    /**
     * Chooses the title, the empty-state text and the presenter mode, and only when true does
     * uploadSuccess run its auth-time check.
     */
    boolean isPerson;
    private boolean showSkip = false;//是否显示跳过

    /**
     * Absolute path of the camera output file, later replaced by the rotation-corrected path;
     * written to saved state so a recreated activity still knows where the camera wrote.
     */
    String pathName;

    /**
     * Set only by uploadSuccess; while true, the back key and the toolbar arrow open
     * showBackConfirmDialog with backConfirmTxt instead of leaving.
     */
    boolean showBackConfirm = false;//是否显示返回确认提示框
    String backConfirmTxt = "";
    /**
     * Set just before opening PhotoEditActivity so onResume reloads the grid on return; cleared
     * again by loadPhotoDataSuccess.
     */
    boolean needRefresh = false;//是否需要刷新数据

    /**
     * This overload sends no showSkip extra, so onCreate reads the default false.
     */
    public static void show(Context context, boolean isPerson) {
        Intent intent = new Intent(context, PhotoManagerActivity.class);
        intent.putExtra("isPerson", isPerson);
        context.startActivity(intent);
    }

    public static void show(Context context, boolean isPerson, boolean showSkip) {
        Intent intent = new Intent(context, PhotoManagerActivity.class);
        intent.putExtra("isPerson", isPerson);
        intent.putExtra("showSkip", showSkip);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_manager);
        isPerson = getIntent().getBooleanExtra("isPerson", false);
        showSkip = getIntent().getBooleanExtra("showSkip", false);
        // Restores the camera output path when the activity is rebuilt, for example while the
        // camera app was in front.
        if (savedInstanceState != null) {
            pathName = savedInstanceState.getString("filePath");
        }
        if (isPerson) {
            setTitle("个人作品");
        } else {
            setTitle("企业相册");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Same three-way choice as onKeyUp: skip mode goes to the main screen, a pending confirm
        // shows the dialog, otherwise a normal back; only this path falls back to onBackPressed
        // rather than finish.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showSkip) {
                    finish();
                    MainActivity.show(PhotoManagerActivity.this);
                } else if (showBackConfirm) {
                    showBackConfirmDialog();
                } else {
                    onBackPressed();
                }
            }
        });
        //设置状态栏颜色
        StatusBarUtil.setColor(PhotoManagerActivity.this, ContextCompat.getColor(this, R.color.white), 0);
        //状态栏字体深色
        StatusBarUtil.setLightMode(PhotoManagerActivity.this);
        // The presenter needs isPerson, so it is built after the extras are read. loadPhotoDatas
        // runs last because its callback touches the views and the RecyclerView set up in between.
        mPresenter = new PhotoManagerPresenter(this, isPerson);
        initView();
        // Loading state: only the no-data image is visible; the text and add button stay hidden
        // until a load reports an empty list.
        noDataLayout.setVisibility(View.VISIBLE);
        noDataImg.setVisibility(View.VISIBLE);
        noDataTxt.setVisibility(View.GONE);
        addBtn.setVisibility(View.GONE);
        photoRv.setVisibility(View.GONE);

        setAdapter();
        addListener();
        mPresenter.loadPhotoDatas();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("filePath", pathName);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        photoRv = findViewById(R.id.rv_photo);
        noDataLayout = findViewById(R.id.no_data_layout);
        addBtn = findViewById(R.id.to_add_phto);
        noDataImg = findViewById(R.id.no_data_img);
        noDataTxt = findViewById(R.id.no_data_txt);
        tvJump = findViewById(R.id.tv_jump);
        addBtn.setOnClickListener(this);
        tvJump.setOnClickListener(this);

        // In skip mode the toolbar arrow is removed, leaving the jump text as the visible way out.
        if (showSkip) {
            tvJump.setVisibility(View.VISIBLE);
            mToolbar.setNavigationIcon(null);
        } else {
            tvJump.setVisibility(View.GONE);
        }
    }

    /**
     * Only the layout is configured here; a new adapter is created on every load. Called once from
     * onCreate, so the spacing decoration (10dp, edges included, two columns) is added once.
     */
    protected void setAdapter() {
        photoRv.setHasFixedSize(true);
        // 设置网格间距
        photoRv.addItemDecoration(new GridSpacingItemDecoration(2, PublicTools.dip2px(PhotoManagerActivity.this, 10f), true, 0));
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        photoRv.setLayoutManager(manager);
    }

    @Override
    public void loadPhotoDataSuccess() {
        // In skip mode the jump text reads 完成 in the highlight color once at least one photo
        // exists, otherwise 跳过 in black; both labels lead to the main screen through onClick.
        if (showSkip) {
            if (mPresenter.getPhotoEdit().getData() != null && mPresenter.getPhotoEdit().getData().size() > 0) {
                tvJump.setTextColor(getResources().getColor(R.color.zerofiveczeroab));
                tvJump.setText("完成");
            } else {
                tvJump.setTextColor(getResources().getColor(R.color.black));
                tvJump.setText("跳过");
            }
        }
        needRefresh = false;
        PhotoManagerRvAdapter adapter = new PhotoManagerRvAdapter(this, mPresenter.getPhotoEdit().getData());
        // Remaining slots are max minus num, clamped at zero: max 9 and num 4 gives 5, while num
        // 10 with max 9 gives 0 rather than -1.
        adapter.setRemainNum(mPresenter.getPhotoEdit().getMax() - mPresenter.getPhotoEdit().getNum() > 0 ?
                mPresenter.getPhotoEdit().getMax() - mPresenter.getPhotoEdit().getNum() : 0);
        adapter.setClickListener(new PhotoManagerRvAdapter.OnItemClickListener() {
            @Override
            public void photoClick(int position) {
                // Items with status "-1" are returned photos and show their back message first;
                // any other item goes straight to the edit screen, flagging a reload for onResume.
                if ("-1".equals(((PhotoEditItem) mPresenter.getPhotoEdit().getData().get(position)).getStatus())) {
                    showHiddenDialog(position);
                } else {
                    needRefresh = true;
                    PhotoEditActivity.show(PhotoManagerActivity.this, mPresenter.getPhotoEdit(), position, isPerson);
                }
            }

            @Override
            public void addClick() {
                // Only an exact num == max blocks adding; otherwise the camera/gallery picker
                // opens, and its two entries route to this activity's onClick.
                if (mPresenter.getPhotoEdit().getNum() == mPresenter.getPhotoEdit().getMax()) {
                    HGToast.makeText(PhotoManagerActivity.this, "已达最大上传张数", Toast.LENGTH_SHORT).show();
                } else {
                    View view = View.inflate(PhotoManagerActivity.this, R.layout.dialog_modify_profile, null);
                    view.findViewById(R.id.tv_camera).setOnClickListener(PhotoManagerActivity.this);
                    view.findViewById(R.id.tv_ablum).setOnClickListener(PhotoManagerActivity.this);
                    mPhotoSelectDialog = DialogUtils.getInstance(PhotoManagerActivity.this).customDialog(view);
                }
            }
        });
        photoRv.setAdapter(adapter);
        // An empty list swaps the grid for the empty-state layout, now with the type-specific
        // prompt and the add button visible.
        if (mPresenter.getPhotoEdit().getData().size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            photoRv.setVisibility(View.GONE);
            noDataTxt.setVisibility(View.VISIBLE);
            addBtn.setVisibility(View.VISIBLE);
            if (isPerson) {
                noDataTxt.setText("上传作品\n获得更多应聘机会");
            } else {
                noDataTxt.setText("上传企业相册\n获得更多求职者青睐");
            }
        } else {
            noDataLayout.setVisibility(View.GONE);
            photoRv.setVisibility(View.VISIBLE);
        }
    }

    //显示被退回照片的提示弹窗
    private void showHiddenDialog(final int position) {

        // The dialog is shown before its content view is set. Confirm asks the presenter to delete
        // the returned photo, and its delSuccess callback then opens the picker, so removal leads
        // straight to choosing a replacement; the other button opens the edit screen instead.
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_photo_manager_back, null);
        Button button = view.findViewById(R.id.btn_confirm);
        Button scanBtn = view.findViewById(R.id.btn_scan);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        tvDesc.setText(((PhotoEditItem) mPresenter.getPhotoEdit().getData().get(position)).getBack_message());
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                needRefresh = true;
                PhotoEditActivity.show(PhotoManagerActivity.this, mPresenter.getPhotoEdit(), position, isPerson);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.delPhoto(position);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
    }

    @Override
    public void delSuccess() {
        // Opens the same picker dialog as the add button and the grid's add cell, and stores it in
        // mPhotoSelectDialog so openCamera and openAlbum can dismiss it.
        View view = View.inflate(this, R.layout.dialog_modify_profile, null);
        view.findViewById(R.id.tv_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_ablum).setOnClickListener(this);
        mPhotoSelectDialog = DialogUtils.getInstance(PhotoManagerActivity.this).customDialog(view);
    }

    @Override
    public void interactionFailed(String msg) {
        // Closes the upload progress dialog if one is showing, so a failed upload does not leave
        // the non-cancelable spinner up.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        HGToast.makeText(PhotoManagerActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start needRefresh is false, so this does not duplicate the load already made in
        // onCreate.
        if (needRefresh) {
            mPresenter.loadPhotoDatas();
        }
    }

    @Override
    public void onClick(View v) {
        // Camera and gallery entries check permissions first; if any are missing they request
        // them, and after a grant EasyPermissions calls the annotated open method itself.
        switch (v.getId()) {
            case R.id.to_add_phto:
                View view = View.inflate(this, R.layout.dialog_modify_profile, null);
                view.findViewById(R.id.tv_camera).setOnClickListener(this);
                view.findViewById(R.id.tv_ablum).setOnClickListener(this);
                mPhotoSelectDialog = DialogUtils.getInstance(PhotoManagerActivity.this).customDialog(view);
                break;
            case R.id.tv_camera:
                if (EasyPermissions.hasPermissions(this, permissions)) {
                    openCamera();
                } else {
                    //没有权限
                    EasyPermissions.requestPermissions(this, null, PERMISSION_CAMERA_CODE, permissions);
                }
                break;
            case R.id.tv_ablum:
                if (EasyPermissions.hasPermissions(this, storagePermission)) {
                    openAlbum();
                } else {
                    //没有权限
                    EasyPermissions.requestPermissions(this, null, PERMISSION_STORAGE_CODE, storagePermission);
                }
                break;
            case R.id.tv_jump:
                finish();
                MainActivity.show(PhotoManagerActivity.this);
                break;
        }
    }


    @AfterPermissionGranted(PERMISSION_CAMERA_CODE)
    protected void openCamera() {
        // Each capture targets the same photo.jpg under the external cache "person" folder, so a
        // new photo overwrites the previous one.
        File file = new File(getExternalCacheDir() + "/person");
        if (!file.exists()) {
            file.mkdirs();
        }

        pathName = file.getAbsolutePath() + "/photo.jpg";
        Uri imgUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7.0及以上
            imgUri = FileProvider.getUriForFile(PhotoManagerActivity.this, getPackageName() + ".fileprovider", new File(pathName));
        } else {
            imgUri = Uri.fromFile(new File(pathName));
        }
        if (imgUri != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            startActivityForResult(intent, REQUEST_CAMERA);
        }

        // Expects the picker dialog to have been created, since this method is only reached from
        // its camera entry or a grant that followed it.
        mPhotoSelectDialog.dismiss();
    }

    @AfterPermissionGranted(PERMISSION_STORAGE_CODE)
    protected void openAlbum() {
        HGImageUtils.openPick(this, REQUEST_ALBUM);
        mPhotoSelectDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result to EasyPermissions, which calls
        // onPermissionsGranted/onPermissionsDenied and reruns the annotated open methods on
        // success.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A plain denial does nothing; only when some permission is permanently denied does a
        // dialog point the user to the app settings.
        if (PERMISSION_CAMERA_CODE == requestCode) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限申请")
                        .setRationale("此功能需要相机与存储权限，请在设置中修改权限，以便正常使用头像与作品上传等功能")
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消")
                        .build().show();
            }

        } else if (PERMISSION_STORAGE_CODE == requestCode) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限申请")
                        .setRationale("此功能需要存储权限，请在设置中修改权限，以便正常使用头像与作品上传等功能")
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消")
                        .build().show();
            }
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Reports false for every permission, overriding the activity's own answer.
        return false;
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Gallery result: on API 19+ the path is resolved from the content URI, before that from
        // the whole intent. A null corrected path stops here; otherwise the file is compressed,
        // and a successful compression starts the upload and shows a non-cancelable progress
        // dialog that uploadSuccess or interactionFailed dismisses.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String path = null;
            if (Build.VERSION.SDK_INT >= 19) {
                path = GalleryUtil.getPath(PhotoManagerActivity.this, uri);
            } else {
                path = GalleryUtil.selectImage(PhotoManagerActivity.this, data);
            }
            pathName = PhotoBitmapUtils.amendRotatePhoto(path, PhotoManagerActivity.this);
            if (pathName == null) return;
            HGImageUtils.lubanImage(this, pathName, new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    mPresenter.uploadPhoto(file);
                    progressDialog = ProgressDialog.show(PhotoManagerActivity.this, "", "上传中...", true, false);
                }

                @Override
                public void onError(Throwable e) {
                    HGToast.makeText(PhotoManagerActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // Camera result: the photo is already at pathName, set in openCamera or restored in
            // onCreate, and goes through the same rotate, compress and upload steps as the gallery
            // branch.
            pathName = PhotoBitmapUtils.amendRotatePhoto(pathName, PhotoManagerActivity.this);
            HGImageUtils.lubanImage(this, pathName, new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    mPresenter.uploadPhoto(file);
                    progressDialog = ProgressDialog.show(PhotoManagerActivity.this, "", "上传中...", true, false);
                }

                @Override
                public void onError(Throwable e) {
                    HGToast.makeText(PhotoManagerActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Runs for every request code, after this activity's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any dialogs that are still open so they do not outlive the activity's window.
        if (mPhotoSelectDialog != null) {
            mPhotoSelectDialog.dismiss();
            mPhotoSelectDialog = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void uploadSuccess(String alertText, double authTime) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
        if (isPerson) {
            if (authTime > 0) {//认证时间有变化才需要提示~
                if (SharedPreferencesHelper.getInstance(this).getFloatValue("authTime").floatValue() != (float) authTime) {
                    showBackConfirm = true;
                    backConfirmTxt = alertText;
                } else {
                    showBackConfirm = false;
                }
                SharedPreferencesHelper.getInstance(this).putFloatValue("authTime", new Double(authTime).floatValue());
            } else {
                showBackConfirm = false;
            }
        } else {
            showBackConfirm = false;
        }
    }

    @Override
    public void upSuccess(ArrayList dataList, Boolean canShowAlertText) {
        // Shows the resume-refreshed toast only when canShowAlertText is false.
        if (!canShowAlertText) HGToast.makeText(this, "简历刷新成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadPeopleInfoSuccess(PeopleView peopleView, String id, String hidden) {
        // Opens the resume manager with the loaded data and closes this screen.
        PeopleResumeManagerActivity.show(this, peopleView, id, hidden);
        hideProgressDialog();
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up and consumed, with the same three-way choice as the toolbar
        // arrow, except that the plain case calls finish directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (showSkip) {
                finish();
                MainActivity.show(PhotoManagerActivity.this);
            } else if (showBackConfirm) {
                showBackConfirmDialog();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    //显示返回确认弹窗
    private void showBackConfirmDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.show();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        // The dialog width is 85% of the screen width, e.g. 1080 px gives 918; it is set after
        // show so it applies to the shown window.
        p.width = (int) (((double) ScreenUtils.getScreenWidth()) * 0.85); //宽度设置为屏幕的0.85
        dialog.getWindow().setAttributes(p); //设置生效

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_photo_manager_back_confirm, null);
        Button button = view.findViewById(R.id.btn_confirm);
        Button scanBtn = view.findViewById(R.id.btn_scan);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        button.setText("立即刷新");

        // An empty or null prompt leaves the description blank.
        tvDesc.setText(TextUtils.isEmpty(backConfirmTxt) ? "" : backConfirmTxt);
        // One button simply leaves the screen; the other, labelled 立即刷新, closes the dialog and
        // calls the presenter's loadTopicData(false) while staying on this screen.
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mPresenter.loadTopicData(false);
            }
        });
        dialog.setContentView(view);
    }

}
