package com.cydanex.hgrcwandroid.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 继承JPush实现类,即继承JPushMessageReceiver
 * 覆写父类有关方法即可达到自定义的相关功能
 */
public class JPushReceiver extends JPushMessageReceiver {

}
