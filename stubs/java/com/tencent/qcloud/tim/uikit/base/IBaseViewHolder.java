// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): a holder of the message list (marker).
package com.tencent.qcloud.tim.uikit.base;

public interface IBaseViewHolder {
}
