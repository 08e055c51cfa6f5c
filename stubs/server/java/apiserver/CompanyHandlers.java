// Part of the replacement API server (see ApiServer).
package apiserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The company's side: resume lists and the "company" endpoint (action = index, ...).
 */
class CompanyHandlers {

    /** City value of a nationwide resume search. */
    private static final String NATIONWIDE = "10000";

    private final Store store;
    private final Views views;

    CompanyHandlers(Store store, Views views) {
        this.store = store;
        this.views = views;
    }

    void register(Routes routes) {
        routes.endpoint("peoples", this::peoples);
        routes.endpoint("recommendPeoples", this::recommendPeoples);
        routes.company("index", this::index);
    }

    /**
     * {SID?, noid?, city?, position?, keyword?, order?}: bean/SearchPeopleResult. Most viewed
     * first, or last refreshed first with order "login"; city[] lists the cities a search moves on
     * through.
     */
    private Reply peoples(Request req) {
        Set<String> exclude = Store.noIds(req);
        String city = req.param("city", "");
        String position = req.param("position", "");
        String keyword = req.param("keyword", "").trim();
        List<Model.Person> list = new ArrayList<>();
        for (Model.Person p : store.people.values()) {
            if (p.hidden || exclude.contains(p.id)) {
                continue;
            }
            if (!city.isEmpty() && !NATIONWIDE.equals(city)
                    && !p.hopeCity.contains(city) && !city.equals(p.localCity)) {
                continue;
            }
            if (!position.isEmpty() && !p.positions.contains(position)) {
                continue;
            }
            if (!keyword.isEmpty() && !matches(p, keyword)) {
                continue;
            }
            list.add(p);
        }
        if ("login".equals(req.param("order"))) {
            list.sort(Comparator.comparingLong((Model.Person p) -> p.refreshed).reversed());
        } else {
            list.sort(Comparator.comparingInt((Model.Person p) -> p.hits).reversed());
        }
        List<Map<String, Object>> data = peopleItems(list);
        List<String> txt = new ArrayList<>();
        if (data.isEmpty()) {
            txt.add("暂无符合条件的人才");
        }
        return Reply.ok(Views.map(
                "data", data,
                "city", store.cityIds(),
                "txt", txt,
                "index", 0));
    }

    private boolean matches(Model.Person p, String keyword) {
        StringBuilder text = new StringBuilder(Views.str(p.realname)).append(' ')
                .append(Views.str(p.intro)).append(' ').append(Views.str(p.work));
        for (String id : p.positions) {
            text.append(' ').append(store.positionName(id));
        }
        return text.toString().contains(keyword);
    }

    /**
     * {SID, noid?}: List of bean/PeopleItem whose wanted positions or cities match the company's
     * postings, newest first; none without postings.
     */
    private Reply recommendPeoples(Request req) {
        Model.Session s = store.session(req.param("SID"));
        Set<String> positions = new HashSet<>();
        Set<String> cities = new HashSet<>();
        if (s != null) {
            for (Model.Posting p : store.postingsOf(s.userId)) {
                if (!p.hidden) {
                    positions.add(p.position);
                    cities.add(p.city);
                }
            }
        }
        Set<String> exclude = Store.noIds(req);
        List<Model.Person> list = new ArrayList<>();
        for (Model.Person p : store.people.values()) {
            if (p.hidden || exclude.contains(p.id)) {
                continue;
            }
            if (!Collections.disjoint(p.positions, positions)
                    || !Collections.disjoint(p.hopeCity, cities)) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingLong((Model.Person p) -> p.refreshed).reversed());
        return Reply.ok(peopleItems(list));
    }

    private List<Map<String, Object>> peopleItems(List<Model.Person> list) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Model.Person p : list.subList(0, Math.min(SeekerHandlers.PAGE, list.size()))) {
            items.add(views.peopleItem(p));
        }
        return items;
    }

    /** company {SID, action: index}: bean/CompanyIndex, the "my" page of a company. */
    private Reply index(Request req) {
        Model.Account a = store.requireAccount(req);
        if (a.role != 11) {
            return Reply.fail("请切换到企业身份");
        }
        Model.Company c = store.companies.get(a.id);
        Set<String> postingIds = new HashSet<>();
        int published = 0;
        for (Model.Posting p : store.postingsOf(a.id)) {
            postingIds.add(p.id);
            published += p.hidden ? 0 : 1;
        }
        int applications = 0;
        for (Model.Application ap : store.applications) {
            applications += postingIds.contains(ap.postingId) ? 1 : 0;
        }
        int answered = 0;
        for (Model.Interview i : store.interviews) {
            if (i.companyId.equals(a.id) && !"0".equals(i.status) && !i.readByCompany) {
                answered++;
            }
        }
        int favorites = 0;
        for (Model.Favorite f : store.favorites) {
            favorites += f.userId.equals(a.id) ? 1 : 0;
        }
        boolean vip = store.isVip(c);
        boolean real = c != null && c.real;
        long limit = c == null ? 0 : c.vipUntil;
        long daysLeft = Math.max(0, (limit * 1000 - System.currentTimeMillis()) / 86400_000L);
        String logo = c == null ? "" : store.fileUrl(c.logo);
        List<Model.Ad> ads = store.ads("my_company");
        return Reply.ok(Views.map(
                "id", a.id,
                "username", a.username,
                "company_name", c == null ? "" : c.name,
                "status", store.userType(a),
                "status2", c == null ? 0 : 1,
                "perfect", String.valueOf(perfect(c)),
                "real", Views.flag(real),
                "real_txt", real ? "已认证" : "未认证",
                "realimg", real ? store.fileUrl("badge_real.png") : "",
                "vip", Views.flag(vip),
                "vip_id", vip ? "1" : "0",
                "vipimg", vip ? store.fileUrl("badge_vip.png") : "",
                "vip_days", c == null ? 0 : c.vipDays,
                "limit", String.valueOf(limit),
                "limit_txt", vip ? "VIP剩余" + daysLeft + "天" : "",
                "limit_date", limit > 0
                        ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(limit * 1000)) : "",
                "no_vip_msg", "开通VIP，招聘更高效",
                "avatarUrl", logo,
                "avatar_status", Views.flag(!logo.isEmpty()),
                "back_message", "",
                "topic", c == null ? 0 : c.topicLeft,
                "publishedtimes", String.valueOf(published),
                "invitesTodayMax", String.valueOf(c == null ? 0 : c.invitesTodayMax),
                "invite", String.valueOf(published),
                "notices", String.valueOf(applications),
                "messages", "0",
                "favorites", String.valueOf(favorites),
                "inviteBack", answered,
                "album", 0,
                "youhui", 0,
                "ads", ads.isEmpty() ? null : views.adItem(ads.get(0))));
    }

    /** Share of the company profile's fields that are filled in, in percent. */
    private static int perfect(Model.Company c) {
        if (c == null) {
            return 0;
        }
        String[] fields = {c.name, c.city, c.businessArea, c.employees, c.address, c.contacter,
                c.handphone, c.intro, c.logo};
        int filled = 0;
        for (String f : fields) {
            filled += f != null && !f.isEmpty() ? 1 : 0;
        }
        return filled * 100 / fields.length;
    }
}
