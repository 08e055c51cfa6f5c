/*
 * Sends chat-screen requests to the server through the shared OkHttpUtilManager and reports the
 * results back to a ChatCallbackView. Every request carries the session id from ApplicationConst.
 * Most requests also carry the id given at construction, while the WeChat and invite-read calls
 * take an id argument instead. Successful responses are parsed with GsonUtil into beans and passed
 * to the view's matching callback, and some calls ignore the response entirely. Several calls
 * check ApplicationConst's online flag first and report a login-required message instead of
 * posting. getAccountState stores its parsed result in a field that getState later reads, so
 * getState returns null until that request has succeeded.
 */
package com.cydanex.hgrcwandroid.chat.presenter;

import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.BasePresenter;
import com.cydanex.hgrcwandroid.base.IBaseView;
import com.cydanex.hgrcwandroid.bean.AccountState;
import com.cydanex.hgrcwandroid.bean.PeopleContact;
import com.cydanex.hgrcwandroid.bean.PeopleInfo;
import com.cydanex.hgrcwandroid.bean.RecruitInfo;
import com.cydanex.hgrcwandroid.bean.Ucloud;
import com.cydanex.hgrcwandroid.bean.com.ComPeopleInviteInfoBean;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class ChatActivityPresenter extends BasePresenter {
    private final String TAG = ChatActivityPresenter.class.getSimpleName();
    /**
     * Receives the results of every request except updateWechat, addWechat, readApplyInvite and
     * getAccountState, which never call it.
     */
    ChatCallbackView view;
    /**
     * Fixed at construction and sent as the id parameter by sendInvite, getMessageInfo,
     * getChatTel, getChatTelForPeople and sendUcloud.
     */
    String id;

    /**
     * Null until a getAccountState request succeeds; each later success overwrites it.
     */
    private AccountState state;

    public ChatActivityPresenter(ChatCallbackView view, String id) {
        this.view = view;
        this.id = id;
    }

    /**
     * Posts checkNoticeNew for this presenter's id without any online check, then hands the parsed
     * invite bean to sendInviteCallback.
     */
    public void sendInvite(){
        String url = "checkNoticeNew";
        Map<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("id", id);

        OkHttpUtilManager.getInstance().post(url, params, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                ComPeopleInviteInfoBean inviteInfoBean = GsonUtil.fromJson(obj, ComPeopleInviteInfoBean.class);
                view.sendInviteCallback(inviteInfoBean);
            }

            @Override
            public void onFail(String url) {
                view.interactionFailed(url);
            }
        });
    }

    /**
     * Posts only when the user is online; otherwise it reports the login-required message through
     * interactionFailed and sends no request.
     */
    public void getMessageInfo() {
        if (ApplicationConst.getInstance().isOnline) {
            String url = "getUcloud";
            HashMap<String, Object> params = new HashMap<>();
            params.put("SID", ApplicationConst.getInstance().SESSIONID);
            params.put("id", id);
            params.put("ischat", "1");
            OkHttpUtilManager.getInstance().post(url, params, new ResultCallback() {
                @Override
                public void onSuccess(Object obj) {
                    // Any exception from parsing or from getMessageInfoCallback is caught here,
                    // reported as interactionFailed with an empty string, and its message logged.
                    try {
                        Ucloud ucloud = GsonUtil.fromJson(obj, Ucloud.class);
                        view.getMessageInfoCallback(ucloud);
                    } catch (Exception e) {
                        view.interactionFailed("");
                        MyLog.d("Exception", e.getMessage());
                    }
                }

                @Override
                public void onFail(String url) {
                    view.interactionFailed(url);
                }
            });
        } else {
            view.interactionFailed("请登录后使用");
        }

    }

    /**
     * Both result callbacks are empty, so the caller gets no signal about whether the name was
     * saved.
     */
    public void updateWechat(String weChatNum) {
        String url = "updateWechat";
        Map<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("name", weChatNum);
        OkHttpUtilManager.getInstance().post(url, params, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
            }

            @Override
            public void onFail(String url) {
            }
        });
    }

    /**
     * Uses the recruit id argument, not the constructor id. A success body that is not a String
     * goes to checkWeChatFail with an empty message; a network failure passes the callback's
     * string instead.
     */
    public void checkWechat(String recruitId){
        String url = "checkWechat";
        Map<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("id", recruitId);
        OkHttpUtilManager.getInstance().post(url, params, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                if(obj instanceof String){
                    view.checkWeChatSuccess((String)obj);
                }else{
                    view.checkWeChatFail("");
                }
            }

            @Override
            public void onFail(String url) {
                view.checkWeChatFail(url);
            }
        });
    }

    /**
     * Logs all three values, then posts them with the recruit id under the keys id, wechat and
     * wechat2; the result is ignored, as in updateWechat.
     */
    public void addWechat(String recruitId, String recruiterWeChat, String userWeChat) {
        MyLog.d(TAG, "id = " + recruitId + ",wechat = " + recruiterWeChat + ",wechat2 = " + userWeChat);
        String url = "addWechat";
        Map<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("id", recruitId);
        params.put("wechat", recruiterWeChat);
        params.put("wechat2", userWeChat);
        OkHttpUtilManager.getInstance().post(url, params, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
            }

            @Override
            public void onFail(String url) {
            }
        });
    }

    /**
     * Same online check as getMessageInfo, but it posts PeopleContact and converts the reply for
     * the view.
     */
    public void getChatTel() {
        if (ApplicationConst.getInstance().isOnline) {
            String url = "PeopleContact";
            HashMap<String, Object> params = new HashMap<>();
            params.put("SID", ApplicationConst.getInstance().SESSIONID);
            params.put("id", id);

            OkHttpUtilManager.getInstance().post(url, params, new ResultCallback() {
                @Override
                public void onSuccess(Object obj) {
                    PeopleContact contact = GsonUtil.fromJson(obj, PeopleContact.class);

                    // The view callback takes a PeopleInfo, so the contact fields are copied one
                    // by one into a new instance; any field not copied here stays at its
                    // PeopleInfo default.
                    PeopleInfo info = new PeopleInfo();
                    info.setPhone(contact.getPhone());
                    info.setHandphone(contact.getHandphone());
                    info.setFen(contact.getFen());
                    info.setTime(contact.getTime());
                    info.setEmail(contact.getEmail());
                    info.setQq(contact.getQq());
                    info.setWeixin(contact.getWeixin());

                    view.getChatTelCallback(info);

                }

                @Override
                public void onFail(String url) {
                    view.interactionFailed(url);
                }
            });
        } else {
            view.interactionFailed("请登录后使用");
        }
    }

    /**
     * Same online check as getChatTel, but it posts inviteContact and passes the parsed
     * RecruitInfo to the view unchanged.
     */
    public void getChatTelForPeople() {
        if (ApplicationConst.getInstance().isOnline) {
            String url = "inviteContact";
            HashMap<String, Object> params = new HashMap<>();
            params.put("SID", ApplicationConst.getInstance().SESSIONID);
            params.put("id", id);

            OkHttpUtilManager.getInstance().post(url, params, new ResultCallback() {
                @Override
                public void onSuccess(Object obj) {
                    RecruitInfo contact = GsonUtil.fromJson(obj, RecruitInfo.class);

                    view.getChatTelForPeopleCallback(contact);
                }

                @Override
                public void onFail(String url) {
                    view.interactionFailed(url);
                }
            });
        } else {
            view.interactionFailed("请登录后使用");
        }
    }

    /**
     * On success the body is cast to String, so it must be a String or null. On network failure
     * both the view and ucloudCallBack are told.
     */
    public void sendUcloud(String money, final ChatUcloudCallBack ucloudCallBack) {
        if (ApplicationConst.getInstance().isOnline) {
            String url = "sendUcloud";
            HashMap<String, Object> params = new HashMap<>();
            params.put("SID", ApplicationConst.getInstance().SESSIONID);
            params.put("id", id);

            // The money argument is sent under the key phone.
            params.put("phone", money);
            OkHttpUtilManager.getInstance().post(url, params, new ResultCallback() {
                @Override
                public void onSuccess(Object obj) {
                    ucloudCallBack.sendUcloudCallBack((String) obj);
                }

                @Override
                public void onFail(String url) {
                    view.interactionFailed(url);
                    // The view's failure message is shown before the per-call callback's
                    // sendFailed runs.
                    ucloudCallBack.sendFailed();
                }
            });
        } else {
            // When offline only the view is notified; ucloudCallBack gets neither a success nor a
            // sendFailed call.
            view.interactionFailed("请登录后使用");
        }
    }

    /**
     * Posts the company endpoint with action notice2 and do=view for the given invite id, using
     * the post overload without a callback, so the result is not observed.
     */
    public void readApplyInvite(String inviteId) {
        String url = "company";
        HashMap<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        params.put("id", inviteId);
        params.put("action", "notice2");
        params.put("do", "view");
        OkHttpUtilManager.getInstance().post(url, params);
    }

    /**
     * Result callbacks for this presenter. General failures arrive through interactionFailed,
     * inherited from IBaseView, while checkWechat reports its failures through checkWeChatFail.
     */
    public interface ChatCallbackView extends IBaseView {
        void getMessageInfoCallback(Ucloud ucloud);

        void getChatTelCallback(PeopleInfo contact);

        void getChatTelForPeopleCallback(RecruitInfo contact);

        void checkWeChatSuccess(String weChatId);
        void checkWeChatFail(String result);

        void sendInviteCallback(ComPeopleInviteInfoBean inviteInfo);
    }

    /**
     * Passed per call to sendUcloud, which calls sendUcloudCallBack with the success body as a
     * String or sendFailed on a network failure.
     */
    public interface ChatUcloudCallBack {
        void sendUcloudCallBack(String msg);

        void getUcloudCallBack(Ucloud ucloud);

        void sendFailed();
    }

    /**
     * Returns null until getAccountState has completed successfully, so getAccountState must be
     * called first.
     */
    public AccountState getState() {
        return state;
    }

    /**
     * Stores the parsed AccountState in the state field instead of notifying the view, and logs
     * the raw response re-serialized as JSON. A failure is ignored and leaves any earlier state in
     * place.
     */
    public void getAccountState() {
        String url = "getStatus";
        HashMap<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        OkHttpUtilManager.getInstance().post(url, params, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                state = GsonUtil.fromJson(obj, AccountState.class);
                MyLog.d("AccountState", GsonUtil.toJson(obj));
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }
}
