/*
 * Drives a resume detail screen for one resume id fixed at construction. loadPeopleResume fills
 * peopleView and the favorite flag. requestViewNum checks the viewing quota and can chain into
 * requestPeopleContact, which copies the contact fields into that already loaded peopleView.
 * Collecting, sending an invitation, the getUcloud/sendUcloud pair, account status and the guide
 * text are separate requests keyed on the same id and session id. Six of the actions check
 * isOnline first and show a login prompt instead of posting.
 */
package com.cydanex.hgrcwandroid.presenter;

import android.text.TextUtils;

import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.BasePresenter;
import com.cydanex.hgrcwandroid.base.IBaseView;
import com.cydanex.hgrcwandroid.bean.AccountState;
import com.cydanex.hgrcwandroid.bean.PeopleContact;
import com.cydanex.hgrcwandroid.bean.PeopleView;
import com.cydanex.hgrcwandroid.bean.Ucloud;
import com.cydanex.hgrcwandroid.bean.com.ComPeopleInviteInfoBean;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.umeng.umcrash.UMCrash;

import java.util.HashMap;
import java.util.Map;

public class PeopleResumePresenter extends BasePresenter {
    /**
     * Resume id sent as "id" by every request here except getStatus, CompanyViewNums and guide.
     */
    private String id;
    IPeopleResumeView view;
    /**
     * Stays null until a getAccountState request succeeds, because it is set only there or through
     * setState.
     */
    private AccountState state;
    /**
     * Null until loadPeopleResume parses a reply; requestPeopleContact writes contact fields into
     * it.
     */
    private PeopleView peopleView;
    /**
     * Local mirror of the favorite state; changeCollect flips it without reloading the resume.
     */
    private boolean isCollected = false;

    public PeopleResumePresenter(IPeopleResumeView view, String id) {
        this.view = view;
        this.id = id;
    }

    public AccountState getState() {
        return state;
    }

    public void setState(AccountState state) {
        this.state = state;
    }

