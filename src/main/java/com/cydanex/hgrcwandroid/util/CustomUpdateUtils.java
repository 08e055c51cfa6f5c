/*
 * Shows an app-update dialog built from a server-supplied AppVersion.Messages, downloads the APK
 * through XUpdate and hands the file to the system installer. Callers get the one shared instance
 * from init, which cancels any running download and stores the activity in a static field.
 * showUpdateDialog then decides whether an update applies and builds the dialog. Tapping the
 * update button either starts downloadApp or asks for storage permission, in which case the
 * hosting activity must forward the result to callbackPermissionsResult. Download progress and
 * completion are shown on the dialog's progress bar, while the notification helpers keep their own
 * builder and last-seen rate.
 */
package com.cydanex.hgrcwandroid.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.bean.AppVersion;
import com.cydanex.hgrcwandroid.interfaceHG.UpdateCallback;
import com.xuexiang.xupdate.UpdateManager;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.xuexiang.xupdate.utils.FileUtils;
import com.xuexiang.xupdate.widget.NumberProgressBar;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

public class CustomUpdateUtils {

    /**
     * Single shared instance returned by init; each showUpdateDialog call overwrites the dialog
     * state held on it.
     */
    private static CustomUpdateUtils updateUtils;
    static final int NOTIFICATION_ID = 1000;
    private static final String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE"};
    public static int PERMISSION_STORAGE = 2233;
    /**
     * Static, so every method works against the activity passed to the most recent init call.
     */
    private static Activity mActivity;
    /**
     * Latest download manager, held statically so that init and the close icon can cancel it.
     */
    private static UpdateManager updateManager;

    private AppVersion.Messages mMessages;
    private AppCompatDialog dialog;
    /**
     * True when the version list contains "all" or the running version; it hides the close area so
     * the dialog cannot be dismissed.
     */
    private boolean isForce = false;
    private boolean isUpdate = false;
    private TextView btn_update;
    private NumberProgressBar npb_progress;
    private NotificationManager mManager;
    private Notification.Builder mBuilder;
    /**
     * Percentage from the previous updateProgress call, used by canRefreshProgress to throttle
     * notification refreshes.
     */
    private int mOldRate = 0;

    /**
     * Set only by the four-argument overload and never cleared, so an earlier callback stays in
     * place for later three-argument calls.
     */
    private UpdateCallback mCallback;

    /**
     * A pending download is cancelled before the activity is replaced; mActivity is reassigned on
     * every call, even when the instance already exists.
     */
    public static CustomUpdateUtils init(Activity activity) {
        if (updateManager != null) {
            updateManager.cancelDownload();
        }
        mActivity = activity;
        if (updateUtils == null) {
            synchronized (CustomUpdateUtils.class) {
                if (updateUtils == null) {
                    updateUtils = new CustomUpdateUtils();
                }
            }
        }
        return updateUtils;
    }

    public void showUpdateDialog(AppVersion.Messages res, boolean isUpdate, boolean backRun, UpdateCallback updateCallback) {
        mCallback = updateCallback;
        showUpdateDialog(res, isUpdate, backRun);
    }

