// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): a panel shown under the chat input.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import androidx.fragment.app.Fragment;

public class BaseInputFragment extends Fragment {
}
