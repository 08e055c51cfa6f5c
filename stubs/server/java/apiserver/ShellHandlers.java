// Part of the replacement API server (see ApiServer).
package apiserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the app's shell: splash, versions, texts, ads, banners and the update check.
 */
class ShellHandlers {

    private final Store store;
    private final Views views;

    ShellHandlers(Store store, Views views) {
        this.store = store;
        this.views = views;
        if (store.app.downloadFile != null && store.file(store.app.downloadFile) == null) {
            store.putFile(store.app.downloadFile, "application/vnd.android.package-archive",
                    releasePackage(store.app.latestVersion));
        }
    }

    /** The released package that handVers offers: a small archive naming its version. */
    private static byte[] releasePackage(String version) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("release.txt"));
            zip.write(("version " + version + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    void register(Routes routes) {
        routes.endpoint("getAds", this::getAds);
        routes.endpoint("version", req -> Reply.ok(store.versions()));
        routes.endpoint("service", this::service);
        routes.endpoint("handVers", this::handVers);
        routes.endpoint("getAdsIndex", this::getAdsIndex);
        routes.endpoint("shareInviteBg", this::shareInviteBg);
        routes.endpoint("getGraying", this::getGraying);
        routes.endpoint("getAdsRotate", req -> banners("people"));
        routes.endpoint("getAdsRotateCompany", req -> banners("company"));
        routes.endpoint("onlineKf", this::onlineKf);
        routes.endpoint("contacts", this::contacts);
        routes.endpoint("guide", this::guide);
        routes.company("active", this::enroll);
    }

    /** Companies enrolled in the activity that the promo pages advertise. */
    private final java.util.Set<String> enrolled = new java.util.HashSet<>();

    /**
     * {SID, txt: "1"}: the disclaimer line {txt, link (the linked part of txt), data (its page)}.
     */
    private Reply guide(Request req) {
        String page = "disclaimer.html";
        if (store.file(page) == null) {
            store.putFile(page, "text/html; charset=utf-8", Views.page(
                    Views.str(store.texts.get("guideLink")), Views.str(store.texts.get("guidePage")))
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return Reply.ok(Views.map(
                "txt", Views.str(store.texts.get("guideTxt")),
                "link", Views.str(store.texts.get("guideLink")),
                "data", store.fileUrl(page)));
    }

    /** company active {SID}: a company enrolls in the promoted activity (once). */
    private Reply enroll(Request req) {
        Model.Account a = store.requireAccount(req);
        if (a.role != 11 || !store.companies.containsKey(a.id)) {
            return Reply.fail("仅企业用户可以报名");
        }
        if (!enrolled.add(a.id)) {
            return Reply.fail("您已报名，请勿重复报名");
        }
        return Reply.ok("报名成功，工作人员将尽快与您联系");
    }

    /** {SID}: bean/OnlineServiceModel, the customer service of the signed-in user. */
    private Reply onlineKf(Request req) {
        store.requireSession(req);
        return Reply.ok(Views.map(
                "name", Views.str(store.texts.get("kfName")),
                "weixin", Views.str(store.texts.get("kfWechat")),
                "number", Views.str(store.texts.get("kfWechat")),
                "qqimg", store.fileUrl("avatar_kefu.png"),
                "hand", Views.str(store.texts.get("kfPhone"))));
    }

    /** bean/ContactsModel: datas = the two service phones and the working hours. */
    private Reply contacts(Request req) {
        List<String> datas = new ArrayList<>();
        datas.add(Views.str(store.texts.get("contactPhone1")));
        datas.add(Views.str(store.texts.get("contactPhone2")));
        datas.add(Views.str(store.texts.get("contactTime")));
        return Reply.ok(Views.map("ver", "1", "datas", datas));
    }

    /** Splash ad: bean/AdsModel. */
    private Reply getAds(Request req) {
        List<Model.Ad> ads = store.ads("splash");
        if (ads.isEmpty()) {
            return Reply.fail("暂无广告");
        }
        Model.Ad ad = ads.get(0);
        return Reply.ok(Views.map(
                "imageurl", store.fileUrl(ad.image),
                "url", store.fileUrl(store.adPageName(ad))));
    }

    /** {} the user agreement, {type: "service"} the privacy policy. */
    private Reply service(Request req) {
        String key = "service".equals(req.param("type")) ? "privacy" : "agreement";
        return Reply.ok(Views.str(store.texts.get(key)));
    }

    /**
     * bean/AppVersion. The newest version is the later of the released one and the caller's own,
     * so an app that is up to date is offered no update.
     */
    private Reply handVers(Request req) {
        String latest = store.app.latestVersion;
        String current = req.param("version", "");
        if (current.matches("\\d+(\\.\\d+)*") && compare(current, latest) > 0) {
            latest = current;
        }
        List<String> forced = new ArrayList<>(store.app.forceVersions);
        String url = store.fileUrl(store.app.downloadFile);
        return Reply.ok(Views.map(
                "ver", latest,
                "datas", Views.map("message", store.app.updateContent, "url", url),
                "messages", Views.map(
                        "vers", forced,
                        "title", store.app.updateTitle,
                        "content", store.app.updateContent,
                        "url", url)));
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Store.parseInt(x[i], 0) : 0;
            int q = i < y.length ? Store.parseInt(y[i], 0) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /** Home popup {type: people | company}: bean/AdItem, once per device and ad. */
    private Reply getAdsIndex(Request req) {
        String place = "company".equals(req.param("type")) ? "index_company" : "index_people";
        for (Model.Ad ad : store.ads(place)) {
            if (store.shownPopups.add(req.devid() + "|" + ad.id)) {
                return Reply.ok(views.adItem(ad));
            }
        }
        return Reply.fail("暂无广告");
    }

    /** bean/ShareInviteBgBean: poster backgrounds. */
    private Reply shareInviteBg(Request req) {
        List<String> big = new ArrayList<>();
        for (String name : store.shareBgBig) {
            big.add(store.fileUrl(name));
        }
        List<String> small = new ArrayList<>();
        for (String name : store.shareBgSmall) {
            small.add(store.fileUrl(name));
        }
        return Reply.ok(Views.map(
                "ver", store.shareBgVersion(),
                "datas", Views.map("big", big, "small", small)));
    }

    /** Any success greys the home page (days of mourning); off unless the store says so. */
    private Reply getGraying(Request req) {
        return store.graying ? Reply.ok("1") : Reply.fail("未开启");
    }

    /**
     * bean/BannerResult: datas[0] the banner, datas[1] the activity images; actives[i] maps the
     * ad id of datas[i] to the page it opens.
     */
    private Reply banners(String side) {
        List<List<Map<String, Object>>> datas = new ArrayList<>();
        List<Map<String, Object>> actives = new ArrayList<>();
        for (String place : new String[]{"rotate_" + side, "active_" + side}) {
            List<Map<String, Object>> items = new ArrayList<>();
            Map<String, Object> pages = new LinkedHashMap<>();
            for (Model.Ad ad : store.ads(place)) {
                items.add(views.bannerItem(ad));
                pages.put(ad.id, views.activeItem(ad));
            }
            datas.add(items);
            actives.add(pages);
        }
        return Reply.ok(Views.map("datas", datas, "actives", actives));
    }
}
