/*
 * Runs the VIP purchase screen: it loads the plan list, then discounts, then coupons, one request
 * after another, and works out which plans qualify for an offer. It then preselects a plan from
 * the intent's plan id or coupon id and shows the price to pay. Pressing confirm checks
 * permissions and posts an "order" request, then hands the returned data to WeChat or Alipay.
 * WeChat results arrive through WxPayResultReceiver broadcasts and Alipay results through
 * mHandler, both ending in paySuccess, orderCancel or orderFailed. paySuccess verifies the order
 * with two more requests before opening PurchaseResultActivity. currentVIPModel, currentCoupon,
 * couponId and orderNo are the state these steps share.
 */
package com.cydanex.hgrcwandroid.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.CouponChooseListAdapter;
import com.cydanex.hgrcwandroid.adapter.MemberRvAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.CouponItem;
import com.cydanex.hgrcwandroid.bean.PayActivityModel;
import com.cydanex.hgrcwandroid.bean.VIPModel;
import com.cydanex.hgrcwandroid.bean.VIPUserInfo;
import com.cydanex.hgrcwandroid.bean.VIPVersionModel;
import com.cydanex.hgrcwandroid.receiver.FinishPageReceiver;
import com.cydanex.hgrcwandroid.receiver.WxPayResultReceiver;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PurchaseActivity extends BaseActivity implements View.OnClickListener, WxPayResultReceiver.WxPayFinishInterface, EasyPermissions.PermissionCallbacks {

    /**
     * Value of Message.what that tags the Alipay result passed from the payment thread to
     * mHandler.
     */
    private final static int SDK_PAY_FLAG = 1;

    private TextView confirmText, userNameText, companyNameText, hanphoneText, moneyText, couponText, infoTv;
    private RelativeLayout weixinLayout, zhifubaoLayout, couponLayout;

    private FinishPageReceiver mReceiver;
    private WxPayResultReceiver wxPayReceiver;

    private List<VIPModel> vipsetDatas;
    /**
     * Coupon (amount-off) offers from "getCoupons"; it starts empty so the filters in
     * showCouponChooseWindow and initCoupons can iterate before the request finishes.
     */
    private ArrayList<CouponItem> couponDatas = new ArrayList<>();
    /**
     * Discount (rate) offers from "getDiscount"; a failed request replaces it with an empty list
     * so the rest of the chain still runs.
     */
    private ArrayList<CouponItem> discountDatas = new ArrayList<>();
    /**
     * Plan whose price is shown and whose id is sent as vip_id; only initSelectAndPostion,
     * dealCouponData or catchCoupon assign it, and all three run after the plan list has loaded.
     */
    private VIPModel currentVIPModel;
    private ProgressDialog mProgressDialog;
    /**
     * Order number from the "order" response; paySuccess does nothing while it is empty, so
     * cancel, failure and closeProgressDialog clear it to make a late success signal harmless.
     */
    private String orderNo;

    /**
     * Kind-prefixed id of the chosen offer; a value from the intent is split on "-" in
     * dealCouponData, while ids reported by the chooser adapter are split on "_".
     */
    private String couponId;
    /**
     * Offer item currently applied to the price; its selected flag drives the highlight in the
     * chooser list.
     */
    private CouponItem currentCoupon;

    private CouponChooseListAdapter adapter;
    private RecyclerView memberRv;
    private MemberRvAdapter memberRvAdapter;

    /**
     * Created lazily on the first open of the chooser and reused afterwards; couponLv belongs to
     * its content view.
     */
    private PopupWindow couponChooseWindow;
    private ListView couponLv;

    /**
     * Starts the purchase screen class returned by VersionControl.getVipPurchase() and passes the
     * coupon id that dealCouponData later uses to preselect a plan.
     */
    public static void show(Context context, String couponId) {
        Intent intent = new Intent(context, VersionControl.getVipPurchase());
        intent.putExtra(COUPONID, couponId);
        context.startActivity(intent);
    }

    /**
     * Plan id from the "id" extra; when the extra is absent it becomes the text "null", which
     * matches no plan unless a plan id is that same text, so position 0 is used.
     */
    private String vipId;
    private static final String VIPID = "id";
    private static final String COUPONID = "couponId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, ContextCompat.getColor(PurchaseActivity.this, R.color.white), 0);//设置颜色
        StatusBarUtil.setLightMode(PurchaseActivity.this);//设置状态栏浅色模式
        setContentView(R.layout.activity_purchase);

        setTitle("在线开通");
        canBack();
        StatusBarUtil.setColor(this, ContextCompat.getColor(PurchaseActivity.this, R.color.white), 0);//设置颜色
        StatusBarUtil.setLightMode(PurchaseActivity.this);//设置状态栏浅色模式


        Intent iitent = getIntent();
        if (iitent != null) {
            // A missing or empty extra leaves couponId null, which makes dealCouponData take the
            // default-selection branch.
            if (!TextUtils.isEmpty(iitent.getStringExtra(COUPONID))) {
                couponId = iitent.getStringExtra(COUPONID);
            }
        }

        if (iitent != null){
            vipId = iitent.getStringExtra(VIPID);
            if (vipId == null)vipId = "null";
            MyLog.d(VIPID,vipId);
        }

        // initView must run before addListener because the listeners are attached to views found
        // there; loadVipData starts the plan→discount→coupon chain, while loadUserData runs
        // independently.
        initView();
        addListener();
        loadVipData();
        loadUserData();

        // Both receivers accept only broadcasts from this app; onDestroy unregisters them.
        mReceiver = new FinishPageReceiver(this);
        ContextCompat.registerReceiver(this, mReceiver, new IntentFilter(FinishPageReceiver.ACTION_PAGE_FINISH), ContextCompat.RECEIVER_NOT_EXPORTED);

        // One receiver instance is registered for three actions; a single unregisterReceiver call
        // in onDestroy removes all three filters.
        wxPayReceiver = new WxPayResultReceiver(this);
        ContextCompat.registerReceiver(this, wxPayReceiver, new IntentFilter(WxPayResultReceiver.ACTION_WX_PAY_SUCCESS), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, wxPayReceiver, new IntentFilter(WxPayResultReceiver.ACTION_WX_PAY_FAILED), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, wxPayReceiver, new IntentFilter(WxPayResultReceiver.ACTION_WX_PAY_CANCEL), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void initView() {
        // Shared by the order request and the verification step; outside taps cannot dismiss it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);

        userNameText = findViewById(R.id.textView_userName);
        hanphoneText = findViewById(R.id.textView_handphone);
        companyNameText = findViewById(R.id.tv_company_name);
        memberRv = findViewById(R.id.rv_member);
        moneyText = findViewById(R.id.textView_money);
        confirmText = findViewById(R.id.textView_confirm);
        couponText = findViewById(R.id.textView_coupon);
        weixinLayout = findViewById(R.id.layout_weixin);
        zhifubaoLayout = findViewById(R.id.layout_zhifubao);
        couponLayout = findViewById(R.id.layout_coupon);
        infoTv = findViewById(R.id.tv_info);
        infoTv.setOnClickListener(this);

        // WeChat starts selected, so the channel sent is "wx" unless the user taps the Alipay row.
        weixinLayout.setSelected(true);
    }

    /**
     * Posts "vipset2" and builds the plan list; the adapter reads vipsetDatas, so later selection
     * changes only need notifyDataSetChanged. The offer chain starts only after this succeeds,
     * because dealCouponData iterates the plans; on failure no plan is ever selected.
     */
    protected void loadVipData() {

        OkHttpUtilManager.getInstance().post("vipset2", new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                VIPVersionModel vipset = GsonUtil.fromJson(response, VIPVersionModel.class);
                vipsetDatas = vipset.getDatas();


                memberRvAdapter = new MemberRvAdapter(PurchaseActivity.this, vipsetDatas);
                // Tapping a plan goes to catchCoupon, which moves the selection and resets any
                // applied offer.
                memberRvAdapter.addListener(new MemberRvAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, VIPModel model) {
                        catchCoupon(position);
                    }
                });
                memberRv.setAdapter(memberRvAdapter);



                initDiscountData();
            }

            @Override
            public void onFail(String errorMsg) {
                HGToast.makeText(PurchaseActivity.this, errorMsg, 0).show();
            }
        });
    }

    @Override
    protected void addListener() {
        weixinLayout.setOnClickListener(this);
        zhifubaoLayout.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        couponText.setOnClickListener(this);
    }

    /**
     * The two payment rows act as a radio pair through their selected state, and exactly one stays
     * selected because each branch clears the other row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_weixin:
                if (!weixinLayout.isSelected()) {
                    zhifubaoLayout.setSelected(false);
                    weixinLayout.setSelected(true);
                }
                break;
            case R.id.layout_zhifubao:
                if (!zhifubaoLayout.isSelected()) {
                    zhifubaoLayout.setSelected(true);
                    weixinLayout.setSelected(false);
                }
                break;
            case R.id.textView_confirm:
                submitOrder();
                break;
            case R.id.textView_coupon:
                showCouponChooseWindow();
                break;
            case R.id.tv_info:
                startActivity(new Intent(this,CompanyVIPActivity.class));
                break;
        }
    }

    /**
     * Moves the selection to the tapped plan and drops any applied offer, because the offer's
     * condition and computed price were based on the previous plan. Setting couponId to "" makes
     * orderPay omit coupon_id. Example: choosing a 300 plan with no offer shows "300元".
     */
    protected void catchCoupon(int position) {
        currentVIPModel.setSelected(false);
        vipsetDatas.get(position).setSelected(true);
        currentVIPModel = vipsetDatas.get(position);
        memberRvAdapter.notifyDataSetChanged();
        if (currentCoupon != null) {
            currentCoupon.setSelected(false);
            currentCoupon = null;
            couponId = "";
        }
        moneyText.setText(currentVIPModel.getMoney() + "元");
        // hasDiscount was computed in dealCouponData; when it is false the chooser label is
        // disabled, so the popup cannot be opened for that plan.
        if (currentVIPModel.getHasDiscount()) {
            couponText.setTextColor(ContextCompat.getColor(PurchaseActivity.this, R.color.fzerofiveafiveb));
            couponText.setText("点击选择优惠");
            couponText.setEnabled(true);
        } else {
            couponText.setTextColor(ContextCompat.getColor(PurchaseActivity.this, R.color.anine));
            couponText.setText("无可用优惠");
            couponText.setEnabled(false);
        }
    }

    /**
     * Opens the offer chooser showing only offers whose condition the current plan's price meets.
     */
    private void showCouponChooseWindow() {
        if (couponChooseWindow == null) {
            createCouponChooseWindow();
        }
        ArrayList<CouponItem> couponItems = new ArrayList<>();
        ArrayList<CouponItem> discountItems = new ArrayList<>();
        // Filters by price ≥ condition. Example: a 500 plan keeps an offer with condition "300"
        // and drops one with condition "800"; a condition that is not an integer throws
        // NumberFormatException.
        for (CouponItem item : discountDatas) {
            if (currentVIPModel.getMoney() >= Integer.parseInt(item.getCondition())) {
                discountItems.add(item);
            }
        }
        for (CouponItem item : couponDatas) {
            if (currentVIPModel.getMoney() >= Integer.parseInt(item.getCondition())) {
                couponItems.add(item);
            }
        }
        // The adapter is rebuilt on each open so the filtered lists always match the plan selected
        // now.
        adapter = new CouponChooseListAdapter(PurchaseActivity.this, couponItems, discountItems);

        // More than three items caps the list at 348dp so the sheet does not fill the screen;
        // three or fewer wrap their content.
        if (discountItems.size() + couponItems.size() > 3) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) couponLv.getLayoutParams();
            layoutParams.height = PublicTools.dip2px(PurchaseActivity.this, 348.0F);
            couponLv.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) couponLv.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            couponLv.setLayoutParams(layoutParams);
        }
        adapter.setListener(new CouponChooseListAdapter.CouponChooseListener() {
            @Override
            public void selectedCoupon(String id, CouponItem currentItem) {
                couponChooseWindow.dismiss();
                couponId = id;
                if (currentCoupon != null && !currentCoupon.getId().equals(currentItem.getId())) {
                    currentCoupon.setSelected(false);
                }
                currentCoupon = currentItem;
                String[] arr = id.split("_");
                if ("discount".equals(arr[0])) {
                    // A discount value is tenths of the price and integer division truncates.
                    // Example: plan 299 with "8" gives 299*8/10 = 2392/10 = 239, and the label
                    // shows saving 299-239 = 60.
                    int payments = currentVIPModel.getMoney() * Integer.parseInt(currentCoupon.getMoney()) / 10;
                    moneyText.setText(payments + "元");
                    couponText.setTextColor(ContextCompat.getColor(PurchaseActivity.this, R.color.fzerofiveafiveb));
                    couponText.setText(currentCoupon.getMoney() + "折-立省" + (currentVIPModel.getMoney() - payments) + "元");
                    couponText.setEnabled(true);
                } else if ("coupon".equals(arr[0])) {
                    // A coupon subtracts a fixed amount. Example: plan 500 with a coupon worth
                    // "50" gives 450, labelled as "50 off when spending the condition amount".
                    int payments = currentVIPModel.getMoney() - Integer.parseInt(currentCoupon.getMoney());
                    moneyText.setText(payments + "元");
                    couponText.setTextColor(ContextCompat.getColor(PurchaseActivity.this, R.color.fzerofiveafiveb));
                    couponText.setText("满" + currentCoupon.getCondition() + "元减" + currentCoupon.getMoney() + "元");
                    couponText.setEnabled(true);
                }

            }
        });
        couponLv.setAdapter(adapter);
        // Anchored to the window's content root at the bottom centre.
        couponChooseWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Inflates the chooser layout and wraps it in a full-screen popup; the close icon dismisses
     * it.
     */
    private void createCouponChooseWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_view_coupon_choose, null);
        couponLv = view.findViewById(R.id.lv_coupon);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponChooseWindow.dismiss();
            }
        });
        couponChooseWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup with outside touch enabled and a background drawable set can be
        // dismissed by touching outside it or pressing back.
        couponChooseWindow.setFocusable(true);
        couponChooseWindow.setOutsideTouchable(true);
        couponChooseWindow.update();
        couponChooseWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Fetches the buyer's name, phone and company for display with the "openVip" action; it does
     * not touch the plan or offer state.
     */
    protected void loadUserData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("action", "openVip");
        OkHttpUtilManager.getInstance().post("company", params, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                VIPUserInfo item = GsonUtil.fromJson(response, VIPUserInfo.class);
                userNameText.setText(item.getUsername());
                hanphoneText.setText(item.getHandphone());
                companyNameText.setText(item.getCompanyName());
            }

            @Override
            public void onFail(String errorMsg) {
                HGToast.makeText(PurchaseActivity.this, errorMsg, 0).show();
            }
        });
    }

    /**
     * Second step of the chain; both outcomes call initCoupons, so a failure only means the plans
     * get no discount offers.
     */
    private void initDiscountData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        OkHttpUtilManager.getInstance().post("getDiscount", params, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                discountDatas = (ArrayList<CouponItem>) GsonUtil.fromJson(response, new TypeToken<ArrayList<CouponItem>>() {
                }.getType());
                initCoupons();
            }

            @Override
            public void onFail(String errorMsg) {
                discountDatas = new ArrayList<>();
                initCoupons();
            }
        });
    }

    /**
     * Third step of the chain. On success dealCouponData runs with both lists. On failure it still
     * runs if discounts exist, using the coupon list as it was before (empty at first). Otherwise
     * it only selects the default plan and shows the price with a currency sign.
     */
    private void initCoupons() {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        OkHttpUtilManager.getInstance().post("getCoupons", params, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                couponDatas = (ArrayList<CouponItem>) GsonUtil.fromJson(response, new TypeToken<ArrayList<CouponItem>>() {
                }.getType());
                dealCouponData();
            }

            @Override
            public void onFail(String errorMsg) {
                if (discountDatas != null && discountDatas.size() > 0) {
                    dealCouponData();
                } else {
                    initSelectAndPostion();
                    moneyText.setText("￥" + currentVIPModel.getMoney() + "元");
                }
            }
        });
    }

    /**
     * Finds the plan whose id equals vipId, and the last match wins if ids repeat; position 0 is
     * the default. Any exception during the search is logged and the position found so far is
     * kept. Other plans' selected flags are not cleared here.
     */
    private void initSelectAndPostion(){
        int position = 0;
        try {
            if (vipId != null) {
                for (int i = 0; i < vipsetDatas.size(); i++) {
                    if (vipsetDatas.get(i).getId() != null && vipsetDatas.get(i).getId().equals(vipId)) {
                        position = i;
                    }
                }
            }
        }catch (Exception e){
            MyLog.d("Exception","initSelectAndPostion - null" );
        }

        // This also keeps currentVIPModel non-null for later price and order code.
        vipsetDatas.get(position).setSelected(true);
        currentVIPModel = vipsetDatas.get(position);
        memberRv.smoothScrollToPosition(position);
        memberRvAdapter.notifyDataSetChanged();
    }
    /**
     * Marks each plan that can use at least one offer, then chooses the initial plan and price.
     * Example: plan 200 with discount conditions "300" and "100" fails the first and matches the
     * second, so hasDiscount is true; coupons are checked only when no discount matched.
     */
    private void dealCouponData() {
        for (int j = 0; j < vipsetDatas.size(); j++) {
            int money = vipsetDatas.get(j).getMoney();
            // The offer row's visibility depends only on the two lists, so every loop pass sets
            // the same value; with no offers at all each plan is skipped.
            if (discountDatas != null && discountDatas.size() > 0 || couponDatas != null && couponDatas.size() > 0) {
                couponLayout.setVisibility(View.VISIBLE);
            } else {
                couponLayout.setVisibility(View.GONE);
                continue;
            }
            if (discountDatas != null && discountDatas.size() > 0) {
                for (CouponItem item : discountDatas) {
                    if (money >= Integer.parseInt(item.getCondition())) {
                        vipsetDatas.get(j).setHasDiscount(true);
                        break;
                    }
                }
            }
            if (couponDatas != null && couponDatas.size() > 0 && !vipsetDatas.get(j).getHasDiscount()) {
                for (CouponItem item : couponDatas) {
                    if (money >= Integer.parseInt(item.getCondition())) {
                        vipsetDatas.get(j).setHasDiscount(true);
                        break;
                    }
                }
            }
        }

        // No coupon id was passed in, so the plan comes from vipId and the label reflects that
        // plan's hasDiscount flag.
        if (TextUtils.isEmpty(couponId)) {
            initSelectAndPostion();
            moneyText.setText(currentVIPModel.getMoney() + "元");
            if (currentVIPModel.getHasDiscount()) {
                couponText.setTextColor(ContextCompat.getColor(PurchaseActivity.this, R.color.fzerofiveafiveb));
                couponText.setText("点击选择优惠");
                couponText.setEnabled(true);
            } else {
                couponText.setTextColor(ContextCompat.getColor(PurchaseActivity.this, R.color.anine));
                couponText.setText("无可用优惠");
                couponText.setEnabled(false);
            }
        } else {
            // A passed-in id is read as kind and item id, split on "-". Plans are scanned in list
            // order and the first one meeting the condition of the item with that id is selected
            // together with the item. Example "coupon-12" with plans 100 and 300 and item 12
            // having condition 200: plan 100 fails, so plan 300 is chosen at 300 minus the item's
            // money.
            String[] tmp = couponId.split("-");
            if ("discount".equals(tmp[0])) {
                for (int i = 0; i < vipsetDatas.size(); i++) {
                    // currentVIPModel is moved through every plan while scanning; if nothing
                    // matches, the block below resets it to plan 0.
                    currentVIPModel = vipsetDatas.get(i);
                    currentCoupon = null;
                    for (CouponItem item : discountDatas) {
                        // If the id has no "-", tmp has one element and reaching tmp[1] throws
                        // ArrayIndexOutOfBoundsException.
                        if (currentVIPModel.getMoney() >= Integer.parseInt("" + item.getCondition())) {
                            if (tmp[1].equals(item.getId())) {
                                currentCoupon = item;
                                currentVIPModel.setSelected(true);
                                currentCoupon.setSelected(true);
                                break;
                            }
                        }
                    }
                    if (currentCoupon != null) {
                        memberRvAdapter.notifyDataSetChanged();
                        memberRv.smoothScrollToPosition(i);
                        int payments = currentVIPModel.getMoney() * Integer.parseInt(currentCoupon.getMoney()) / 10;
                        moneyText.setText(payments + "元");
                        couponText.setTextColor(ContextCompat.getColor(PurchaseActivity.this, R.color.fzerofiveafiveb));
                        couponText.setText(currentCoupon.getMoney() + "折-立省" + (currentVIPModel.getMoney() - payments) + "元");
                        couponText.setEnabled(true);
                        break;
                    }
                }

            } else if ("coupon".equals(tmp[0])) {
                for (int i = 0; i < vipsetDatas.size(); i++) {
                    currentVIPModel = vipsetDatas.get(i);
                    currentCoupon = null;
                    for (CouponItem item : couponDatas) {
                        if (currentVIPModel.getMoney() >= Integer.parseInt("" + item.getCondition())) {
                            if (tmp[1].equals(item.getId())) {
                                currentCoupon = item;
                                currentVIPModel.setSelected(true);
                                currentCoupon.setSelected(true);
                                break;
                            }
                        }
                    }
                    if (currentCoupon != null) {
                        memberRvAdapter.notifyDataSetChanged();
                        memberRv.smoothScrollToPosition(i);
                        int payments = currentVIPModel.getMoney() - Integer.parseInt(currentCoupon.getMoney());
                        moneyText.setText(payments + "元");
                        couponText.setTextColor(ContextCompat.getColor(PurchaseActivity.this, R.color.fzerofiveafiveb));
                        couponText.setText("满" + currentCoupon.getCondition() + "元减" + currentCoupon.getMoney() + "元");
                        couponText.setEnabled(true);
                        break;
                    }
                }
            }
            // The offer was not found or did not fit any plan: the first plan is selected and the
            // label shows that no offer is available, regardless of that plan's hasDiscount flag.
            if (currentCoupon == null) {
                vipsetDatas.get(0).setSelected(true);
                currentVIPModel = vipsetDatas.get(0);
                memberRvAdapter.notifyDataSetChanged();
                moneyText.setText(currentVIPModel.getMoney() + "元");
                couponText.setTextColor(ContextCompat.getColor(PurchaseActivity.this, R.color.anine));
                couponText.setText("无可用优惠");
                couponText.setEnabled(false);
            }
        }


    }

    /**
     * Pays at once when all three permissions are held; otherwise it requests them, and when the
     * user grants them all the library calls orderPay through its annotation.
     */
    protected void submitOrder() {

        if (EasyPermissions.hasPermissions(PurchaseActivity.this, permissions)) {
            orderPay();
        } else {
            //没有权限
            EasyPermissions.requestPermissions(this, null, PERMISSION_CODE, permissions);
        }
    }

    /**
     * Creates the order on the server. The channel comes from the payment row selected when the
     * request is sent, but the branch below reads the rows again when the response arrives.
     */
    @AfterPermissionGranted(PERMISSION_CODE)
    public void orderPay() {

        showProgressDialog();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("vip_id", currentVIPModel.getId());
        params.put("channel", weixinLayout.isSelected() ? "wx" : zhifubaoLayout.isSelected() ? "alipay" : "");
        // coupon_id is sent only with both an applied item and a non-empty id, so catchCoupon's
        // reset to "" keeps a stale offer off the order.
        if (currentCoupon != null && !TextUtils.isEmpty(couponId)) {
            params.put("coupon_id", couponId);
        }

        OkHttpUtilManager.getInstance().post("order", params, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                hideProgressDialog();
                if (weixinLayout.isSelected()) {
                    // Builds a WeChat payment request from the nested order_info object. The
                    // outcome comes back as a broadcast to wxPayReceiver, which calls paySuccess,
                    // orderFailed or orderCancel.
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(PurchaseActivity.this, null);
                    wxapi.registerApp("YOUR_WECHAT_APP_ID");

                    // Parsed as Map<String, Object> because order_info is a nested object here,
                    // unlike the Alipay response.
                    Map<String, Object> orderDetail = (Map<String, Object>) GsonUtil.fromJson(response, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    orderNo = (String) orderDetail.get("order_no");
                    Map<String, Object> order_info = (Map<String, Object>) orderDetail.get("order_info");

                    PayReq req = new PayReq();
                    req.appId = (String) order_info.get("appid");
                    req.partnerId = (String) order_info.get("partnerid");
                    req.packageValue = (String) order_info.get("package");
                    req.prepayId = (String) order_info.get("prepayid");
                    req.nonceStr = (String) order_info.get("noncestr");
                    req.timeStamp = (String) order_info.get("timestamp");
                    req.sign = (String) order_info.get("sign");
                    wxapi.sendReq(req);

                } else if (zhifubaoLayout.isSelected()) {
                    // For Alipay, order_info is a single string passed as it is to the SDK.
                    Map<String, String> orderDetail = (Map<String, String>) GsonUtil.fromJson(response, new TypeToken<Map<String, String>>() {
                    }.getType());

                    final String orderInfo = orderDetail.get("order_info");
                    orderNo = orderDetail.get("order_no");

                    // payV2 blocks until the payment flow ends, so it runs on a new thread and the
                    // result map is handed to mHandler on the main thread.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PurchaseActivity.this);
                            Map<String, String> result = alipay.payV2(orderInfo, true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

            @Override
            public void onFail(String errorMsg) {
                hideProgressDialog();
                HGToast.makeText(PurchaseActivity.this, errorMsg, 0).show();
            }
        });
    }

    private final static int PERMISSION_CODE = 1000;
    private String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Only when at least one permission is permanently denied does it offer to open the system
     * settings; other denials leave the screen as it is.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PERMISSION_CODE == requestCode && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限申请")
                    .setRationale("此功能需要读取手机状态与存储权限，请在设置中修改权限，以便正常使用支付功能")
                    .setPositiveButton("去设置")
                    .setNegativeButton("取消")
                    .build().show();
        }
    }

    /**
     * Always reports that no rationale should be shown, so any check that uses this method to tell
     * a plain denial from a permanent one treats every denial as permanent.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        return false;
    }

    /**
     * Verifies a payment reported as successful. It waits two seconds, then posts "checkOrder";
     * success passes the response text to checkActive, and failure opens the result page with the
     * error and isSuccess false. It does nothing without an order number.
     */
    @Override
    public void paySuccess() {
        if (!TextUtils.isEmpty(orderNo)) {
            mProgressDialog.setMessage("正在校验服务器..");
            mProgressDialog.show();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("order", orderNo);
                    OkHttpUtilManager.getInstance().post("checkOrder", params, new ResultCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            checkActive(response.toString());
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            closeProgressDialog(0, errorMsg, false);
                        }
                    });
                }
            };

            // 延迟2秒执行
            new Handler().postDelayed(runnable, 2000);
        }
    }

    /**
     * Clears orderNo so a success signal arriving later is ignored, then asks whether to abandon
     * the payment.
     */
    @Override
    public void orderCancel() {

        orderNo = null;
        showBackDialog();
    }

    /**
     * Offers a retry, which calls orderPay again and so creates a new order, or closes the screen.
     * The negative button carries the retry action and the positive button the cancel action.
     */
    @Override
    public void orderFailed() {
        orderNo = null;
        new AlertDialog.Builder(PurchaseActivity.this)
                .setTitle("提示")
                .setMessage("付款失败！是否重新进行支付？")
                .setNegativeButton("重新支付", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        orderPay();
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    /**
     * Second verification step: success passes the parsed model, serialized again, as
     * "pay_activity". Failure falls back to the checkOrder text as "pay_info". Both report
     * success, because checkOrder already succeeded.
     */
    private void checkActive(final String info) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order", orderNo);
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        OkHttpUtilManager.getInstance().post("activity", params, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                PayActivityModel model = GsonUtil.fromJson(response, PayActivityModel.class);
                closeProgressDialog(1, GsonUtil.toJson(model), true);
            }

            @Override
            public void onFail(String errorMsg) {
                closeProgressDialog(0, info, true);
            }
        });
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * touch views and dialogs.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> payResult = (Map<String, String>) msg.obj;
                    String resultInfo = payResult.get("resultStatus");
                    // These three status codes all count as success and go to server verification.
                    if (TextUtils.equals(resultInfo, "9000") || TextUtils.equals(resultInfo, "8000") || TextUtils.equals(resultInfo, "6004")) {
                        paySuccess();
                    } else if (TextUtils.equals(resultInfo, "6001")) {
                        // 该笔订单用户中途取消订单
                        orderCancel();
                    } else if (TextUtils.equals(resultInfo, "6002")) {
                        // 该笔订单支付中途网络连接出错
                        HGToast.makeText(PurchaseActivity.this, "网络连接出错", 0).show();
                    } else if (TextUtils.equals(resultInfo, "4000")) {
                        // 该笔订单支付失败
                        orderFailed();
                    } else if (TextUtils.equals(resultInfo, "5000")) {
                        // Like the network-error case, this only shows a toast; orderNo is kept
                        // and the screen stays open.
                        HGToast.makeText(PurchaseActivity.this, "重复请求", 0).show();
                    } else {
                        // Any status not handled above is treated as a failure and offers a retry.
                        orderFailed();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Final step of every verification outcome. It clears orderNo and opens the result page with
     * the info under a key chosen by type: 0 for "pay_info", 1 for "pay_activity". It then
     * broadcasts the finish action that this activity's own mReceiver listens for.
     */
    private void closeProgressDialog(int type, String info, boolean isSuccess) {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        orderNo = null;
        Intent intent = new Intent(PurchaseActivity.this, PurchaseResultActivity.class);
        if (type == 0) {
            intent.putExtra("pay_info", info);
        } else if (1 == type) {
            intent.putExtra("pay_activity", info);
        }
        intent.putExtra("pay_yes", isSuccess);
        startActivity(intent);
        sendBroadcast(new Intent(FinishPageReceiver.ACTION_PAGE_FINISH));
    }

    /**
     * Unregisters both receivers registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }

        if (wxPayReceiver != null) {
            unregisterReceiver(wxPayReceiver);
        }
    }

    /**
     * Back goes through orderCancel, so leaving always asks for confirmation and clears orderNo.
     */
    @Override
    public void onBackPressed() {
        orderCancel();
    }

    /**
     * Reuses a generic two-button dialog layout and relabels it: "continue paying" only closes the
     * dialog, while "give up" finishes the activity.
     */
    private void showBackDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyCustomDialog);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_resume_hidden, null);
        TextView info = view.findViewById(R.id.tv_desc);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnConfirm = view.findViewById(R.id.btn_confirm);
        View line = view.findViewById(R.id.line);

        info.setText("是否放弃本次支付？");
        btnCancel.setText("继续支付");
        btnCancel.setTextColor(getResources().getColor(R.color.black));
        btnConfirm.setText("放弃");
        btnConfirm.setTextColor(getResources().getColor(R.color.dialog_quit));
        line.setVisibility(View.VISIBLE);
        btnConfirm.setVisibility(View.VISIBLE);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.setContentView(view);

    }
}
