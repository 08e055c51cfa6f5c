/*
 * Runs the company verification screen. On creation it posts a status request to the "company"
 * endpoint, parses the reply into realModel, and changePage then shows one of three tagged
 * fragments ("info", "contract", "result"), sometimes with a tip or rejection dialog. showPage
 * switches fragments by hiding the current one and showing or adding the target, and it tracks the
 * visible one in curFragment. Picked or captured photos come back through onActivityResult, where
 * they are rotation-corrected and compressed, kept in imageFile and previewed in the info
 * fragment; submitChange later uploads that file together with text fields taken from realModel.
 * realType decides whether leaving the screen simply goes back or first posts an invite request
 * and opens another screen.
 */
package com.cydanex.hgrcwandroid.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.CompanyRealModel;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.fragment.CompanyRealContractFragment;
import com.cydanex.hgrcwandroid.fragment.CompanyRealInfoFragment;
import com.cydanex.hgrcwandroid.fragment.CompanyRealResultFragment;
import com.cydanex.hgrcwandroid.util.GalleryUtil;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGImageUtils;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.ImageUtils;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.PhotoBitmapUtils;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.OnMultiClickListener;
import com.jaeger.library.StatusBarUtil;

import java.io.File;
import java.util.HashMap;

import top.zibin.luban.OnCompressListener;

/** @description 企业认证 */
public class CompanyRealActivity extends BaseActivity {
    /**
     * Intent extra key under which show(Context, int) passes realType and onCreate reads it back.
     */
    private static final String REALTYPE = "realType";
    /** 请求拍照的REquest */
    private static final int REQUEST_CAMERA = 9204;

    /**
     * onCreate reads this with a default of 0, so starting the screen without the extra behaves
     * like a normal entry.
     */
    public int realType = 0; // 0 点击正常进去  1 点击发布信息进去

