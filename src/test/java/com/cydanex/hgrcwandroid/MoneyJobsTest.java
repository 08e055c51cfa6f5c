/*
 * Each test logs in as a seeded account, walks one paid or account feature through to a visible
 * result, and then checks the server's side: order numbers and amounts for VIP purchases, ad tap
 * counts, report and block lists. Outside parties are played by the test. weChatAnswers builds
 * WXPayEntryActivity and hands it a PayResp. WeChatProvider records mini-program launches.
 * jPushOpened feeds MyJPushReceiver a notification intent, and appRunning sets the tasks the
 * ActivityManager reports. Tests that change shared server data (a paid order, a cleared phone, a
 * hidden resume) restore it in finally blocks, so later tests see the seeded state.
 */
package com.cydanex.hgrcwandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.cydanex.hgrcwandroid.activity.CompanyBiddingActivity;
import com.cydanex.hgrcwandroid.activity.CompanyDetailActivity;
import com.cydanex.hgrcwandroid.activity.CompanyNewPeopleActivity;
import com.cydanex.hgrcwandroid.activity.CompanyPhoneActivity;
import com.cydanex.hgrcwandroid.activity.CompanySetTopActivity;
import com.cydanex.hgrcwandroid.activity.ContactUsActivity;
import com.cydanex.hgrcwandroid.activity.PeopleApplicationRecordActivity;
import com.cydanex.hgrcwandroid.activity.MyCouponActivity;
import com.cydanex.hgrcwandroid.activity.accusation.AccHistroyActivity;
import com.cydanex.hgrcwandroid.activity.accusation.AccInfoActivity;
import com.cydanex.hgrcwandroid.activity.accusation.AccListActivity;
import com.cydanex.hgrcwandroid.activity.accusation.AccSearchActivity;
import com.cydanex.hgrcwandroid.activity.accusation.AccSubmitActivity;
import com.cydanex.hgrcwandroid.activity.bindwxnotice.WXNoticeActivity;
import com.cydanex.hgrcwandroid.activity.block.BlockSearchActivity;
import com.cydanex.hgrcwandroid.activity.block.BlockSetActivity;
import com.cydanex.hgrcwandroid.activity.share.PublicShareActivity;
import com.cydanex.hgrcwandroid.activity.share.ShareActivity;
import com.cydanex.hgrcwandroid.fragment.share.LinkShareFragment;
import com.cydanex.hgrcwandroid.activity.MainActivity;
import com.cydanex.hgrcwandroid.activity.PeopleResumeActivity;
import com.cydanex.hgrcwandroid.activity.RecruitDetailActivity;
import com.cydanex.hgrcwandroid.activity.SpecialWebViewActivity;
import com.cydanex.hgrcwandroid.push.MeizuPushMsgReceiver;
import com.cydanex.hgrcwandroid.push.VivoPushMessageReceiver;
import com.cydanex.hgrcwandroid.receiver.MyJPushReceiver;
import com.google.android.material.tabs.TabLayout;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.vivo.push.model.UPSNotificationMessage;
import com.cydanex.hgrcwandroid.activity.PosterActivity;
import com.cydanex.hgrcwandroid.activity.PurchaseResultActivity;
import com.cydanex.hgrcwandroid.activity.PurchaseVipActivity;
import com.cydanex.hgrcwandroid.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import apiserver.ApiServer;