    /**
     * 获取账户状态
     */
    public void getAccountState() {
        // When offline this returns silently, with no prompt and no callback, leaving state as it
        // was.
        if (ApplicationConst.getInstance().isOnline) {
            HashMap<String, Object> map = new HashMap<>();
            if (!TextUtils.isEmpty(ApplicationConst.getInstance().SESSIONID)) {
                map.put("SID", ApplicationConst.getInstance().SESSIONID);
            }
            OkHttpUtilManager.getInstance().post("getStatus", map, new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    // A parse error here is not caught inside the callback, unlike in
                    // loadPeopleResume.
                    state = GsonUtil.fromJson(response, AccountState.class);
                    MyLog.d("AccountState", GsonUtil.toJson(response));
                }

                @Override
                public void onFail(String msg) {
                    view.interactionFailed(msg);
                }
            });
        }
    }

    /**
     * 加载简历
     */
    public void loadPeopleResume() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id",id);
        // The resume can be loaded without a login, so SID is attached only when a session id
        // exists.
        if(!TextUtils.isEmpty(ApplicationConst.getInstance().SESSIONID)){
            map.put("SID",ApplicationConst.getInstance().SESSIONID);
        }
        OkHttpUtilManager.getInstance().post("peopleView", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // Parsing failures are handled like request failures, so the view always gets
                // either the success pair or the failure pair.
                try {
                    peopleView = GsonUtil.fromJson(response, PeopleView.class);
                    // Any favorite count above zero means collected; for example 0 gives false and
                    // 1 gives true.
                    if (peopleView.getFavorite() > 0) {
                        isCollected = true;
                    } else {
                        isCollected = false;
                    }
                    view.loadPeopleResumeSuccess();
                    view.changeCollectState(isCollected);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Records the raw reply, as a string or re-serialized, together with the error
                    // text and resume id, under a fixed custom log tag.
                    if (response != null) {
                        String resultString;
                        if (response instanceof String) {
                            resultString = (String) response;
                        } else {
                            resultString = GsonUtil.toJson(response);
                        }
                        UMCrash.generateCustomLog(e.getLocalizedMessage() + " - " +
                                e.getMessage() + " - " + resultString + " - " + id, "GsonUtil_Exception");
                    }
                    view.interactionFailed(e.getMessage());
                    view.loadPeopleResumeFailed();
                }
            }

            @Override
            public void onFail(String msg) {
                view.interactionFailed(msg);
                view.loadPeopleResumeFailed();
            }
        });
    }

    /**
     * 收藏操作
     */
    public void changeCollect() {
        if(ApplicationConst.getInstance().isOnline){
            HashMap<String, Object> map = new HashMap<>();
            map.put("id",id);
            map.put("SID",ApplicationConst.getInstance().SESSIONID);
            OkHttpUtilManager.getInstance().post("inviteFavorites", map, new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    // The server's reply text is shown as a message through interactionFailed even
                    // on success. The flag is then toggled locally, for example false to true,
                    // rather than read back.
                    view.interactionFailed((String) response);
                    isCollected = !isCollected;
                    view.changeCollectState(isCollected);
                }

                @Override
                public void onFail(String msg) {
                    view.interactionFailed(msg);
                }
            });
        }else{
            view.interactionFailed("请登录后收藏");
        }
    }

    /**
     * 发送邀请
     */
    public void sendApply() {
        if(ApplicationConst.getInstance().isOnline){
            HashMap<String, Object> map = new HashMap<>();
            map.put("SID",ApplicationConst.getInstance().SESSIONID);
            map.put("id",id);
            OkHttpUtilManager.getInstance().post("checkNoticeNew", map, new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    // The parsed invitation info goes to the view as-is; this presenter does not
                    // inspect it.
                    ComPeopleInviteInfoBean comPeopleInviteInfoBean = GsonUtil.fromJson(response, ComPeopleInviteInfoBean.class);
                    view.sendSuccess(comPeopleInviteInfoBean);
                }

                @Override
                public void onFail(String msg) {
                    view.interactionFailed(msg);
                }
            });
        }else{
            view.interactionFailed("请登录后发送邀请");
        }
    }
    /**
     * 获取简历查看次数：返回字符串时请求联系方式，返回对象时弹窗提示
     */
    public void requestViewNum() {
        if(ApplicationConst.getInstance().isOnline){
            HashMap<String, Object> map = new HashMap<>();
            map.put("SID",ApplicationConst.getInstance().SESSIONID);
            OkHttpUtilManager.getInstance().post("CompanyViewNums", map, new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    // Replies that are neither a String nor a Map produce no callback.
                    if (response instanceof String) {
                        requestPeopleContact();
                    } else if (response instanceof Map) {
                        // Unchecked cast; the dialog text is read from the "txt" key.
                        Map<String, Object> mapResponse = (Map<String, Object>) response;
                        view.showViewNumAlertDialog(mapResponse.get("txt").toString());
                    }
                }

                @Override
                public void onFail(String msg) {
                    view.interactionFailed(msg);
                }
            });
        }else{
            view.interactionFailed("请登录后查看");
        }
    }

    /**
     * 查看求职者联系方式
     */
    public void requestPeopleContact() {
        if(ApplicationConst.getInstance().isOnline){
            HashMap<String, Object> map = new HashMap<>();
            map.put("SID",ApplicationConst.getInstance().SESSIONID);
            map.put("id",id);
            OkHttpUtilManager.getInstance().post("PeopleContact", map, new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    // peopleView must already hold a loaded resume, because its fields are
                    // overwritten here rather than replaced.
                    PeopleContact peopleContact = GsonUtil.fromJson(response, PeopleContact.class);
                    // Clears the click and baohu flags before copying the contact fields over the
                    // resume's info.
                    peopleView.setClick(false);
                    peopleView.setBaohu(false);
                    peopleView.getInfo().setPhone(peopleContact.getPhone());
                    peopleView.getInfo().setHandphone(peopleContact.getHandphone());
                    peopleView.getInfo().setFen(peopleContact.getFen());
                    peopleView.getInfo().setTime(peopleContact.getTime());
                    peopleView.getInfo().setEmail(peopleContact.getEmail());
                    peopleView.getInfo().setQq(peopleContact.getQq());
                    peopleView.getInfo().setWeixin(peopleContact.getWeixin());
                    view.loadPeopleContactSuccess();

                }

                @Override
                public void onFail(String msg) {
                    view.interactionFailed(msg);
                }
            });
        }else{
            view.interactionFailed("请登录后查看");
        }
    }

    public void getUcloud(UcloudCallBack ucloudCallBack) {
        if(ApplicationConst.getInstance().isOnline){
            HashMap<String, Object> map = new HashMap<>();
            map.put("SID", ApplicationConst.getInstance().SESSIONID);
            map.put("id", id);
            OkHttpUtilManager.getInstance().post("getUcloud", map, new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    // A parse error shows a generic message and does not call ucloudCallBack;
                    // sendFailed is called only when the request itself fails.
                    try {
                        Ucloud bean = GsonUtil.fromJson(response, Ucloud.class);
                        ucloudCallBack.getUcloudCallBack(bean);
                    } catch (Exception e) {
                        view.interactionFailed("获取数据失败");
                        MyLog.d("Exception", e.getMessage());
                    }
                }

                @Override
                public void onFail(String msg) {
                    view.interactionFailed(msg);
                    ucloudCallBack.sendFailed();
                }
            });
        }else{
            view.interactionFailed("请登录后使用");
        }
    }

    public void sendUcloud(String tel,UcloudCallBack ucloudCallBack) {
        if(ApplicationConst.getInstance().isOnline){
            HashMap<String, Object> map = new HashMap<>();
            map.put("SID", ApplicationConst.getInstance().SESSIONID);
            map.put("id",id);
            map.put("phone", tel);
            OkHttpUtilManager.getInstance().post("sendUcloud", map, new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    // The reply is cast to String and passed on unchanged as the result text.
                    ucloudCallBack.sendUcloudCallBack((String) response);
                }

                @Override
                public void onFail(String msg) {
                    view.interactionFailed(msg);
                    // Failure is signalled by passing the literal "onFail" to sendUcloudCallBack,
                    // not through sendFailed, so callers must test for that value.
                    ucloudCallBack.sendUcloudCallBack("onFail");
                }
            });
        }else{
            view.interactionFailed("请登录后使用");
        }
    }

    /**
     * Makes no isOnline check and always puts SID, even when it is empty.
     */
    public void getNewAppGuide() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        OkHttpUtilManager.getInstance().post("guide", map, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                view.guideText(response);
            }

            @Override
            public void onFail(String msg) {
                // On failure the view still gets a call, with an empty string, so it can hide or
                // skip the guide.
                view.guideText("");
                MyLog.Log("onFail = " + msg);
            }
        });
    }

    public PeopleView getPeopleView() {
        return peopleView;
    }

    /**
     * Receives the results of getUcloud and sendUcloud, which report separately from the main
     * view.
     */
    public interface UcloudCallBack {
        void getUcloudCallBack(Ucloud ucloud);
        void sendUcloudCallBack(String msg);
        void sendFailed();
    }
    /**
     * Screen callbacks for the resume page; interactionFailed from IBaseView carries messages,
     * including some success texts.
     */
    public interface IPeopleResumeView extends IBaseView{
        void loadPeopleResumeSuccess();

        /**
         * 更改收藏状态成功
         * @param isCollected
         */
        void changeCollectState(boolean isCollected);

        /**
         * 简历发送申请成功
         * @param comPeopleInviteInfoBean
         */
        void sendSuccess(ComPeopleInviteInfoBean comPeopleInviteInfoBean);

        /**
         * 简历访问次数不足弹窗
         * @param s
         */
        void showViewNumAlertDialog(String s);

        /**
         * 请求求职者联系方式成功
         */
        void loadPeopleContactSuccess();

        void guideText(Object response);

        /**
         * 加载简历失败
         */
        void loadPeopleResumeFailed();
    }
}