    /**
     * Sends no extra, so onCreate falls back to realType 0 and the jump button stays hidden.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, CompanyRealActivity.class));
    }

    public static void show(Context context, int realType) {
        Intent intent = new Intent(context, CompanyRealActivity.class);
        intent.putExtra(REALTYPE, realType);
        context.startActivity(intent);
    }

    /**
     * Filled only by initData's success callback; submitChange reads getDatas() from it, so a
     * submit needs a status reply to have arrived first.
     */
    public CompanyRealModel realModel;
    /**
     * Compressed image produced in onActivityResult and sent by submitChange as the upload file.
     */
    public File imageFile;
    FragmentManager fragmentManager;
    /**
     * The REQUEST_CAMERA branch of onActivityResult reads the photo path from this field rather
     * than from the result Intent, so it is saved in onSaveInstanceState and restored in onCreate
     * in case the activity is recreated while another screen is in front.
     */
    public String pathName;
    /**
     * Fragment currently visible; null until the first showPage call. showPage hides it when
     * switching, and the back handlers check its tag.
     */
    Fragment curFragment;
    Dialog tipDialog;
    /** @description驳回时弹窗 */
    Dialog backDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_real);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        setTitle("企业认证");
        canBack();
        // The bundle is only non-null when the activity is being recreated, which is the case
        // where pathName has to come back.
        if (savedInstanceState != null) {
            pathName = savedInstanceState.getString("filePath");
        }
        // realType must be set before initView, which decides from it whether the jump button and
        // navigation icon are shown.
        realType = getIntent().getIntExtra(REALTYPE, 0);
        // Assigned before initData because the request callback calls changePage and then
        // showPage, which uses this manager.
        fragmentManager = getSupportFragmentManager();
        initView();
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key "filePath" must match the one read in onCreate.
        outState.putString("filePath", pathName);
        super.onSaveInstanceState(outState);
    }

    /**
     * Dialog is kept in a field so the button's listener can dismiss the same instance.
     */
    private void showDialog() {
        tipDialog = new Dialog(this, R.style.dialog_style);
        tipDialog.setContentView(R.layout.dialog_company_real);
        tipDialog.show();
        tipDialog.findViewById(R.id.tv_iknow).setOnClickListener(view -> tipDialog.dismiss());
    }

    /**
     * @description 驳回弹窗
     */
    private void showBackDialog(){
        backDialog = new Dialog(this, R.style.dialog_style);
        backDialog.setContentView(R.layout.dialog_company_real_back);
        backDialog.show();
        backDialog.findViewById(R.id.tv_iknow).setOnClickListener(view -> backDialog.dismiss());
    }

    /**
     * Posts SID and action "real". On success the reply becomes realModel and changePage picks the
     * page. On failure only a toast appears, so no fragment is added. submitChange calls this
     * again after a successful upload to refresh the status.
     */
    private void initData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("action", "real");
        OkHttpUtilManager.getInstance()
                .post(
                        "company",
                        map,
                        new ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                realModel = GsonUtil.fromJson(result, CompanyRealModel.class);
                                changePage();
                            }

                            @Override
                            public void onFail(String msg) {
                                HGToast.makeText(CompanyRealActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    /**
     * Maps the status type to a page. Type 3 shows the rejection dialog and the info page. Types 0
     * and 1 go straight to the result page. Any other value, for example 2, shows the general tip
     * dialog and the info page.
     */
    private void changePage() {
        switch (realModel.getType()) {
            case 3: // 驳回状态判断
                showBackDialog();
                showPage(0);
                break;
            case 1:     //已完成认证
            case 0:     //通过
                showPage(2);
                break;
            default:    //通用
                showDialog();
                showPage(0);

        }
    }

    /**
     * Index 0 is the info page, 1 the contract page and 2 the result page; any other index does
     * nothing. Each case first looks up its tag, so a fragment already held by the manager,
     * including one restored after recreation, is reused rather than added twice.
     */
    public void showPage(int index) {
        Fragment fragment;
        switch (index) {
            case 2:
                fragment = fragmentManager.findFragmentByTag("result");
                if (fragment == null) {
                    fragment = new CompanyRealResultFragment();
                    // The first page added has nothing to hide, so the transaction only adds it.
                    if (curFragment == null) {
                        fragmentManager
                                .beginTransaction()
                                .add(R.id.fl_content, fragment, "result")
                                .commit();
                    } else {
                        fragmentManager
                                .beginTransaction()
                                .add(R.id.fl_content, fragment, "result")
                                .hide(curFragment)
                                .commit();
                    }
                } else if (curFragment == null || curFragment == fragment) {
                    fragmentManager.beginTransaction().show(fragment).commit();
                } else {
                    fragmentManager.beginTransaction().show(fragment).hide(curFragment).commit();
                }
                // Recorded after committing so that the next showPage call hides this fragment.
                curFragment = fragment;
                break;
            // The contract page is not chosen by changePage; both back handlers return from it to
            // index 0.
            case 1:
                fragment = fragmentManager.findFragmentByTag("contract");
                if (fragment == null) {
                    fragment = new CompanyRealContractFragment();
                    if (curFragment == null) {
                        fragmentManager
                                .beginTransaction()
                                .add(R.id.fl_content, fragment, "contract")
                                .commit();
                    } else {
                        fragmentManager
                                .beginTransaction()
                                .add(R.id.fl_content, fragment, "contract")
                                .hide(curFragment)
                                .commit();
                    }
                } else {
                    fragmentManager.beginTransaction().show(fragment).hide(curFragment).commit();
                }
                curFragment = fragment;
                break;
            case 0:
                fragment = fragmentManager.findFragmentByTag("info");
                if (fragment == null) {
                    fragment = new CompanyRealInfoFragment();
                    if (curFragment == null) {
                        fragmentManager
                                .beginTransaction()
                                .add(R.id.fl_content, fragment, "info")
                                .commit();
                    } else {
                        fragmentManager
                                .beginTransaction()
                                .add(R.id.fl_content, fragment, "info")
                                .hide(curFragment)
                                .commit();
                    }
                } else if (curFragment == null || curFragment == fragment) {
                    fragmentManager.beginTransaction().show(fragment).commit();
                } else {
                    fragmentManager.beginTransaction().show(fragment).hide(curFragment).commit();
                }
                curFragment = fragment;
                break;
        }
    }

    @Override
    protected void initView() {
        // With realType 0 the jump button is hidden and the navigation icon stays. Otherwise the
        // icon is removed and the button becomes the visible way out. Both routes end in jump().
        TextView tv_jump = findViewById(R.id.tv_jump);
        if (realType == 0) {
            tv_jump.setVisibility(View.GONE);
        } else {
            mToolbar.setNavigationIcon(null);
            tv_jump.setVisibility(View.VISIBLE);
            tv_jump.setOnClickListener(
                    new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v){
                            jump();
                        }
                    });
        }
        // Navigation clicks go through jump, so for realType 0 they fall through to onBackPressed
        // and its contract-page handling.
        mToolbar.setNavigationOnClickListener((v) -> jump());
    }

    /**
     * For realType 1 it posts action "invite" with do "createNew". On success it opens the
     * activity class returned by VersionControl.getRecruitInfo(), passing type, the reply
     * re-serialized to JSON as result_html, and from. On failure it hands the message to
     * InitChatComponent and opens MainActivity. Both outcomes finish this screen.
     */
    private void jump() {
        if (1 == realType) {
            // When companyNone is "1" it is reset to "0" before posting. Apart from that reset,
            // the request and callbacks match the else branch.
            if ("1".equals(ApplicationConst.getInstance().companyNone)) {
                ApplicationConst.getInstance().companyNone = "0";
                HashMap<String, Object> map = new HashMap<>();
                map.put("SID", ApplicationConst.getInstance().SESSIONID);
                map.put("action", "invite");
                map.put("do", "createNew");
                OkHttpUtilManager.getInstance()
                        .post(
                                "company",
                                map,
                                new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        Intent intent = new Intent(CompanyRealActivity.this, VersionControl.getRecruitInfo());
                                        intent.putExtra("type", 4003);
                                        // The reply object is turned back into a JSON string so it
                                        // can travel as a String extra.
                                        intent.putExtra("result_html", GsonUtil.toJson(result));
                                        intent.putExtra("from", 2);
                                        CompanyRealActivity.this.startActivity(intent);
                                        finish();
                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        InitChatComponent.getInstance().failIMDatas(msg, null);
                                        MainActivity.show(CompanyRealActivity.this);
                                        finish();
                                    }
                                });
            } else {
                HashMap<String, Object> map = new HashMap<>();
                map.put("SID", ApplicationConst.getInstance().SESSIONID);
                map.put("action", "invite");
                map.put("do", "createNew");
                OkHttpUtilManager.getInstance()
                        .post(
                                "company",
                                map,
                                new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        Intent intent = new Intent(CompanyRealActivity.this, VersionControl.getRecruitInfo());
                                        intent.putExtra("type", 4003);
                                        intent.putExtra("result_html", GsonUtil.toJson(result));
                                        intent.putExtra("from", 2);
                                        CompanyRealActivity.this.startActivity(intent);
                                        finish();
                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        InitChatComponent.getInstance().failIMDatas(msg, null);
                                        MainActivity.show(CompanyRealActivity.this);
                                        finish();
                                    }
                                });
            }
        } else {
            // Any realType other than 1 just goes back, which on the contract page shows the info
            // page instead of closing.
            onBackPressed();
        }
    }

    /**
     * Needs realModel with its datas, and normally imageFile from onActivityResult. The progress
     * dialog opens first, and each callback closes it. After a successful upload, realType 0
     * reloads the status through initData so changePage moves to the matching page, while realType
     * 1 continues through jump.
     */
    public void submitChange() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("action", "real");
        map.put("licence_number", realModel.getDatas().getLicence_number());
        map.put("linkman", realModel.getDatas().getLinkman());
        map.put("phone", realModel.getDatas().getPhone());
        map.put("qq", realModel.getDatas().getQq());
        OkHttpUtilManager.getInstance()
                .uploadFile(
                        "company",
                        "real",
                        imageFile,
                        map,
                        new ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                hideProgressDialog();
                                HGToast.makeText(CompanyRealActivity.this, "上传信息成功，请等待审核", Toast.LENGTH_SHORT).show();
                                if (realType == 0) {
                                    initData();
                                } else {
                                    // realType values other than 0 and 1 get only the toast after
                                    // upload.
                                    if (1 == realType) {
                                        jump();
                                    }
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                hideProgressDialog();
                                HGToast.makeText(CompanyRealActivity.this, "上传信息失败", Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch for request code 9206 reads a content Uri from the result Intent and resolves
        // it to a file path with GalleryUtil.
        if (requestCode == 9206 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String path = null;
            // Path resolution is split by SDK level, and each helper works from a different input:
            // the Uri or the whole Intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //4.4及以上系统使用这个方法处理图片
                path = GalleryUtil.getPath(this, uri);//直接获取图片路径
            } else {
                //4.4以下系统使用这个方法处理图片
                path = GalleryUtil.selectImage(this, data);//解析图片路径
            }
            // The corrected path replaces pathName; a null result stops here, before any
            // compression is attempted.
            this.pathName = PhotoBitmapUtils.amendRotatePhoto(path, this);
            if (this.pathName == null) {
                return;
            }
            // Luban compression finishes asynchronously. onSuccess stores the file for
            // submitChange and previews it in the info fragment's iv_image, which relies on a
            // fragment tagged "info" having been added by showPage.
            HGImageUtils.lubanImage(
                    this,
                    this.pathName,
                    new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            imageFile = file;

                            Fragment fragment = fragmentManager.findFragmentByTag("info");
                            ImageUtils.loadImageFromNet(
                                    CompanyRealActivity.this,
                                    file.getAbsolutePath(),
                                    ((CompanyRealInfoFragment) fragment).iv_image);
                        }

                        @Override
                        public void onError(Throwable e) {
                            HGToast.makeText(CompanyRealActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // The camera result carries no path, so the path stored in pathName before capture is
            // corrected and compressed here.
            this.pathName = PhotoBitmapUtils.amendRotatePhoto(this.pathName, this);
            HGImageUtils.lubanImage(
                    this,
                    this.pathName,
                    new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Same handling as the 9206 branch: keep the file for upload and
                            // preview it in the info fragment.
                            imageFile = file;
                            Fragment fragment = fragmentManager.findFragmentByTag("info");
                            ImageUtils.loadImageFromNet(
                                    CompanyRealActivity.this,
                                    file.getAbsolutePath(),
                                    ((CompanyRealInfoFragment) fragment).iv_image);
                        }

                        @Override
                        public void onError(Throwable e) {
                            HGToast.makeText(CompanyRealActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            // Other request codes and any result that is not RESULT_OK go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back on the contract page returns to the info page and consumes the key. For realType 1
        // it routes through jump, so leaving also sends the invite request. Other cases go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (curFragment != null && "contract".equals(curFragment.getTag())) {
                showPage(0);
                return true;
            }
            if (curFragment != null) {
                // Logs the current tag only; it does not affect which branch runs.
                MyLog.d("curFragment", curFragment.getTag());
            }
            if (1 == realType) {
                jump();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Same contract-to-info rule as onKeyUp; on any other page the activity closes normally.
        // jump also calls this for realType values other than 1.
        if (curFragment != null && "contract".equals(curFragment.getTag())) {
            showPage(0);
        } else {
            super.onBackPressed();
        }
    }
}
