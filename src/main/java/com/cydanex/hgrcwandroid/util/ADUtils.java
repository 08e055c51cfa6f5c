/*
 * Turns clicks on ads, banners and activity tiles into navigation. Each click entry first sends a
 * GET through OkHttpUtilManager to the item's url, then picks a destination in a fixed order: the
 * external browser when the android flag is "1", a detail screen for a non-"0" userid,
 * SpecialWebViewActivity with JSON content or a url extra, or nothing. adsViewSet fills a one- or
 * two-image layout from ActiveItems, and setImageForGlide wires each image's click back into
 * mainAd. skipToWXMin opens a WeChat mini program through the WeChat open SDK.
 */
package com.cydanex.hgrcwandroid.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.CompanyDetailActivity;
import com.cydanex.hgrcwandroid.activity.PeopleResumeActivity;
import com.cydanex.hgrcwandroid.activity.SpecialWebViewActivity;
import com.cydanex.hgrcwandroid.bean.ActiveItem;
import com.cydanex.hgrcwandroid.bean.AdItem;
import com.cydanex.hgrcwandroid.bean.BannerItem;
import com.cydanex.hgrcwandroid.bean.BannerResult;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

public class ADUtils {

    public static void mainAd(Context context, AdItem adItem, ActiveItem activeItem) {
        String url = adItem.getUrl();
        // The request is sent on every click, before any destination is chosen and whichever one
        // is.
        OkHttpUtilManager.getInstance().get(url);
        //跳转类型 1跳转 0显示活动内容
        if ("1".equals(adItem.getAndroid())) {
            skipWeb(context, adItem.getUrl2());
        } else {
            // When the flag is not "1", url2 only decides whether anything opens; the web view
            // receives the serialized activeItem under "content", not url2 itself.
            if (!TextUtils.isEmpty(adItem.getUrl2())) {
                skipWebView(context, "content", GsonUtil.toJson(activeItem));
            }
        }
    }

    public static void peopleBannerAd(Context context, BannerResult model, int item) {
        // getDatas().get(0) must hold the banner list; item indexes into it, so an index past its
        // end throws.
        BannerItem adEntity = (BannerItem) ((List) model.getDatas().get(0)).get(item);
        if (!TextUtils.isEmpty(adEntity.getUrl())) {
            OkHttpUtilManager.getInstance().getOrigin(adEntity.getUrl());
        }
        if ("1".equals(adEntity.getAndroid())) {
            skipWeb(context, adEntity.getUrl2());
        } else if (!"0".equals(adEntity.getUserid())) {
            CompanyDetailActivity.show(context, adEntity.getUserid());
        } else if (model.getActives() != null && model.getActives().size() > 0 && ((Map) model.getActives().get(0)).get(adEntity.getId()) != null) {
            skipWebView(context, "content", GsonUtil.toJson(((Map) model.getActives().get(0)).get(adEntity.getId())));
        } else if (!TextUtils.isEmpty(adEntity.getUrl2())) {
            skipWebView(context, "url", adEntity.getUrl2());
        }
    }

    public static void peopleAd(Context context, BannerResult model, List<BannerItem> list, int i) {
        BannerItem adEntity = list.get(i);
        if (!TextUtils.isEmpty(adEntity.getUrl())) {
            OkHttpUtilManager.getInstance().getOrigin(adEntity.getUrl());
        }
        if ("1".equals(adEntity.getAndroid())) {
            skipWeb(context, adEntity.getUrl2());
        } else if (!"0".equals(adEntity.getUserid())) {
            CompanyDetailActivity.show(context, adEntity.getUserid());
        } else if (model.getActives() != null && model.getActives().size() > 1 && ((Map) model.getActives().get(1)).get(adEntity.getId()) != null) {
            skipWebView(context, "content", GsonUtil.toJson(((Map) model.getActives().get(1)).get(adEntity.getId())));
        } else if (!TextUtils.isEmpty(adEntity.getUrl2())) {
            skipWebView(context, "url", adEntity.getUrl2());
        }

    }

