package com.cydanex.hgrcwandroid.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.CouponChooseListAdapter;
import com.cydanex.hgrcwandroid.adapter.VipMemberRvAdapter;
import com.cydanex.hgrcwandroid.adapter.VipPrivilegeAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.CompanyIndex;
import com.cydanex.hgrcwandroid.bean.CouponItem;
import com.cydanex.hgrcwandroid.bean.PayActivityModel;
import com.cydanex.hgrcwandroid.bean.VIPModel;
import com.cydanex.hgrcwandroid.bean.VIPUserInfo;
import com.cydanex.hgrcwandroid.bean.VIPVersionModel;
import com.cydanex.hgrcwandroid.bean.VipNewBean;
import com.cydanex.hgrcwandroid.bean.VipPrivilege;
import com.cydanex.hgrcwandroid.bean.VipPrivilegeBean;
import com.cydanex.hgrcwandroid.receiver.FinishPageReceiver;
import com.cydanex.hgrcwandroid.receiver.WxPayResultReceiver;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.VipCouponChooseWindow;
import com.cydanex.hgrcwandroid.view.VipPayWindow;
import com.jaeger.library.StatusBarUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so that forwarded permission results reach
 * onPermissionsGranted and onPermissionsDenied. It implements WxPayFinishInterface so the WeChat
 * pay receiver created in onCreate has this activity to report to.
 */
