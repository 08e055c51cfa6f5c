/*
 * Shows a link-style share card for a job posting and leaves the actual sharing to the hosting
 * ShareActivity. The posting arrives as a JSON string in the first argument, is parsed once while
 * the view is built, and fills in the title, logo and background image. A single click handler
 * switches between the share button and the channel picker, hiding the activity's top bar while
 * the picker is open. It passes the WeChat choices to the activity together with the parsed
 * posting. The host must be a ShareActivity, since every click branch casts getActivity() to it.
 */
package com.cydanex.hgrcwandroid.fragment.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.share.ShareActivity;
import com.cydanex.hgrcwandroid.bean.RecruitView;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 链接，分享
 */
public class LinkShareFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate; param1 carries the posting as
     * JSON, which initShareInvite parses.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Channel picker panel; it is shown in place of shareButton and hidden again by the close
     * icon.
     */
    private RelativeLayout shareSelected;
    private ImageView selectedClose;
    private LinearLayout selectedWx;
    private LinearLayout selectedWxCircle;

    private Button shareButton;
    private ImageView shareHeadicon;
    private TextView shareMessage;
    private ImageView shareMessageImage;
    /**
     * Parsed posting; initShareInvite checks it for null, but the WeChat click branches pass it to
     * the activity as is.
     */
    private RecruitView recruitView;

    public LinkShareFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LinkShareFragment.
     */
    public static LinkShareFragment newInstance(String param1, String param2) {
        LinkShareFragment fragment = new LinkShareFragment();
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
        View inflate = inflater.inflate(R.layout.fragment_link_share, container, false);
        initView(inflate);
        return inflate;
    }


    /**
     * Runs from onCreateView, after onCreate has stored mParam1, so initShareInvite can parse it;
     * listeners are attached before the content is filled.
     */
    private void initView(View inflate) {
        shareSelected = inflate.findViewById(R.id.share_selected);
        selectedClose = inflate.findViewById(R.id.share_selected_close);
        selectedWx = inflate.findViewById(R.id.share_selected_wx);
        selectedWxCircle = inflate.findViewById(R.id.share_selected_wx_circle);
        shareButton = inflate.findViewById(R.id.share_button);
        shareHeadicon = inflate.findViewById(R.id.share_headicon);
        shareMessage = inflate.findViewById(R.id.share_message);
        shareMessageImage = inflate.findViewById(R.id.share_message_image);

        //设置监听事件
        shareButton.setOnClickListener(this::btnTouch);
        selectedClose.setOnClickListener(this::btnTouch);
        selectedWx.setOnClickListener(this::btnTouch);
        selectedWxCircle.setOnClickListener(this::btnTouch);

        initShareInvite();
    }


    //初始化分享邀请
    private void initShareInvite() {
        //1. 转化成  RecruitView recruitView
        recruitView = GsonUtil.fromJson(mParam1, RecruitView.class);
        // When parsing yields null, the title and both images keep whatever the layout defines.
        if (recruitView != null) {
            shareMessage.setText(recruitView.getTitle());
            // Logo and background are separate Glide requests, each showing its own placeholder
            // until the URL loads.
            Glide.with(getContext())
                    .load(recruitView.getLogo())
                    .placeholder(R.drawable.home_default_headview)
                    .into(shareHeadicon);
            Glide.with(getActivity())
                    .load(recruitView.getDefaultBg())
                    .placeholder(R.mipmap.share_message)
                    .into(shareMessageImage);
        }
    }


    /**
     * One handler for all four clickable views, dispatched on view id.
     */
    private void btnTouch(View view) {
        switch (view.getId()) {
            // Opening the picker hides the button and the activity's top layout; the close case
            // reverses all three changes, so the two states stay paired.
            case R.id.share_button:
                shareButton.setVisibility(View.GONE);
                shareSelected.setVisibility(View.VISIBLE);
                ((ShareActivity) getActivity()).setTopLayout(View.GONE);
                break;
            case R.id.share_selected_close:
                shareButton.setVisibility(View.VISIBLE);
                shareSelected.setVisibility(View.GONE);
                ((ShareActivity) getActivity()).setTopLayout(View.VISIBLE);
                break;
            // Chat sharing goes through shareWxMin with WEIXIN as the target, while moments use
            // shareWxCircle; both receive the posting parsed earlier.
            case R.id.share_selected_wx:
                ((ShareActivity) getActivity()).shareWxMin(recruitView, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_selected_wx_circle:
                ((ShareActivity) getActivity()).shareWxCircle(recruitView);
                break;
        }
    }

}
