package com.cydanex.hgrcwandroid.bean;

/**
 * Splash advertisement ("getAds"): the image to show and the page opened when it is tapped.
 */
public class AdsModel {
    private String imageurl;
    private String url;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
