/*
 * A hold-to-talk panel that turns touches on its image into start, move and end calls on an
 * EventInputAudio callback, and switches the hint text between a release prompt and a hold prompt.
 * The callback comes from the constructor or, after the system re-creates the fragment, from the
 * parent fragment or activity in onCreate. When there is no callback, touches are ignored. Before
 * any touch is forwarded, the callback is asked for the AUDIO_RECORD permission, and this check
 * runs on every event.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

/**
 * Hold-to-talk audio input panel
 */
public class InputAudioFragment extends BaseInputFragment {

    /**
     * Type codes passed to EventInputAudio.callbackPermission so the host can tell which
     * permission is being asked for.
     */
    private static String TAG = "InputAudioFragment";
    protected static final int CAPTURE = 1;
    protected static final int AUDIO_RECORD = 2;
    protected static final int VIDEO_RECORD = 3;
    protected static final int SEND_PHOTO = 4;
    protected static final int SEND_FILE = 5;


    ImageView imageView;
    TextView textView;
    EventInputAudio eventInputAudio;

    public InputAudioFragment(EventInputAudio event) {
        eventInputAudio = event;
    }

    /**
     * Used by the system when it re-creates the fragment. The callback is then taken from the
     * host in onCreate when the host implements EventInputAudio.
     */
    public InputAudioFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent fragment is checked before the activity, so a hosting fragment that
        // implements the interface wins. A callback given to the constructor is never replaced.
        if (eventInputAudio == null && getParentFragment() instanceof EventInputAudio) {
            eventInputAudio = (EventInputAudio) getParentFragment();
        } else if (eventInputAudio == null && getActivity() instanceof EventInputAudio) {
            eventInputAudio = (EventInputAudio) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_new_input_more, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        textView = view.findViewById(R.id.input_audio_text);
        imageView = view.findViewById(R.id.input_audio_img);
        // Returning true on ACTION_DOWN claims the gesture, so the MOVE and UP events of the same
        // press are delivered to this listener.
        imageView.setOnTouchListener((view1, event) -> {
            TUIKitLog.i(TAG, "mSendAudioButton onTouch action:" + event.getAction());

            // Returning false here leaves the down event unconsumed, so the rest of that gesture
            // is not delivered to this view.
            if (eventInputAudio == null) {
                return false;
            }
            if (!checkPermission(AUDIO_RECORD)) {
                TUIKitLog.i(TAG, "audio record checkPermission failed");
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    eventInputAudio.eventDown(event);
                    textView.setText(TUIKit.getAppContext().getString(R.string.release_end));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    eventInputAudio.eventMove(event);
                    textView.setText(TUIKit.getAppContext().getString(R.string.release_end));
                    return true;
                // CANCEL is handled like UP, so the host gets an end call even when the gesture is
                // taken away, for example by a scrolling parent.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    eventInputAudio.eventUp(event);
                    textView.setText(TUIKit.getAppContext().getString(R.string.hold_say));
                    return true;
                default:
                    break;
            }
            // Other actions, such as extra pointers, are consumed without being forwarded.
            return true;
        });
    }


    /**
     * This reads eventInputAudio without a null check, so the caller must ensure a callback
     * exists, as the touch listener does first.
     */
    protected boolean checkPermission(int type) {
        return eventInputAudio.callbackPermission(type);
    }


    /**
     * The host receives the raw MotionEvent for each phase, and callbackPermission returns whether
     * the given type code may proceed.
     */
    public interface EventInputAudio {
        void eventDown(MotionEvent event);

        void eventMove(MotionEvent event);

        void eventUp(MotionEvent event);

        boolean callbackPermission(int type);
    }

    /**
     * Both getters return null until onCreateView has run initView.
     */
    public TextView getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
