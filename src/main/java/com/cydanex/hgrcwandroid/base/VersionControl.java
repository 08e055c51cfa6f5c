/*
 * Gathers build-time feature switches and the activity classes used for recruitment editing and
 * VIP purchase, so other code asks here instead of naming those classes directly. Also opens the
 * recruitment management screen, refusing a null context.
 */
package com.cydanex.hgrcwandroid.base;

import android.app.Activity;
import android.content.Context;

import com.cydanex.hgrcwandroid.activity.PublishRecruitActivity_new;
import com.cydanex.hgrcwandroid.activity.PurchaseVipActivity;
import com.cydanex.hgrcwandroid.activity.RecruitInfoEditActivity_new;
import com.umeng.umcrash.UMCrash;

public class VersionControl {

    /**
     * 是否显示聊天
     */
    public static final boolean isShowChat = true;

    /**
     * 是否游客版
     */
    public static final boolean isTourist = false;
    /**
     * 是否测试版
     */
    public static final boolean isTestVersion = false;
    /**
     * 分享测试文本显示
     */
    public static final boolean isShareTest = false;

    /**
     * 是否开启灰度
     */
    public static final boolean isGray = true;

    public static final String TOURIST = "TOURIST";

    public static final int SDKAPPID = 0;
    /**
     * 是否显示前台通知
     */
    public static final boolean isShowForeGroundNotification = false;

    /**
     * Like the other static final boolean switches here, this is a compile-time constant. The
     * compiler inlines it and can drop code guarded by a false value, so flipping it requires
     * rebuilding the classes that read it.
     */
    public static final boolean URLISRELEASE = true;

    /**
     * 招聘信息管理版本
     */
    public static final boolean isRecruitManagement = true;
    /**
     * 自定义招聘信息
     */
    public static final boolean isCustomRecruit = true;
    /**
     * 置顶全部
     */
    public static final boolean isSetTopAll = true;
    /**
     * 绑定微信公众号
     */
    public static final boolean isBindWxNotice = true;
    /**
     * 开启新版会员购买功能
     */
    public static final boolean isNewVipPurchase = true;

    /**
     * Always returns false, with no input or state consulted.
     */
    public static boolean sidIsEmpty() {
        return false;
    }

    public static Class<? extends Activity> getRecruitInfo() {
        return RecruitInfoEditActivity_new.class;
    }

    /**
     * A null context only writes a custom log entry through UMCrash and returns without opening
     * anything. Otherwise the screen opens through PublishRecruitActivity_new.show.
     */
    public static void startRecruitManagement(Context context) {
        if (context == null) {
            UMCrash.generateCustomLog("context == null", "startRecruitManagement");
            return;
        }
        PublishRecruitActivity_new.show(context);
    }

    public static Class<? extends Activity> getVipPurchase() {
        return PurchaseVipActivity.class;
    }
}
