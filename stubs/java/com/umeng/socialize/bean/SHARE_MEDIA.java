// Stand-in for Umeng share (com.umeng.socialize): the platforms the share board offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("qq", "QQ"),
    WEIXIN("wxsession", "微信"),
    QZONE("qzone", "QQ空间"),
    WEIXIN_CIRCLE("wxtimeline", "微信朋友圈"),
    WEIXIN_FAVORITE("wxfavorite", "微信收藏");

    private final String name;
    private final String showWord;

    SHARE_MEDIA(String name, String showWord) {
        this.name = name;
        this.showWord = showWord;
    }

    public String getName() {
        return name;
    }

    /** The label on the share board. */
    public String getShowWord() {
        return showWord;
    }
}
