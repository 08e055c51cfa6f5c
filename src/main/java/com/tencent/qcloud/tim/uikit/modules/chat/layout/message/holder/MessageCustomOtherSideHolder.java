/*
 * Renders a custom recruitment-card message from the other side of a chat. The message's JSON
 * extra is parsed with Gson into a MessageBean, whose fields fill the title, subtitle and salary
 * texts and an avatar image. Which party's data is shown depends on TUIConst's isPerson flag.
 * layoutViews records the message and position before delegating to the base layout, so
 * addMessageContentView can replay that layout and late avatar callbacks can tell whether the
 * holder still shows the same message. Click and long-click on the card are forwarded to
 * recruitCallBack with the parsed bean or the message and position.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.bean.Company;
import com.tencent.qcloud.tim.uikit.bean.Invite;
import com.tencent.qcloud.tim.uikit.bean.MessageBean;
import com.tencent.qcloud.tim.uikit.bean.People;
import com.tencent.qcloud.tim.uikit.bean.TUIConst;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.MyLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageCustomOtherSideHolder extends MessageContentHolder implements ICustomMessageViewGroup {


    private TextView title,age_location,salary;
    private ImageView imageView;
    private LinearLayout custom_lin;
    /**
     * Last message and position passed to layoutViews; reused by addMessageContentView and
     * compared by identity in avatar callbacks to drop results for a recycled holder.
     */
    private int mPosition;
    private MessageInfo mMessageInfo;

    public MessageCustomOtherSideHolder(View itemView) {
        super(itemView);
    }

    /**
     * Read on each layoutVariableViews call, so a change only shows after the item is bound again.
     */
    private boolean isShowMutiSelect = false;
    public void setShowMutiSelect(boolean showMutiSelect) {
        isShowMutiSelect = showMutiSelect;
    }

    @Override
    public int getVariableLayout() {
        return R.layout.recruit_info;
    }

    private List<Object> list;
    private View viewLine;
    @Override
    public void initVariableViews() {
        custom_lin = rootView.findViewById(R.id.recruit_id);
        imageView = rootView.findViewById(R.id.recruit_info_img);
        list = new ArrayList<>();
        title = rootView.findViewById(R.id.recruit_info_title);
        age_location = rootView.findViewById(R.id.recruit_info_age_location);
        salary = rootView.findViewById(R.id.recruit_info_salary);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        this.mMessageInfo = msg;
        this.mPosition = position;
        super.layoutViews(msg,position);
    }
    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        // custom_lin is detached from whatever parent holds it before being added, because Android
        // throws IllegalStateException when adding a view that already has a parent.
        msgContentFrame.removeAllViews();
        if (custom_lin.getParent() != null) {
            ViewGroup parent = (ViewGroup) custom_lin.getParent();
            parent.removeView(custom_lin);
        }
        msgContentFrame.addView(custom_lin);
        custom_lin.setVisibility(View.VISIBLE);
        // extraObj wins over extra; when extra equals the custom_msg placeholder string no data is
        // parsed and the card texts are left untouched.
        if (msg.getExtraObj() != null) {
            setData(msg.getExtraObj().toString(),msg,position);
        } else if (msg.getExtra() != null) {
            if (TextUtils.equals(TUIKit.getAppContext().getString(R.string.custom_msg), msg.getExtra().toString())) {

            } else {
                setData(msg.getExtra().toString(),msg,position);
            }
        }
        if(isShowMutiSelect){
            mMutiSelectCheckBox.setVisibility(View.VISIBLE);
        }else {
            mMutiSelectCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every direct child of rootView; rootView must be a RelativeLayout or the cast fails.
     */
    private void hideAll(){
        for (int i=0;i<((RelativeLayout)rootView).getChildCount();i++) {
            ((RelativeLayout)rootView).getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the whole item with the given view: all children are hidden, then the view is
     * removed and re-added so it is attached exactly once, as the last child.
     */
    @Override
    public void addMessageItemView(View view) {
        hideAll();
        if (view != null) {
            ((RelativeLayout)rootView).removeView(view);
            ((RelativeLayout)rootView).addView(view);
        }
    }

    @Override
    public void addMessageContentView(View view) {
        hideAll();
        // Replays the base layout for the stored message so the frame exists again before the new
        // content view is put into it.
        super.layoutViews(mMessageInfo,mPosition);
        if (view != null) {
            for (int i=0;i<msgContentFrame.getChildCount();i++) {
                msgContentFrame.getChildAt(i).setVisibility(View.GONE);
            }
            msgContentFrame.removeView(view);
            msgContentFrame.addView(view);
        }
    }



    //给自定义tv赋值
    private void setData(final String str, final MessageInfo messageInfo, int position) {

        // Logs the raw payload together with the side flag.
        MyLog.init().Log(str+" isSelf = "+messageInfo.isSelf());
        messageInfo.isSelf();

        MessageBean bean;
        try {

            Gson gson = new Gson();
            // On any parse exception an empty MessageBean is used, so later getters return their
            // defaults and the branches below simply skip the null parts.
            bean = gson.fromJson(str, MessageBean.class);

        }catch (Exception e){
            bean = new MessageBean();
            Log.e("Exception",e.getMessage());
        }
        // Progress is always hidden; the read label is then shown for every status except "1".
        sendingProgress.setVisibility(View.GONE);
        isReadText.setVisibility(View.GONE);

        if (String.valueOf(1).equals(bean.getCurrentStatus())){
            isReadText.setVisibility(View.GONE);
        }else {
            isReadText.setVisibility(View.VISIBLE);
        }
        if (String.valueOf(1).equals(bean.getCurrentStatus())){
            // 状态1：隐藏已读和头像，内容铺满整行
            isReadText.setVisibility(View.GONE);
            leftUserIcon.setVisibility(View.GONE);
            rightUserIcon.setVisibility(View.GONE);
            // Status "1" widens both the content frame and its container to MATCH_PARENT so the
            // card spans the row once the avatars are gone.
            ViewGroup.LayoutParams layoutParams = msgContentFrame.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            msgContentFrame.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams1 = msgContentLinear.getLayoutParams();
            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            msgContentLinear.setLayoutParams(layoutParams1);
            // A person user sees the company card; any other user sees the candidate (People)
            // card.
            if (TUIConst.getInstance().isPerson()) {
                Company company = bean.getCompany();
                if (company != null) {
                    title.setText(company.getCompany_name());
                    salary.setText(company.getCity());
                    age_location.setText(company.getBusiness_conditions() + " · " + company.getBusiness_area() + " · " + company.getEmployees());
                    // The avatar is fetched asynchronously and loaded into imageView only if the
                    // holder still shows the same message when the lookup returns.
                    getUserIcon(company.getId(), new MessageCustomOtherSideHolder.IconUrl() {
                        @Override
                        public void callBack(Object object) {
                            if (messageInfo == mMessageInfo) {
                                setUserIcon(object);
                            }
                        }
                    });

                    // An invite with both a position name and money overrides the company texts;
                    // e.g. a 14-character company name is cut to its first 10 characters before "
                    // · " and the invite city.
                    Invite invite = bean.getInvite();

                    if (null != invite) {
                        if (invite.getPosition_name() != null && invite.getMoney() != null) {
                            title.setText(invite.getPosition_name());
                            salary.setText(invite.getMoney());
                            String company_name = company.getCompany_name();
                            if (!TextUtils.isEmpty(company_name) && company_name.length() > 10) {
                                company_name = company_name.substring(0, 10);
                            }
                            age_location.setText(company_name + " · " + invite.getCity());
                        }
                    }
                }
            } else {
                People people = bean.getPeople();
                if (people != null) {
                    title.setText(people.getPosi());
                    // Subtitle is built as work, age with the 岁 suffix, and seat, joined by " · ".
                    age_location.setText(people.getWork() + " · "+people.getYear()+"岁· "+people.getSeat());
                    salary.setText(bean.getPeople().getMoney());
                    getUserIcon(people.getId(), new MessageCustomOtherSideHolder.IconUrl() {
                        @Override
                        public void callBack(Object object) {
                            if (messageInfo == mMessageInfo) {
                                setUserIcon(object);
                            }
                        }
                    });
                }
            }

            // Final copy of the bean so the anonymous listener can capture it.
            final MessageBean messageBean = bean;
            custom_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Without a callback the click only shows a short toast.
                    if (recruitCallBack != null && messageBean != null) {
                        recruitCallBack.recruitInfo(messageBean);
                    } else {
                        ToastUtil.toastShortMessage("数据异常，无法跳转");
                    }
                }
            });
            // Long-click hands the view, message and position to the callback and returns true to
            // consume the event.
            custom_lin.setOnLongClickListener(v -> {
                recruitCallBack.onLongClick(v,messageInfo,position);
                return true;
            });


        }

        // Status "5" is checked on its own and only overwrites the title and subtitle texts. The
        // other fields are not set by this branch, and click handlers from an earlier bind are cleared.
        if (String.valueOf(5).equals(bean.getCurrentStatus())){
            //5面试邀请
            custom_lin.setOnClickListener(null);
            custom_lin.setOnLongClickListener(null);
            title.setText("对方邀请你参加面试");
            age_location.setText("点击查看面试信息");
        }




    }

    /**
     * 设置头像
     */
    private void setUserIcon(Object object){
        // load(Object) accepts either the face URL string or a fallback Drawable; the image is
        // center-cropped, then given 100-pixel rounded corners, and requested with the application
        // context.
        Glide.with(TUIKit.getAppContext())
                .load(object)
                .transform(new CenterCrop(),
                        new RoundedCorners(100))
                .into(imageView);
    }

    /**
     * 获取对方头像地址
     */
    interface IconUrl{
        /**
         * Receives either the face URL String from the user profile or a default Drawable.
         */
        void callBack(Object object);
    }
    private void getUserIcon(String userId,IconUrl iconUrl){
        // Looks up a single user id; on success the first profile's face URL is passed on, which
        // may itself be null.
        List<String> getUserList = new ArrayList<>();
        getUserList.add(userId);
        V2TIMManager.getInstance().getUsersInfo(getUserList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                if (v2TIMUserFullInfos != null
                        && v2TIMUserFullInfos.size() > 0
                        && v2TIMUserFullInfos.get(0) != null
                ){
                    V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                    String url = v2TIMUserFullInfo.getFaceUrl();
                    iconUrl.callBack(url);
                }else {
                    //没获取到
                    if (TUIConst.getInstance().isPerson()){
                        // Empty or missing results fall back to the same default avatar as
                        // onError, chosen by isPerson.
                        iconUrl.callBack(TUIKit.getAppContext().getResources().getDrawable(R.drawable.nohead_people));
                    }else {
                        iconUrl.callBack(TUIKit.getAppContext().getResources().getDrawable(R.drawable.nohead_company));
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                if (TUIConst.getInstance().isPerson()){
                    iconUrl.callBack(TUIKit.getAppContext().getResources().getDrawable(R.drawable.nohead_people));
                }else {
                    iconUrl.callBack(TUIKit.getAppContext().getResources().getDrawable(R.drawable.nohead_company));
                }
            }
        });
    }
}
