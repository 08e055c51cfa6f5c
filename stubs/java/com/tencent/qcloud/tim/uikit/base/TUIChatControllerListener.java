// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): app hooks for parsing and showing messages.
package com.tencent.qcloud.tim.uikit.base;

import android.view.ViewGroup;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

public interface TUIChatControllerListener {
    /** A holder for a message type the kit does not know, or null. */
    IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType);

    /** True when the holder was bound. */
    boolean bindCommonViewHolder(IBaseViewHolder baseViewHolder, IBaseInfo baseInfo, int position);

    /** A list item for a received message, or null to let the kit build it. */
    IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage timMessage);

    List<IBaseAction> onRegisterMoreActions();
}
