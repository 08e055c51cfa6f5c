// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): an extra input action (marker).
package com.tencent.qcloud.tim.uikit.base;

public interface IBaseAction {
}