    /**
     * The isUpdate argument is only the starting value: for app version "2.1.0" and vers ["1.9",
     * "2.1.0"], the loop sets both isUpdate and isForce to true, and nothing resets them later in
     * the loop.
     */
    public void showUpdateDialog(AppVersion.Messages res, boolean isUpdate, boolean backRun) {
        mMessages = res;

        // Either early return leaves the callback uncalled.
        if (mActivity.isFinishing()) {
            return;
        }
        if (mMessages == null) {
            return;
        }
        this.isForce = false;
        this.isUpdate = isUpdate;

        if (mMessages.getVers() != null && mMessages.getVers().size() > 0) {
            String appVersion = PublicTools.getAppVersion(mActivity);
            MyLog.Log(appVersion);
            for (String ver : mMessages.getVers()) {
                if ("all".equalsIgnoreCase(ver)) {
                    this.isForce = true;
                    this.isUpdate = true;
                    continue;
                }
                if (appVersion != null && appVersion.equals(ver)) {
                    this.isForce = true;
                    this.isUpdate = true;
                }
            }
        }

        // With no update, a foreground check shows a "already latest version" toast, and a
        // background check reports code 1 to the callback instead.
        if (!this.isUpdate) {
            if (!backRun) {
                HGToast.makeText(mActivity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }else{
                if (mCallback != null) {
                    mCallback.callBack(1);
                }
            }
            return;
        }

        // The dialog is not cancelable, so the close icon is the only way to dismiss it, and
        // forced mode makes its container invisible.
        dialog = new AppCompatDialog(mActivity,R.style.MessageDialogTheme_new);
        dialog.setCancelable(false);
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_update, null);
        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        TextView tv_update_info = dialogView.findViewById(R.id.tv_update_info);
        btn_update = dialogView.findViewById(R.id.btn_update);
        ImageView iv_close = dialogView.findViewById(R.id.iv_close);
        LinearLayout ll_close = dialogView.findViewById(R.id.ll_close);
        npb_progress = dialogView.findViewById(R.id.npb_progress);
        npb_progress.setProgressTextColor(mActivity.getResources().getColor(R.color.zerofiveczeroab));
        npb_progress.setReachedBarColor(mActivity.getResources().getColor(R.color.zerofiveczeroab));

        if (isForce) {
            ll_close.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(mMessages.getTitle())) {
            tv_title.setText(mMessages.getTitle());
        }
        if (!TextUtils.isEmpty(mMessages.getContent())) {
            tv_update_info.setText(mMessages.getContent());
        }
        // Closing cancels any running download and, in background mode only, reports code 1.
        iv_close.setOnClickListener((v) -> {
            dialog.dismiss();
            if (updateManager != null) {
                updateManager.cancelDownload();
            }
            if (backRun) {
                if (mCallback != null) {
                    mCallback.callBack(1);
                }
            }
        });

        // Without storage permission the download is not started here; callbackPermissionsResult
        // starts it once the user grants the request.
        btn_update.setOnClickListener((v) -> {
            if (!EasyPermissions.hasPermissions(mActivity, permissions)) {
                EasyPermissions.requestPermissions(mActivity, "此功能需要读写手机存储权限", PERMISSION_STORAGE, permissions);
                return;
            }
            downloadApp();
        });
        dialog.setContentView(dialogView);
        dialog.show();
        // The window size is applied after show(); on a 1080 px wide screen the width becomes 864
        // px.
        int width = (int) (0.8 * PublicTools.getScreenWidth(mActivity));
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void testAlertDialog() {
    }

    /**
     * Hides the button for the whole download and replaces the static updateManager with one that
     * caches into the public Downloads directory.
     */
    private void downloadApp() {
        btn_update.setVisibility(View.GONE);
        String path = getExtDownloadsPath();
        updateManager = XUpdate.newBuild(mActivity).apkCacheDir(path).build();
        updateManager.download(mMessages.getUrl(), new OnFileDownloadListener() {
            @Override
            public void onStart() {
                npb_progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(float progress, long total) {
                // Treats progress as a fraction and rounds it to a percentage, e.g. 0.437 becomes
                // 44.
                npb_progress.setProgress(Math.round(progress * 100));
            }

            @Override
            public boolean onCompleted(File file) {
                // An install failure shows a "file is damaged, please download again" toast; in
                // either case the button is restored afterwards.
                try {
                    _XUpdate.startInstallApk(mActivity, FileUtils.getFileByPath(file.getPath()));
                } catch (Exception e) {
                    e.printStackTrace();
                    HGToast.showToast("文件已损坏请重新下载");
                }
                defaultButtonText();
                return false;
            }

            @Override
            public void onError(Throwable throwable) {
                MyLog.Log(throwable.toString());
                defaultButtonText();
            }
        });
    }

    /**
     * Returns the dialog to its state before the download so the user can retry.
     */
    private void defaultButtonText() {
        npb_progress.setVisibility(View.GONE);
        btn_update.setVisibility(View.VISIBLE);
        btn_update.setText(mActivity.getResources().getString(R.string.update_update));
    }

    public String getExtDownloadsPath() {
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return path.getAbsolutePath();
    }

    public void callbackPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_STORAGE) {
            // Only the first grant result is checked before the download starts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadApp();
            }
        }
    }

    /**
     * 创建下载进度通知
     */
    private void creatProgressNotification() {
        // Posts an indeterminate, non-clearable progress notification; on Android 8 and later a
        // low-importance channel must exist before the notification is posted.
        mManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new Notification.Builder(mActivity);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(mActivity.getResources().getString(R.string.app_name))
                .setContentText("正在下载...")
                .setProgress(100, 0, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("notification_download", "download_channel", NotificationManager.IMPORTANCE_LOW);
            mManager.createNotificationChannel(mChannel);
            mBuilder.setChannelId("notification_download");
        }
        Notification notification = mBuilder.build();
        notification.flags = Notification.FLAG_NO_CLEAR;
        mManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * 刷新通知进度
     */
    private void updateProgress(float progress) {
        // mOldRate is stored on every call, whether or not a refresh happened, so the next
        // comparison is against this call's rate.
        int newRate = Math.round(progress * 100);
        if (canRefreshProgress(newRate)) {
            if (mBuilder != null) {
                Notification notification = mBuilder.build();
                mBuilder.setProgress(100, newRate, false)
                        .setContentText(newRate + "%").setWhen(System.currentTimeMillis());
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                mManager.notify(NOTIFICATION_ID, notification);
            }
        }
        mOldRate = newRate;
    }

    /**
     * 每次进度刷新一次，避免因为频繁拉起 notification 而导致卡顿的问题
     * @param newRate
     * @return true 可以刷新，反之则不可以
     */
    private boolean canRefreshProgress(int newRate) {
        // With a builder, a change of at least 4 points is needed: from 40, a new rate of 43 is
        // skipped and 44 refreshes.
        if (mBuilder != null) {
            // 通知栏进度
            return Math.abs(newRate - mOldRate) >= 4;
        } else {
            return Math.abs(newRate - mOldRate) >= 1;
        }
    }

    /**
     * 检查是否安装
     */
    private boolean checkIsInstall() {
        if (mMessages == null) {
            return false;
        }
        // A URL path ending in "/app.apk" yields "/app.apk", which is appended to the Downloads
        // path to look for a previously downloaded file.
        String url = mMessages.getUrl();
        if (url == null || !url.contains("/")) {
            return false;
        }
        String fileName = url.substring(url.lastIndexOf("/"));
        MyLog.Log("fileName = " + fileName);
        String filePath = getExtDownloadsPath() + fileName;
        File outputFile = FileUtils.getFileByPath(filePath);
        try {
            boolean isInstall = FileUtils.isFileExists(outputFile);
            if (!isInstall) {
                outputFile.mkdirs();
                return false;
            }
            MyLog.Log("isInstall = " + outputFile.getPath());
            // An existing file switches the button text to the install string and reports true.
            btn_update.setText(mActivity.getResources().getString(R.string.update_install));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
