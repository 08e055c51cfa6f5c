/*
 * Runs the first step of company verification: the user enters a credit code and supplies a
 * business licence photo from the camera or the album, then either moves on or submits. The
 * fragment keeps no form state of its own and reads and writes the hosting CompanyRealActivity
 * instead. realType picks the button label and action, pathName receives the camera target path,
 * imageFile gates the next step, and realModel receives the code. Photo access goes through
 * EasyPermissions: a tap in the chooser dialog either opens the source at once or requests
 * permissions, and the annotated open method runs once they are granted. Both pickers are started
 * on the activity, so their results arrive there, not here.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.CompanyRealActivity;
import com.cydanex.hgrcwandroid.filter.ChineseFilter;
import com.cydanex.hgrcwandroid.util.DialogUtils;
import com.cydanex.hgrcwandroid.util.HGImageUtils;
import com.cydanex.hgrcwandroid.util.HGToast;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 功能：企业认证页面1
 */

public class CompanyRealInfoFragment extends Fragment implements View.OnClickListener, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    public EditText et_company_id;
    public ImageView iv_image;
    /**
     * Request code for the camera capture; startActivityForResult is called on the activity, so
     * the activity's result handler must match this value.
     */
    private static final int REQUEST_CAMERA = 9204;
    public Button bt_next;
    /**
     * Chooser dialog built when the licence image is tapped; openCamera and openAlbum dismiss it,
     * so they rely on it having been created first.
     */
    Dialog mPhotoSelectDialog;
    /**
     * Taking a photo needs the camera plus both storage permissions, because the capture is
     * written to a file path.
     */
    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Picking from the album needs only the storage pair.
     */
    String[] storagePermission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Accepts 1 to 18 ASCII letters or digits and nothing else: "91ABC" matches, while a
     * 19-character code or "AB-12" does not.
     */
    private static String CODEREG = "^[a-zA-Z0-9]{1,18}+$";
    private static final int PERMISSION_CAMERA_CODE = 1000;
    private static final int PERMISSION_STORAGE_CODE = 1001;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_real_info, container, false);
        et_company_id = (EditText) view.findViewById(R.id.et_company_id);
        iv_image = (ImageView) view.findViewById(R.id.iv_image);
        bt_next = (Button) view.findViewById(R.id.bt_next);
        iv_image.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        // The activity's realType decides the step. A value of 0 means more pages follow, so the
        // button reads "next". A value of 1 means this page ends the flow, so it reads "finish".
        // Any other value keeps the layout's own text.
        int type = ((CompanyRealActivity) getActivity()).realType;
        switch (type) {
            case 0:
                bt_next.setText("下一步");
                break;
            case 1:
                bt_next.setText("完成");
                break;
        }
        initView(view);
        return view;
    }


    /**
     * Renders both description strings as HTML so their markup shows as styling, and attaches the
     * input filter to the code field.
     */
    private void initView(View view) {
        ((TextView) view.findViewById(R.id.desc1)).setText(Html.fromHtml(getString(R.string.company_real_desc1)));
        ((TextView) view.findViewById(R.id.desc2)).setText(Html.fromHtml(getString(R.string.company_real_desc2)));
        // ChineseFilter acts on characters as they are typed; CODEREG is checked again on the
        // trimmed text when the button is pressed.
        et_company_id.setFilters(new InputFilter[]{new ChineseFilter()});

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                // The dialog view's camera and album entries use this fragment as their listener,
                // so their taps come back through this same switch.
                View inflate = View.inflate(getActivity(), R.layout.dialog_modify_profile, null);
                inflate.findViewById(R.id.tv_camera).setOnClickListener(this);
                inflate.findViewById(R.id.tv_ablum).setOnClickListener(this);
                mPhotoSelectDialog = DialogUtils.getInstance(getActivity()).customDialog(inflate);
                break;
            case R.id.bt_next:
                // The checks run in order: an empty code, then a missing licence image, then the
                // pattern, and the first failure shows a toast and stops.
                String id = et_company_id.getText().toString();
                if (TextUtils.isEmpty(id)) {
                    HGToast.makeText(getActivity(), "请输入信用代码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // imageFile lives on the activity, so the image check passes only once the
                // activity holds a file for the licence.
                if (((CompanyRealActivity) getActivity()).imageFile == null) {
                    HGToast.makeText(getActivity(), "请上传营业执照", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    boolean isName = Pattern.matches(CODEREG, id.trim());
                    if (!isName) {
                        HGToast.makeText(getContext(), "信用代码只允许输入18位英文和数字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ((CompanyRealActivity) getActivity()).realModel.getDatas().setLicence_number(id);
                    // On success the code is already stored in realModel. Type 0 moves to page 1
                    // of the activity. Type 1 submits right away.
                    switch (((CompanyRealActivity) getActivity()).realType) {
                        case 0:
                            ((CompanyRealActivity) getActivity()).showPage(1);
                            break;
                        case 1:
                            ((CompanyRealActivity) getActivity()).submitChange();
                            break;
                    }
                }
                break;
            //拍摄选项
            case R.id.tv_camera:
                // When the permissions are already held the camera opens directly. Otherwise the
                // request's result comes back through onRequestPermissionsResult, and openCamera
                // runs again once every permission is granted.
                if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
                    openCamera();
                } else {
                    EasyPermissions.requestPermissions(this, null, PERMISSION_CAMERA_CODE, permissions);
                }
                break;
            //从相册选择选项
            case R.id.tv_ablum:
                if (EasyPermissions.hasPermissions(getActivity(), storagePermission)) {
                    openAlbum();
                } else {
                    EasyPermissions.requestPermissions(this, null, PERMISSION_STORAGE_CODE, storagePermission);
                }
                break;
        }
    }

    /**
     * 功能：打开相机
     */
    @AfterPermissionGranted(PERMISSION_CAMERA_CODE)
    protected void openCamera() {
        // Creates a "person" folder in the external cache if needed and points the activity's
        // pathName at real.jpg inside it, so the activity can find the capture afterwards.
        File file = new File(getActivity().getExternalCacheDir() + "/person");
        if (!file.exists()) {
            file.mkdirs();
        }
        ((CompanyRealActivity) getActivity()).pathName = file.getAbsolutePath() + "/real.jpg";
        Uri uriCamera = null;
        if (Build.VERSION.SDK_INT >= 24) {
            uriCamera = FileProvider.getUriForFile(getActivity(), "com.cydanex.hgrcwandroid.fileprovider", new File(((CompanyRealActivity) getActivity()).pathName));
        } else {
            uriCamera = Uri.fromFile(new File(((CompanyRealActivity) getActivity()).pathName));
        }
        if (uriCamera != null) {
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The write grant lets the camera app save the full-size image to the given URI.
            intentCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uriCamera);
            getActivity().startActivityForResult(intentCamera, REQUEST_CAMERA);
        }
        // Dismisses the chooser whether or not a capture was started.
        mPhotoSelectDialog.dismiss();
    }

    /**
     * 功能：打开相册
     */
    @AfterPermissionGranted(PERMISSION_STORAGE_CODE)
    protected void openAlbum() {
        // Album pick request code 9206; like the camera, its result is delivered to the activity.
        HGImageUtils.openPick(getActivity(), 9206);
        mPhotoSelectDialog.dismiss();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and invokes the @AfterPermissionGranted method for the code when
        // everything was granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial shows a settings dialog only when some permission was permanently denied. Plain
        // denials do nothing, and the user can tap the option again.
        if (PERMISSION_CAMERA_CODE == requestCode) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new pub.devrel.easypermissions.AppSettingsDialog.Builder(this).setTitle("权限申请").setRationale("此功能需要相机与存储权限，请在设置中修改权限，以便正常使用头像与作品上传等功能").setPositiveButton("去设置").setNegativeButton("取消").build().show();
            }
        } else if (PERMISSION_STORAGE_CODE == requestCode) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new pub.devrel.easypermissions.AppSettingsDialog.Builder(this).setTitle("权限申请").setRationale("此功能需要存储权限，请在设置中修改权限，以便正常使用头像与作品上传等功能").setPositiveButton("去设置").setNegativeButton("取消").build().show();
            }
        }
    }

    /**
     * Returns false for every permission, so this fragment never reports that a rationale should
     * be shown.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        return false;
    }
}
