/*
 * Loads the login-page disclaimer from the server and shows it in the activity's tv_disclaimers
 * view, optionally making one phrase clickable. initDisclaimers posts the session ID and txt=1 to
 * the "guide" endpoint, then parses the reply as a string map. When link and data are both
 * present, it passes the text to addClickableSpan. That method finds the phrase in the
 * HTML-rendered text and, on tap, opens SpecialWebViewActivity with the URL.
 */
package com.cydanex.hgrcwandroid.util;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.SpecialWebViewActivity;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.ActiveItem;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：主页login的免责声明
 */
public class DisclaimerUtils {

    private static DisclaimerUtils mDisclaimer;

    public static DisclaimerUtils getInstance() {
        if (mDisclaimer == null) {
            synchronized (DisclaimerUtils.class) {
                if (mDisclaimer == null) {
                    mDisclaimer = new DisclaimerUtils();
                }
            }
        }
        return mDisclaimer;
    }

    /**
     * 免责登录
     */
    public void initDisclaimers(final Activity activity) {
        // The view is looked up before the request so the asynchronous callback can write to it.
        final TextView tvDis = activity.findViewById(R.id.tv_disclaimers);
        HashMap<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("txt", "1");
        OkHttpUtilManager.getInstance().post("guide", params, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // The key txt holds the text to show, link the phrase to make clickable, and
                    // data the URL; an empty txt leaves the view untouched, and parse errors are
                    // only printed.
                    Map<String, String> map = GsonUtil.fromJson(result, new TypeToken<Map<String, String>>() {
                    }.getType());
                    String txt = map.get("txt");
                    String link = map.get("link");
                    String data = map.get("data");

                    if (!TextUtils.isEmpty(txt)) {
                        if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(data)) {
                            addClickableSpan(tvDis, txt, link, data, activity);
                        } else {
                            tvDis.setText(txt);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String errMsg) {
                // A failed request is only logged, and the view keeps whatever text it had.
                MyLog.Log("onFail = " + errMsg);
            }
        });
    }

    private void addClickableSpan(TextView tvDis, String sText, final String clickString, final String strUrl, final Activity activity) {
        // The phrase is searched for in the rendered text, so it must match that text with its
        // tags removed: for "<b>Read</b> the terms" and the phrase "terms", start is 9 and end is
        // 14.
        Spanned spanned = Html.fromHtml(sText);
        //需要调setMovementMethod，Span中的点击事件才能触发
        tvDis.setMovementMethod(LinkMovementMethod.getInstance());

        //要部分字符可点击，所以需要SpannableString类
        int start = TextUtils.indexOf(spanned, clickString);
        int end = start + clickString.length();
        // When the phrase is absent, start is -1 and the rendered text is shown without a link.
        if (start >= 0 && start < spanned.length()) {
            //如果end超出spanned的length，会抛出异常
            if (end > spanned.length()) {
                end = spanned.length();
            }
            SpannableString spannableString = new SpannableString(spanned);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(activity, SpecialWebViewActivity.class);
                    // The phrase becomes the item's first field and the URL fills two fields; the
                    // web activity receives the item as JSON in the "content" extra.
                    intent.putExtra("content", GsonUtil.toJson(new ActiveItem(clickString, "off", "", "", "", strUrl, strUrl, "", "")));
                    activity.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Removes the default underline, leaving the colour span as the only marker of
                    // the link.
                    ds.setUnderlineText(false);
                }
            };

            //设置高亮颜色修改
            tvDis.setHighlightColor(ContextCompat.getColor(activity, android.R.color.transparent));
            //如果整个字符串都设置为ClickableSpan，后面的sText将不可点击
            spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.zerofiveczeroab)),start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvDis.setText(spannableString);

        } else {
            tvDis.setText(spanned);
        }
    }

}
