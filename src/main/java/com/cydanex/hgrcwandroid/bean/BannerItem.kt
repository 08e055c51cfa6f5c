package com.cydanex.hgrcwandroid.bean

/**
 * 轮播图
 */
data class BannerItem(val id:String,val imageurl:String,val url:String,val title:String,val content:String,val userid:String,val url2:String,val android:String) {
}
