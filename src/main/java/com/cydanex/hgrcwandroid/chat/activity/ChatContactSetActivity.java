/*
 * Shows the chat settings for one contact, whose user ID comes in the CHATINFOID extra: a
 * pin-to-top switch, a block switch, a delete button and a report entry. initView binds the views,
 * then initDatas reads the ID and wires every control. The pin state is read at once, while the
 * block state arrives later from an asynchronous blacklist fetch. Two ignore flags let code set a
 * switch without its check listener taking it as a user toggle and calling the server again. A
 * successful delete sets result code FinishiCode before finishing, so the launching screen
 * receives it.
 */
package com.cydanex.hgrcwandroid.chat.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.ContactUsActivity;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.chat.interfacechat.SelectSwitchCallback;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.jaeger.library.StatusBarUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.List;

public class ChatContactSetActivity extends BaseActivity {
    /**
     * Intent extra key for the peer's user ID; the same ID is used for pinning and blocking, and
     * with a "c2c_" prefix for deleting the conversation.
     */
    public static final String chatinfoid = "CHATINFOID";
    private final String TAG = ChatContactSetActivity.class.getSimpleName();
    private LineControllerView mChatToTop;
    private TextView mDelContact;
    private LineControllerView mAddBlackList;
    private LineControllerView mReport;
    private String mChatInfoId;
    /**
     * True only inside setBlackChecked, so the block switch listener returns early while code, not
     * the user, changes the switch.
     */
    private boolean mIgnoreBlackCheck;
    /**
     * Raised only while a failed pin request is being reverted, so the revert does not trigger
     * another setConversationTop call.
     */
    private boolean mIgnoreTopCheck;
    /**
     * Result code 321 passed to setResult after the conversation is deleted.
     */
    public static final int FinishiCode = 321;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_contact_set);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white),0);
        StatusBarUtil.setLightMode(this);
        // Called after setContentView because the findViewById calls in initView need the inflated
        // layout.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("聊天设置");
        canBack();
        mChatToTop = findViewById(R.id.chat_to_top);
        mAddBlackList = findViewById(R.id.add_blackList);
        mDelContact = findViewById(R.id.del_contact);
        mReport = findViewById(R.id.add_report);
        initDatas();
    }

    private void initDatas() {
        Intent intent = getIntent();
        if (intent!=null){
            // Without the extra, mChatInfoId stays null and is passed as null to the pin and block
            // calls; only the blacklist match checks for null.
            mChatInfoId = intent.getStringExtra(chatinfoid);
            MyLog.Log(mChatInfoId);
        }
        // The initial state is set before the listener is attached, so it sends nothing to the
        // server.
        mChatToTop.setChecked(ConversationManagerKit.getInstance().isTopConversation(mChatInfoId));
        mChatToTop.setCheckListener((buttonView, isChecked) -> {
            if (mIgnoreTopCheck) {
                return;
            }
            // Success needs no work because the switch already shows the new state.
            ConversationManagerKit.getInstance().setConversationTop(mChatInfoId, isChecked, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            // The flag is raised around the revert so the listener above returns at once instead
            // of sending the reverted state back to the server.
            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On any error the switch falls back to the state it had before the toggle,
                // without asking for that state again.
                mIgnoreTopCheck = true;
                buttonView.setChecked(!isChecked);
                mIgnoreTopCheck = false;
            }
            });
        });
        mAddBlackList.setTextDes("打开后，对方不可以再给您发送消息。");
        mAddBlackList.setName("拉黑对方");
        mAddBlackList.setCheckListener((buttonView, isChecked) -> {
            if (mIgnoreBlackCheck) {
                return;
            }
            // The dialog shown here is hidden by both callbacks of addBlack and deleteBlack.
            showProgressDialog();
            if (isChecked){
                addBlack();
            }else {
                deleteBlack();
            }
        });
        // Fetches the blacklist once to decide the initial block state, behind a progress dialog.
        showProgressDialog();
        InitChatComponent.getInstance().getFromBlackList(new SelectSwitchCallback() {
            @Override
            public void onSuccess(Object data) {
                hideProgressDialog();
                try {
                    MyLog.Log("getFromBlackList = "+ GsonUtil.toJson(data));
                    // If data is not a List, the ClassCastException is caught below and the switch
                    // keeps its layout state.
                    List<V2TIMFriendInfo> list = (List<V2TIMFriendInfo>) data;
                    if (list!=null){
                        // Stops at the first matching user; each earlier entry sets false.
                        // Example: list [A, B] with ID B gives false, then true and a return. An
                        // empty list sets nothing.
                        for (V2TIMFriendInfo s : list) {
                            if (mChatInfoId!=null && mChatInfoId.equals(s.getUserID())){
                                setBlackChecked(true);
                                return;
                            }
                            setBlackChecked(false);
                        }
                    }else {
                        setBlackChecked(false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errMsg) {
                // A failed fetch shows the contact as not blocked.
                setBlackChecked(false);
                hideProgressDialog();
                MyLog.Log("getFromBlackList errMsg= " + errMsg);
            }
        });

        mDelContact.setOnClickListener(view->{
            showDeleteContact();
        });
        mReport.setOnClickListener(view->{
            ContactUsActivity.show(this);
        });
    }

    private void deleteContact() {
        // Conversation IDs for one-to-one chats are the user ID with "c2c_" in front, e.g. "1001"
        // becomes "c2c_1001".
        ConversationManagerKit.getInstance().deleteConversation("c2c_"+mChatInfoId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                MyLog.i(TAG,"deleteConversation success");
                HGToast.showToast("删除成功");
                // The result is set before finish so the launching screen receives it.
                setResult(FinishiCode);
                finish();
            }

            @Override
            public void onError(int code, String desc) {
                // On failure the screen stays open and the user can try again.
                HGToast.showToast("删除失败");
                MyLog.e(TAG,"deleteConversation error:" + code + ", desc:" + desc);
            }
        });
    }

    /**
     * Runs after the user turns blocking on. Success keeps the switch checked; failure sets it
     * back to unchecked.
     */
    private void addBlack() {
        InitChatComponent.getInstance().addToBlackList(mChatInfoId, new SelectSwitchCallback() {
            @Override
            public void onSuccess(Object data) {
                MyLog.d("V2TIMFriendOperationResult", GsonUtil.toJson(data));
                setBlackChecked(true);
                hideProgressDialog();
            }

            @Override
            public void onError(String errMsg) {
                MyLog.Log(errMsg);
                setBlackChecked(false);
                hideProgressDialog();
            }
        });
    }

    /**
     * Mirror of addBlack: success leaves the switch unchecked, failure puts it back to checked.
     */
    private void deleteBlack() {
        InitChatComponent.getInstance().deleteFromBlackList(mChatInfoId, new SelectSwitchCallback() {
            @Override
            public void onSuccess(Object data) {
                setBlackChecked(false);
                hideProgressDialog();
                MyLog.d("V2TIMFriendOperationResult",GsonUtil.toJson(data));
            }

            @Override
            public void onError(String errMsg) {
                setBlackChecked(true);
                hideProgressDialog();
                MyLog.Log(errMsg);
            }
        });
    }

    /**
     * Changes the block switch without a server call, because the raised flag makes the switch
     * listener return early.
     */
    private void setBlackChecked(boolean checked) {
        mIgnoreBlackCheck = true;
        mAddBlackList.setChecked(checked);
        mIgnoreBlackCheck = false;
    }

    private void showDeleteContact() {
        // No dialog is built once the activity is finishing.
        if (isFinishing()){
            return;
        }
        Dialog dialog = new Dialog(this, R.style.MyCustomDialog);
        // The dialog is shown first and gets its content view only at the end of this method.
        dialog.show();
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_resume_hidden, null);
        TextView tv_desc = dialogLayout.findViewById(R.id.tv_desc);
        TextView tv_title = dialogLayout.findViewById(R.id.tv_title);
        Button btn_cancel = dialogLayout.findViewById(R.id.btn_cancel);
        Button btn_confirm = dialogLayout.findViewById(R.id.btn_confirm);
        tv_title.setText("温馨提示");
        tv_desc.setText("将对方从你的列表中删除，同时删除聊天记录");
        // The dialog closes before the asynchronous delete starts; the outcome is handled in
        // deleteContact's callbacks.
        btn_confirm.setOnClickListener(view -> {
            dialog.dismiss();
           deleteContact();
        });
        btn_cancel.setOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(dialogLayout);
    }
}
