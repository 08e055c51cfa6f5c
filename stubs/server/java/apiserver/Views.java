// Part of the replacement API server (see ApiServer).
package apiserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the JSON objects of the app's beans from store records. Every String field of a bean is
 * sent as a JSON string (a number would reach it as "3.0"), every int field as a number.
 */
class Views {

    private final Store store;

    Views(Store store) {
        this.store = store;
    }

    /** A JSON object from key, value pairs; null values are left out. */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    static String flag(boolean value) {
        return value ? "1" : "0";
    }

    /** A small HTML page (ads' pages). */
    static String page(String title, String content) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title)
                + "</title></head><body><h3>" + html(title) + "</h3><p>" + html(content)
                + "</p></body></html>";
    }

    private static String html(String s) {
        return str(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** How long ago, as the lists show it: 刚刚, N小时前, 昨天, then MM-dd. */
    static String ago(long millis) {
        long hours = (System.currentTimeMillis() - millis) / 3600_000L;
        if (hours < 1) {
            return "刚刚";
        }
        if (hours < 24) {
            return hours + "小时前";
        }
        if (hours < 48) {
            return "昨天";
        }
        return new SimpleDateFormat("MM-dd").format(new Date(millis));
    }

    /** bean/LoginUser of an account's session. */
    Map<String, Object> loginUser(Model.Account a, Model.Session s) {
        int type = store.userType(a);
        Model.Company company = store.companies.get(a.id);
        return map(
                "userid", a.id,
                "username", a.username,
                "SID", s.sid,
                "usertype", type,
                "none", flag(type == -12),
                "company_none", flag(type == -11),
                "vip", type == 11 && store.isVip(company),
                "is_pre", 0,
                // 1 clears the red dot of the "my" tab; it stays while the profile is unfinished
                "red", type == 11 || type == 12 ? 1 : 0,
                "userSign", Crypto.imSign(a.id),
                "nickname", a.wxBound ? a.wxNickname : null);
    }

    /** bean/RecruitItem: one row of a job list. */
    Map<String, Object> recruitItem(Model.Posting p) {
        Model.Company c = store.companies.get(p.companyId);
        String logo = store.fileUrl(c.logo);
        boolean vip = store.isVip(c);
        return map(
                "id", p.id,
                "invite_id", p.id,
                "position", store.positionName(p.position),
                "positionName", p.title,
                "money", p.money,
                "city", p.city,
                "cityName", store.cityName(p.city),
                "job", p.job,
                "work", p.work,
                "tags", p.tags,
                "time", ago(p.refreshed),
                "topictime", String.valueOf(p.refreshed / 1000),
                "realname", c.name,
                "business_area", c.businessArea,
                "employees", c.employees,
                "face", logo.isEmpty() ? null : map("m", logo, "s", logo),
                "faceUrl", logo,
                "vip", flag(vip),
                "vipimg", vip ? store.fileUrl("badge_vip.png") : null,
                "real", flag(c.real),
                "realimg", c.real ? store.fileUrl("badge_real.png") : null,
                "notice_status", 0);
    }

    /** bean/PeopleItem: one row of a resume list. */
    Map<String, Object> peopleItem(Model.Person p) {
        String avatar = store.fileUrl(p.avatar);
        return map(
                "id", p.id,
                "realname", p.realname,
                "sex", p.sex,
                "age", String.valueOf(p.age),
                "positions", store.positionNames(p.positions),
                "hope_city", store.cityNames(p.hopeCity),
                "local_city", store.cityName(p.localCity),
                "money", p.money,
                "work", p.work,
                "time", ago(p.refreshed),
                "topictime", String.valueOf(p.refreshed / 1000),
                "isart", "0",
                "real", flag(p.real),
                "realimg", p.real ? store.fileUrl("badge_real.png") : null,
                "face", avatar.isEmpty() ? null : map("m", avatar, "s", avatar));
    }

    /** bean/BannerItem: a home banner or activity image. */
    Map<String, Object> bannerItem(Model.Ad ad) {
        return map(
                "id", ad.id,
                "imageurl", store.fileUrl(ad.image),
                // the full address the app GETs on a tap (getOrigin): it counts the tap
                "url", store.rootUrl + "newApp/adClick?id=" + ad.id,
                "title", str(ad.title),
                "content", str(ad.content),
                "userid", ad.userid == null ? "0" : ad.userid,
                "url2", store.fileUrl(store.adPageName(ad)),
                "android", ad.android == null ? "0" : ad.android);
    }

    /** bean/ActiveItem: the page an ad opens in SpecialWebViewActivity. */
    Map<String, Object> activeItem(Model.Ad ad) {
        return map(
                "name", str(ad.title),
                "is_share", ad.isShare == null ? "off" : ad.isShare,
                "title", str(ad.title),
                "content", str(ad.content),
                "imageurl", store.fileUrl(ad.image),
                "url", store.fileUrl(store.adPageName(ad)),
                "url2", store.fileUrl(store.adPageName(ad)),
                "pic", store.fileUrl(ad.image),
                "android", ad.android == null ? "0" : ad.android);
    }

    /**
     * bean/ActiveItem list of the ads at that place; "url" counts the tap (the app GETs it under
     * the API root), "url2" is the page the ad opens.
     */
    List<Map<String, Object>> trackedAds(String place) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Model.Ad ad : store.ads(place)) {
            Map<String, Object> item = activeItem(ad);
            item.put("url", "adClick?id=" + ad.id + "&");
            list.add(item);
        }
        return list;
    }

    /** bean/AdItem: the home popup ad. */
    Map<String, Object> adItem(Model.Ad ad) {
        return map(
                "name", str(ad.title),
                "is_share", ad.isShare == null ? "off" : ad.isShare,
                "title", str(ad.title),
                "content", str(ad.content),
                "imgurl", store.fileUrl(ad.image),
                "url", "adClick?id=" + ad.id + "&", // the app GETs it under the API root: counts the tap
                "url2", store.fileUrl(store.adPageName(ad)),
                "pic", store.fileUrl(ad.image),
                "width", ad.width,
                "height", ad.height,
                "android", ad.android == null ? "0" : ad.android);
    }
}
