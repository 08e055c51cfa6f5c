/*
 * Builds a shareable poster for a job posting inside shareBodybg: a chosen background image, the
 * posting's text, a logo and a code image. Two JSON arguments feed it, the posting and the set of
 * backgrounds, and both are parsed in initShareInviteBg while the view is built. Each background
 * load resizes shareBodybg so it keeps the image's aspect ratio at a fixed width. Saving and both
 * WeChat shares capture shareBodybg as a bitmap at click time, so they reflect whatever background
 * and images are showing then. Saving requires storage permission through EasyPermissions, whose
 * results come back through onRequestPermissionsResult into the two permission callbacks.
 */
package com.cydanex.hgrcwandroid.fragment.share;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.share.ShareActivity;
import com.cydanex.hgrcwandroid.adapter.ShareBgAdapter;
import com.cydanex.hgrcwandroid.bean.ItemImage;
import com.cydanex.hgrcwandroid.bean.RecruitView;
import com.cydanex.hgrcwandroid.bean.ShareInviteBgBean;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGImageUtils;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.view.RecyclerItemDecoration;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 海报，分享
 */
public class PosterShareFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

    /**
     * param1 holds the posting JSON and param2 the background set JSON; both are stored in
     * onCreate and parsed in initShareInviteBg.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * Both permission callbacks compare against this code, so results for other requests are
     * ignored.
     */
    private final static int PERMISSION_STORAGE_CODE = 1001;
    /**
     * hasPermissions passes only when both read and write storage are granted.
     */
    String[] storagePermission = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Wraps the background thumbnail strip; it is hidden together with the share button while the
     * channel panel is open.
     */
    private RelativeLayout relativeList;
    private RecyclerView recyclerView;

    /**
     * The poster itself: its rendered view becomes the saved or shared bitmap, and setShareBodyBg
     * resets its height for each background.
     */
    private RelativeLayout shareBodybg;
    private Button shareButton;
    private TextView shareInfoTitle, shareInfoMoney, shareInfoInfo, shareInfoComname;
    private ImageView shareHeadicon;
    private ImageView shareSuncode;

    private RelativeLayout shareSelected;
    private ImageView selectedClose;
    private LinearLayout selectedWx;
    private LinearLayout selectedWxCircle;
    private LinearLayout selectedDown;

    private RecruitView recruitView;

    public PosterShareFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PosterShareFragment.
     */
    public static PosterShareFragment newInstance(String param1, String param2) {
        PosterShareFragment fragment = new PosterShareFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_poster, container, false);
        initView(inflate);
        return inflate;
    }


    private void initView(View inflate) {
        relativeList = inflate.findViewById(R.id.relative_list);
        recyclerView = inflate.findViewById(R.id.recyclerView);

        // Horizontal thumbnail strip, spaced by an item decoration sized from 10dp converted to
        // pixels.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerItemDecoration(false, PublicTools.dip2px(getContext(), 10)));

        shareBodybg = inflate.findViewById(R.id.share_bodybg);
        shareButton = inflate.findViewById(R.id.share_button);
        shareInfoTitle = inflate.findViewById(R.id.shareInfo_title);
        shareInfoMoney = inflate.findViewById(R.id.shareInfo_money);
        shareInfoInfo = inflate.findViewById(R.id.shareInfo_info);
        shareInfoComname = inflate.findViewById(R.id.shareInfo_comname);
        shareHeadicon = inflate.findViewById(R.id.share_headicon);
        shareSuncode = inflate.findViewById(R.id.share_suncode);

        shareSelected = inflate.findViewById(R.id.share_selected);
        selectedClose = inflate.findViewById(R.id.share_selected_close);
        selectedWx = inflate.findViewById(R.id.share_selected_wx);
        selectedWxCircle = inflate.findViewById(R.id.share_selected_wx_circle);
        selectedDown = inflate.findViewById(R.id.share_selected_down);

        //设置监听事件
        shareButton.setOnClickListener(this::btnTouch);
        selectedClose.setOnClickListener(this::btnTouch);
        selectedWx.setOnClickListener(this::btnTouch);
        selectedWxCircle.setOnClickListener(this::btnTouch);
        selectedDown.setOnClickListener(this::btnTouch);

        // Called last, so every view field is already assigned before text, images and backgrounds
        // are applied.
        initShareInviteBg();
    }


    private void btnTouch(View view) {
        switch (view.getId()) {
            // Opening the panel hides the button, the thumbnail strip and the activity's top
            // layout; the close case restores all three.
            case R.id.share_button:
                shareButton.setVisibility(View.GONE);
                relativeList.setVisibility(View.GONE);
                shareSelected.setVisibility(View.VISIBLE);
                ((ShareActivity) getActivity()).setTopLayout(View.GONE);
                break;
            case R.id.share_selected_close:
                shareButton.setVisibility(View.VISIBLE);
                relativeList.setVisibility(View.VISIBLE);
                shareSelected.setVisibility(View.GONE);
                ((ShareActivity) getActivity()).setTopLayout(View.VISIBLE);
                break;
            case R.id.share_selected_down:
                //保存图片
                //判断app是否获得存储权限
                if (EasyPermissions.hasPermissions(getContext(), storagePermission)) {
                    try {
                        HGImageUtils.saveImage(getContext(), HGImageUtils.createViewBitmap(shareBodybg));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    EasyPermissions.requestPermissions(
                            this, "需要存储权限", PERMISSION_STORAGE_CODE, storagePermission);
                }
                break;
            // Each share captures a fresh bitmap, so it matches the background currently selected.
            case R.id.share_selected_wx:
                ((ShareActivity) getActivity()).shareWxImage(SHARE_MEDIA.WEIXIN, HGImageUtils.createViewBitmap(shareBodybg));
                break;
            case R.id.share_selected_wx_circle:
                ((ShareActivity) getActivity()).shareWxImage(SHARE_MEDIA.WEIXIN_CIRCLE, HGImageUtils.createViewBitmap(shareBodybg));
                break;
        }
    }


    //初始化背景
    private void initShareInviteBg() {
        //1. 转化成  RecruitView recruitView
        recruitView = GsonUtil.fromJson(mParam1, RecruitView.class);
        //2. mParam2 转成 bgBean
        ShareInviteBgBean inviteBgBean = GsonUtil.fromJson(mParam2, ShareInviteBgBean.class);
        // When the background JSON does not parse, the whole block is skipped: the poster keeps
        // its layout background and no adapter is set on the list.
        if (inviteBgBean != null) {
            //1) 设置shareBodybg 背景
            setShareBodyBg(inviteBgBean, 0);
            // 2) 初始化背景选择列表
            List<String> small = inviteBgBean.getDatas().getSmall();
            // Thumbnails pair with big images by index, and only index 0 starts selected to match
            // the default background; for three thumbnails the flags are true, false, false.
            if (small != null) {
                List<ItemImage> itemImageList = new ArrayList<>();
                for (int i = 0; i < small.size(); i++) {
                    itemImageList.add(new ItemImage(small.get(i), i == 0));
                }

                ShareBgAdapter shareAdapter = new ShareBgAdapter(getContext(), itemImageList);
                recyclerView.setAdapter(shareAdapter);
                // The tapped position indexes the big list, so tapping the third thumbnail loads
                // big.get(2).
                shareAdapter.setOnItemClick((position, item) -> {
                    setShareBodyBg(inviteBgBean, position);
                });
            }

        }

        //3. 设置选中的 职位
        if (recruitView != null) {
            // The text fields are filled only when the posting parsed; otherwise they keep their
            // layout text.
            shareInfoTitle.setText(recruitView.getPosition_name());
            shareInfoMoney.setText(recruitView.getMoney());
            // Joins city, work and job with " | ", then adds three spaces and the position, e.g.
            // "A | B | C   D".
            shareInfoInfo.setText(recruitView.getCity() + " | " + recruitView.getWork() + " | " + recruitView.getJob() + "   " + recruitView.getPosition());
            shareInfoComname.setText(recruitView.getCompany_name());

            // Logo source in order of preference: faceUrl, then the "m" entry of the face map,
            // then the default company drawable. Every branch center-crops and rounds the corners
            // by 5dp.
            if(!TextUtils.isEmpty(recruitView.getFaceUrl())) {
                Glide.with(getContext()).
                        load(recruitView.getFaceUrl()).
                        placeholder(R.drawable.home_default_company).
                        apply(new RequestOptions().transform(new CenterCrop(),
                                new RoundedCorners(PublicTools.dip2px(getContext(), 5)))).
                        into(shareHeadicon);
            }
            else if(recruitView.getFace()!=null&&!TextUtils.isEmpty(recruitView.getFace().get("m"))){
                Glide.with(getContext()).
                        load(recruitView.getFace().get("m")).
                        placeholder(R.drawable.home_default_company).
                        apply(new RequestOptions().transform(new CenterCrop(),
                        new RoundedCorners(PublicTools.dip2px(getContext(), 5)))).
                        into(shareHeadicon);
            }
            else{

                // The fallback loads the placeholder drawable itself, so the default logo gets the
                // same crop and rounding as a real one.
                Glide.with(getContext()).
                        load(R.drawable.home_default_company).
                        placeholder(R.drawable.home_default_company).
                        apply(new RequestOptions().transform(new CenterCrop(),
                                new RoundedCorners(PublicTools.dip2px(getContext(), 5)))).
                        into(shareHeadicon);
            }

            // The posting's img goes into the code image slot, with the headview drawable shown
            // while it loads.
            Glide.with(getContext()).load(recruitView.getImg())
                    .placeholder(R.drawable.home_default_headview)
                    .into(shareSuncode);

        }
    }

    //设置 shareBodyBg 背景
    private void setShareBodyBg(ShareInviteBgBean inviteBgBean, int position) {
        // Uses a CustomTarget rather than loading into the view, because the view's height has to
        // be computed from the bitmap's size. RESOURCE caches the decoded image on disk, so
        // switching back to a background is cheaper.
        Glide.with(getContext())
                .load((String) inviteBgBean.getDatas().getBig().get(position))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(new CustomTarget<Drawable>() {
                    // Nothing is done on clear, so the last background stays on the poster.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource,Transition<? super Drawable> transition) {
                            // The cast requires the loaded drawable to be a BitmapDrawable.
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            MyLog.Log("Bitmap width=" + bitmap.getWidth() + " - height=" + bitmap.getHeight());
                            // Width is the screen width minus 67dp, and height keeps the image's
                            // ratio. For a 1080px screen where 67dp is 201px, swidth is 879; a
                            // 750x1334 image gives 879*1334/750 = 1563 after integer division.
                            // Multiplying before dividing keeps that precision.
                            int swidth = PublicTools.getScreenWidth(getActivity()) - PublicTools.dip2px(getContext(), 67);
                            int mheight = swidth * bitmap.getHeight() / bitmap.getWidth();
                            shareBodybg.setBackground(resource);
                            ViewGroup.LayoutParams layoutParams = shareBodybg.getLayoutParams();
                            layoutParams.height = mheight;
                            shareBodybg.setLayoutParams(layoutParams);
                    }

                });
    }


    /**
     * 存储权限授予后保存海报图片
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Saves whatever the poster shows when the grant arrives, which may differ from the moment
        // the save was tapped.
        if (PERMISSION_STORAGE_CODE == requestCode) {
            try {
                HGImageUtils.saveImage(getContext(), HGImageUtils.createViewBitmap(shareBodybg));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // An ordinary denial does nothing, and the next tap asks again; only a permanent denial
        // opens the dialog that leads to the app settings.
        if (PERMISSION_STORAGE_CODE == requestCode) {
            //被拒绝时可以检查是否包含“永久拒绝”，如果包含“永久拒绝”，则弹出对话框，引导用户到设置中手动设置权限。
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限申请")
                        .setRationale("此功能需要存储权限，请在设置中修改权限，以便正常使用保存等功能")
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消")
                        .build().show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //这个方法在结果存在时调用EasyPermissions.onRequestPermissionsResult用于把结果传回给EasyPermissions处理，
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
