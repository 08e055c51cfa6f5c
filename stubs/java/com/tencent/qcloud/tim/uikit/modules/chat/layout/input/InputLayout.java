// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): the chat input bar
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ChatMoreCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

/**
 * Text field, send button and a "more" button that opens the app's panel fragment (or runs the app's click
 * action).
 */
public class InputLayout extends LinearLayout {

    /** Where typed messages go (the chat panel). */
    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    private final EditText mTextInput;
    private final View mMoreBtn;
    private final View mMoreGroups;
    private MessageHandler mMessageHandler;
    private BaseInputFragment mMoreInputFragment;
    private OnClickListener mMoreInputEvent;
    private ChatMoreCallback mChatMoreCallback;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.tuikit_input_layout, this);
        mTextInput = findViewById(R.id.tuikit_chat_message_input);
        mMoreBtn = findViewById(R.id.tuikit_more_btn);
        mMoreGroups = findViewById(R.id.tuikit_more_groups);
        findViewById(R.id.tuikit_send_btn).setOnClickListener(v -> {
            String text = mTextInput.getText().toString().trim();
            if (!TextUtils.isEmpty(text) && mMessageHandler != null) {
                mMessageHandler.sendMessage(MessageInfoUtil.buildTextMessage(text));
                mTextInput.setText("");
            }
        });
        mMoreBtn.setOnClickListener(v -> toggleMoreInput());
        mTextInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mMoreGroups.setVisibility(GONE);
            }
        });
    }

    public void setMessageHandler(MessageHandler handler) {
        mMessageHandler = handler;
    }

    /** The "more" button opens this panel. */
    public void replaceMoreInput(BaseInputFragment fragment) {
        mMoreInputFragment = fragment;
        mMoreInputEvent = null;
    }

    /** The "more" button runs this action. */
    public void replaceMoreInput(OnClickListener listener) {
        mMoreInputEvent = listener;
        mMoreInputFragment = null;
    }

    /**
     * The flag is ignored in this stub, unlike the TUIKit input bar, which leaves the file action
     * out of its "more" panel when this is called with true.
     */
    public void disableSendFileAction(boolean disable) {
        // this input bar offers no file action
    }

    /**
     * The flag is ignored in this stub, unlike the TUIKit input bar, which leaves the
     * video-recording action out of its "more" panel when this is called with true.
     */
    public void disableVideoRecordAction(boolean disable) {
        // this input bar offers no video action
    }

    public void addChatMoreCallback(ChatMoreCallback callback) {
        mChatMoreCallback = callback;
    }

    public void callbackPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // nothing here waits for a permission
    }

    /** Closes the keyboard and the panel and tells the host. */
    public void hideSoftInput() {
        hideIme();
        mMoreGroups.setVisibility(GONE);
        if (mChatMoreCallback != null) {
            mChatMoreCallback.hideSoftInput();
        }
    }

    private void hideIme() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mTextInput.getWindowToken(), 0);
        }
        mTextInput.clearFocus();
    }

    private void toggleMoreInput() {
        if (mMoreInputFragment == null) {
            if (mMoreInputEvent != null) {
                mMoreInputEvent.onClick(mMoreBtn);
            }
            return;
        }
        if (mMoreGroups.getVisibility() == VISIBLE) {
            mMoreGroups.setVisibility(GONE);
            return;
        }
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        hideIme();
        if (!mMoreInputFragment.isAdded()) {
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.tuikit_more_groups, mMoreInputFragment).commitAllowingStateLoss();
        }
        mMoreGroups.setVisibility(VISIBLE);
    }
}
