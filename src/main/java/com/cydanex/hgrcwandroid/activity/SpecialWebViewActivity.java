package com.cydanex.hgrcwandroid.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.ActiveItem;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;

public class SpecialWebViewActivity extends BaseActivity  {

    WebView webView ;
    String activeUrl ;
    /**
     * Set only when the "content" extra is present; when non-null it supplies the title, the
     * loaded URL and all share data.
     */
    ActiveItem photoItem ;
    ImageView shareIv ;
    /**
     * Only the exact string "on" shows the share button; it can become "on" only through
     * photoItem.is_share(), since every other branch forces "off".
     */
    String  shareAble = "off" ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_webview);

        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);

        Intent intent = getIntent() ;
        if(null != intent){
            // The "content" extra takes priority, so a "url" extra sent alongside it is ignored.
            if(!TextUtils.isEmpty(intent.getStringExtra("content"))){
                String content = intent.getStringExtra("content");
                photoItem = GsonUtil.fromJson(content, ActiveItem.class);
                shareAble = photoItem.is_share();
            }else{
                // The active_company/active_people branch and the plain-url branch end the same
                // way. With neither extra, activeUrl stays null and shareAble keeps its default
                // "off".
                if(!TextUtils.isEmpty(intent.getStringExtra("type")) && (intent.getStringExtra("type").equals("active_company") || intent.getStringExtra("type").equals("active_people")) ){
                    activeUrl = intent.getStringExtra("url") ;
                    shareAble = "off" ;
                }else if(!TextUtils.isEmpty(intent.getStringExtra("url"))){
                    activeUrl = intent.getStringExtra("url");
                    shareAble = "off" ;
                }
            }
        }

        // Both init calls must come after the extras are parsed, because they read photoItem,
        // activeUrl and shareAble.
        initTitleView();

        initView();

    }

    @Override
    protected void initTitleView() {
        // The title falls back to an empty string when there is no item or its title is empty.
        setTitle(null != photoItem ? (!TextUtils.isEmpty(photoItem.getTitle()) ? photoItem.getTitle() : "") : "");
        canBack();

        shareIv = (ImageView) findViewById(R.id.iv_share) ;
        if("on".equals(shareAble)){
            shareIv.setVisibility(View.VISIBLE);
            shareIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This click handler can rely on photoItem being non-null because shareAble is
                    // "on" only when photoItem was parsed. The shared link is url2 without the
                    // sid/devid parameters that initView appends for loading.
                    UMWeb web = new UMWeb(photoItem.getUrl2());
                    web.setTitle(photoItem.getTitle());
                    web.setDescription(photoItem.getContent());
                    web.setThumb(new UMImage(SpecialWebViewActivity.this, photoItem.getPic()));

                    new ShareAction(SpecialWebViewActivity.this).withText(web.getTitle())
                            .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
                            .setCallback(shareListener)
                            .withMedia(web)
                            .open();
                }
            });
        }else{
            shareIv.setVisibility(View.GONE);
        }
    }



    /**
     * Of the four callbacks, only onError has a visible effect: a long toast with the error
     * message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

            if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            }

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            HGToast.makeText(MyApplication.getMyApp(), "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };



    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.webView) ;
        String url = "" ;
        // URL choice order is the item's url2, then activeUrl, then the empty string.
        if(null != photoItem){
            url = photoItem.getUrl2();
        }else{
            if(!TextUtils.isEmpty(activeUrl)){
                url = activeUrl ;
            }
        }
        if(url.contains("?")){
            //添加sid和devid
            url = url + "&sid=" +  ApplicationConst.getInstance().SESSIONID + "&devid=" + ApplicationConst.getInstance().DEVID + "&mobile=android" ;
        }else{
            //添加sid和devid
            url = url + "?sid=" +  ApplicationConst.getInstance().SESSIONID + "&devid=" + ApplicationConst.getInstance().DEVID + "&mobile=android" ;
        }
        webView.loadUrl(url);

        webView.setWebViewClient(new MyWebViewClient());

        // JavaScript is also enabled again in onPageFinished for each finished page.
        webView.getSettings().setJavaScriptEnabled(true);

    }

    private class MyWebViewClient extends WebViewClient {

        public MyWebViewClient() {
            super();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url != null && url.contains("hgrcw://cid=")){
                String cid = url.replace("hgrcw://cid=", "");
                // A link with an empty id is consumed without any action.
                if(TextUtils.isEmpty(cid)){
                    return true ;
                }
                // The id "on" means close this screen instead of opening a company page; the pid
                // branch below uses the same rule.
                if("on".equals(cid)){
                    finish();
                }else{
                    CompanyDetailActivity.show(SpecialWebViewActivity.this, cid);
                }
                return true ;

            }else if(url != null && url.contains("hgrcw://pid=")){
                //打开简历界面
                String pid = url.replace("hgrcw://pid=", "");
                if(TextUtils.isEmpty(pid)){
                    return true ;
                }
                if("on".equals(pid)){
                    finish();
                }else{
                    PeopleResumeActivity.show(SpecialWebViewActivity.this, pid);
                }
                return true ;

            }else if(url != null && url.contains("hgrcw://enroll")){

                //报名
                HashMap<String, Object> map = new HashMap<String, Object>();
                // Enrollment posts action=active to the "company" endpoint, and adds SID only when
                // a session id exists.
                map.put("action", "active");
                if (!TextUtils.isEmpty(ApplicationConst.getInstance().SESSIONID)) {
                    map.put("SID", ApplicationConst.getInstance().SESSIONID);
                }

                OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // A successful response is cast to String and shown verbatim as the dialog
                        // message. onFail shows its msg in an identical dialog.
                        final String photoModelList = (String) response;
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SpecialWebViewActivity.this)
                                .setTitle("提示")
                                .setMessage(photoModelList)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });
                        alertDialogBuilder.show();
                    }

                    @Override
                    public void onFail(String msg) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SpecialWebViewActivity.this)
                                .setTitle("提示")
                                .setMessage(msg)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });
                        alertDialogBuilder.show();
                    }
                });
                // The request is asynchronous, so the link is consumed at once and the dialog
                // appears later.
                return true ;

            }else if(url != null && url.contains("hgrcw://openVip")){
                //点开通会员
                InitChatComponent.getInstance().getAccountStateToVipPurchase(SpecialWebViewActivity.this, false, null);
            }else{
                // Other URLs are loaded explicitly into this same WebView. Returning true stops
                // the default handling, so navigation never leaves this screen.
                webView.loadUrl(url);
            }
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            WebSettings webSettings = view.getSettings();
            webSettings.setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Share flows that open QQ or WeChat return through here, and forwarding the result lets
        // the share SDK report to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
