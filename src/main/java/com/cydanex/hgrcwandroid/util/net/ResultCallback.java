package com.cydanex.hgrcwandroid.util.net;

/**
 * requests数据请求后的回调接口
 */
public interface ResultCallback {

    /**
     * 请求成功后的回调
     */
    public void onSuccess(Object result);

    /**
     * 请求失败的回调
     */
    public void onFail(String errorMessage);

}