public class PurchaseVipActivity extends BaseActivity implements WxPayResultReceiver.WxPayFinishInterface,
    EasyPermissions.PermissionCallbacks {
  /**
   * Intent extra keys read in onCreate: "couponId" preselects a coupon or discount card, and "id"
   * preselects a plan.
   */
  private static final String COUPONID = "couponId";
  private static final String VIPID = "id";
  private ImageView vipBack;
  private ImageView vipCompanyIcon;
  private TextView vipCompanyName;
  private TextView vipCompanyPhone;
  private ImageView vipIdentityIcon;
  private TextView vipIdentityText;
  private RecyclerView memberRv;
  private VipMemberRvAdapter memberRvAdapter;
  private RecyclerView rvPrivilege;
  private VipPrivilegeAdapter vipPrivilegeAdapter;
  private RelativeLayout vipDiscountLayout;
  private TextView vipDiscountText;
  private TextView vipDiscountNum;
  private TextView vipPurchaseNumDiscount;
  private TextView vipPurchaseDate;
  private TextView vipPurchaseNumYuan;
  private TextView vipPurchaseNum;
  private TextView vipOpenBtn;
  private TextView vipNormalValue;
  private TextView vipPrivilegeValue;
  private ListView couponLv;
  /**
   * Plans from the "vipset2" response, in display order. The list is null until that response
   * arrives, and catchCoupon, initSelectAndPostion and dealCouponData all index into it.
   */
  private List<VIPModel> vipsetDatas;
  /**
   * The selected plan. Its id goes into the order and picks the privilege column, and its money is
   * the base for every price shown. It is null until the first selection, so showPayTypeWindow,
   * showCouponChooseWindow and orderPay need a plan to have been selected.
   */
  private VIPModel currentVIPModel;
  private CouponItem currentCoupon;
  /**
   * Id of the chosen coupon or card, sent as coupon_id. When it comes from the intent it is split
   * on "-", with "discount" or "coupon" as the first part; when the chooser window sets it, it is
   * split on "_". catchCoupon resets it to "".
   */
  private String couponId;
  /**
   * Plan id to preselect. It becomes the literal string "null" when the extra is absent, so
   * initSelectAndPostion then only matches a plan whose id is that text and otherwise falls back
   * to index 0.
   */
  private String vipId;
  /**
   * Both lists are replaced wholesale by the getCoupons and getDiscount responses. Each item's
   * condition is parsed as an integer minimum plan price. Its money is an amount off for a coupon
   * and a tenths multiplier for a card.
   */
  private ArrayList<CouponItem> couponDatas = new ArrayList<>();
  private ArrayList<CouponItem> discountDatas = new ArrayList<>();
  private CouponChooseListAdapter adapter;
  private ProgressDialog mProgressDialog;
  private static final int PERMISSION_CODE = 1000;
  private final String[] permissions = {
      "android.permission.READ_PHONE_STATE",
      "android.permission.READ_EXTERNAL_STORAGE",
      "android.permission.WRITE_EXTERNAL_STORAGE"
  };
  private VipCouponChooseWindow chooseWindow;
  /**
   * Pay channel chosen in VipPayWindow, reused by clearing it with setLength(0). orderPay reads it
   * when building the request and again in the response callback, so it must still hold "wx" or
   * "alipay" when that response arrives.
   */
  private final StringBuilder payType = new StringBuilder();
  private static final int SDK_PAY_FLAG = 1;
  private FinishPageReceiver mReceiver;
  /**
   * Set once the user taps the "查看更多" row; every later rebuild in detailVipData then shows the
   * full table instead of the folded one.
   */
  private boolean showMore = false;
  /**
   * Folded row list given to the adapter in the vipNewBean branch of detailVipData; the expand
   * click rewrites it in place. It is refilled only when the title list reaches a sixth entry, so
   * with fewer titles it keeps whatever an earlier build left in it.
   */
  List<VipPrivilege> datas2 = new ArrayList<>();
  /**
   * Privilege definitions keyed by plan id; when non-null they take precedence over vipNewBean in
   * detailVipData.
   */
  private Map<String, VipPrivilegeBean> vipPrivilegeBeans;
  /**
   * Privilege table from "vipContent": a title list plus, per plan id, a list of values aligned by
   * index with the titles. Key "0" holds the plain-member column.
   */
  private VipNewBean vipNewBean;
  /**
   * Order number from the "order" response. paySuccess only verifies when it is set, and
   * orderCancel, orderFailed and closeProgressDialog clear it, so a late success callback for that
   * order does nothing.
   */
  private String orderNo;
  /**
   * Built with no Looper argument during activity construction, so it delivers on the main looper.
   * The Alipay worker thread posts its result map here so that paySuccess and the dialogs run on
   * the main thread.
   */
  private final Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case SDK_PAY_FLAG: {
          Map<String, String> result = (Map<String, String>) msg.obj;
          String resultState = result.get("resultStatus");
          // Three status strings lead to server verification through paySuccess, "6001" leads to
          // the cancel dialog, and "4000" or any status not listed leads to the retry dialog.
          // "6002" and "5000" only show a toast and leave orderNo set.
          if (TextUtils.equals(resultState, "9000") || TextUtils.equals(resultState, "8000") || TextUtils.equals(resultState, "6004")) {
            // 支付成功
            paySuccess();
          } else if (TextUtils.equals(resultState, "6001")) {
            // 用户取消
            orderCancel();
          } else if (TextUtils.equals(resultState, "6002")) {
            // 网络连接出错
            HGToast.makeText(PurchaseVipActivity.this, "网络连接出错", Toast.LENGTH_SHORT).show();
          } else if (TextUtils.equals(resultState, "4000")) {
            // 订单支付失败
            orderFailed();
          } else if (TextUtils.equals(resultState, "5000")) {
            // 重复请求
            HGToast.makeText(PurchaseVipActivity.this, "重复请求", Toast.LENGTH_SHORT).show();
          } else {
            // 其他支付错误
            orderFailed();
          }
        }
        break;
        default:
          break;
      }
    }
  };
  private WxPayResultReceiver wxPayReceiver;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.vip_open_bg_color), 0);
    StatusBarUtil.setDarkMode(this);
    // The layout must be set before initView, whose findViewById calls would otherwise return
    // null.
    setContentView(R.layout.activity_purchase_vip);
    showProgressDialog();
    Intent intent = getIntent();
    // The id is stored only when non-empty, so an empty extra leaves couponId null and
    // dealCouponData takes the path without a preselected coupon.
    if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(PurchaseVipActivity.COUPONID))) {
      couponId = intent.getStringExtra(PurchaseVipActivity.COUPONID);
      MyLog.d(PurchaseVipActivity.COUPONID, couponId);
    }
    if (intent != null) {
      vipId = intent.getStringExtra(PurchaseVipActivity.VIPID);
      if (vipId == null) {
        vipId = "null";
      }
      MyLog.d("VIPID", vipId);
    }

    // Views must exist before listeners are attached. Both loaders are asynchronous, and the
    // plan-list response later drives the first selection through initDiscountData.
    initView();
    addListener();
    loadVipData();
    loadUserData();
    // 注册广播
    mReceiver = new FinishPageReceiver(this);
    ContextCompat.registerReceiver(this, mReceiver, new IntentFilter(FinishPageReceiver.ACTION_PAGE_FINISH), ContextCompat.RECEIVER_NOT_EXPORTED);
    ContextCompat.registerReceiver(this, wxPayReceiver = new WxPayResultReceiver(this), new IntentFilter(WxPayResultReceiver.ACTION_WX_PAY_SUCCESS), ContextCompat.RECEIVER_NOT_EXPORTED);
    ContextCompat.registerReceiver(this, wxPayReceiver, new IntentFilter(WxPayResultReceiver.ACTION_WX_PAY_FAILED), ContextCompat.RECEIVER_NOT_EXPORTED);
    ContextCompat.registerReceiver(this, wxPayReceiver, new IntentFilter(WxPayResultReceiver.ACTION_WX_PAY_CANCEL), ContextCompat.RECEIVER_NOT_EXPORTED);
  }

  @Override
  protected void initView() {
    // This dialog is separate from showProgressDialog and hideProgressDialog. It is used only for
    // the server check in paySuccess and is dismissed in closeProgressDialog.
    mProgressDialog = new ProgressDialog(this);
    mProgressDialog.setCanceledOnTouchOutside(false);
    vipBack = findViewById(R.id.vip_back);
    vipCompanyIcon = findViewById(R.id.vip_company_icon);
    vipCompanyName = findViewById(R.id.vip_company_name);
    vipCompanyPhone = findViewById(R.id.vip_company_phone);
    vipIdentityIcon = findViewById(R.id.vip_identity_icon);
    vipIdentityText = findViewById(R.id.vip_identity_text);
    memberRv = findViewById(R.id.rv_member);
    rvPrivilege = findViewById(R.id.rv_privilege);
    vipDiscountLayout = findViewById(R.id.vip_discount_layout);
    vipDiscountText = findViewById(R.id.vip_discount_text);
    vipDiscountNum = findViewById(R.id.vip_discount_num);
    vipPurchaseNumDiscount = findViewById(R.id.vip_purchase_num_discount);
    vipPurchaseDate = findViewById(R.id.vip_purchase_date);
    vipPurchaseNumYuan = findViewById(R.id.vip_purchase_num_yuan);
    vipPurchaseNum = findViewById(R.id.vip_purchase_num);
    // The original price is drawn struck through and stays hidden until checkYouhuiNum or a chosen
    // discount shows it beside the discounted price in vipPurchaseNumDiscount.
    vipPurchaseNum.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    vipPurchaseNumYuan.setVisibility(View.GONE);
    vipPurchaseNum.setVisibility(View.GONE);
    vipOpenBtn = findViewById(R.id.vip_open_btn);
    vipNormalValue = findViewById(R.id.vip_normal_value);
    vipPrivilegeValue = findViewById(R.id.vip_privilege_value);
  }

  @Override
  protected void addListener() {
    vipBack.setOnClickListener(view -> onBackPressed());
    vipDiscountLayout.setOnClickListener(view -> showCouponChooseWindow());
    vipOpenBtn.setOnClickListener(view -> showPayTypeWindow());
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    rvPrivilege.setLayoutManager(linearLayoutManager);
  }

  /**
   * Rebuilds the privilege comparison for currentVIPModel from vipPrivilegeBeans when present,
   * otherwise from vipNewBean. Each row pairs the plain-member value with the selected plan's
   * value. The adapter gets a folded list ending in a "查看更多" row, and tapping that row expands to
   * all rows and sets showMore. Nothing changes when either column is missing or vipContent has
   * not answered yet; the next selection rebuilds the table.
   */
  private void detailVipData() {
    List<VipPrivilege> datas = new ArrayList<>();
    if (currentVIPModel != null && vipPrivilegeBeans != null) {
      VipPrivilegeBean boy = null;
      VipPrivilegeBean vip = null;
      String vipid = currentVIPModel.getId();
      for (Map.Entry<String, VipPrivilegeBean> stringVipPrivilegeBeanEntry : vipPrivilegeBeans.entrySet()) {
        String key = stringVipPrivilegeBeanEntry.getKey();
        VipPrivilegeBean value = stringVipPrivilegeBeanEntry.getValue();
        // The plain-member column is any entry with an empty type. When the selected plan id is
        // "0", every entry matches in turn, so the last one iterated wins.
        if ("0".equals(vipid) || TextUtils.isEmpty(value.getType())) {
          boy = value;
        }
        if (key.equals(vipid)) vip = value;
      }
      if (boy != null && vip != null) {
        vipNormalValue.setText(boy.getName());
        vipPrivilegeValue.setText(vip.getName());
        datas.add(new VipPrivilege("可发布职位(每日)", boy.getCreatePosition() + boy.getCreatePositionUnit(), vip.getCreatePosition() + vip.getCreatePositionUnit(), false));
        datas.add(new VipPrivilege("职位置顶次数(每日)", boy.getTopictimes() + boy.getTopictimesUnit(), vip.getTopictimes() + vip.getTopictimesUnit(), false));
        datas.add(new VipPrivilege("聊一聊(在线沟通)", boy.getImNum() + boy.getImNumUnit(), vip.getImNum() + vip.getImNumUnit(), false));
        datas.add(new VipPrivilege("查看联系方式", boy.getViewContact(), vip.getViewContact(), false));
        datas.add(new VipPrivilege("短信通知", boy.getSmsNotice(), vip.getSmsNotice(), false));
        datas.add(new VipPrivilege("发布面试邀请", boy.getCreateNotice(), vip.getCreateNotice(), false));
        // A local list shadowing the field: the first six rows plus the "查看更多" row make 7 entries,
        // while datas goes on to 16 rows.
        List<VipPrivilege> datas2 = new ArrayList<>(datas);
        datas2.add(new VipPrivilege("查看更多", "More", "More", true));
        datas.add(new VipPrivilege("招聘职位优先展示", boy.getInviteTop(), vip.getInviteTop(), false));
        datas.add(new VipPrivilege("会员身份标识", boy.getVipID(), vip.getVipID(), false));
        datas.add(new VipPrivilege("每日体检", boy.getCheckupDay(), vip.getCheckupDay(), false));
        datas.add(new VipPrivilege("HR工具", boy.getHrTools(), vip.getHrTools(), false));
        datas.add(new VipPrivilege("站内信息群发", boy.getMessagesMass(), vip.getMessagesMass(), false));
        datas.add(new VipPrivilege("PC首页急招广告位", boy.getPcAdsIndexCrash() + boy.getPcAdsIndexCrashUnit(), vip.getPcAdsIndexCrash() + vip.getPcAdsIndexCrashUnit(), false));
        datas.add(new VipPrivilege("PC列表页广告位", boy.getPcAdsList() + boy.getPcAdsListUnit(), vip.getPcAdsList() + vip.getPcAdsListUnit(), false));
        datas.add(new VipPrivilege("APP首页大图广告位", boy.getAppAdsIndexBig() + boy.getAppAdsIndexBigUnit(), vip.getAppAdsIndexBig() + vip.getAppAdsIndexBigUnit(), false));
        datas.add(new VipPrivilege("超级置顶", boy.getAdsSuperTop() + boy.getAdsSuperTopUnit(), vip.getAdsSuperTop() + vip.getAdsSuperTopUnit(), false));
        datas.add(new VipPrivilege("信息套红", boy.getInviteRed(), vip.getInviteRed(), false));

        if (showMore) {
          datas2.clear();
          datas2.addAll(datas);
        }
        vipPrivilegeAdapter = new VipPrivilegeAdapter(this, datas2);
        rvPrivilege.setAdapter(vipPrivilegeAdapter);
        // The expand click refills the same list object the adapter holds, so notifyDataSetChanged
        // is enough to redraw.
        vipPrivilegeAdapter.addListener((view, data) -> {
          datas2.clear();
          datas2.addAll(datas);
          vipPrivilegeAdapter.notifyDataSetChanged();
          showMore = true;
        });
      }
    } else if (currentVIPModel != null && vipNewBean != null && vipNewBean.getContent() != null) {
      String vipid = currentVIPModel.getId();
      List<String> boy = null;
      List<String> vip = null;
      for (Map.Entry<String, List<String>> stringVipPrivilegeBeanEntry : vipNewBean.getContent().entrySet()) {
        String key = stringVipPrivilegeBeanEntry.getKey();
        List<String> value = stringVipPrivilegeBeanEntry.getValue();
        // Key "0" is the plain-member list. If the selected plan id is "0", every list matches and
        // the last one iterated is used.
        if ("0".equals(vipid) || "0".equals(key)) {
          boy = value;
        }
        if (key.equals(vipid)) vip = value;
      }
      if (boy != null && vip != null) {
        try {
          vipNormalValue.setText("普通会员");
          vipPrivilegeValue.setText(currentVIPModel.getTitle());
          List<String> titles = vipNewBean.getTitle();
          // Values are read by index, so each column list must be at least as long as titles; a
          // shorter list throws IndexOutOfBoundsException, caught below, and the previous adapter
          // stays. Example: 10 titles give 10 rows in datas, and at i == 5 datas2 becomes rows 0
          // to 5 plus the "查看更多" row, 7 entries.
          for (int i = 0; i < titles.size(); i++) {
            datas.add(new VipPrivilege(titles.get(i), boy.get(i), vip.get(i), false));
            // 前6项之后折叠为“查看更多”
            if (i == 5) {
              datas2.clear();
              datas2.addAll(datas);
              datas2.add(new VipPrivilege("查看更多", "More", "More", true));
            }
          }
          if (showMore) {
            datas2.clear();
            datas2.addAll(datas);
          }
          vipPrivilegeAdapter = new VipPrivilegeAdapter(this, datas2);
          rvPrivilege.setAdapter(vipPrivilegeAdapter);
          vipPrivilegeAdapter.addListener((view, data) -> {
            datas2.clear();
            datas2.addAll(datas);
            vipPrivilegeAdapter.notifyDataSetChanged();
            showMore = true;
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  protected void loadVipData() {
    // The plan response builds the plan adapter and then starts the discount and coupon chain that
    // makes the first selection. The vipContent request runs in parallel and only stores
    // vipNewBean, so the privilege table appears only if it arrived before a selection calls
    // detailVipData.
    OkHttpUtilManager.getInstance().post("vipset2", new ResultCallback() {
      @Override
      public void onSuccess(Object result) {
        VIPVersionModel vm = GsonUtil.fromJson(result, VIPVersionModel.class);
        vipsetDatas = vm.getDatas();
        memberRvAdapter = new VipMemberRvAdapter(PurchaseVipActivity.this, vipsetDatas);
        // The adapter's listener passes the reported position to catchCoupon, which drops any
        // chosen coupon.
        memberRvAdapter.addListener((position, data) -> {
          catchCoupon(position);
        });
        memberRv.setAdapter(memberRvAdapter);
        initDiscountData();
      }

      @Override
      public void onFail(String error) {
        // On failure the loading dialog is closed here, because the chain that would otherwise
        // close it never starts.
        hideProgressDialog();
        HGToast.showToast(error);
      }
    });
    //请求数据获取接口
    Map<String, Object> param = new HashMap<>();
    param.put("SID", ApplicationConst.getInstance().SESSIONID);
    param.put("type", "android");
    OkHttpUtilManager.getInstance().post("vipContent", param, new ResultCallback() {
      @Override
      public void onSuccess(Object result) {
        vipNewBean = GsonUtil.fromJson(result, VipNewBean.class);
      }

      @Override
      public void onFail(String error) {
        HGToast.showToast(error);
      }
    });
  }

  /**
   * Moves the selected flag from the previous plan to the one at position, then clears any chosen
   * coupon and couponId so the order carries no coupon_id until the user picks again. Both price
   * views are reset to the plan's money before checkYouhuiNum, initOrderInfo and detailVipData
   * redraw the rest. It needs vipsetDatas and memberRvAdapter to exist.
   */
  protected void catchCoupon(int position) {
    if (currentVIPModel != null) {
      currentVIPModel.setSelected(false);
    }
    vipsetDatas.get(position).setSelected(true);
    currentVIPModel = vipsetDatas.get(position);
    memberRvAdapter.notifyDataSetChanged();
    if (currentCoupon != null) {
      currentCoupon.setSelected(false);
      currentCoupon = null;
      couponId = "";
    }
    vipPurchaseNumDiscount.setText(currentVIPModel.getMoney() + "");
    vipPurchaseNum.setText(currentVIPModel.getMoney() + "");
    checkYouhuiNum(false);
    initOrderInfo();
    detailVipData();
  }

  /**
   * Hides the struck-through original price, then shows it again when the plan has a non-empty
   * getYouhui text or isOption is true. A non-empty getYouhui replaces the struck text. With
   * isOption true and no such text, the money set earlier stays, e.g. 999 struck beside a
   * discounted 799.
   */
  private void checkYouhuiNum(boolean isOption) {
    vipPurchaseNumYuan.setVisibility(View.GONE);
    vipPurchaseNum.setVisibility(View.GONE);
    if (!TextUtils.isEmpty(currentVIPModel.getYouhui())
        || isOption) {
      vipPurchaseNumYuan.setVisibility(View.VISIBLE);
      vipPurchaseNum.setVisibility(View.VISIBLE);
      if (!TextUtils.isEmpty(currentVIPModel.getYouhui())) {
        vipPurchaseNum.setText(currentVIPModel.getYouhui());
      }
    }
  }

  /**
   * Shows the discount row only for plans that dealCouponData flagged with hasDiscount, resetting
   * its text to the prompt. Period label: 365 days gives "/年", 180 gives "/半年", and any other
   * count is spelled out, e.g. 30 gives "/30天".
   */
  private void initOrderInfo() {
    if (currentVIPModel.getHasDiscount()) {
      vipDiscountLayout.setVisibility(View.VISIBLE);
      vipDiscountText.setVisibility(View.GONE);
      vipDiscountNum.setText("点击选择优惠");
    } else {
      vipDiscountLayout.setVisibility(View.GONE);
    }
    if (currentVIPModel.getDay() == 365) {
      vipPurchaseDate.setText("/年");
    } else if (currentVIPModel.getDay() == 180) {
      vipPurchaseDate.setText("/半年");
    } else {
      vipPurchaseDate.setText("/" + currentVIPModel.getDay() + "天");
    }
  }

  protected void loadUserData() {
    // Two independent "company" requests: "openVip" fills the name and masked phone, and "index"
    // fills the avatar and VIP status and updates the shared userType.
    HashMap<String, Object> param = new HashMap();
    param.put("SID", ApplicationConst.getInstance().SESSIONID);
    param.put("action", "openVip");
    OkHttpUtilManager.getInstance().post("company", param, new ResultCallback() {
      @Override
      public void onSuccess(Object result) {
        VIPUserInfo userInfo = GsonUtil.fromJson(result, VIPUserInfo.class);
        vipCompanyName.setText(userInfo.getCompanyName());
        String userTel = userInfo.getHandphone();
        if (!TextUtils.isEmpty(userTel)) {
          // Keeps the first three and last four characters, e.g. "12345678901" becomes
          // "(123****8901)". Four characters or fewer become "****", and an empty number leaves
          // the view unchanged.
          if (userTel.length() > 4) {
            vipCompanyPhone.setText("(" + userTel.substring(0, 3) + "****" + userTel.substring(userTel.length() - 4) + ")");
          } else {
            vipCompanyPhone.setText("****");
          }
        }
      }

      @Override
      public void onFail(String error) {
        HGToast.showToast(error);
      }
    });
    //请求数据获取接口
    HashMap<String, Object> param_get = new HashMap();
    param_get.put("SID", ApplicationConst.getInstance().SESSIONID);
    param_get.put("action", "index");
    OkHttpUtilManager.getInstance().post("company", param_get, new ResultCallback() {
      @Override
      public void onSuccess(Object result) {
        CompanyIndex company = GsonUtil.fromJson(result, CompanyIndex.class);
        ApplicationConst.getInstance().userType = company.getStatus();

        if (!TextUtils.isEmpty(company.getAvatarUrl())) {
          setImageViewForGlide(company.getAvatarUrl());
        } else {
          setImageViewForGlide(R.drawable.home_default_company);
        }
        try {
          // getLimit is an expiry in seconds, multiplied by 1000 below for milliseconds. A null or
          // non-numeric limit throws NumberFormatException, caught below, and no status style is
          // applied.
          long vip_time = Long.parseLong(company.getLimit());
          if ("1".equals(company.getVip()) && vip_time > 0) {
            long endTime = new Date(vip_time * 1000).getTime();
            long currentTime = new Date().getTime();
            // Remaining time in days as a double, rounded to the nearest whole day: 10.4 days
            // shows 10 and 10.6 shows 11. Any positive remainder keeps the VIP style, so under
            // half a day left shows "0 天".
            double remain = (endTime - currentTime) / (24 * 1000 * 60 * 60d);
            try {
              int remainDay = (int) Math.round(remain);
              if (remain > 0) {
                showVipStyle(company, remainDay);
              } else {
                showNoVipStyle(company);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }

          } else {
            showNoVipStyle(company);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFail(String error) {
        HGToast.showToast(error);
      }
    });
  }

  /**
   * Glide加载公司头像对应设置圆角
   */
  private void setImageViewForGlide(Object resource) {
    try {
      // Accepts either a URL string or a drawable resource id. CenterCrop runs before
      // RoundedCorners, so the 20dp corners (converted to pixels by dip2px) are cut on the final
      // cropped size; the placeholder shows until the load finishes.
      Glide.with(this)
          .load(resource)
          .placeholder(R.drawable.home_default_company)
          .apply(new RequestOptions()
              .transform(new CenterCrop(), new RoundedCorners(PublicTools.dip2px(this, 20f))))
          .into(vipCompanyIcon);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * VIP look: gold text, the identity icon shown, and the rounded day count from loadUserData.
   */
  private void showVipStyle(CompanyIndex company, int remainDay) {
    int color = ContextCompat.getColor(this, R.color.vip_gold);
    vipCompanyName.setTextColor(color);
    vipCompanyPhone.setTextColor(color);
    vipIdentityIcon.setVisibility(View.VISIBLE);
    vipIdentityText.setTextColor(color);
    vipIdentityText.setText("VIP还有 " + remainDay + " 天到期");
  }

  private void showNoVipStyle(CompanyIndex company) {
    int color = ContextCompat.getColor(this, R.color.white);
    vipCompanyName.setTextColor(color);
    vipCompanyPhone.setTextColor(color);
    vipIdentityIcon.setVisibility(View.GONE);
    vipIdentityText.setTextColor(color);
    // The server's default non-VIP message is swapped for the page's own wording; any other
    // message is shown as sent.
    if ("开通VIP，享受更多会员权益".equals(company.getNo_vip_msg())) {
      vipIdentityText.setText("暂未开通，开通会员享受更多特权");
    } else {
      vipIdentityText.setText(company.getNo_vip_msg());
    }
  }

  /**
   * Builds a display-only CouponItem for the payment sheet. Its condition carries the validity
   * text and its money the price currently shown, which already includes any chosen discount. The
   * chosen channel is stored in payType before orderPay runs.
   */
  private void showPayTypeWindow() {
    VipPayWindow vipPayWindow = new VipPayWindow();
    CouponItem model = new CouponItem();
    model.setCondition("有效期" + currentVIPModel.getDay() + "天");
    model.setMoney(vipPurchaseNumDiscount.getText().toString());
    model.setTitle("示例招聘平台" + currentVIPModel.getTitle());
    vipPayWindow.bottomDialog(this, model, (payType, data) -> {
      this.payType.setLength(0);
      this.payType.append(payType);
      orderPay();
    });
  }

  private void showCouponChooseWindow() {
    // 筛选出当前会员价格可用的优惠券与折扣卡
    ArrayList<CouponItem> commonCoupons = new ArrayList<>();
    ArrayList<CouponItem> discountCoupons = new ArrayList<>();
    for (CouponItem model : discountDatas) {
      // The condition is the minimum plan price as an integer; a non-numeric condition throws
      // NumberFormatException. Cards marked here with setDiacount(true) stay marked inside
      // discountDatas.
      if (currentVIPModel.getMoney() >= Integer.parseInt(model.getCondition())) {
        model.setDiacount(true);
        discountCoupons.add(model);
      }
    }
    for (CouponItem model : couponDatas) {
      if (currentVIPModel.getMoney() >= Integer.parseInt(model.getCondition())) {
        commonCoupons.add(model);
      }
    }
    chooseWindow = new VipCouponChooseWindow();
    chooseWindow.setCouponItem(currentCoupon);
    chooseWindow.bottomDialog(PurchaseVipActivity.this, commonCoupons, discountCoupons, (couponId, data) -> {
      CouponItem item = (CouponItem) data;
      this.couponId = couponId;
      // The old item's selected flag is cleared only when a different item is picked.
      if (currentCoupon != null && !currentCoupon.getId().equals(item.getId())) {
        currentCoupon.setSelected(false);
      }
      currentCoupon = item;
      String[] selected = this.couponId.split("_");
      // For a card, the price is money times the card value divided by 10 in integer arithmetic,
      // e.g. 999 with card "8" gives 7992 / 10 = 799, a discount of 200. For a coupon the value is
      // subtracted, e.g. 999 - 100 = 899. Any other prefix leaves the prices unchanged.
      if ("discount".equals(selected[0])) { // 折扣卡
        int calculatePrice = currentVIPModel.getMoney()
            * Integer.parseInt(currentCoupon.getMoney()) / 10;
        vipPurchaseNumDiscount.setText("" + calculatePrice);
        vipDiscountText.setVisibility(View.VISIBLE);
        vipDiscountText.setText("VIP" + currentCoupon.getMoney() + "折卡");
        vipDiscountNum.setText("-￥" + (currentVIPModel.getMoney() - calculatePrice));
        vipPurchaseNumYuan.setVisibility(View.VISIBLE);
        vipPurchaseNum.setVisibility(View.VISIBLE);
      } else if ("coupon".equals(selected[0])) { // 优惠券
        int calculatePrice = currentVIPModel.getMoney()
            - Integer.parseInt(currentCoupon.getMoney());
        vipPurchaseNumDiscount.setText("" + calculatePrice);
        vipDiscountText.setVisibility(View.VISIBLE);
        vipDiscountText.setText("VIP优惠券");
        vipDiscountNum.setText("-￥" + currentCoupon.getMoney());
        vipPurchaseNumYuan.setVisibility(View.VISIBLE);
        vipPurchaseNum.setVisibility(View.VISIBLE);
      }

    });
  }

  /**
   * First link of the load chain, started by the plan response. Cards are fetched before coupons
   * so dealCouponData sees both lists, and a failure substitutes an empty list and still continues
   * to initCoupons.
   */
  private void initDiscountData() {//自定义折扣
    HashMap<String, Object> param = new HashMap<>();
    param.put("SID", ApplicationConst.getInstance().SESSIONID);
    OkHttpUtilManager.getInstance().post("getDiscount", param, new ResultCallback() {
      @Override
      public void onSuccess(Object result) {
        discountDatas = (ArrayList<CouponItem>) GsonUtil.fromJson(result, new TypeToken<ArrayList<CouponItem>>() {
        }.getType());
        initCoupons();
      }

      @Override
      public void onFail(String error) {
        discountDatas = new ArrayList<>();
        initCoupons();
      }
    });
  }

  private void initCoupons() {//优惠券
    HashMap<String, Object> param = new HashMap<>();
    param.put("SID", ApplicationConst.getInstance().SESSIONID);
    // On success dealCouponData runs. On failure, the chain goes straight to initSelectAndPostion
    // when there are no cards; otherwise dealCouponData runs with couponDatas left as it was.
    OkHttpUtilManager.getInstance().post("getCoupons", param, new ResultCallback() {
      @Override
      public void onSuccess(Object result) {
        couponDatas = (ArrayList<CouponItem>) GsonUtil.fromJson(result, new TypeToken<ArrayList<CouponItem>>() {
        }.getType());
        dealCouponData();
      }

      @Override
      public void onFail(String error) {
        if (discountDatas == null || discountDatas.size() <= 0) {
          initSelectAndPostion();
        } else {
          dealCouponData();
        }
      }
    });
  }

  /**
   * Ends loading without a preselected coupon. It closes the loading dialog, takes the last plan
   * whose id equals vipId (index 0 if none), scrolls to it and selects it through catchCoupon. For
   * vipId "599" and plan ids "299", "599", "999", index 1 is chosen.
   */
  private void initSelectAndPostion() {
    hideProgressDialog();
    int position = 0;
    try {
      if (vipId != null) {
        for (int i = 0; i < vipsetDatas.size(); i++) {
          if (vipsetDatas.get(i).getId() != null && vipsetDatas.get(i).getId().equals(vipId)) {
            position = i;
          }
        }
      }
    } catch (Exception e) {
      // A null list or entry is only logged, and position stays 0.
      MyLog.d("Exception", "initSelectAndPostion - null");
    }
    memberRv.smoothScrollToPosition(position);
    catchCoupon(position);
  }

  /**
   * Flags each plan with hasDiscount when at least one card or coupon has a condition not above
   * its price, which initOrderInfo uses to show the discount row. Then, if the intent passed a
   * coupon, it finds the first plan that can use it and preselects both; otherwise it falls back
   * to the normal plan selection.
   */
  private void dealCouponData() {
    hideProgressDialog();
    for (int i = 0; i < vipsetDatas.size(); i++) {
      int sellPrice = vipsetDatas.get(i).getMoney();
      // 判断是否展示折扣信息
      if ((discountDatas == null || discountDatas.size() <= 0) && (couponDatas == null || couponDatas.size() <= 0)) {
        vipDiscountLayout.setVisibility(View.GONE);
      } else vipDiscountLayout.setVisibility(View.VISIBLE);
      if (discountDatas != null && discountDatas.size() > 0) {
        for (CouponItem model : discountDatas) {
          if (sellPrice >= Integer.parseInt(model.getCondition())) {
            vipsetDatas.get(i).setHasDiscount(true);
            break;
          }
        }
      }
      if (couponDatas != null && couponDatas.size() > 0) {
        // The coupon scan is skipped for plans a card already flagged.
        if (!vipsetDatas.get(i).getHasDiscount()) {
          for (CouponItem model : couponDatas) {
            if (sellPrice >= Integer.parseInt(model.getCondition())) {
              vipsetDatas.get(i).setHasDiscount(true);
              break;
            }
          }
        }
      }
    }
    // 判断优惠卷的可用性，不可用就取消系统默认选中
    if (!TextUtils.isEmpty(couponId)) {
      // The intent id has the form "<kind>-<id>": "discount-12" searches the cards, "coupon-12"
      // the coupons, and selected[1] must equal the item id. Plans are tried in order and the
      // first whose price meets the condition wins, e.g. plans 299, 599, 999 with condition 500
      // select 599.
      String[] selected = couponId.split("-");
      if ("discount".equals(selected[0])) {
        for (int i = 0; i < vipsetDatas.size(); i++) {
          currentVIPModel = vipsetDatas.get(i);
          currentCoupon = null;
          for (CouponItem model : discountDatas) {
            if (currentVIPModel.getMoney() >= Integer.parseInt("" + model.getCondition())
                && selected[1].equals(model.getId())) { // 默认选中可用的优惠卷
              currentCoupon = model;
              currentVIPModel.setSelected(true);
              currentCoupon.setSelected(true);
              break;
            }
          }
          // The arithmetic matches showCouponChooseWindow; checkYouhuiNum(true) then shows the
          // struck original price.
          if (currentCoupon != null) { // 取到值得索引即调转到锁定位置
            memberRvAdapter.notifyDataSetChanged();
            memberRv.smoothScrollToPosition(i);
            int calculatePrice = currentVIPModel.getMoney()
                * Integer.parseInt(currentCoupon.getMoney()) / 10;
            vipPurchaseNumDiscount.setText("" + calculatePrice);
            vipPurchaseNum.setText("" + currentVIPModel.getMoney());
            vipDiscountText.setVisibility(View.VISIBLE);
            vipDiscountText.setText("VIP" + currentCoupon.getMoney() + "折卡");
            vipDiscountNum
                .setText("-￥" + (currentVIPModel.getMoney() - calculatePrice));
            checkYouhuiNum(true);
            break;
          }
        }
      } else if ("coupon".equals(selected[0])) {
        for (int i = 0; i < vipsetDatas.size(); i++) {
          currentVIPModel = vipsetDatas.get(i);
          currentCoupon = null;
          for (CouponItem model : couponDatas) {
            if (currentVIPModel.getMoney() >= Integer.parseInt("" + model.getCondition())
                && selected[1].equals(model.getId())) { // 默认选中可用的优惠卷
              currentCoupon = model;
              currentVIPModel.setSelected(true);
              currentCoupon.setSelected(true);
              break;
            }
          }
          if (currentCoupon != null) { // 取到值得索引即调转到锁定位置
            memberRvAdapter.notifyDataSetChanged();
            memberRv.smoothScrollToPosition(i);
            int calculatePrice = currentVIPModel.getMoney()
                - Integer.parseInt(currentCoupon.getMoney());
            vipPurchaseNumDiscount.setText("" + calculatePrice);
            vipPurchaseNum.setText("" + currentVIPModel.getMoney());
            vipDiscountText.setVisibility(View.VISIBLE);
            vipDiscountText.setText("VIP优惠券");
            vipDiscountNum.setText("-￥" + currentCoupon.getMoney());
            checkYouhuiNum(true);
            break;
          }
        }
      }
      // No plan could use the coupon. currentVIPModel was left on the last plan tried, so the
      // first plan is selected instead and the discount row is hidden.
      if (currentCoupon == null) {
        vipsetDatas.get(0).setSelected(true);
        currentVIPModel = vipsetDatas.get(0);
        memberRvAdapter.notifyDataSetChanged();
        vipPurchaseNumDiscount.setText("" + currentVIPModel.getMoney());
        vipDiscountLayout.setVisibility(View.GONE);
      }
      detailVipData();
    } else {
      // initSelectAndPostion also reaches initOrderInfo through catchCoupon.
      initSelectAndPostion();
      initOrderInfo();
    }
  }

  /**
   * Pays only when all three permissions are held. Otherwise it requests them under
   * PERMISSION_CODE, and EasyPermissions calls the annotated orderPay once all are granted.
   */
  protected void submitOrder() {
    // 检查权限
    if (EasyPermissions.hasPermissions(this, permissions)) {
      orderPay();
    } else { // 请求权限
      EasyPermissions.requestPermissions(this, null, PERMISSION_CODE, permissions);
    }
  }

  @AfterPermissionGranted(PERMISSION_CODE)
  public void orderPay() { // 微信 -> 支付宝
    showProgressDialog();
    HashMap<String, Object> param = new HashMap<>();
    param.put("SID", ApplicationConst.getInstance().SESSIONID);
    param.put("vip_id", currentVIPModel.getId());
    String pay_type = "";
    if ("wx".contentEquals(payType)) {
      pay_type = "wx";
    } else if ("alipay".contentEquals(payType)) {
      pay_type = "alipay";
    }
    param.put("channel", pay_type);
    if (currentCoupon != null && !TextUtils.isEmpty(couponId)) {
      param.put("coupon_id", couponId);
    }
    OkHttpUtilManager.getInstance().post("order", param, new ResultCallback() {
      @Override
      public void onSuccess(Object result) {
        hideProgressDialog();
        if ("wx".contentEquals(payType)) {
          // The response holds "order_no" and a nested "order_info" map whose fields are copied
          // into PayReq. The payment outcome comes back later through the WxPayResultReceiver
          // registered in onCreate.
          IWXAPI wxapi = WXAPIFactory.createWXAPI(PurchaseVipActivity.this, null);
          wxapi.registerApp("YOUR_WX_APP_ID");

          Map<String, Object> map = (Map<String, Object>) GsonUtil.fromJson(result, new TypeToken<Map<String, Object>>() {
          }.getType());
          orderNo = (String) map.get("order_no");
          Map<String, Object> param = (Map<String, Object>) map.get("order_info");
          PayReq req = new PayReq();
          req.appId = (String) param.get("appid");
          req.partnerId = (String) param.get("partnerid");
          req.packageValue = (String) param.get("package");
          req.prepayId = (String) param.get("prepayid");
          req.nonceStr = (String) param.get("noncestr");
          req.timeStamp = (String) param.get("timestamp");
          req.sign = (String) param.get("sign");
          wxapi.sendReq(req);
        } else if ("alipay".contentEquals(payType)) {
          Map<String, String> map = (Map<String, String>) GsonUtil.fromJson(result, new TypeToken<Map<String, String>>() {
          }.getType());
          String order = map.get("order_info");
          orderNo = map.get("order_no");
          // payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts the
          // result map to mHandler under SDK_PAY_FLAG.
          Runnable alipayRunnable = () -> {
            PayTask alipay = new PayTask(PurchaseVipActivity.this);
            Map<String, String> result1 = alipay.payV2(order, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result1;
            mHandler.sendMessage(msg);
          };
          Thread payThread = new Thread(alipayRunnable);
          payThread.start();
        }
      }

      @Override
      public void onFail(String error) {
        hideProgressDialog();
        HGToast.makeText(PurchaseVipActivity.this, error, Toast.LENGTH_SHORT).show();
      }
    });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    // Forwarding to EasyPermissions is what triggers onPermissionsGranted or onPermissionsDenied
    // and the annotated call to orderPay.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
  }

  @Override
  public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    // Only a permanent denial opens the settings dialog; an ordinary denial does nothing further,
    // and the user can start paying again.
    if (PERMISSION_CODE == requestCode) {
      // 这个判断就是当权限被拒绝，且为永久拒绝的
      if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
        new AppSettingsDialog.Builder(this)
            .setTitle("权限申请")
            .setRationale("此功能需要读取手机状态与存储权限，请在设置中修改权限，以便正常使用支付功能")
            .setPositiveButton("去设置")
            .setNegativeButton("取消")
            .build()
            .show();
      }
    }
  }

  // 始终不展示权限申请说明
  @Override
  public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
    return false;
  }

  // 支付成功回调，延时向服务器校验订单
  @Override
  public void paySuccess() {
    // Requires orderNo, so a success after a cancel, a failure or a finished check is ignored. The
    // check runs 2000 ms later on a new Handler bound to the current thread's looper. A checkOrder
    // success passes the raw result string to checkActive, and a failure goes to the result page
    // marked unsuccessful.
    if (!TextUtils.isEmpty(orderNo)) {
      mProgressDialog.setMessage("正在校验服务器..");
      mProgressDialog.show();
      Runnable checkRunnable = () -> {
        Map<String, Object> param = new HashMap<>();
        param.put("order", orderNo);
        OkHttpUtilManager.getInstance().post("checkOrder", param, new ResultCallback() {
          @Override
          public void onSuccess(Object result) {
            // 检查充值是否成功
            checkActive(result.toString());
          }

          @Override
          public void onFail(String error) {
            closeProgressDialog(0, error, false);
          }
        });
      };
      new Handler().postDelayed(checkRunnable, 2000);

    }
  }

  @Override
  public void orderCancel() {
    // Pressing back also lands here, so back always shows the confirmation dialog. orderNo is
    // cleared so a later success callback for this order is ignored.
    orderNo = null;
    showBackDialog();
  }

  @Override
  public void orderFailed() {
    orderNo = null;
    // The retry action is the negative button and re-runs orderPay with the same payType and plan,
    // posting a new order. The positive "取消" finishes the page.
    new AlertDialog.Builder(this)
        .setTitle("提示")
        .setMessage("付款失败！是否重新进行支付？")
        .setNegativeButton("重新支付", (dialog, which) -> {
          dialog.dismiss();
          orderPay(); // 重新支付
        })
        .setPositiveButton("取消", (dialog, which) -> {
          dialog.dismiss();
          finish();
        })
        .show();
  }

  // 查询订单关联的活动信息，再跳转到支付结果页
  final void checkActive(final String pay_info) {
    // Queries the "activity" endpoint for orderNo, and either outcome is reported as a successful
    // payment. Success forwards the parsed model, re-serialized to JSON, under "pay_activity";
    // failure forwards the checkOrder result under "pay_info".
    Map<String, Object> param = new HashMap<>();
    param.put("order", orderNo);
    param.put("SID", ApplicationConst.getInstance().SESSIONID);
    OkHttpUtilManager.getInstance().post("activity", param, new ResultCallback() {
      @Override
      public void onSuccess(Object result) {
        PayActivityModel model = GsonUtil.fromJson(result, PayActivityModel.class);
        closeProgressDialog(1, GsonUtil.toJson(model), true);
      }

      @Override
      public void onFail(String error) {
        // 活动信息获取失败，使用订单校验结果
        closeProgressDialog(0, pay_info, true);
      }
    });
  }

  final void closeProgressDialog(int requestType, String info, boolean isSuccess) {
    // requestType 0 sends info as "pay_info", 1 sends it as "pay_activity", and any other value
    // sends neither; "pay_yes" carries isSuccess in every case.
    if (mProgressDialog != null && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
    // Cleared so a repeated success callback cannot start a second check.
    orderNo = null;
    Intent intent = new Intent(PurchaseVipActivity.this, PurchaseResultActivity.class);
    if (requestType == 0) {
      intent.putExtra("pay_info", info);
    } else if (1 == requestType) {
      intent.putExtra("pay_activity", info);
    }
    intent.putExtra("pay_yes", isSuccess);
    startActivity(intent);
    // Broadcasts the action FinishPageReceiver was registered for in onCreate, then reloads plans
    // and company data. The reload restarts the discount and coupon chain, which selects a plan
    // again.
    sendBroadcast(new Intent(FinishPageReceiver.ACTION_PAGE_FINISH));
    // 刷新页面信息
    loadVipData();
    loadUserData();
  }

  @Override
  public void onDestroy() {
    // One unregisterReceiver call per receiver removes every filter it was registered with,
    // including all three WeChat actions.
    super.onDestroy();
    if (mReceiver != null) {
      unregisterReceiver(mReceiver);
    }
    if (wxPayReceiver != null) {
      unregisterReceiver(wxPayReceiver);
    }
  }

  @Override
  public void onBackPressed() {
    orderCancel();
  }

  /**
   * 放弃支付提示
   */
  private void showBackDialog() {
    // Reuses the dialog_resume_hidden layout with new labels: the cancel button keeps the user on
    // the page by only dismissing, and the confirm button gives up the payment and finishes the
    // activity.
    final Dialog dialog = new Dialog(this, R.style.MyCustomDialog);
    dialog.show();
    View view = LayoutInflater.from(this).inflate(R.layout.dialog_resume_hidden, null);
    TextView desc = view.findViewById(R.id.tv_desc);
    Button cancel = view.findViewById(R.id.btn_cancel);
    Button confirm = view.findViewById(R.id.btn_confirm);
    View line = view.findViewById(R.id.line);
    desc.setText("是否放弃本次支付？");
    cancel.setText("继续支付");
    cancel.setTextColor(ContextCompat.getColor(this, R.color.black));
    confirm.setText("放弃");
    confirm.setTextColor(ContextCompat.getColor(this, R.color.dialog_quit));
    line.setVisibility(View.VISIBLE);
    confirm.setVisibility(View.VISIBLE);
    cancel.setOnClickListener(v -> dialog.dismiss());
    confirm.setOnClickListener(v -> {
      dialog.dismiss();
      finish();
    });
    dialog.setContentView(view);
  }


}
