// Part of the replacement API server (see ApiServer).
package apiserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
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

    /** Open postings a company without VIP may hold. */
    static final int FREE_POSTINGS = 5;

    private final Store store;
    private final Views views;
    private Routes routes;

    CompanyHandlers(Store store, Views views) {
        this.store = store;
        this.views = views;
    }

    void register(Routes routes) {
        routes.endpoint("peoples", this::peoples);
        routes.endpoint("recommendPeoples", this::recommendPeoples);
        routes.company("index", this::index);
        this.routes = routes;
        routes.endpoint("hotPeoples", this::hotPeoples);
        routes.endpoint("searchPositions", req -> routes.find("positions").handle(req));
        routes.endpoint("peopleView", this::peopleView);
        routes.endpoint("inviteFavorites", this::inviteFavorites);
        routes.endpoint("checkNoticeNew", this::checkNotice);
        routes.endpoint("inviteNotice", this::inviteNotice);
        routes.company("checkVip", req -> requireVip(requireCompany(req)));
        routes.company("favorites", "index", this::favorites);
        routes.company("favorites", "delete", this::deleteFavorite);
        routes.company("notice2", "index", this::applications);
        routes.company("notice2", "view", this::readApplication);
        routes.company("notice2", "delete", this::deleteApplication);
        routes.company("invite", "manageNew", this::manage);
        routes.company("invite", "topic", this::pin);
        routes.company("invite", "show", req -> setHidden(req, false));
        routes.company("invite", "hiddenNew", req -> setHidden(req, true));
        routes.company("invite", "delete", this::deletePostings);
        routes.company("invite", "viewNew", this::postingView);
        routes.company("invite", "createNew", this::createPosting);
        routes.company("invite", "updateNew", this::updatePosting);
        routes.company("invite", "selected", this::selectedPosition);
        routes.company("invite", "selectNew", this::selectPosting);
        routes.company("profile", "index", this::profile);
        routes.company("profile", "edit", this::profileEdit);
        routes.company("contacter", "index", this::contacts);
        routes.company("contacter", "add", req -> saveContact(req, false));
        routes.company("contacter", "edit", req -> saveContact(req, true));
        routes.company("notice", "indexNew", req -> sentInterviews(req, false));
        routes.company("notice", "logsNew", req -> sentInterviews(req, true));
        routes.company("notice", "viewNew", this::sentInterview);
        routes.company("notice", "delete", this::cancelInterview);
        routes.company("avatar", this::avatar);
        routes.company("real", this::licence);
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
                        ? Store.date(limit * 1000) : "",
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
                "youhui", store.hasCoupons(a.id) ? 1 : 0,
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

    // ---- shared checks

    /** The caller's company account; a job seeker gets the switch-role message. */
    private Model.Account requireCompany(Request req) {
        Model.Account a = store.requireAccount(req);
        if (a.role != 11) {
            throw new Reply.Failure("请切换到企业身份");
        }
        return a;
    }

    /** company {checkVip}: ok for a VIP company; else the open-VIP failure (vip "0"). */
    private Reply requireVip(Model.Account a) {
        if (!store.isVip(store.companies.get(a.id))) {
            throw new Reply.Failure(Reply.fail("此功能为VIP专属功能，开通VIP后即可使用").with("vip", "0"));
        }
        return Reply.ok("1");
    }

    private Model.Person person(Request req) {
        Model.Person p = store.people.get(req.require("id", "缺少人才"));
        if (p == null) {
            throw new Reply.Failure("该人才不存在");
        }
        return p;
    }

    private Model.Posting ownPosting(Model.Account a, String id) {
        Model.Posting p = store.postings.get(id);
        if (p == null || !p.companyId.equals(a.id)) {
            throw new Reply.Failure("该职位不存在");
        }
        return p;
    }

    private Model.Favorite favorite(String companyId, String personId) {
        return store.favorite(companyId, personId, "people");
    }

    private Model.Interview interviewOf(String companyId, String personId) {
        for (Model.Interview i : store.interviews) {
            if (i.companyId.equals(companyId) && i.personId.equals(personId) && !i.deletedByCompany) {
                return i;
            }
        }
        return null;
    }

    /** Name of an option of the shared "other" lists (sex, carfare, edu, ...); "" if unknown. */
    @SuppressWarnings("unchecked")
    private String option(Request req, String list, String id) {
        Map<String, Object> results = (Map<String, Object>) routes.find("other").handle(req).body.get("results");
        Object items = ((Map<String, Object>) results.get("datas")).get(list);
        if (items instanceof List) {
            for (Object item : (List<Object>) items) {
                Map<String, Object> m = (Map<String, Object>) item;
                if (String.valueOf(m.get("id")).equals(id)) {
                    return String.valueOf(m.get("name"));
                }
            }
        }
        return "";
    }

    // ---- resumes

    /** {SID?, noid?}: List of bean/PeopleItem, last refreshed first (the new talent page). */
    private Reply hotPeoples(Request req) {
        Set<String> exclude = Store.noIds(req);
        List<Model.Person> list = new ArrayList<>();
        for (Model.Person p : store.people.values()) {
            if (!p.hidden && !exclude.contains(p.id)) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingLong((Model.Person p) -> p.refreshed).reversed());
        return Reply.ok(peopleItems(list));
    }

    /**
     * {id, SID?}: bean/PeopleView of a resume as a company sees it. Counts a view; the mobile is
     * shown in full to a VIP company only.
     */
    private Reply peopleView(Request req) {
        Model.Person p = person(req);
        Model.Session s = store.session(req.param("SID"));
        Model.Company c = s == null ? null : store.companies.get(s.userId);
        if (p.hidden && (c == null || interviewOf(c.id, p.id) == null)) {
            return Reply.fail("该简历已隐藏");
        }
        p.hits++;
        boolean vip = store.isVip(c);
        String phone = Views.str(p.handphone);
        if (!vip && phone.length() == 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7);
        }
        List<Map<String, Object>> arts = new ArrayList<>();
        for (Model.Art art : p.arts) {
            if (!"-1".equals(art.status) && !"0".equals(art.status)) {
                arts.add(Views.map("id", art.id, "src", store.fileUrl(art.file)));
            }
        }
        String avatar = store.fileUrl(p.avatar);
        return Reply.ok(Views.map(
                "id", p.id,
                "name", p.realname,
                "face", avatar.isEmpty() ? null : Views.map("m", avatar, "s", avatar),
                "real", Views.flag(p.real),
                "realimg", p.real ? store.fileUrl("badge_real.png") : "",
                "info", Views.map(
                        "sex", Views.str(p.sex),
                        "brithday", p.birthday != null ? p.birthday : p.age + "岁",
                        "edu", Views.str(p.edu),
                        "work", Views.str(p.work),
                        "origo", store.cityName(p.origoCity),
                        "seat", store.cityName(p.localCity),
                        "posi", store.positionNames(p.positions),
                        "hope", store.cityNames(p.hopeCity),
                        "money", Views.str(p.money),
                        "job", Views.str(p.worktype),
                        "tags", Views.str(p.tags),
                        "handphone", phone,
                        "phone", "",
                        "activity", 0),
                "intro", Views.map(
                        "resume", Views.str(p.intro),
                        "edu", Views.str(p.introEdu),
                        "art", arts),
                "vip", Views.flag(vip),
                "notice_vip", Views.flag(vip),
                "is_notice", "0",
                // a seeker account has an IM identity (its id, which getIMSign signs)
                "im_reg", Views.flag(store.accounts.containsKey(p.id) && store.accounts.get(p.id).role == 12),
                "im_view", Views.flag(c != null && store.chatted(c.id, p.id)),
                "im_num", String.valueOf(c == null ? 0 : store.freeChats.getOrDefault(c.id, 0)),
                "click", false,
                "baohu", false,
                "favorite", c != null && favorite(c.id, p.id) != null ? 1 : 0,
                "ads", views.trackedAds("resume_company")));
    }

    /** {id, SID}: saves the resume to the company's favourites, or removes it if saved. */
    private Reply inviteFavorites(Request req) {
        Model.Account a = requireCompany(req);
        Model.Person p = person(req);
        return store.toggleFavorite(a.id, p.id, "people");
    }

    /**
     * {id, SID}: bean/com/ComPeopleInviteInfoBean (VIP only). new 1: may invite (tan asks to
     * publish first when no posting is online); new 0: id is the invitation already sent.
     */
    private Reply checkNotice(Request req) {
        Model.Account a = requireCompany(req);
        requireVip(a);
        Model.Person p = person(req);
        Model.Interview sent = interviewOf(a.id, p.id);
        if (sent != null) {
            return Reply.ok(Views.map("new", 0, "id", sent.id, "tan", "", "invite_count", 0));
        }
        boolean online = false;
        for (Model.Posting posting : store.postingsOf(a.id)) {
            online |= !posting.hidden;
        }
        Model.Company c = store.companies.get(a.id);
        return Reply.ok(Views.map(
                "new", 1,
                "id", "",
                "peopleid", p.id,
                "realname", p.realname,
                "tan", online ? "" : "您还没有在线的职位，发布职位后才能邀请面试",
                "invite_count", Math.max(0, c.invitesTodayMax - invitesToday(a.id)),
                // the form starts with the company's own address and contact
                "name", Views.str(c.address),
                "contacter", Views.str(c.contacter),
                "phone", Views.str(c.handphone)));
    }

    private int invitesToday(String companyId) {
        long dayStart = System.currentTimeMillis() - System.currentTimeMillis() % 86400_000L;
        int n = 0;
        for (Model.Interview i : store.interviews) {
            n += i.companyId.equals(companyId) && i.time >= dayStart ? 1 : 0;
        }
        return n;
    }

    /**
     * {SID, id (person), invite_id (posting), contacter, phone, limittime, address, name, message,
     * ...}: sends an interview invitation (VIP only, within the daily count).
     */
    private Reply inviteNotice(Request req) {
        Model.Account a = requireCompany(req);
        requireVip(a);
        Model.Person p = person(req);
        Model.Posting posting = ownPosting(a, req.require("invite_id", "请选择面试职位"));
        String phone = req.require("phone", "请选择联系人").trim();
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail("联系电话须为11位手机号");
        }
        if (interviewOf(a.id, p.id) != null) {
            return Reply.fail("您已发送过面试邀请");
        }
        if (invitesToday(a.id) >= store.companies.get(a.id).invitesTodayMax) {
            return Reply.fail("今日邀请次数已用完");
        }
        Model.Interview i = new Model.Interview();
        int max = 0;
        for (Model.Interview other : store.interviews) {
            max = Math.max(max, Store.parseInt(other.id, 0));
        }
        i.id = String.valueOf(max + 1);
        i.postingId = posting.id;
        i.personId = p.id;
        i.companyId = a.id;
        i.status = "0";
        i.readByCompany = true;
        i.time = System.currentTimeMillis();
        i.contacter = req.param("contacter", "");
        i.phone = phone;
        i.address = req.param("address", "").trim();
        i.placeName = req.param("name", "").trim();
        i.prov = req.param("prov", "");
        i.city = req.param("city", "");
        i.dist = req.param("dist", "");
        i.number = req.param("number", "").trim();
        i.latitude = req.param("latitude", "");
        i.longitude = req.param("longitude", "");
        i.limittime = Store.parseInt(req.param("limittime", "1"), 1);
        String message = req.param("message", "").trim();
        i.message = message.isEmpty() ? null : message;
        store.interviews.add(i);
        return Reply.ok(i.id); // the app sends it in the chat's invite card
    }

    // ---- interview contacts and sent invitations

    /**
     * company contacter index {SID, select}: List of bean/com/ComContractBean, the profile's own
     * contact first (not editable), then the ones the company added (is_edit 1).
     */
    private Reply contacts(Request req) {
        Model.Account a = requireCompany(req);
        Model.Company c = store.companies.get(a.id);
        List<Map<String, Object>> list = new ArrayList<>();
        if (c == null) {
            return Reply.ok(list);
        }
        if (!Views.str(c.contacter).isEmpty() && !Views.str(c.handphone).isEmpty()) {
            list.add(Views.map("id", "0", "contacter", c.contacter, "handphone", c.handphone, "is_edit", 0));
        }
        for (Model.Contact k : c.contacts) {
            list.add(Views.map("id", k.id, "contacter", k.contacter, "handphone", k.handphone, "is_edit", 1));
        }
        return Reply.ok(list);
    }

    /** company contacter add / edit {SID, contacter, handphone [, id]}. */
    private Reply saveContact(Request req, boolean edit) {
        Model.Account a = requireCompany(req);
        Model.Company c = store.companies.get(a.id);
        if (c == null) {
            return Reply.fail("请先完善企业资料");
        }
        String name = req.require("contacter", "请输入姓名").trim();
        String phone = req.require("handphone", "请输入电话").trim();
        if (name.isEmpty()) {
            return Reply.fail("请输入姓名");
        }
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail("请输入11位手机号");
        }
        Model.Contact k = null;
        if (edit) {
            String id = req.require("id", "请选择联系人");
            for (Model.Contact each : c.contacts) {
                k = each.id.equals(id) ? each : k;
            }
            if (k == null) {
                return Reply.fail("该联系人不能编辑");
            }
        } else {
            k = new Model.Contact();
            int max = 0;
            for (Model.Contact each : c.contacts) {
                max = Math.max(max, Store.parseInt(each.id, 0));
            }
            k.id = String.valueOf(max + 1);
            c.contacts.add(k);
        }
        k.contacter = name;
        k.handphone = phone;
        return Reply.ok(edit ? "更新成功" : "添加成功");
    }

    /** The company's invitations, newest first; cancelled ones only with {@code withCancelled}. */
    private List<Model.Interview> sentBy(String companyId, boolean withCancelled) {
        List<Model.Interview> list = new ArrayList<>();
        for (Model.Interview i : store.interviews) {
            if (i.companyId.equals(companyId) && (withCancelled || !i.deletedByCompany)
                    && store.people.containsKey(i.personId)) {
                list.add(i);
            }
        }
        list.sort(Comparator.comparingLong((Model.Interview i) -> i.time).reversed());
        return list;
    }

    private static String interviewStatus(Model.Interview i) {
        if (i.deletedByCompany) {
            return "<font color='#999999'>已取消</font>";
        }
        return "1".equals(i.status) ? "<font color='#05c0ab'>已接受</font>"
                : "2".equals(i.status) ? "<font color='#e85237'>已拒绝</font>"
                : "<font color='#f2994a'>待回复</font>";
    }

    /**
     * company notice indexNew / logsNew {SID, page} (VIP only): bean/CompanyInterviewData of the
     * invitations sent; the log also keeps the cancelled ones.
     */
    private Reply sentInterviews(Request req, boolean log) {
        Model.Account a = requireCompany(req);
        requireVip(a);
        List<Model.Interview> list = sentBy(a.id, log);
        int pageCount = Store.pageCount(list.size(), SeekerHandlers.PAGE);
        int page = Store.page(req, pageCount);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Model.Interview i : Store.pageOf(list, page, SeekerHandlers.PAGE)) {
            Map<String, Object> row = resumeRow(i.id, store.people.get(i.personId), a.id,
                    interviewStatus(i), i.time);
            Model.Posting p = store.postings.get(i.postingId);
            row.put("positions", p == null ? "" : p.title);
            row.put("brithday", String.valueOf(store.people.get(i.personId).age)); // the list adds 岁
            data.add(row);
        }
        return Reply.ok(Views.map("page", page, "pageCount", pageCount, "data", data));
    }

    private Model.Interview sentInterview(Model.Account a, Request req) {
        String id = req.require("id", "缺少邀请");
        for (Model.Interview i : sentBy(a.id, false)) {
            if (i.id.equals(id)) {
                return i;
            }
        }
        throw new Reply.Failure("该面试邀请不存在");
    }

    /** company notice viewNew {SID, id}: bean/com/ComInterViewInfoBean of an invitation sent. */
    private Reply sentInterview(Request req) {
        Model.Account a = requireCompany(req);
        Model.Interview i = sentInterview(a, req);
        Model.Person person = store.people.get(i.personId);
        Model.Posting p = store.postings.get(i.postingId);
        Model.Company c = store.companies.get(a.id);
        String place = Views.str(i.placeName).isEmpty() ? Views.str(i.address) : i.placeName;
        String shown = place.isEmpty() ? Views.str(c.address) : place;
        String number = Views.str(i.number);
        return Reply.ok(Views.map(
                "realname", person.realname,
                "peopleid", person.id,
                "invite_id", i.postingId,
                "invite_name", p == null ? "" : p.title,
                "limittime", String.valueOf(Math.max(1, i.limittime)),
                "limittime_show", i.limittime > 1
                        ? new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(i.limittime * 1000))
                        : "不限时间",
                "address_show", number.isEmpty() ? shown : shown + " " + number,
                "name", place,
                "address", Views.str(i.address),
                "prov", Views.str(i.prov),
                "city", Views.str(i.city),
                "dist", Views.str(i.dist),
                "number", number,
                "latitude", Views.str(i.latitude),
                "longitude", Views.str(i.longitude),
                "contacter", i.contacter != null ? i.contacter : Views.str(c.contacter),
                "phone", i.phone != null ? i.phone : Views.str(c.handphone),
                "message", Views.str(i.message),
                "status", "",
                "tan", ""));
    }

    /** company notice delete {SID, id} (VIP only): cancels the invitation. */
    private Reply cancelInterview(Request req) {
        Model.Account a = requireCompany(req);
        requireVip(a);
        sentInterview(a, req).deletedByCompany = true;
        return Reply.ok("已取消邀请");
    }

    // ---- favourites and applications received

    /** bean/CompanyBidding: one resume row of the company's lists. */
    private Map<String, Object> resumeRow(String id, Model.Person p, String companyId, String status,
            long time) {
        String avatar = store.fileUrl(p.avatar);
        return Views.map(
                "id", id,
                "userid", p.id,
                "realname", p.realname,
                "positions", store.positionNames(p.positions),
                "time", Views.ago(time),
                "status", status,
                "face", avatar.isEmpty() ? null : Views.map("m", avatar),
                "money", Views.str(p.money),
                "sex", Views.str(p.sex),
                "brithday", p.age + "岁",
                "work", Views.str(p.work),
                "city", store.cityName(p.localCity),
                "notice", interviewOf(companyId, p.id) != null ? 1 : 0);
    }

    /** company favorites index {SID, page}: bean/CompanyCollectionData. */
    private Reply favorites(Request req) {
        Model.Account a = requireCompany(req);
        List<Model.Person> list = new ArrayList<>();
        for (Model.Favorite f : store.favorites) {
            Model.Person p = store.people.get(f.targetId);
            if (f.userId.equals(a.id) && "people".equals(f.type) && p != null) {
                list.add(0, p);
            }
        }
        int pageCount = Store.pageCount(list.size(), SeekerHandlers.PAGE);
        int page = Store.page(req, pageCount);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Model.Person p : Store.pageOf(list, page, SeekerHandlers.PAGE)) {
            Map<String, Object> row = resumeRow(p.id, p, a.id, "", p.refreshed);
            row.put("brithday", String.valueOf(p.age)); // this list adds the 岁 itself
            data.add(row);
        }
        return Reply.ok(Views.map("page", page, "pageCount", pageCount, "data", data));
    }

    /** company favorites delete {SID, id (person)}. */
    private Reply deleteFavorite(Request req) {
        Model.Account a = requireCompany(req);
        Model.Favorite f = favorite(a.id, req.require("id", "请选择要删除的人才"));
        if (f == null) {
            return Reply.fail("该人才不在收藏中");
        }
        store.favorites.remove(f);
        return Reply.ok("已取消收藏");
    }

    private List<Model.Application> applicationsTo(String companyId) {
        List<Model.Application> list = new ArrayList<>();
        for (Model.Application ap : store.applications) {
            Model.Posting p = store.postings.get(ap.postingId);
            if (p != null && p.companyId.equals(companyId) && !ap.deletedByCompany
                    && store.people.containsKey(ap.personId)) {
                list.add(ap);
            }
        }
        list.sort(Comparator.comparingLong((Model.Application ap) -> ap.time).reversed());
        return list;
    }

    /** company notice2 index {SID, page}: bean/CompanyBiddingData, newest first. */
    private Reply applications(Request req) {
        Model.Account a = requireCompany(req);
        List<Model.Application> list = applicationsTo(a.id);
        int pageCount = Store.pageCount(list.size(), SeekerHandlers.PAGE);
        int page = Store.page(req, pageCount);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Model.Application ap : Store.pageOf(list, page, SeekerHandlers.PAGE)) {
            Map<String, Object> row = resumeRow(ap.id, store.people.get(ap.personId), a.id,
                    "0".equals(ap.status) ? "<span style='color:#e85237;'>未读</span>"
                            : "<span style='color:#05c0ab;'>已阅</span>", ap.time);
            row.put("positions", store.postings.get(ap.postingId).title);
            data.add(row);
        }
        int unread = 0;
        for (Model.Application ap : list) {
            unread += "0".equals(ap.status) ? 1 : 0;
        }
        List<String> intro = Arrays.asList(
                list.isEmpty() ? "暂无投递" : "最近投递：" + Views.ago(list.get(0).time),
                "共" + list.size() + "份简历，" + unread + "份未读");
        return Reply.ok(Views.map("page", page, "pageCount", pageCount, "data", data, "intro", intro));
    }

    private Model.Application ownApplication(Request req) {
        Model.Account a = requireCompany(req);
        String id = req.require("id", "请选择投递");
        for (Model.Application ap : applicationsTo(a.id)) {
            if (ap.id.equals(id)) {
                return ap;
            }
        }
        throw new Reply.Failure("该投递不存在");
    }

    /** company notice2 view {SID, id}: marks the application read (the seeker sees 已阅). */
    private Reply readApplication(Request req) {
        ownApplication(req).status = "1";
        return Reply.ok("已阅");
    }

    /** company notice2 delete {SID, id}: removes it from the company's list. */
    private Reply deleteApplication(Request req) {
        ownApplication(req).deletedByCompany = true;
        return Reply.ok("删除成功");
    }

    // ---- postings

    private static String tab(Model.Posting p) {
        return p.hidden ? "hidden" : "topic";
    }

    /**
     * company invite manageNew {SID, type: topic | hidden | auth | back}: the tab's postings
     * (bean/CompanyZPItem), the tab counters, and the pins allowed / used today.
     */
    private Reply manage(Request req) {
        Model.Account a = requireCompany(req);
        Model.Company c = store.companies.get(a.id);
        String type = req.param("type", "topic");
        List<Model.Posting> list = store.postingsOf(a.id);
        list.sort(Comparator.comparingLong((Model.Posting p) -> p.refreshed).reversed());
        Map<String, Integer> nums = new java.util.LinkedHashMap<>();
        for (String t : new String[]{"topic", "hidden", "auth", "back"}) {
            nums.put(t, 0);
        }
        List<Map<String, Object>> datas = new ArrayList<>();
        long dayStart = System.currentTimeMillis() - System.currentTimeMillis() % 86400_000L;
        for (Model.Posting p : list) {
            nums.put(tab(p), nums.get(tab(p)) + 1);
            if (!tab(p).equals(type)) {
                continue;
            }
            datas.add(Views.map(
                    "id", p.id,
                    "position", p.title,
                    "money", p.money,
                    "city", store.cityName(p.city),
                    "work", p.work,
                    "worktype", p.job,
                    "time", Views.ago(p.refreshed),
                    "lasttime", "刷新于" + Views.ago(p.refreshed),
                    "status", p.hidden ? "2" : "1",
                    "statustext", p.hidden ? "已下线" : "在线中",
                    "hidden", p.hidden ? 1 : 0,
                    "position_type", store.positionName(p.position),
                    "back_message", "",
                    "topic", !p.hidden && p.pinned >= dayStart));
        }
        int published = nums.get("topic");
        return Reply.ok(Views.map(
                "datas", datas,
                "nums", nums,
                "topic", c.topicLeft + c.topicUsed,
                "topictimes", c.topicUsed,
                "todaymax", store.isVip(c) ? 50 : FREE_POSTINGS,
                "publishedtimes", published,
                "txt", "每日可置顶<font color='#05c0ab'>" + (c.topicLeft + c.topicUsed)
                        + "</font>次，今日还剩" + c.topicLeft + "次"));
    }

    private List<Model.Posting> postingsByIds(Model.Account a, String ids) {
        List<Model.Posting> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(ownPosting(a, id.trim()));
            }
        }
        if (list.isEmpty()) {
            throw new Reply.Failure("请选择职位");
        }
        return list;
    }

    /** company invite topic {SID, ids "a,b"}: pins online postings (refreshes them) within today's count. */
    private Reply pin(Request req) {
        Model.Account a = requireCompany(req);
        Model.Company c = store.companies.get(a.id);
        List<Model.Posting> list = postingsByIds(a, req.param("ids", req.param("id", "")));
        for (Model.Posting p : list) {
            if (p.hidden) {
                return Reply.fail("已下线的职位不能置顶");
            }
        }
        if (list.size() > c.topicLeft) {
            return Reply.fail("今日置顶次数不足，剩余" + c.topicLeft + "次").with("vip", Views.flag(store.isVip(c)));
        }
        for (Model.Posting p : list) {
            p.refreshed = System.currentTimeMillis();
            p.pinned = p.refreshed;
        }
        c.topicLeft -= list.size();
        c.topicUsed += list.size();
        return Reply.ok("置顶成功");
    }

    /** company invite show / hiddenNew {SID, id}: puts postings online or takes them offline. */
    private Reply setHidden(Request req, boolean hidden) {
        Model.Account a = requireCompany(req);
        List<Model.Posting> list = postingsByIds(a, req.require("id", "请选择职位"));
        if (!hidden) {
            int online = 0;
            for (Model.Posting p : store.postingsOf(a.id)) {
                online += p.hidden ? 0 : 1;
            }
            if (!store.isVip(store.companies.get(a.id)) && online + list.size() > FREE_POSTINGS) {
                return Reply.fail("免费企业最多同时在线" + FREE_POSTINGS + "个职位，开通VIP可发布更多").with("vip", "0");
            }
        }
        for (Model.Posting p : list) {
            p.hidden = hidden;
        }
        return Reply.ok(hidden ? "职位已下线" : "职位已上线");
    }

    /** company invite delete {SID, id}: deletes offline postings. */
    private Reply deletePostings(Request req) {
        Model.Account a = requireCompany(req);
        for (Model.Posting p : postingsByIds(a, req.require("id", "请选择职位"))) {
            store.postings.remove(p.id);
        }
        return Reply.ok("删除成功");
    }

    /** company invite viewNew {SID, id}: bean/RecruitView of the company's own posting. */
    private Reply postingView(Request req) {
        Model.Account a = requireCompany(req);
        Model.Posting p = ownPosting(a, req.require("id", "缺少职位"));
        Model.Company c = store.companies.get(a.id);
        String logo = store.fileUrl(c.logo);
        boolean vip = store.isVip(c);
        List<String> text = new ArrayList<>();
        text.add("发布于" + Views.ago(p.refreshed));
        return Reply.ok(Views.map(
                "id", p.id,
                "company_id", c.id,
                "company_name", c.name,
                "position_name", store.positionName(p.position),
                "position_title", p.title,
                "face", logo.isEmpty() ? null : Views.map("m", logo, "s", logo),
                "city", store.cityName(c.city),
                "business_area", c.businessArea,
                "employees", c.employees,
                "vip", Views.flag(vip),
                "vipimg", vip ? store.fileUrl("badge_vip.png") : null,
                "real", Views.flag(c.real),
                "realimg", c.real ? store.fileUrl("badge_real.png") : null,
                "button", p.hidden ? "2" : "1",
                "back_message", "",
                "favorite", "0",
                "address", Views.str(p.address).isEmpty() ? Views.str(c.address) : p.address,
                "time", Views.ago(p.refreshed),
                "invite", Views.map(
                        "position_name", p.title,
                        "money", p.money,
                        "city", store.cityName(p.city),
                        "work", p.work,
                        "job", p.job,
                        "sex", p.sex == null ? "不限" : option(req, "sex", p.sex),
                        "carfare", p.carfare == null ? "" : option(req, "carfare", p.carfare),
                        "roomfood", p.roomfood == null ? "" : option(req, "roomfood", p.roomfood),
                        "worktime", Views.str(p.worktime),
                        // digits: the editor reads the head count back from this view
                        "number", p.number > 0 ? String.valueOf(p.number) : "若干",
                        "edu", p.edu,
                        "tags", Views.str(p.tags),
                        "views", String.valueOf(p.hits),
                        "intro", Views.str(p.intro),
                        "hidden", p.hidden ? 1 : 0,
                        "text", text)));
    }

    /** Online postings beyond the free count need VIP. */
    private void checkPostingQuota(Model.Account a) {
        int online = 0;
        for (Model.Posting p : store.postingsOf(a.id)) {
            online += p.hidden ? 0 : 1;
        }
        if (!store.isVip(store.companies.get(a.id)) && online >= FREE_POSTINGS) {
            throw new Reply.Failure(Reply.fail("免费企业最多同时在线" + FREE_POSTINGS
                    + "个职位，开通VIP可发布更多").with("vip", "0"));
        }
    }

    /**
     * company invite createNew {SID}: the editor's defaults (html names and ids, txt); with
     * invite {...}: publishes the posting -> {type: "topic", id, msg}.
     */
    private Reply createPosting(Request req) {
        Model.Account a = requireCompany(req);
        if (store.userType(a) != 11) {
            return Reply.fail("请先完善企业资料");
        }
        checkPostingQuota(a);
        if (req.param("invite") == null) {
            return Reply.ok(Views.map(
                    "html", Views.map("carfare", option(req, "carfare", "0"),
                            "roomfood", option(req, "roomfood", "0"),
                            "worktype", option(req, "worktype", "1"),
                            "edu", option(req, "edu", "4"),
                            "sex", option(req, "sex", "0")),
                    "carfare", "0", "roomfood", "0", "worktype", "1", "edu", "4", "sex", "0",
                    "txt", "请如实填写职位信息，发布后求职者即可搜索到"));
        }
        Model.Posting p = new Model.Posting();
        p.id = String.valueOf(nextPostingId());
        p.companyId = a.id;
        p.city = store.companies.get(a.id).city;
        fill(req, p);
        p.refreshed = System.currentTimeMillis();
        store.postings.put(p.id, p);
        return Reply.ok(Views.map("type", "topic", "id", p.id, "msg", "发布成功"));
    }

    private int nextPostingId() {
        int max = 3000;
        for (String id : store.postings.keySet()) {
            max = Math.max(max, Store.parseInt(id, 0));
        }
        return max + 1;
    }

    /** Reads the editor's invite {...} into the posting; checks what a posting needs. */
    private void fill(Request req, Model.Posting p) {
        com.google.gson.JsonObject in = com.google.gson.JsonParser.parseString(req.param("invite"))
                .getAsJsonObject();
        String position = text(in, "position");
        String title = text(in, "position_name");
        if (position.isEmpty() || store.positionName(position).isEmpty()) {
            throw new Reply.Failure("请选择职位类型");
        }
        if (title.isEmpty()) {
            title = store.positionName(position);
        }
        String money2 = text(in, "money2");
        String money3 = text(in, "money3");
        if (money2.isEmpty()) {
            throw new Reply.Failure("请选择薪资");
        }
        if (!money3.isEmpty() && Store.parseInt(money3, 0) < Store.parseInt(money2, 0)) {
            throw new Reply.Failure("最高薪资不能低于最低薪资");
        }
        if (text(in, "intro").isEmpty()) {
            throw new Reply.Failure("请填写职位描述");
        }
        p.position = position;
        p.title = title;
        p.money2 = money2;
        p.money3 = money3;
        p.money = money3.isEmpty() ? money2 : money2 + "-" + money3;
        if ("1".equals(text(in, "ti"))) {
            p.money += "+提成";
        }
        p.job = option(req, "worktype", text(in, "worktype"));
        p.work = option(req, "experience_company", text(in, "experience"));
        p.edu = option(req, "edu", text(in, "edu"));
        p.sex = text(in, "sex");
        p.carfare = text(in, "carfare");
        p.roomfood = text(in, "roomfood");
        p.worktime = text(in, "worktime");
        p.number = Store.parseInt(text(in, "peoples"), 0);
        p.intro = text(in, "intro");
        p.address = text(in, "address");
        p.latitude = text(in, "latitude");
        p.longitude = text(in, "longitude");
    }

    private static String text(com.google.gson.JsonObject o, String key) {
        com.google.gson.JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s.trim();
    }

    /**
     * company invite updateNew {SID, id}: datas (bean/RecruitInfoId) for the editor; with invite
     * {...}: saves the posting -> {type, id, msg}.
     */
    private Reply updatePosting(Request req) {
        Model.Account a = requireCompany(req);
        Model.Posting p = ownPosting(a, req.require("id", "缺少职位"));
        if (req.param("invite") == null) {
            // position_name is the title the editor shows and sends back
            String edu = optionId(req, "edu", Views.str(p.edu));
            return Reply.ok(Views.map("datas", Views.map(
                    "position", p.position,
                    "position_name", p.title,
                    "position_title", p.title,
                    "edu", edu.isEmpty() ? null : Collections.singletonList(edu),
                    "experience_company", optionId(req, "experience_company", Views.str(p.work)),
                    "worktype", optionId(req, "worktype", Views.str(p.job)),
                    "ti", Views.str(p.money).endsWith("+提成") ? "1" : "0",
                    "money", p.money,
                    "money2", Views.str(p.money2),
                    "money3", Views.str(p.money3),
                    "sex", Views.str(p.sex),
                    "carfare", Views.str(p.carfare),
                    "roomfood", Views.str(p.roomfood),
                    "worktime", Views.str(p.worktime),
                    "peoples", String.valueOf(p.number),
                    "intro", Views.str(p.intro),
                    "address", Views.str(p.address),
                    "latitude", Views.str(p.latitude),
                    "longitude", Views.str(p.longitude))));
        }
        fill(req, p);
        return Reply.ok(Views.map("type", tab(p), "id", p.id, "msg", "保存成功"));
    }

    /** company invite selected {SID, pid}: the title a picked position suggests. */
    private Reply selectedPosition(Request req) {
        String name = store.positionName(req.require("pid", "请选择职位"));
        if (name.isEmpty()) {
            return Reply.fail("该职位不存在");
        }
        return Reply.ok(Views.map("id", req.param("pid"), "name", name));
    }

    /** company invite selectNew {SID}: the company's online postings to invite for. */
    private Reply selectPosting(Request req) {
        Model.Account a = requireCompany(req);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Model.Posting p : store.postingsOf(a.id)) {
            if (!p.hidden) {
                list.add(Views.map("id", p.id, "position_name", p.title, "money", p.money,
                        "experience", p.work, "worktype", p.job, "position", store.positionName(p.position)));
            }
        }
        return Reply.ok(list);
    }

    // ---- profile

    /** company profile index {SID}: bean/CompanyInfo of the caller's own company. */
    private Reply profile(Request req) {
        Model.Account a = requireCompany(req);
        Model.Company c = store.companies.get(a.id);
        if (c == null) {
            return Reply.ok(Views.map("status", store.userType(a), "username", a.username,
                    "handphone", a.mobile, "business_conditions", ""));
        }
        String logo = store.fileUrl(c.logo);
        boolean vip = store.isVip(c);
        return Reply.ok(Views.map(
                "status", store.userType(a),
                "status_name", "",
                "back_message", "",
                "username", a.username,
                "company_name", c.name,
                "face", logo.isEmpty() ? null : Views.map("m", logo, "s", logo),
                "faceUrl", logo,
                "city", store.cityName(c.city),
                "business_area", Views.str(c.businessArea),
                "employees", Views.str(c.employees),
                "business_conditions", Views.str(c.businessConditions),
                "address", Views.str(c.address),
                "contacter", Views.str(c.contacter),
                "handphone", Views.str(c.handphone),
                "phone", Views.str(c.phone),
                "qq", Views.str(c.qq),
                "wechat", Views.str(c.wechat),
                "email", Views.str(c.email),
                "intro", Views.str(c.intro),
                "tags", c.tags == null || c.tags.isEmpty() ? null : c.tags,
                "vip", Views.flag(vip),
                "vip_id", vip ? "1" : "0",
                "vipimg", vip ? store.fileUrl("badge_vip.png") : "",
                "real", Views.flag(c.real),
                "realimg", c.real ? store.fileUrl("badge_real.png") : ""));
    }

    /**
     * company profile edit {SID}: bean/CompanyInfoId of the caller's company (ids for city, area and
     * employees); with {company: {...}} saves the editor's fields (the contact phone goes by handReal).
     */
    @SuppressWarnings("unchecked")
    private Reply profileEdit(Request req) {
        Model.Account a = requireCompany(req);
        Model.Company c = store.companies.get(a.id);
        String form = req.param("company");
        if (form == null) {
            if (c == null) {
                return Reply.ok(Views.map("handphone", Views.str(a.mobile)));
            }
            return Reply.ok(Views.map(
                    "company_name", c.name,
                    "city", Views.str(c.city),
                    "business_area", optionId(req, "business_area", c.businessArea),
                    "employees", optionId(req, "employees", c.employees),
                    "business_conditions", Views.str(c.businessConditions),
                    "address", Views.str(c.address),
                    "contacter", Views.str(c.contacter),
                    "phone", Views.str(c.phone),
                    "handphone", Views.str(c.handphone),
                    "qq", Views.str(c.qq),
                    "wechat", Views.str(c.wechat),
                    "email", Views.str(c.email),
                    "intro", Views.str(c.intro),
                    "handphone_hidden", c.handphoneHidden == null ? "0" : c.handphoneHidden));
        }
        Map<String, Object> f = new com.google.gson.Gson().fromJson(form, Map.class);
        if (!f.containsKey("company_name")) {
            // the tag page and the intro page send their own field only
            if (c == null) {
                return Reply.fail("请先完善企业资料");
            }
            if (f.containsKey("tags")) {
                c.tags = Views.str(f.get("tags"));
            }
            if (f.containsKey("intro")) {
                c.intro = Views.str(f.get("intro"));
            }
            return Reply.ok("保存成功");
        }
        String name = Views.str(f.get("company_name")).trim();
        if (name.isEmpty()) {
            return Reply.fail("请输入企业名称");
        }
        if (c == null) {
            // the sign-up's last page sends the whole profile: the company comes into being
            if (Views.str(f.get("city")).isEmpty()) {
                return Reply.fail("请选择所在地区");
            }
            c = new Model.Company();
            c.id = a.id;
            c.handphone = Views.str(f.get("handphone"));
            c.topicLeft = 3;
            c.invitesTodayMax = 10;
            store.companies.put(c.id, c);
        }
        if (f.containsKey("tags")) {
            c.tags = Views.str(f.get("tags"));
        }
        if (f.containsKey("intro")) {
            c.intro = Views.str(f.get("intro"));
        }
        c.phone = Views.str(f.get("phone"));
        c.businessConditions = Views.str(f.get("business_conditions"));
        c.handphoneHidden = "1".equals(Views.str(f.get("handphone_hidden"))) ? "1" : "0";
        c.name = name;
        if (!Views.str(f.get("city")).isEmpty()) {
            c.city = Views.str(f.get("city"));
        }
        String area = option(req, "business_area", Views.str(f.get("business_area")));
        if (!area.isEmpty()) {
            c.businessArea = area;
        }
        String employees = option(req, "employees", Views.str(f.get("employees")));
        if (!employees.isEmpty()) {
            c.employees = employees;
        }
        c.address = Views.str(f.get("address"));
        c.contacter = Views.str(f.get("contacter"));
        c.qq = Views.str(f.get("qq"));
        c.wechat = Views.str(f.get("wechat"));
        c.email = Views.str(f.get("email"));
        return Reply.ok("保存成功");
    }

    /** company avatar {SID, do: save} with the file "avatar": the company's new logo -> {avatar: url}. */
    private Reply avatar(Request req) {
        Model.Company c = store.companies.get(requireCompany(req).id);
        if (c == null) {
            return Reply.fail("请先完善企业资料");
        }
        Request.Upload upload = req.files.get("avatar");
        if (upload == null || upload.bytes.length == 0) {
            return Reply.fail("请选择图片");
        }
        String name = "logo_" + c.id + "_" + System.nanoTime() + ".jpg";
        store.putFile(name, upload.contentType, upload.bytes);
        c.logo = name;
        return Reply.ok(Views.map("avatar", store.fileUrl(name)));
    }

    /**
     * company real {SID}: bean/CompanyRealModel, type -1 nothing sent, 0 waiting, 1 verified, 3 sent
     * back; datas the last submission (else the profile's contact). With {licence_number, linkman,
     * phone, qq} and the file "real": a new submission, waiting. It is reviewed when looked at after
     * AccountHandlers.REVIEW_MS: it passes when the number is a valid unified social credit code.
     */
    private Reply licence(Request req) {
        Model.Company c = store.companies.get(requireCompany(req).id);
        Request.Upload upload = req.files.get("real");
        if (upload != null || req.param("licence_number") != null) {
            if (c == null) {
                return Reply.fail("请先完善企业资料");
            }
            String number = req.require("licence_number", "请输入信用代码").trim().toUpperCase();
            if (!number.matches("[0-9A-Z]{1,18}")) {
                return Reply.fail("信用代码只允许输入18位英文和数字");
            }
            if (upload == null || upload.bytes.length == 0) {
                return Reply.fail("请上传营业执照");
            }
            Model.Licence l = new Model.Licence();
            l.number = number;
            l.linkman = req.require("linkman", "请输入联系人");
            l.phone = req.require("phone", "请输入联系电话");
            l.qq = req.param("qq", "");
            l.file = "licence_" + c.id + "_" + System.nanoTime() + ".jpg";
            store.putFile(l.file, upload.contentType, upload.bytes);
            l.state = "0";
            l.submitted = System.currentTimeMillis();
            c.licence = l;
            c.real = false;
            return Reply.ok("提交成功，请等待审核");
        }
        Model.Licence l = c == null ? null : c.licence;
        if (l != null && "0".equals(l.state)
                && System.currentTimeMillis() - l.submitted >= AccountHandlers.REVIEW_MS) {
            l.state = validCreditCode(l.number) ? "1" : "3";
            c.real = "1".equals(l.state);
        }
        if (l == null) {
            return Reply.ok(Views.map("type", c != null && c.real ? 1 : -1, "datas", Views.map(
                    "linkman", c == null ? "" : Views.str(c.contacter),
                    "licence_number", "",
                    "phone", c == null ? "" : Views.str(c.handphone),
                    "qq", c == null ? "" : Views.str(c.qq))));
        }
        return Reply.ok(Views.map("type", Integer.parseInt(l.state), "datas", Views.map(
                "linkman", l.linkman, "licence_number", l.number, "phone", l.phone, "qq", l.qq)));
    }

    /** An 18-character unified social credit code (GB 32100) with a right check character. */
    static boolean validCreditCode(String code) {
        String chars = "0123456789ABCDEFGHJKLMNPQRTUWXY";
        int[] weights = {1, 3, 9, 27, 19, 26, 16, 17, 20, 29, 25, 13, 8, 24, 10, 30, 28};
        if (code == null || code.length() != 18) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            int v = chars.indexOf(code.charAt(i));
            if (v < 0) {
                return false;
            }
            sum += v * weights[i];
        }
        return chars.charAt((31 - sum % 31) % 31) == code.charAt(17);
    }

    /** Id of the option with that name in a shared "other" list; "" if unknown. */
    @SuppressWarnings("unchecked")
    private String optionId(Request req, String list, String name) {
        Map<String, Object> results = (Map<String, Object>) routes.find("other").handle(req).body.get("results");
        Object items = ((Map<String, Object>) results.get("datas")).get(list);
        if (items instanceof List) {
            for (Object item : (List<Object>) items) {
                Map<String, Object> m = (Map<String, Object>) item;
                if (String.valueOf(m.get("name")).equals(name)) {
                    return String.valueOf(m.get("id"));
                }
            }
        }
        return "";
    }
}
