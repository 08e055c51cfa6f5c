/*
 * Opens the Umeng share board for a job or company page and sends the chosen platform its content.
 * The first shareWithBoard keeps its ShareAction and web media in static fields, and
 * shareListener.onStart reads them back, so that listener relies on that call having run first and
 * on one share being in progress at a time. The second overload builds a fresh ShareAction for
 * each board click. QQ and the other platforms get the web page with the job's title, while WeChat
 * gets a mini-program card built from the id. Both listeners report errors as a long toast.
 */
package com.cydanex.hgrcwandroid.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.bean.RecruitView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

public class ShareUtil {
    /**
     * Job page prefix; the second shareWithBoard appends the job id to it for the mini-program
     * card's web address.
     */
    public static String URL_ZHAOPIN = "https://m.recruit.example/zhaopin/i_";
    public static String URL_COMPANY = "https://m.recruit.example/zhaopin/c_";

    /**
     * Set by the first shareWithBoard and read by shareListener.onStart; because it is static, a
     * later call replaces the action that an earlier board still points at.
     */
    private static ShareAction shareAction;
    private static UMWeb umWeb = null;
    private static UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            // For QQ and WeChat the fixed description is written into the shared web media before
            // it is attached again; other platforms get it attached unchanged.
            if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.WEIXIN) {
                umWeb.setDescription("专注影楼行业招聘");
                shareAction.withMedia(umWeb);
            } else {
                shareAction.withMedia(umWeb);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            HGToast.makeText(MyApplication.getMyApp(), "失败" + t.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


    public static void shareWithBoard(Activity activity, UMWeb web) {
        umWeb = web;
        shareAction = new ShareAction(activity).withText(web.getTitle())
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.WEIXIN_FAVORITE)
                .setCallback(shareListener)
                .withMedia(web);
        shareAction.open();
    }


    /**
     * Listener for the per-platform actions of the second overload; only errors give feedback, as
     * a long toast with the exception message.
     */
    static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            HGToast.makeText(MyApplication.getMyApp(), "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Here web is the fallback media and data supplies the title; the board click handler creates
     * a new ShareAction for the chosen platform. bitmap may be null, and then the app's
     * share_message image becomes the thumbnail.
     */
    public static void shareWithBoard(Activity activity, UMWeb web, RecruitView data, Bitmap bitmap, String id) {
        new ShareAction(activity).withText(web.getTitle())
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.WEIXIN_FAVORITE)
                .setShareboardclickCallback((snsPlatform, share_media) -> {
                    MyLog.Log("SHARE_MEDIA setShareboardclickCallback= " + share_media.getName());
                    ShareAction action = new ShareAction(activity);
                    action.setPlatform(share_media).setCallback(umShareListener);
                    if (share_media == SHARE_MEDIA.QQ) {
                        // An empty job title keeps whatever title the web media already carried.
                        if (!TextUtils.isEmpty(data.getTitle())) {
                            web.setTitle(data.getTitle());
                        }
                        web.setDescription("专注影楼行业招聘");
                        action.withMedia(web).share();
                    } else if (share_media == SHARE_MEDIA.WEIXIN) {
                        // WeChat gets a mini-program card whose web fallback is URL_ZHAOPIN plus
                        // the id, while setPath opens the position detail page for the same id.
                        UMMin umMin = new UMMin(URL_ZHAOPIN + id);
                        if (bitmap != null) {
                            umMin.setThumb(new UMImage(activity, bitmap));
                        } else {
                            umMin.setThumb(new UMImage(activity, R.mipmap.share_message));
                        }
                        if (!TextUtils.isEmpty(data.getTitle())) {
                            umMin.setTitle(data.getTitle());
                        }
                        umMin.setDescription("专注影楼行业招聘");
                        umMin.setPath("pageA/position_detail/position_detail?id=" + id);
                        umMin.setUserName("YOUR_MINI_PROGRAM_ID");
                        action.withMedia(umMin).share();
                    } else {
                        // QZone, WeChat moments and favourites share the web page without the
                        // fixed description.
                        if (!TextUtils.isEmpty(data.getTitle())) {
                            web.setTitle(data.getTitle());
                        }
                        action.withMedia(web).share();
                    }
                }).open();
    }


}
