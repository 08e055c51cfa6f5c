// Part of the replacement API server (see ApiServer).
package apiserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The job seeker's side: job lists and the "people" endpoint (action = index, ...).
 */
class SeekerHandlers {

    /** Rows per page of a list paged by noid. */
    static final int PAGE = 10;

    private final Store store;
    private final Views views;

    SeekerHandlers(Store store, Views views) {
        this.store = store;
        this.views = views;
    }

    void register(Routes routes) {
        routes.endpoint("hotInvitesNew", this::hotInvites);
        routes.endpoint("recommendInvitesNew", this::recommendInvites);
        routes.people("index", this::index);
        routes.endpoint("getAdsUrgent", this::urgentJobs);
        routes.endpoint("searchPositionsNew", req -> Reply.ok(positionTree(false)));
        routes.endpoint("positions", req -> Reply.ok(positionTree(false)));
        routes.endpoint("positionsNew", req -> Reply.ok(positionTree(true)));
        routes.endpoint("getText", this::fraudText);
        routes.endpoint("getArea", this::area);
        routes.endpoint("getCityNameById", this::cityNameById);
        routes.endpoint("citys", req -> Reply.ok(cityTree(
                "company_search".equals(req.param("type")) ? "10000" : "0")));
        routes.endpoint("citys2", req -> Reply.ok(cityTree(null)));
        routes.endpoint("invitesNew", this::searchJobs);
        routes.endpoint("inviteViewNew", this::jobDetail);
        routes.endpoint("peopleFavorites", this::toggleFavorite);
        routes.endpoint("checkNum", this::checkNum);
        routes.endpoint("peopleNotice", this::apply);
        routes.endpoint("companyViewNew", this::companyDetail);
        routes.people("notice2", "indexNew", this::applications);
        routes.people("notice2", "delete", this::deleteApplications);
        routes.people("notice3", "indexNew", this::interviews);
        routes.people("notice3", "viewNew", this::interviewDetail);
        routes.people("notice", "viewNew", this::interviewDetailOld);
        routes.people("notice", "delete", this::answerInterview);
        routes.people("favorites", "indexNew", this::favorites);
        routes.people("favorites", "delete", this::deleteFavorite);
        routes.people("weixinimg", "save", this::saveWeixinQr);
    }

    // ---- job lists

    /** {SID?, noid?}: List of bean/RecruitItem, most viewed first. */
    private Reply hotInvites(Request req) {
        List<Model.Posting> list = visiblePostings(Store.noIds(req));
        list.sort(Comparator.comparingInt((Model.Posting p) -> p.hits).reversed());
        return Reply.ok(recruitItems(list));
    }

    /**
     * {SID, noid?}: postings that match the seeker's resume (wanted position or city), newest
     * first; none without a resume.
     */
    private Reply recommendInvites(Request req) {
        Model.Session s = store.session(req.param("SID"));
        Model.Person person = s == null ? null : store.people.get(s.userId);
        List<Model.Posting> list = new ArrayList<>();
        if (person != null) {
            for (Model.Posting p : visiblePostings(Store.noIds(req))) {
                if (person.positions.contains(p.position) || person.hopeCity.contains(p.city)) {
                    list.add(p);
                }
            }
        }
        list.sort(Comparator.comparingLong((Model.Posting p) -> p.refreshed).reversed());
        return Reply.ok(recruitItems(list));
    }

    private List<Model.Posting> visiblePostings(Set<String> exclude) {
        List<Model.Posting> list = new ArrayList<>();
        for (Model.Posting p : store.postings.values()) {
            if (!p.hidden && !exclude.contains(p.id)) {
                list.add(p);
            }
        }
        return list;
    }