/**
 * VIP purchase (unpaid), coupons, sharing, reports, blocking, WeChat notices and push routing, each from
 * the program's start against the replacement server. Payment is not rebuilt: the Alipay stand-in answers
 * unpaid, a test plays WeChat's part, and only a test marks an order paid.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    /**
     * Login names of the seeded company and seeker, used with the password 123456.
     */
    private static final String COMPANY = "13900000001";
    private static final String SEEKER = "13800000001";

    private final AppDriver app = new AppDriver();

    /** Lets the calls still under way land in the test that made them, then ends every screen. */
    @After
    public void closeApp() {
        app.closeAll();
    }

    @Test
    public void companyBuysVipWithAlipayLeftUnpaidAsksToGiveUp() {
        openPurchase(COMPANY);
        // The annual plan and its price of 1980 must be listed before paying.
        assertTrue(app.describe(), app.showsText("VIP年卡") && app.showsText("1980"));
        payWith(R.id.paytype_alipay_layout);
        // Alipay reports unpaid, so the app asks whether to give up the payment; confirming leaves
        // the purchase screen.
        app.waitForText("是否放弃本次支付", 10_000);
        app.click(R.id.btn_confirm);
        app.settle();
        assertTrue(app.describe(), !(app.current() instanceof PurchaseVipActivity));
    }

    @Test
    public void weChatPaymentFailedOffersToPayAgainWithANewOrder() {
        openPurchase(COMPANY);
        payWith(R.id.paytype_vx_layout);
        // The order number before WeChat answers; a retry must make a different one.
        String first = ApiServer.lastOrderNo(COMPANY);
        weChatAnswers(BaseResp.ErrCode.ERR_COMM);
        app.waitForText("付款失败！是否重新进行支付？", 5_000);
        app.clickText("重新支付");
        // Paying again must create a new order on the server while staying on the purchase screen.
        assertTrue(app.runUntil(() -> !first.equals(ApiServer.lastOrderNo(COMPANY)), 5_000));
        assertTrue(app.current() instanceof PurchaseVipActivity);
    }

    @Test
    public void paidOrderLeadsToSuccessPageAndItsPosterIsShared() {
        openPurchase(COMPANY);
        payWith(R.id.paytype_vx_layout);
        String order = ApiServer.lastOrderNo(COMPANY);
        // The server marks the order paid before WeChat reports success, so the app's check of the
        // order passes. The finally block undoes it even when an assertion fails.
        ApiServer.markOrderPaidForTest(order);
        try {
            weChatAnswers(BaseResp.ErrCode.ERR_OK);
            app.waitFor(PurchaseResultActivity.class, 10_000);
            app.settle();
            assertTrue(app.describe(), app.showsText("支付成功"));
            app.click(R.id.iv_create_poster);
            app.waitFor(PosterActivity.class, 5_000);
            app.click(R.id.iv_share);
            app.settle();
        } finally {
            ApiServer.refundOrderForTest(order);
        }
    }

    @Test
    public void alipaySaysPaidButServerDoesNotShowsFailureWithContactLink() {
        openPurchase(COMPANY);
        // Alipay reports paid while the server still holds the order as unpaid. It is reset in
        // finally so that other tests get unpaid again.
        PayTask.answerPaidForTest(true);
        try {
            payWith(R.id.paytype_alipay_layout);
            app.waitFor(PurchaseResultActivity.class, 10_000);
        } finally {
            PayTask.answerPaidForTest(false);
        }
        app.settle();
        // The result page shows failure with the server's "order not paid" reason, and links to
        // contact service.
        assertTrue(app.describe(), app.showsText("支付失败") && app.showsText("订单未支付"));
        app.click(R.id.tv_contact_service);
        app.waitFor(ContactUsActivity.class, 5_000);
    }

    @Test
    public void discountCardLowersThePriceTheOrderIsMadeFor() {
        openPurchase(COMPANY);
        app.click(R.id.vip_discount_layout);
        app.clickText("VIP8折卡");
        app.click(R.id.confirm_button);
        // With the 20%-off card, 1980 × 0.8 = 1584, and 1980 − 1584 = 396 is shown as the
        // discount.
        assertTrue(app.describe(), app.showsText("1584") && app.showsText("-￥396"));
        // opened again and confirmed as it stands, the card stays chosen for the order too
        app.click(R.id.vip_discount_layout);
        app.click(R.id.confirm_button);
        payWith(R.id.paytype_alipay_layout);
        // The server's order amount must be the discounted 1584, not 1980.
        assertEquals(1584, ApiServer.orderMoney(ApiServer.lastOrderNo(COMPANY)));
        app.waitForText("是否放弃本次支付", 5_000);
    }

    @Test
    public void myCouponsListsByStateAndUsingOneOpensPurchaseWithItChosen() {
        app.startAndLogin(COMPANY, "123456");
        app.click(R.id.bottomlayout_my);
        app.waitForView(R.id.layout_mycoupon, 10_000);
        app.settle();
        app.click(R.id.layout_mycoupon);
        app.waitFor(MyCouponActivity.class, 10_000);
        // Waits for the coupon usable from 600 on the first tab; the discount card is listed there
        // too.
        app.waitForText("满600元使用", 10_000);
        assertTrue(app.describe(), app.showsText("VIP8折卡"));
        TabLayout tabs = (TabLayout) app.view(R.id.tabs);
        // Tab 2 holds coupons in another state, where the one usable from 1500 appears.
        tabs.getTabAt(2).select();
        app.settle();
        assertTrue(app.describe(), app.showsText("满1500元使用"));
        tabs.getTabAt(0).select();
        app.settle();
        // rowOf climbs from the coupon's text to its list row so that that row's own use button is
        // clicked.
        rowOf("满600元使用").findViewById(R.id.btn_use).performClick();
        app.waitFor(PurchaseVipActivity.class, 10_000);
        // Waits until the purchase screen shows the coupon line with no loading dialog. This wait
        // is not asserted; the next line is.
        app.runUntil(() -> app.showsText("VIP优惠券") && app.dialog() == null, 10_000);
        // A coupon worth 100 off: 1980 − 100 = 1880.
        assertTrue(app.describe(), app.showsText("1880") && app.showsText("-￥100"));
    }

    @Test
    public void seekerReportsACompanyThenRevokesItFromHistory() throws Exception {
        AccSubmitActivity submit = openReportForm();
        app.click(R.id.layout_object);
        app.waitFor(AccSearchActivity.class, 10_000);
        app.type(R.id.et_search, "晨光");
        ((EditText) app.view(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.waitForText("晨光网络科技有限公司", 10_000);
        app.clickText("晨光网络科技有限公司");
        app.waitFor(AccSubmitActivity.class, 5_000);
        app.click(R.id.layout_position);
        // The position list is that of the company chosen above.
        app.waitForText("Java开发工程师", 10_000);
        app.clickText("Java开发工程师");
        app.type(R.id.acc_edit, "面试时要求先交培训费");
        // The contact field is prefilled with the seeker's login mobile.
        assertEquals("13800000001", ((EditText) app.view(R.id.edit_contact)).getText().toString());
        addPhoto(submit);
        // Polls until the submit button is enabled, after the photo was added.
        assertTrue(app.describe(), app.runUntil(() -> app.view(R.id.acc_submit_btn).isEnabled(), 10_000));
        app.click(R.id.acc_submit_btn);
        app.waitFor(AccHistroyActivity.class, 10_000);
        // The history lists the new report under its type, which opens its details.
        app.waitForText("收取费用", 10_000);
        app.clickText("收取费用");
        app.waitFor(AccInfoActivity.class, 10_000);
        app.waitForText("晨光网络科技有限公司", 10_000);
        assertTrue(app.describe(), app.showsText("Java开发工程师") && app.showsText("面试时要求先交培训费"));
        // acc_histroy on the details page asks to revoke the report; btn_confirm confirms, and the
        // history no longer lists it.
        app.click(R.id.acc_histroy);
        app.click(R.id.btn_confirm);
        app.waitFor(AccHistroyActivity.class, 10_000);
        assertTrue(app.describe(), app.runUntil(() -> !app.showsText("收取费用"), 5_000));
    }

    @Test
    public void choosingAPositionBeforeACompanyIsRefused() {
        openReportForm();
        app.click(R.id.layout_position);
        // Asking for positions with no company chosen gives this toast and keeps the form open.
        app.waitForToast("请先选择举报对象", 5_000);
        app.settle();
        assertTrue(app.current() instanceof AccSubmitActivity);
    }

    @Test
    public void seekerBlocksCompaniesUnblocksOneAndHidesTheResume() {
        app.startAndLogin(SEEKER, "123456");
        app.click(R.id.bottomlayout_my);
        app.waitForView(R.id.layout_block, 10_000);
        app.settle();
        app.click(R.id.layout_block);
        app.waitFor(BlockSetActivity.class, 10_000);
        app.settle();
        app.click(R.id.add_block);
        app.waitFor(BlockSearchActivity.class, 10_000);
        app.settle();
        // A term in the seeded company names, so the search returns more than one company.
        app.type(R.id.et_search, "有限公司");
        ((EditText) app.view(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.waitForText("远航商贸有限公司", 10_000);
        // Selects all results and blocks them; tv_cancel then leaves the search for the block
        // list.
        app.click(R.id.checkbox_all);
        app.click(R.id.btn_block);
        app.settle();
        app.click(R.id.tv_cancel);
        app.waitFor(BlockSetActivity.class, 10_000);
        app.waitForText("晨光网络科技有限公司", 10_000);
        assertTrue(app.describe(), app.showsText("远航商贸有限公司"));
        // item_relieve unblocks that row after btn_confirm, so only that company leaves the list.
        rowOf("远航商贸有限公司").findViewById(R.id.item_relieve).performClick();
        app.click(R.id.btn_confirm);
        assertTrue(app.describe(), app.runUntil(() -> !app.showsText("远航商贸有限公司"), 5_000));
        // The privacy rows on this screen also hide the resume, which the My page then reports.
        setResumeShown(false);
        app.current().onBackPressed();
        app.waitFor(com.cydanex.hgrcwandroid.activity.MainActivity.class, 5_000);
        try {
            assertTrue(app.describe(), app.runUntil(() -> app.showsText("简历已隐藏"), 5_000));
        } finally {
            // the seeded seeker serves other tests too: its resume is shown again
            app.click(R.id.layout_block);
            app.waitFor(BlockSetActivity.class, 10_000);
            setResumeShown(true);
        }
    }

    /** On the privacy screen: the show or hide row, confirmed. */
    private void setResumeShown(boolean shown) {
        // Clicks the chosen row and confirms; the wait ends when the dialog has closed.
        app.click(shown ? R.id.show_check_rel : R.id.hide_check_rel);
        app.click(R.id.btn_confirm);
        assertTrue(app.describe(), app.runUntil(() -> app.dialog() == null, 5_000));
        app.settle();
    }

    @Test
    public void weChatNoticesCanBeClosedAndOpenedAgain() {
        app.startAndLogin(COMPANY, "123456");
        app.click(R.id.bottomlayout_my);
        app.waitForView(R.id.layout_wxnotice, 10_000);
        app.settle();
        app.click(R.id.layout_wxnotice);
        app.waitFor(WXNoticeActivity.class, 10_000);
        // layout_wxnotice shows while notices are on and btn_open while they are off. Clicking the
        // first asks to confirm, and button1 is the dialog's positive button.
        app.waitForView(R.id.layout_wxnotice, 5_000);
        app.click(R.id.layout_wxnotice);
        app.click(android.R.id.button1);
        app.waitForView(R.id.btn_open, 5_000);
        // The toasts read "WeChat notices closed" and, after reopening, "opened".
        assertEquals("微信通知已关闭", app.lastToast());
        app.click(R.id.btn_open);
        app.waitForView(R.id.layout_wxnotice, 5_000);
        assertEquals("微信通知已开启", app.lastToast());
    }

    @Test
    public void publishedPostingIsSharedAsAPosterToWeChat() {
        MainActivity main = app.startAndLogin(COMPANY, "123456");
        // as RecruitInfoEditActivity_new does once a posting went online
        PublicShareActivity.show(main, "3001");
        ShareActivity share = app.waitFor(ShareActivity.class, 10_000);
        app.waitForText("Java开发工程师", 10_000);
        assertTrue(app.describe(), app.showsText("晨光网络科技有限公司") && app.showsText("15-25K"));
        // Storage permissions are granted so that saving the poster to the album can succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.click(R.id.share_button);
        app.click(R.id.share_selected_down);
        // The download choice saves the poster and reports it by toast.
        assertEquals("图片已保存到相册", app.lastToast());
        app.click(R.id.share_selected_wx);
        // Choosing WeChat ends the share screen.
        assertTrue(app.describe(), app.runUntil(share::isFinishing, 5_000));
    }

    @Test
    public void posterBackgroundIsPickedAndThePostingSharedAsALink() {
        MainActivity main = app.startAndLogin(COMPANY, "123456");
        PublicShareActivity.show(main, "3001");
        ShareActivity share = app.waitFor(ShareActivity.class, 10_000);
        View poster = app.waitForView(R.id.share_bodybg, 10_000);
        // The poster's first background loads asynchronously; it is kept to compare by identity.
        assertTrue(app.describe(), app.runUntil(() -> poster.getBackground() != null, 10_000));
        android.graphics.drawable.Drawable first = poster.getBackground();
        ((ViewGroup) app.view(R.id.recyclerView)).getChildAt(1).performClick();
        assertTrue(app.runUntil(() -> poster.getBackground() != first, 10_000));
        ((TabLayout) app.view(R.id.tabs)).getTabAt(1).select();
        app.settle();
        View link = share.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LinkShareFragment).findFirst().get().getView();
        // The link text is company name, 正在招聘 ("is hiring"), the position, then the salary range.
        assertEquals("晨光网络科技有限公司正在招聘Java开发工程师，15-25K",
                ((android.widget.TextView) link.findViewById(R.id.share_message)).getText().toString());
        link.findViewById(R.id.share_button).performClick();
        link.findViewById(R.id.share_selected_wx).performClick();
        assertTrue(app.describe(), app.runUntil(share::isFinishing, 5_000));
    }

    @Test
    public void jobDetailSharesThroughTheShareBoard() {
        app.startAndLogin(SEEKER, "123456");
        app.closeHomePopup(3_000);
        app.waitForText("Java开发工程师", 10_000);
        app.clickText("Java开发工程师");
        app.waitFor(RecruitDetailActivity.class, 10_000);
        app.waitForText("晨光网络科技有限公司", 10_000);
        app.click(R.id.iv_share);
        app.waitForText("微信", 5_000);
        // The share board lists WeChat, QQ and Moments.
        assertTrue(app.describe(), app.showsText("QQ") && app.showsText("朋友圈"));
        app.clickText("微信");
        app.settle();
        // After choosing WeChat the board closes and the job detail stays open.
        assertTrue(app.describe(), app.dialog() == null && app.current() instanceof RecruitDetailActivity);
    }

    @Test
    public void adOnAResumeCountsTheTapAndOpensItsTarget() {
        app.startAndLogin(COMPANY, "123456");
        app.closeHomePopup(3_000);
        app.waitForText("李明", 10_000);
        app.clickText("李明");
        app.waitFor(PeopleResumeActivity.class, 10_000);
        // Waits until the right-hand ad has a click listener, which means the ads have loaded.
        assertTrue(app.describe(), app.runUntil(() -> app.view(R.id.ad_item_image_right) != null
                && app.view(R.id.ad_item_image_right).hasOnClickListeners(), 10_000));
        // Tap counts are read before tapping, since other tests also tap these ads.
        int browserAd = ApiServer.adClicks("9");
        int pageAd = ApiServer.adClicks("10");
        // The left ad opens outside the app: tapToOutside returns the sent intent, an ACTION_VIEW
        // whose data ends in ad_9.html.
        assertEquals(Intent.ACTION_VIEW, app.tapToOutside(() -> app.click(R.id.ad_item_image_left)).getAction());
        assertTrue(app.runUntil(() -> ApiServer.adClicks("9") == browserAd + 1, 5_000));
        assertTrue(app.outsideIntent().getDataString().endsWith("ad_9.html"));
        // The right ad, number 10, opens inside the app in SpecialWebViewActivity.
        app.click(R.id.ad_item_image_right);
        app.waitFor(SpecialWebViewActivity.class, 5_000);
        assertTrue(app.runUntil(() -> ApiServer.adClicks("10") == pageAd + 1, 5_000));
    }

    @Test
    public void seekerHomeBannerOpensItsCompanyAndCountsTheTap() {
        app.startAndLogin(SEEKER, "123456");
        app.closeHomePopup(3_000);
        int before = ApiServer.adClicks("2");
        // The seeker's first banner page is ad 2. It opens company 2001 and adds one to that ad's
        // count.
        tapFirstBannerPage();
        CompanyDetailActivity company = app.waitFor(CompanyDetailActivity.class, 5_000);
        assertEquals("2001", company.getIntent().getStringExtra("id"));
        assertTrue(app.runUntil(() -> ApiServer.adClicks("2") == before + 1, 5_000));
        app.waitForText("晨光网络科技有限公司", 10_000);
    }

    @Test
    public void companyHomeBannerOpensItsResumeAndCountsTheTap() {
        app.startAndLogin(COMPANY, "123456");
        app.closeHomePopup(3_000);
        int before = ApiServer.adClicks("5");
        // On the company home the first banner page is ad 5, which opens resume 1001.
        tapFirstBannerPage();
        PeopleResumeActivity resume = app.waitFor(PeopleResumeActivity.class, 5_000);
        assertEquals("1001", resume.getIntent().getStringExtra("id"));
        assertTrue(app.runUntil(() -> ApiServer.adClicks("5") == before + 1, 5_000));
        app.waitForText("四年Java与Android开发经验", 10_000);
    }

    @Test
    public void weChatNoticesNotFollowedYetOpenTheMiniProgram() {
        AppDriver.installWeChat();
        // Registered under the authority the WeChat SDK queries, so the SDK's launch request
        // reaches WeChatProvider.
        Robolectric.buildContentProvider(WeChatProvider.class).create("com.tencent.mm.sdk.comm.provider");
        // launches is static and lives for the JVM, so it is cleared before this test.
        WeChatProvider.launches.clear();
        // seeker_1016 has not followed the official account yet (state -1)
        app.startAndLogin("seeker_1016", "123456");
        app.closeHomePopup(3_000);
        app.click(R.id.bottomlayout_my);
        app.waitForView(R.id.layout_wxnotice, 10_000);
        app.settle();
        app.click(R.id.layout_wxnotice);
        app.waitFor(WXNoticeActivity.class, 10_000);
        app.waitForView(R.id.btn_open, 5_000);
        app.click(R.id.btn_open);
        assertTrue(app.describe(), app.runUntil(() -> !WeChatProvider.launches.isEmpty(), 5_000));
        // the served SDK's launch: app id, mini program, page, release build
        assertEquals(java.util.Arrays.asList("YOUR_WX_APP_ID", "YOUR_MINI_PROGRAM_ID", "pages/notice/follow?uid=1016",
                String.valueOf(com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE)),
                WeChatProvider.launches.get(0).subList(0, 4));
    }

    /** Plays WeChat's part: its provider, through which the SDK asks WeChat to launch a mini program. */
    public static class WeChatProvider extends android.content.ContentProvider {
        /**
         * Static so that the test can read what the provider saw; each entry is one query's
         * selection arguments.
         */
        static final java.util.List<java.util.List<String>> launches = new java.util.ArrayList<>();

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args,
                String sortOrder) {
            // Only the mini-program launch path is recorded; every query returns no cursor.
            if ("/launchWXMiniprogram".equals(uri.getPath())) {
                launches.add(java.util.Arrays.asList(args));
            }
            return null;
        }

        @Override
        public boolean onCreate() {
            // Returning true lets the provider be created.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the home banner's first picture (the banner turns by itself: it is brought back first). */
    private void tapFirstBannerPage() {
        // Waits until the banner exists and its pager has at least one page.
        assertTrue(app.describe(), app.runUntil(() -> app.view(R.id.banner) != null
                && bannerPager().getAdapter() != null && bannerPager().getAdapter().getCount() > 0, 10_000));
        androidx.viewpager.widget.ViewPager pager = bannerPager();
        // Jumps to page 0 without animation; settle then lays the pages out.
        pager.setCurrentItem(0, false);
        app.settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // ViewPager also keeps neighbouring pages as children, so the shown page is the one
            // whose left edge equals the pager's scroll offset.
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
                app.settle();
                return;
            }
        }
        throw new AssertionError("no banner page shown: " + app.describe());
    }

    private androidx.viewpager.widget.ViewPager bannerPager() {
        // The banner's first child is its ViewPager.
        return (androidx.viewpager.widget.ViewPager) ((ViewGroup) app.view(R.id.banner)).getChildAt(0);
    }

    @Test
    public void tappedPushNotificationsOpenTheScreensTheirTypesName() {
        MainActivity main = app.startAndLogin(COMPANY, "123456");
        // The app reports as running, so the receiver opens the target over the current task.
        appRunning(true);
        // The extras name the type, which picks the screen, and an id, which reaches that screen's
        // intent.
        jPushOpened("{\"type\":\"people_resume\",\"id\":\"1001\"}");
        PeopleResumeActivity resume = app.waitFor(PeopleResumeActivity.class, 10_000);
        assertEquals("1001", resume.getIntent().getStringExtra("id"));
        // Finishing returns to MainActivity before the next notification.
        resume.finish();
        app.waitFor(MainActivity.class, 5_000);
        // A tapped Meizu notification opens the message tab. The home tab is selected again before
        // the Vivo tap, so the same check shows that tap's effect.
        new MeizuPushMsgReceiver().onNotificationClicked(main, new MzPushMessage("新消息", "您有一条新消息", ""));
        assertTrue(app.describe(), app.runUntil(() -> messageTabShown(main), 5_000));
        app.click(R.id.bottomlayout_home);
        app.settle();
        new VivoPushMessageReceiver().onNotificationMessageClicked(main,
                new UPSNotificationMessage("新消息", "您有一条新消息", ""));
        assertTrue(app.describe(), app.runUntil(() -> messageTabShown(main), 5_000));
    }

    @Test
    public void eachTappedJPushTypeOpensItsScreen() {
        app.startAndLogin(COMPANY, "123456");
        appRunning(true);
        // Each push type and the class of the screen it must open; the two active types both open
        // the web view.
        String[][] routes = {
                {"new_people", CompanyNewPeopleActivity.class.getName()},
                {"apply", CompanyBiddingActivity.class.getName()},
                {"invite", PeopleApplicationRecordActivity.class.getName()},
                {"top", CompanySetTopActivity.class.getName()},
                {"active_company", SpecialWebViewActivity.class.getName()},
                {"active_people", SpecialWebViewActivity.class.getName()}};
        for (String[] route : routes) {
            // The server URL is passed as url so the web-view routes have a page to load.
            jPushOpened("{\"type\":\"" + route[0] + "\",\"url\":\"" + AppDriver.SERVER_URL + "\"}");
            assertTrue(route[0] + ": " + app.describe(), app.runUntil(
                    () -> app.current().getClass().getName().equals(route[1]), 10_000));
            // Each screen is finished so the next route starts from MainActivity.
            app.current().finish();
            app.waitFor(MainActivity.class, 5_000);
        }
        // new_position opens no new screen; it switches MainActivity to the message tab.
        jPushOpened("{\"type\":\"new_position\"}");
        assertTrue(app.describe(), app.runUntil(() -> messageTabShown((MainActivity) app.current()), 5_000));
    }

    @Test
    public void companyWithoutAPhoneIsAskedToBindOneBeforeBuyingVip() {
        // Clears the contact phone of company 2013 on the server; the finally block restores it.
        ApiServer.setContactPhoneForTest("2013", null);
        try {
            app.startAndLogin("hr_2013", "123456");
            app.closeHomePopup(3_000);
            app.click(R.id.bottomlayout_my);
            app.waitForView(R.id.btn_notvip, 10_000);
            app.settle();
            app.click(R.id.btn_notvip);
            // A company without a phone is asked to bind one before VIP. The positive button opens
            // the phone screen.
            app.waitForText("为了您的账号安全，绑定后可开通VIP", 5_000);
            app.click(android.R.id.button1);
            app.waitFor(CompanyPhoneActivity.class, 5_000);
        } finally {
            ApiServer.setContactPhoneForTest("2013", "13900000013");
        }
    }

    @Test
    public void pushTappedWhileTheAppIsNotRunningStartsItAndOpensTheTarget() {
        app.startAndLogin(SEEKER, "123456");
        // No tasks, so the receiver sees the app as not running and must start it.
        appRunning(false);
        jPushOpened("{\"type\":\"invite_detail\",\"id\":\"3002\"}");
        // Twenty seconds, because the app starts from its launch before the detail opens.
        RecruitDetailActivity detail = app.waitFor(RecruitDetailActivity.class, 20_000);
        assertEquals("3002", detail.getIntent().getStringExtra("id"));
    }

    /** Plays the system's part: whether the app has a task (PublicTools.isAppAlive). */
    private static void appRunning(boolean running) {
        android.app.ActivityManager am = (android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        // One empty task means running; an empty list means not running.
        shadowOf(am).setAppTasks(running ? Collections.singletonList(ShadowAppTask.newInstance())
                : Collections.emptyList());
    }

    /** Plays JPush's part: the notification with these extras was tapped. */
    private void jPushOpened(String extras) {
        // The action and extra key under which JPush delivers a tapped notification to the
        // receiver.
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        intent.putExtra("cn.jpush.android.EXTRA", extras);
        new MyJPushReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
        // Lets the activity the receiver started be created before the caller checks it.
        app.settle();
    }

    private static boolean messageTabShown(MainActivity main) {
        androidx.fragment.app.Fragment tab = main.getSupportFragmentManager().findFragmentByTag("message");
        // The message tab must exist and be visible; a tab added but hidden does not count.
        return tab != null && tab.isVisible();
    }

    /** The list row (a direct child of a list) that shows {@code text}. */
    private View rowOf(String text) {
        // Searches from the decor view for the first shown text containing the given text.
        View found = findShown(app.current().getWindow().getDecorView(), text);
        assertNotNull("no row \"" + text + "\" in " + app.describe(), found);
        View v = found;
        // Climbs until the parent is a RecyclerView or a list view, so the result is the row
        // itself and its buttons can be found in it.
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)
                && !(v.getParent() instanceof android.widget.AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View findShown(View view, String text) {
        // Hidden views and their whole subtrees are skipped, so text on a hidden tab or page does
        // not match.
        if (!view.isShown()) {
            return null;
        }
        // Matches by contains, depth-first in child order; the first match wins.
        if (view instanceof android.widget.TextView
                && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** From the start, logged in as the seeker, through the My page's report row and a report type to the form. */
    private AccSubmitActivity openReportForm() {
        app.startAndLogin(SEEKER, "123456");
        app.click(R.id.bottomlayout_my);
        app.waitForView(R.id.layout_accusation, 10_000);
        app.settle();
        app.click(R.id.layout_accusation);
        app.waitFor(AccListActivity.class, 10_000);
        app.waitForText("收取费用", 10_000);
        app.clickText("收取费用");
        return app.waitFor(AccSubmitActivity.class, 10_000);
    }

    /** Adds one photo to the report through the album (the picker's part played by the test). */
    private void addPhoto(Activity screen) throws Exception {
        // Camera and storage are granted so that the photo choice opens without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewGroup photos = (ViewGroup) app.view(R.id.rv_photo);
        // The last child of the photo grid is taken as the add button.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        // The album choice must send ACTION_GET_CONTENT; tapToOutside catches it.
        assertEquals(Intent.ACTION_GET_CONTENT, app.tapToOutside(() -> app.click(R.id.tv_ablum)).getAction());
        File photo = new File(screen.getExternalCacheDir(), "album/proof.jpg");
        photo.getParentFile().mkdirs();
        // A 320×240 bitmap filled with one colour and written as a JPEG at quality 90 gives the
        // report a real image file.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        app.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Two children: the added photo and the add button.
        assertTrue(app.describe(), app.runUntil(() -> photos.getChildCount() == 2, 10_000));
    }

    /** Opens the pay sheet, picks the channel's row and pays; waits for the server's order. */
    private void payWith(int channelRow) {
        // The last order before paying, which may be null. The poll below needs a non-null number
        // different from it, so only a new order ends the wait.
        String before = ApiServer.lastOrderNo(COMPANY);
        // Opens the pay sheet, chooses the channel's row and confirms, which creates the order on
        // the server.
        app.click(R.id.vip_open_btn);
        app.click(channelRow);
        app.click(R.id.confirm_button);
        assertTrue(app.describe(), app.runUntil(() -> ApiServer.lastOrderNo(COMPANY) != null
                && !ApiServer.lastOrderNo(COMPANY).equals(before), 5_000));
        app.settle();
    }

    /** Plays WeChat's part: it opens the app's pay entry and hands it the payment's outcome. */
    private void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        // Only created, not resumed; onResp is called directly with the result WeChat would send.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intent).create().get();
        entry.onResp(resp);
        app.settle();
    }

    /** From the start, logged in as the company, through the My page's open-VIP button to the loaded plans. */
    private PurchaseVipActivity openPurchase(String mobile) {
        app.startAndLogin(mobile, "123456");
        app.click(R.id.bottomlayout_my);
        app.waitForView(R.id.btn_notvip, 10_000);
        app.settle();
        app.click(R.id.btn_notvip);
        PurchaseVipActivity purchase = app.waitFor(PurchaseVipActivity.class, 10_000);
        // Waits for the plans with no loading dialog over them. The wait is not asserted, so
        // callers check what they need.
        app.runUntil(() -> app.showsText("VIP年卡") && app.dialog() == null, 10_000);
        return purchase;
    }
}