    public static void companyBannerAd(Context context, BannerResult model, int item) {
        BannerItem adEntity = (BannerItem) ((List) model.getDatas().get(0)).get(item);
        if (!TextUtils.isEmpty(adEntity.getUrl())) {
            OkHttpUtilManager.getInstance().getOrigin(adEntity.getUrl());
        }
        if ("1".equals(adEntity.getAndroid())) {
            skipWeb(context, adEntity.getUrl2());
        } else if (!"0".equals(adEntity.getUserid())) {
            // The company-side variants mirror the people ones but send a non-"0" userid to the
            // resume screen.
            PeopleResumeActivity.show(context, adEntity.getUserid());
        } else if (model.getActives() != null && model.getActives().size() > 0 && ((Map) model.getActives().get(0)).get(adEntity.getId()) != null) {
            skipWebView(context, "content", GsonUtil.toJson(((Map) model.getActives().get(0)).get(adEntity.getId())));
        } else if (!TextUtils.isEmpty(adEntity.getUrl2())) {
            skipWebView(context, "url", adEntity.getUrl2());
        }
    }

    public static void companyAd(Context context, BannerResult model, List<BannerItem> list, int i) {
        BannerItem adEntity = list.get(i);
        if (!TextUtils.isEmpty(adEntity.getUrl())) {
            OkHttpUtilManager.getInstance().getOrigin(adEntity.getUrl());
        }
        if ("1".equals(adEntity.getAndroid())) {
            skipWeb(context, adEntity.getUrl2());
        } else if (!"0".equals(adEntity.getUserid())) {
            PeopleResumeActivity.show(context, adEntity.getUserid());
        } else if (model.getActives() != null && model.getActives().size() > 1 && ((Map) model.getActives().get(1)).get(adEntity.getId()) != null) {
            skipWebView(context, "content", GsonUtil.toJson(((Map) model.getActives().get(1)).get(adEntity.getId())));
        } else if (!TextUtils.isEmpty(adEntity.getUrl2())) {
            skipWebView(context, "url", adEntity.getUrl2());
        }
    }

    /**
     * A null or empty url opens nothing; otherwise the system picks an app to view it.
     */
    private static void skipWeb(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * key is "content" for activity JSON or "url" for a web address, as chosen by the callers
     * above.
     */
    private static void skipWebView(Context context, String key, String url) {
        Intent intent = new Intent(context, SpecialWebViewActivity.class);
        intent.putExtra(key, url);
        context.startActivity(intent);
    }

    private void changeTODO() {
    }

    public static void adsViewSet(Context context, View itemView, List<ActiveItem> data) {
        if (itemView == null || data == null || context == null) {
            return;
        }
        RelativeLayout adItemImageRel = itemView.findViewById(R.id.relative_ads);
        RelativeLayout adItemImageRightRel = itemView.findViewById(R.id.ad_item_image_rightrel);
        ImageView adItemImageRel1 = itemView.findViewById(R.id.ad_item_image_left);
        ImageView adItemImageRel2 = itemView.findViewById(R.id.ad_item_image_right);
        // Empty data hides the whole ad row. One item hides the right container and fills only the
        // left image. Two or more fill both images, and items past the second are not shown.
        if (data.size() > 0) {
            adItemImageRel.setVisibility(View.VISIBLE);
            if(data.size() == 1) {
                adItemImageRightRel.setVisibility(View.GONE);
                setImageForGlide(context,adItemImageRel1,data.get(0),1);
            }else{
                // The right container is shown here and hidden for a single item, so a reload with
                // fewer ads does not keep the earlier right image.
                adItemImageRightRel.setVisibility(View.VISIBLE);
                setImageForGlide(context,adItemImageRel1,data.get(0),11);
                setImageForGlide(context,adItemImageRel2,data.get(1),12);
            }
        }else{
            adItemImageRel.setVisibility(View.GONE);
        }
    }

    public static void setImageForGlide(Context context, ImageView adItemImageView, ActiveItem item, int w) {
        // Only the url, url2 and android values are copied from the ActiveItem, with null or empty
        // ones turned into "".
        AdItem adsItem = new AdItem("", "", "", "",
                "", ADUtils.nullToEmpty(item.getUrl()),
                ADUtils.nullToEmpty(item.getUrl2()), "", 0, 0,
                ADUtils.nullToEmpty(item.getAndroid()));
        // The listener captures this item, so a rebound view's click follows the last item set on
        // it.
        adItemImageView.setOnClickListener(v -> mainAd(context, adsItem, item));
        Glide.with(context).load(item.getImageurl()).into(adItemImageView);
    }

    private static String nullToEmpty(String str) {
        // TextUtils.isEmpty is true for both null and "", so either input returns "".
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        return "";
    }

    public static void skipToWXMin(Context context, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        // Without a non-empty path, the request leaves path unset.
        if (!TextUtils.isEmpty(path)) {
            req.path = path;
        }
        // The release build of the mini program is requested.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

}