    private List<Map<String, Object>> recruitItems(List<Model.Posting> list) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Model.Posting p : list.subList(0, Math.min(PAGE, list.size()))) {
            items.add(views.recruitItem(p));
        }
        return items;
    }

    /** people {SID, action: index}: bean/PeopleIndex, the "my" page of a job seeker. */
    private Reply index(Request req) {
        Model.Account a = store.requireAccount(req);
        if (a.role != 12) {
            return Reply.fail("请切换到求职者身份");
        }
        Model.Person p = store.people.get(a.id);
        int unread = 0;
        int interviews = 0;
        for (Model.Interview i : store.interviews) {
            if (i.personId.equals(a.id) && !i.deletedByPerson) {
                interviews++;
                unread += i.readByPerson ? 0 : 1;
            }
        }
        int applications = 0;
        for (Model.Application ap : store.applications) {
            applications += ap.personId.equals(a.id) && !ap.deletedByPerson ? 1 : 0;
        }
        int favorites = 0;
        for (Model.Favorite f : store.favorites) {
            favorites += f.userId.equals(a.id) ? 1 : 0;
        }
        boolean real = p != null && p.real;
        String avatar = p == null ? "" : store.fileUrl(p.avatar);
        String phone = p == null ? "" : Views.str(p.handphone);
        String statusText = p == null ? "未填写简历" : p.hidden ? "简历已隐藏" : "0".equals(p.review) ? "简历审核中" : "简历审核通过";
        return Reply.ok(Views.map(
                "id", a.id,
                "username", a.username,
                "realname", p == null ? "" : p.realname,
                "sex", p == null ? "" : p.sex,
                "status", store.userType(a),
                "status2", p == null ? 0 : "-1".equals(p.review) ? -1 : 1,
                "status_txt", statusText,
                "perfect", String.valueOf(perfect(p)),
                "hidden", p != null && p.hidden ? "-3" : "0",
                "topic", p == null ? 0 : p.topicLeft,
                "real", Views.flag(real),
                "real_txt", real ? "已认证" : "未认证",
                "realimg", real ? store.fileUrl("badge_real.png") : "",
                "new_realimg", real ? store.fileUrl("badge_real.png") : "",
                "avatarUrl", avatar,
                "avatar_status", Views.flag(!avatar.isEmpty()),
                "back_message", "",
                "handphone", phone,
                "handphone_real", phone.isEmpty() ? 0 : 1,
                "weixin_status", Views.flag(a.wxBound),
                "weixin_back_message", "",
                "shield", "1",
                "art", 0,
                "art_count", 0,
                "messages", "0",
                "notices", unread,
                "notices_count", interviews,
                "notices2_count", applications,
                "favorites_count", favorites));
    }

    /** Share of the resume's fields that are filled in, in percent. */
    private static int perfect(Model.Person p) {
        if (p == null) {
            return 0;
        }
        Object[] fields = {p.realname, p.sex, p.age > 0 ? "1" : null, p.localCity,
                p.hopeCity.isEmpty() ? null : "1", p.positions.isEmpty() ? null : "1", p.money,
                p.work, p.edu, p.intro, p.handphone, p.avatar};
        int filled = 0;
        for (Object f : fields) {
            filled += f != null && !f.toString().isEmpty() ? 1 : 0;
        }
        return filled * 100 / fields.length;
    }

    // ---- constants of the seeker's side

    /** Rows per page of a list paged by page number (applications, interviews, favourites). */
    static final int RECORD_PAGE = 5;
    /** Applications a job seeker may send per day unless the resume says otherwise. */
    static final int APPLIES_PER_DAY = 10;
    private static final long DAY = 86400_000L;

    /** {}: List of bean/HotJobItem, the urgent postings, most viewed first. */
    private Reply urgentJobs(Request req) {
        List<Model.Posting> list = new ArrayList<>();
        for (Model.Posting p : visiblePostings(new HashSet<>())) {
            if (p.urgent) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingInt((Model.Posting p) -> p.hits).reversed());
        List<Map<String, Object>> items = new ArrayList<>();
        for (Model.Posting p : list) {
            Model.Company c = store.companies.get(p.companyId);
            items.add(Views.map(
                    "imageurl", store.fileUrl(c.logo),
                    "position_name", p.title,
                    "city", store.cityName(p.city),
                    "tags", Views.str(p.tags),
                    "url", "",
                    "userid", c.id));
        }
        return Reply.ok(items);
    }

    /**
     * bean/SearchPositionVer (and the pickers' map): groups and their positions. withOther adds
     * the "其他" group that job seekers' pickers hide.
     */
    private Map<String, Object> positionTree(boolean withOther) {
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> children = new LinkedHashMap<>();
        for (Model.Position g : store.positions) {
            if (!"0".equals(g.parent)) {
                continue;
            }
            parents.add(Views.map("id", g.id, "name", g.name));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Model.Position p : store.positions) {
                if (g.id.equals(p.parent)) {
                    list.add(Views.map("id", p.id, "name", p.name));
                }
            }
            children.put(g.id, list);
        }
        if (withOther) {
            parents.add(Views.map("id", "0", "name", "其他"));
            children.put("0", new ArrayList<>());
        }
        return Views.map("ver", store.versions().get("positionVer"),
                "datas", Views.map("parent", parents, "child", children));
    }

    /**
     * bean/CityVerModel: provinces and their cities; a nationwide entry with the given id first
     * (none when null).
     */
    private Map<String, Object> cityTree(String nationwideId) {
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> children = new LinkedHashMap<>();
        if (nationwideId != null) {
            parents.add(Views.map("id", nationwideId, "name", "全国"));
            List<Map<String, Object>> all = new ArrayList<>();
            all.add(Views.map("id", nationwideId, "name", "全国"));
            children.put(nationwideId, all);
        }
        for (Model.City province : store.cities) {
            if (!"0".equals(province.parent)) {
                continue;
            }
            parents.add(Views.map("id", province.id, "name", province.name));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Model.City c : store.cities) {
                if (province.id.equals(c.parent)) {
                    list.add(Views.map("id", c.id, "name", c.name));
                }
            }
            children.put(province.id, list);
        }
        return Views.map("ver", store.versions().get("cityVer"),
                "datas", Views.map("parent", parents, "child", children));
    }

    /** {}: bean/AvoidMsgBean, the anti-fraud notice of the search page. */
    private Reply fraudText(Request req) {
        String content = store.texts.get("fraud");
        if (content == null || content.isEmpty()) {
            return Reply.fail("暂无提示");
        }
        return Reply.ok(Views.map("title", Views.str(store.texts.get("fraudTitle")),
                "content", content));
    }

    /** {lat, lon, province?, city?}: [city id] of the located city, when it is served. */
    private Reply area(Request req) {
        String name = req.param("city", "").trim();
        if (!name.isEmpty()) {
            for (Model.City c : store.cities) {
                if (!"0".equals(c.parent) && (c.name.equals(name) || c.name.startsWith(name)
                        || name.startsWith(c.name))) {
                    return Reply.ok(Arrays.asList(Integer.parseInt(c.id)));
                }
            }
        }
        return Reply.fail("当前城市暂未开通");
    }

    /** {id}: [name] of the city. */
    private Reply cityNameById(Request req) {
        String name = store.cityName(req.require("id", "缺少城市"));
        if (name.isEmpty()) {
            return Reply.fail("城市不存在");
        }
        return Reply.ok(Arrays.asList(name));
    }

    /**
     * {city?, position?, keyword?, noid?, order?, SID?}: bean/SearchRecruitResult. city "0" or none
     * is nationwide; a position group id matches its positions; most viewed first, or last
     * refreshed first with order "login". city[] is the order in which the app moves on to the
     * next city when one runs short.
     */
    private Reply searchJobs(Request req) {
        String city = req.param("city", "0");
        String position = req.param("position", "");
        String keyword = req.param("keyword", "").trim();
        List<Model.Posting> list = new ArrayList<>();
        for (Model.Posting p : visiblePostings(Store.noIds(req))) {
            if (!"0".equals(city) && !city.isEmpty() && !city.equals(p.city)) {
                continue;
            }
            if (!position.isEmpty() && !position.equals(p.position)
                    && !position.equals(parentOf(p.position))) {
                continue;
            }
            if (!keyword.isEmpty() && !matches(p, keyword)) {
                continue;
            }
            list.add(p);
        }
        if ("login".equals(req.param("order"))) {
            list.sort(Comparator.comparingLong((Model.Posting p) -> p.refreshed).reversed());
        } else {
            list.sort(Comparator.comparingInt((Model.Posting p) -> p.hits).reversed());
        }
        List<String> txt = new ArrayList<>();
        if (list.isEmpty()) {
            txt.add("暂无符合条件的职位");
        }
        return Reply.ok(Views.map("data", recruitItems(list), "city", store.cityIds(), "txt", txt));
    }

    private String parentOf(String positionId) {
        for (Model.Position p : store.positions) {
            if (p.id.equals(positionId)) {
                return p.parent;
            }
        }
        return "";
    }

    private boolean matches(Model.Posting p, String keyword) {
        Model.Company c = store.companies.get(p.companyId);
        String text = p.title + ' ' + store.positionName(p.position) + ' ' + Views.str(p.tags)
                + ' ' + (c == null ? "" : c.name);
        return text.toLowerCase().contains(keyword.toLowerCase());
    }

    // ---- job detail, favourites and applying

    /** The job seeker behind the request's SID, or null when logged out or not a job seeker. */
    private Model.Account seeker(Request req) {
        Model.Session s = store.session(req.param("SID"));
        Model.Account a = s == null ? null : store.accounts.get(s.userId);
        return a != null && a.role == 12 ? a : null;
    }

    private Model.Posting posting(Request req) {
        Model.Posting p = store.postings.get(req.require("id", "缺少职位"));
        if (p == null) {
            throw new Reply.Failure("该职位不存在或已删除");
        }
        return p;
    }

    private Model.Application application(String personId, String postingId) {
        for (Model.Application ap : store.applications) {
            if (ap.personId.equals(personId) && ap.postingId.equals(postingId)) {
                return ap;
            }
        }
        return null;
    }

    private Model.Favorite favorite(String userId, String postingId) {
        return store.favorite(userId, postingId, "invite");
    }

    /** The resume status the job detail checks: "-12" no resume, else its review state. */
    private String resumeStatus(Model.Account a) {
        Model.Person person = store.people.get(a.id);
        if (person == null) {
            return "-12";
        }
        return person.review == null ? "1" : person.review;
    }

    /**
     * {id, SID?}: bean/RecruitView. Counts a view; contact details only for a job seeker who has
     * applied.
     */
    private Reply jobDetail(Request req) {
        Model.Posting p = posting(req);
        if (p.hidden) {
            return Reply.fail("该职位已下线");
        }
        p.hits++;
        Model.Company c = store.companies.get(p.companyId);
        Model.Account a = seeker(req);
        boolean applied = a != null && application(a.id, p.id) != null;
        boolean favorite = a != null && favorite(a.id, p.id) != null;
        String logo = store.fileUrl(c.logo);
        boolean vip = store.isVip(c);
        List<String> text = new ArrayList<>();
        text.add("学历：" + Views.str(p.edu));
        text.add("经验：" + Views.str(p.work));
        text.add("类型：" + Views.str(p.job));
        text.add("人数：" + (p.number > 0 ? p.number + "人" : "若干"));
        Map<String, Object> invite = Views.map(
                "position_name", p.title,
                "money", p.money,
                "city", store.cityName(p.city),
                "work", p.work,
                "job", p.job,
                "edu", p.edu,
                "sex", "不限",
                "number", p.number > 0 ? p.number + "人" : "若干",
                "tags", Views.str(p.tags),
                "views", String.valueOf(p.hits),
                "intro", p.intro == null ? "" : p.intro,
                "text", text,
                "address", Views.str(c.address),
                "contacter", applied ? Views.str(c.contacter) : "",
                "email", applied ? Views.str(c.email) : "",
                "homepage", "",
                "qq", applied ? Views.str(c.qq) : "",
                "wechat", applied ? Views.str(c.wechat) : "",
                "handphone", applied ? Views.str(c.handphone) : "",
                "phone", "",
                "handphone_hidden", applied && !Views.str(c.handphone).isEmpty() ? 0 : 2,
                "txt", applied ? "" : "投递简历后可查看联系方式");
        return Reply.ok(Views.map(
                "id", p.id,
                "position_name", p.title,
                "position", store.positionName(p.position),
                "company_name", c.name,
                "company_id", c.id,
                "address", Views.str(c.address),
                "city", store.cityName(c.city),
                "business_area", c.businessArea,
                "employees", c.employees,
                "money", p.money,
                "job", p.job,
                "work", p.work,
                "time", Views.ago(p.refreshed),
                "favorite", favorite ? "1" : "0",
                "notice", applied ? 1 : 0,
                "inviteNotice", applied ? 1 : 0,
                "notice_txt", "投递简历后才能查看企业联系方式，是否立即申请？",
                "status", a == null ? "" : resumeStatus(a),
                "im_reg", "1",
                "im_view", Views.flag(a != null && store.chatted(a.id, c.id)),
                "version", "",
                "topTime", 0,
                "title", c.name + "招聘" + p.title,
                "face", logo.isEmpty() ? null : Views.map("m", logo, "s", logo),
                "faceUrl", logo,
                "vip", Views.flag(vip),
                "vipimg", vip ? store.fileUrl("badge_vip.png") : null,
                "real", Views.flag(c.real),
                "realimg", c.real ? store.fileUrl("badge_real.png") : null,
                "invite", invite));
    }

    private Model.Account requireSeeker(Request req) {
        Model.Account a = store.requireAccount(req);
        if (a.role != 12) {
            throw new Reply.Failure("请切换到求职者身份");
        }
        return a;
    }

    /** {id, SID}: adds or removes the posting from the job seeker's favourites. */
    private Reply toggleFavorite(Request req) {
        Model.Account a = requireSeeker(req);
        Model.Posting p = posting(req);
        return store.toggleFavorite(a.id, p.id, "invite");
    }

    /** Applications the person may still send today. */
    private int appliesLeft(Model.Person person) {
        int limit = person.applyLimit == null ? APPLIES_PER_DAY : person.applyLimit;
        long since = System.currentTimeMillis() - DAY;
        int used = 0;
        for (Model.Application ap : store.applications) {
            if (ap.personId.equals(person.id) && ap.time > since) {
                used++;
            }
        }
        return Math.max(0, limit - used);
    }

    private Model.Person requirePerson(Model.Account a) {
        Model.Person person = store.people.get(a.id);
        if (person == null) {
            throw new Reply.Failure("请先完善简历");
        }
        return person;
    }

    /** {SID}: the day's application quota, as the text the app confirms. */
    private Reply checkNum(Request req) {
        Model.Person person = requirePerson(requireSeeker(req));
        int left = appliesLeft(person);
        if (left <= 0) {
            return Reply.fail("今日投递次数已用完，请明天再来");
        }
        return Reply.ok("今日还可投递" + left + "个职位，确定投递吗？");
    }

    /** {SID, id, send?}: applies to the posting (send = 1: by starting a chat). */
    private Reply apply(Request req) {
        Model.Account a = requireSeeker(req);
        Model.Person person = requirePerson(a);
        Model.Posting p = posting(req);
        if (p.hidden) {
            return Reply.fail("该职位已下线");
        }
        String review = resumeStatus(a);
        if ("0".equals(review)) {
            return Reply.fail("简历正在审核中");
        }
        if ("-1".equals(review)) {
            return Reply.fail("简历被退回，请修改后再投递");
        }
        if (application(a.id, p.id) != null) {
            return Reply.fail("您已投递过该职位");
        }
        if (appliesLeft(person) <= 0) {
            return Reply.fail("今日投递次数已用完，请明天再来");
        }
        Model.Application ap = new Model.Application();
        int max = 0;
        for (Model.Application other : store.applications) {
            max = Math.max(max, Store.parseInt(other.id, 0));
        }
        ap.id = String.valueOf(max + 1);
        ap.postingId = p.id;
        ap.personId = a.id;
        ap.status = "0";
        ap.time = System.currentTimeMillis();
        store.applications.add(ap);
        return Reply.ok("1".equals(req.param("send")) ? "已向企业发送简历" : "投递成功");
    }

    /** {id, SID?}: bean/CompanyInfo with the album and the company's open postings. */
    private Reply companyDetail(Request req) {
        Model.Company c = store.companies.get(req.require("id", "缺少企业"));
        if (c == null) {
            return Reply.fail("该企业不存在");
        }
        String logo = store.fileUrl(c.logo);
        boolean vip = store.isVip(c);
        List<Map<String, Object>> albums = new ArrayList<>();
        for (String name : c.albums) {
            albums.add(Views.map("src", store.fileUrl(name)));
        }
        List<Model.Posting> open = new ArrayList<>();
        for (Model.Posting p : store.postingsOf(c.id)) {
            if (!p.hidden) {
                open.add(p);
            }
        }
        open.sort(Comparator.comparingLong((Model.Posting p) -> p.refreshed).reversed());
        // bean/CompanyInfo reads its invites as maps of strings
        List<Map<String, String>> invites = new ArrayList<>();
        for (Model.Posting p : open) {
            Map<String, String> item = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : views.recruitItem(p).entrySet()) {
                if (!(e.getValue() instanceof Map)) {
                    item.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            invites.add(item);
        }
        return Reply.ok(Views.map(
                "username", c.id,
                "company_name", c.name,
                "face", logo.isEmpty() ? null : Views.map("m", logo, "s", logo),
                "faceUrl", logo,
                "vip", Views.flag(vip),
                "vipimg", vip ? store.fileUrl("badge_vip.png") : null,
                "real", Views.flag(c.real),
                "realimg", c.real ? store.fileUrl("badge_real.png") : null,
                "city", store.cityName(c.city),
                "business_area", c.businessArea,
                "employees", c.employees,
                "business_conditions", "正常经营",
                "tags", "",
                "intro", Views.str(c.intro),
                "address", Views.str(c.address),
                "albums", albums,
                "invites", invites));
    }

    // ---- the job seeker's records, paged by page number

    /** page number of the request (from 1), clamped to the pages there are. */
    /**
     * people notice2 indexNew {SID, page}: bean/PeopleApplication, newest first. status "21"
     * until the company has looked at the application.
     */
    private Reply applications(Request req) {
        Model.Account a = requireSeeker(req);
        List<Model.Application> list = new ArrayList<>();
        for (Model.Application ap : store.applications) {
            if (ap.personId.equals(a.id) && !ap.deletedByPerson) {
                list.add(ap);
            }
        }
        list.sort(Comparator.comparingLong((Model.Application ap) -> ap.time).reversed());
        int pageCount = Store.pageCount(list.size(), RECORD_PAGE);
        int page = Store.page(req, pageCount);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Model.Application ap : Store.pageOf(list, page, RECORD_PAGE)) {
            Model.Posting p = store.postings.get(ap.postingId);
            Model.Company c = store.companies.get(p.companyId);
            boolean vip = store.isVip(c);
            data.add(Views.map(
                    "id", ap.id,
                    "invite_id", p.id,
                    "status", "0".equals(ap.status) ? "21" : Views.str(ap.status),
                    "createdtime", Store.date(ap.time),
                    "company_name", c.name,
                    "city", store.cityName(p.city),
                    "positions", p.title,
                    "money", p.money,
                    "avatar", store.fileUrl(c.logo),
                    "vip", Views.flag(vip),
                    "vip_id", vip ? "1" : "0"));
        }
        return Reply.ok(Views.map("page", page, "pageCount", pageCount, "data", data));
    }

    /** people notice2 delete {SID, id: "a,b"}: removes applications from the seeker's list. */
    private Reply deleteApplications(Request req) {
        Model.Account a = requireSeeker(req);
        Set<String> ids = new HashSet<>(Arrays.asList(req.require("id", "请选择要删除的内容").split(",")));
        int removed = 0;
        for (Model.Application ap : store.applications) {
            if (ap.personId.equals(a.id) && ids.contains(ap.id) && !ap.deletedByPerson) {
                ap.deletedByPerson = true;
                removed++;
            }
        }
        return removed == 0 ? Reply.fail("记录不存在") : Reply.ok("删除成功");
    }

    private List<Model.Interview> interviewsOf(String personId) {
        List<Model.Interview> list = new ArrayList<>();
        for (Model.Interview i : store.interviews) {
            if (i.personId.equals(personId) && !i.deletedByPerson) {
                list.add(i);
            }
        }
        list.sort(Comparator.comparingLong((Model.Interview i) -> i.time).reversed());
        return list;
    }

    /** people notice3 indexNew {SID, page}: bean/PeopleInterview, newest first. */
    private Reply interviews(Request req) {
        Model.Account a = requireSeeker(req);
        List<Model.Interview> list = interviewsOf(a.id);
        int pageCount = Store.pageCount(list.size(), RECORD_PAGE);
        int page = Store.page(req, pageCount);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Model.Interview i : Store.pageOf(list, page, RECORD_PAGE)) {
            Model.Posting p = store.postings.get(i.postingId);
            Model.Company c = store.companies.get(i.companyId);
            data.add(Views.map(
                    "id", i.id,
                    "isNew", i.legacy ? 0 : 1,
                    "img", store.fileUrl(c.logo),
                    "company_name", c.name,
                    "position_name", p == null ? "" : p.title,
                    "money", p == null ? "" : p.money,
                    "createdtime", Store.date(i.time)));
        }
        return Reply.ok(Views.map("page", page, "pageCount", pageCount, "data", data));
    }

    private Model.Interview interview(Request req, Model.Account a) {
        String id = req.require("id", "缺少邀请");
        for (Model.Interview i : store.interviews) {
            if (i.id.equals(id) && i.personId.equals(a.id) && !i.deletedByPerson) {
                return i;
            }
        }
        throw new Reply.Failure("该面试邀请不存在");
    }

    private static String interviewTime(Model.Interview i) {
        if (i.limittime > 1) { // the time the company's invitation form gave
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(i.limittime * 1000));
        }
        // none given (1) on the form; else (seeded) the interview takes place two days after the invitation, at 14:00
        return i.limittime == 1 ? "不限时间" : Store.date(i.time + 2 * DAY) + " 14:00";
    }

    private String interviewMessage(Model.Interview i, Model.Company c) {
        return i.message != null ? i.message : "请准时携带简历到" + Views.str(c.address) + "参加面试。";
    }

    /** people notice3 viewNew {SID, id}: bean/InterViewInfoNew; marks the invitation read. */
    private Reply interviewDetail(Request req) {
        Model.Interview i = interview(req, requireSeeker(req));
        i.readByPerson = true;
        Model.Posting p = store.postings.get(i.postingId);
        Model.Company c = store.companies.get(i.companyId);
        String status = "1".equals(i.status) ? "已接受" : "2".equals(i.status) ? "已拒绝" : "";
        // the reasons the seeker may pick when declining
        List<String> tags = new ArrayList<>();
        String reasons = Views.str(store.texts.get("rejectReasons"));
        if (status.isEmpty() && !reasons.isEmpty()) {
            tags.addAll(Arrays.asList(reasons.split(",")));
        }
        return Reply.ok(Views.map(
                "invite_name", p == null ? "" : p.title,
                "name", c.name,
                "money", p == null ? "" : p.money,
                "time", interviewTime(i),
                "limittime", Store.date(i.time + DAY),
                // the place and contact the invitation form gave, else the company's own
                "address", Views.str(i.placeName).isEmpty() ? Views.str(c.address) : i.placeName,
                "address2", Views.str(i.city).isEmpty() ? store.cityName(c.city) : i.city,
                "latitude", Views.str(i.latitude).isEmpty() ? Views.str(c.latitude) : i.latitude,
                "longitude", Views.str(i.longitude).isEmpty() ? Views.str(c.longitude) : i.longitude,
                "contacter", Views.str(i.contacter).isEmpty() ? Views.str(c.contacter) : i.contacter,
                "phone", Views.str(i.phone).isEmpty() ? Views.str(c.handphone) : i.phone,
                "message", interviewMessage(i, c),
                "avatar", store.fileUrl(c.logo),
                "status", status,
                "invite_id", p == null ? 0 : Store.parseInt(p.id, 0),
                "company_id", c.id,
                "tags", tags));
    }

    /** people notice viewNew {SID, id}: bean/InterViewInfo (old invitations); marks it read. */
    private Reply interviewDetailOld(Request req) {
        Model.Interview i = interview(req, requireSeeker(req));
        i.readByPerson = true;
        Model.Company c = store.companies.get(i.companyId);
        boolean vip = store.isVip(c);
        return Reply.ok(Views.map(
                "company_id", c.id,
                "name", c.name,
                "avatar", store.fileUrl(c.logo),
                "message", interviewMessage(i, c) + " 面试时间：" + interviewTime(i),
                "handphone", Views.str(c.handphone),
                "city", store.cityName(c.city),
                "business_area", c.businessArea,
                "employees", c.employees,
                "vip", Views.flag(vip),
                "vip_id", vip ? "1" : "0"));
    }

    /**
     * people notice delete {SID, id, message?}: with a reason declines the invitation (the company
     * sees the reason); without one removes it from the seeker's list.
     */
    private Reply answerInterview(Request req) {
        Model.Account a = requireSeeker(req);
        String reason = req.param("message", "").trim();
        if (reason.isEmpty()) {
            Set<String> ids = new HashSet<>(Arrays.asList(req.require("id", "请选择要删除的内容").split(",")));
            for (Model.Interview i : store.interviews) {
                if (i.personId.equals(a.id) && ids.contains(i.id)) {
                    i.deletedByPerson = true;
                }
            }
            return Reply.ok("删除成功");
        }
        Model.Interview i = interview(req, a);
        if (!"0".equals(i.status)) {
            return Reply.fail("该邀请已处理");
        }
        i.status = "2";
        i.reply = reason;
        i.readByCompany = false;
        return Reply.ok("拒绝成功");
    }

    /**
     * people favorites indexNew {SID, page}: bean/PeopleCollectionData. notice_status 0 offline,
     * 1 may apply, 2 applied.
     */
    private Reply favorites(Request req) {
        Model.Account a = requireSeeker(req);
        List<Model.Posting> list = new ArrayList<>();
        for (int k = store.favorites.size() - 1; k >= 0; k--) {
            Model.Favorite f = store.favorites.get(k);
            if (f.userId.equals(a.id) && "invite".equals(f.type) && store.postings.containsKey(f.targetId)) {
                list.add(store.postings.get(f.targetId));
            }
        }
        int pageCount = Store.pageCount(list.size(), RECORD_PAGE);
        int page = Store.page(req, pageCount);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Model.Posting p : Store.pageOf(list, page, RECORD_PAGE)) {
            Map<String, Object> item = views.recruitItem(p);
            boolean applied = application(a.id, p.id) != null;
            int state = p.hidden ? 0 : applied ? 2 : 1;
            item.put("notice_status", state);
            item.put("notice_txt", state == 0 ? "已下线" : state == 2 ? "已投递" : "投递简历");
            data.add(item);
        }
        return Reply.ok(Views.map("page", page, "pageCount", pageCount, "data", data));
    }

    /** people favorites delete {SID, id: posting id}. */
    private Reply deleteFavorite(Request req) {
        Model.Account a = requireSeeker(req);
        Model.Favorite f = favorite(a.id, req.require("id", "缺少职位"));
        if (f == null) {
            return Reply.fail("该收藏不存在");
        }
        store.favorites.remove(f);
        return Reply.ok("已取消收藏");
    }

    /** people weixinimg save {SID} + file "weixin": the WeChat QR code, served by URL. */
    private Reply saveWeixinQr(Request req) {
        Model.Person person = requirePerson(requireSeeker(req));
        Request.Upload upload = req.files.get("weixin");
        if (upload == null || upload.bytes.length == 0) {
            return Reply.fail("请选择图片");
        }
        int n = 1;
        while (store.file("weixin_" + person.id + "_" + n + ".jpg") != null) {
            n++;
        }
        String name = "weixin_" + person.id + "_" + n + ".jpg";
        store.putFile(name, upload.contentType, upload.bytes);
        person.weixinImg = name;
        return Reply.ok(Views.map("weixin_status", "1", "weixinimgUrl", store.fileUrl(name)));
    }
}
