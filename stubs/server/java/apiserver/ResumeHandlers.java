// Part of the replacement API server (see ApiServer).
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The job seeker's own resume: the shared option lists ("other", "getMoneySet") and the "people"
 * actions profile (index / edit / edit2 / edit3), edu, intro, avatar, hidden, art and topic.
 * A seeker who has not finished the sign-up steps (user type -12) edits a draft that becomes the
 * resume when the last step is saved.
 */
class ResumeHandlers {

    private static final String[][] EDU = {{"1", "初中"}, {"2", "高中"}, {"3", "中专"}, {"4", "大专"},
            {"5", "本科"}, {"6", "硕士"}, {"7", "博士"}};
    private static final String[][] EXPERIENCE = {{"1", "实习期"}, {"2", "1年以下"}, {"3", "1-3年"},
            {"4", "3-5年"}, {"5", "5-10年"}, {"6", "10年以上"}};
    private static final String[][] EXPERIENCE_COMPANY = {{"0", "不限"}, {"1", "应届生"}, {"2", "1年以下"},
            {"3", "1-3年"}, {"4", "3-5年"}, {"5", "5-10年"}, {"6", "10年以上"}};
    private static final String[][] WORKTYPE = {{"1", "全职"}, {"2", "兼职"}, {"3", "实习"}};
    private static final String[][] MONEY = {{"1", "面议"}, {"2", "3000-5000"}, {"3", "5000-8000"},
            {"4", "8000-12000"}, {"5", "12000-20000"}, {"6", "20000以上"}};
    private static final String[][] SEX = {{"0", "不限"}, {"1", "男"}, {"2", "女"}};
    private static final String[][] MARRIAGE = {{"1", "未婚"}, {"2", "已婚"}};
    private static final String[][] CARFARE = {{"0", "不提供"}, {"1", "提供"}};
    private static final String[][] ROOMFOOD = {{"0", "不提供"}, {"1", "包吃"}, {"2", "包住"}, {"3", "包吃住"}};
    private static final String[][] BUSINESS_AREA = {{"1", "互联网"}, {"2", "设计服务"}, {"3", "贸易"},
            {"4", "制造业"}, {"5", "其他"}};
    private static final String[][] EMPLOYEES = {{"1", "1-19人"}, {"2", "20-49人"}, {"3", "50-99人"},
            {"4", "100-499人"}, {"5", "500人以上"}};
    private static final List<String> PEOPLE_TAGS = Arrays.asList("沟通能力强", "责任心强", "学习能力强",
            "吃苦耐劳", "团队合作", "执行力强", "细心", "有亲和力");
    private static final List<String> COMPANY_TAGS = Arrays.asList("五险一金", "弹性工作", "年终奖", "双休",
            "包住宿", "下午茶", "提成高");
    /** Lowest monthly salary -> the highest ones that may go with it. */
    private static final int[] SALARY_STEPS = {1000, 2000, 3000, 5000, 8000, 10000, 15000, 20000, 30000};
    private static final int ART_MAX = 9;

    private final Store store;
    private final Views views;
    /** Resumes of seekers still in the sign-up steps, by account id. */
    private final Map<String, Model.Person> drafts = new HashMap<>();
    private int nextId = 10001;

    ResumeHandlers(Store store, Views views) {
        this.store = store;
        this.views = views;
    }

    void register(Routes routes) {
        routes.endpoint("other", this::other);
        routes.endpoint("getMoneySet", this::moneySet);
        routes.people("profile", "index", this::profileIndex);
        routes.people("profile", "edit", this::profileEdit);
        routes.people("profile", "edit2", this::profileSteps);
        routes.people("profile", "edit3", this::profileSteps);
        routes.people("edu", req -> entry(req, true));
        routes.people("intro", req -> entry(req, false));
        routes.people("avatar", this::avatar);
        routes.people("hidden", this::hidden);
        routes.people("art", this::art);
        routes.people("topic", this::topic);
    }

    // ---- shared option lists

    /** bean/InfoOtherModel: the option lists of the profile and posting editors. */
    private Reply other(Request req) {
        Map<String, Object> datas = new LinkedHashMap<>();
        datas.put("business_area", options(BUSINESS_AREA));
        datas.put("employees", options(EMPLOYEES));
        datas.put("money", options(MONEY));
        datas.put("worktype", options(WORKTYPE));
        datas.put("edu", options(EDU));
        datas.put("experience", options(EXPERIENCE));
        datas.put("experience_company", options(EXPERIENCE_COMPANY));
        datas.put("sex", options(SEX));
        datas.put("marriage", options(MARRIAGE));
        datas.put("carfare", options(CARFARE));
        datas.put("roomfood", options(ROOMFOOD));
        datas.put("tags", Views.map("company", COMPANY_TAGS, "people", PEOPLE_TAGS));
        datas.put("edu_people", options(EDU));
        datas.put("time", Views.map("qian", "", "zhong", "至", "hou", "",
                "start", Arrays.asList("08:00", "08:30", "09:00", "09:30", "10:00"),
                "end", Arrays.asList("17:00", "17:30", "18:00", "18:30", "19:00")));
        return Reply.ok(Views.map("ver", "1", "datas", datas));
    }

    private static List<Map<String, Object>> options(String[][] pairs) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] p : pairs) {
            list.add(Views.map("id", p[0], "name", p[1]));
        }
        return list;
    }

    /** {money: {low: [high, ...]}} for the two-wheel salary picker. */
    private Reply moneySet(Request req) {
        Map<String, Object> money = new LinkedHashMap<>();
        for (int i = 0; i < SALARY_STEPS.length - 1; i++) {
            List<String> highs = new ArrayList<>();
            for (int j = i + 1; j < SALARY_STEPS.length && j <= i + 3; j++) {
                highs.add(String.valueOf(SALARY_STEPS[j]));
            }
            money.put(String.valueOf(SALARY_STEPS[i]), highs);
        }
        return Reply.ok(Views.map("money", money));
    }

    // ---- the seeker's resume

    private Model.Account seeker(Request req) {
        Model.Account a = store.requireAccount(req);
        if (a.role != 12) {
            throw new Reply.Failure("请切换到求职者身份");
        }
        return a;
    }

    /** The resume of the seeker, or the draft while the sign-up steps are not finished. */
    private Model.Person person(Model.Account a) {
        Model.Person p = store.people.get(a.id);
        if (p == null) {
            p = drafts.get(a.id);
            if (p == null) {
                p = new Model.Person();
                p.id = a.id;
                p.handphone = a.mobile;
                p.refreshed = System.currentTimeMillis();
                drafts.put(a.id, p);
            }
        }
        return p;
    }

    /** people {action: profile, do: index}: bean/PeopleView of the seeker's own resume. */
    private Reply profileIndex(Request req) {
        Model.Account a = seeker(req);
        Model.Person p = person(a);
        int status = store.userType(a);
        if (status == 12 && p.positions.isEmpty() && p.hopeCity.isEmpty()) {
            status = -12; // names no wanted job or city: to be completed, nothing to recommend
        }
        String avatar = store.fileUrl(p.avatar);
        Map<String, Object> intro = new LinkedHashMap<>();
        if (p.introIsHand == 1) {
            intro.put("resume", entries(p, p.works, false));
        } else {
            intro.put("resume", Views.str(p.intro));
        }
        if (p.eduIsHand == 1) {
            intro.put("edu", entries(p, p.edus, true));
        } else {
            intro.put("edu", Views.str(p.introEdu));
        }
        intro.put("art", artList(p, true));
        return Reply.ok(Views.map(
                "id", p.id,
                "name", Views.str(p.realname),
                "face", avatar.isEmpty() ? null : Views.map("m", avatar, "s", avatar),
                "info", info(p),
                "intro", intro,
                "status", status,
                "status_name", status == 12 ? (p.hidden ? "简历已隐藏" : "0".equals(p.review) ? "审核中"
                        : "-1".equals(p.review) ? "审核未通过" : "审核通过") : "未完善",
                "hidden", p.hidden ? "-3" : "0",
                "txt", "隐藏后企业将无法搜索到您的简历，确定要隐藏简历吗？",
                "back_message", "",
                "real", Views.flag(p.real),
                "time", Views.ago(p.refreshed)));
    }

    /** bean/PeopleInfo: the display texts of a resume. */
    private Map<String, Object> info(Model.Person p) {
        return Views.map(
                "sex", Views.str(p.sex),
                "year", p.age > 0 ? p.age + "岁" : "",
                "brithday", Views.str(p.birthday),
                "edu", Views.str(p.edu),
                "work", Views.str(p.work),
                "origo", store.cityName(p.origoCity),
                "seat", store.cityName(p.localCity),
                "posi", store.positionNames(p.positions),
                "hope", store.cityNames(p.hopeCity),
                "money", Views.str(p.money),
                "money2", Views.str(p.money2),
                "money3", Views.str(p.money3),
                "job", Views.str(p.worktype),
                "tags", Views.str(p.tags),
                "handphone", Views.str(p.handphone),
                "phone", Views.str(p.handphone),
                "avatar_status", p.avatar == null || p.avatar.isEmpty() ? "0" : "1",
                "back_message", "");
    }

    /** Education (school) or work (company) entries as bean/EduResume or bean/JobResume. */
    private static List<Map<String, Object>> entries(Model.Person p, List<Model.Entry> list, boolean edu) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Model.Entry e : list) {
            out.add(Views.map(
                    "id", e.id,
                    "userid", p.id,
                    edu ? "school_name" : "company_name", Views.str(e.name),
                    edu ? "specialty" : "position_name", Views.str(e.title),
                    "starttime", e.starttime,
                    "endtime", e.endtime,
                    "intro", Views.str(e.intro),
                    "createdtime", String.valueOf(e.created),
                    "updatedtime", String.valueOf(e.created)));
        }
        return out;
    }

    /**
     * people {action: profile, do: edit}: with "people" saves those fields and answers a message;
     * without, answers the editable resume (datas = bean/PeopleViewId, no_edit, edus, intros).
     */
    private Reply profileEdit(Request req) {
        Model.Account a = seeker(req);
        Model.Person p = person(a);
        JsonObject fields = req.json == null ? null : req.json.getAsJsonObject("people");
        if (fields != null) {
            save(p, fields);
            return Reply.ok("保存成功");
        }
        List<String> positions = new ArrayList<>(p.positions);
        List<String> hopeCity = new ArrayList<>(p.hopeCity);
        Map<String, Object> datas = Views.map(
                "id", p.id,
                "realname", Views.str(p.realname),
                "brithday", Views.str(p.birthday),
                "sex", "男".equals(p.sex) ? "1" : "女".equals(p.sex) ? "2" : "",
                "origo_city", Views.str(p.origoCity),
                "local_city", Views.str(p.localCity),
                "edu", idOf(EDU, p.edu),
                "experience", idOf(EXPERIENCE, p.work),
                "positions", positions,
                "hope_city", hopeCity,
                "worktype", idOf(WORKTYPE, p.worktype),
                "money", Views.str(p.money),
                "money2", Views.str(p.money2),
                "money3", Views.str(p.money3),
                "ti", p.ti == null ? "0" : p.ti,
                "handphone", Views.str(p.handphone),
                "intro", Views.str(p.intro),
                "intro_edu", Views.str(p.introEdu),
                "tags", Views.str(p.tags),
                "intro_is_hand", p.introIsHand,
                "edu_is_hand", p.eduIsHand);
        return Reply.ok(Views.map(
                "datas", datas,
                "no_edit", new ArrayList<String>(),
                "edus", entries(p, p.edus, true),
                "intros", entries(p, p.works, false),
                // the WeChat QR code (people weixinimg save), none until one is uploaded
                "weixin", p.weixinImg == null ? null : Views.map("weixin_status", "1",
                        "weixinimgUrl", store.fileUrl(p.weixinImg))));
    }

    /**
     * people {action: profile, do: edit3 (type 1 base info, 2 job intention) | edit2 (type 3 tags,
     * 4 education entries, 5 work entries: the last step, which makes the draft the resume)}.
     */
    private Reply profileSteps(Request req) {
        Model.Account a = seeker(req);
        Model.Person p = person(a);
        JsonObject fields = req.json == null ? null : req.json.getAsJsonObject("people");
        if (fields != null) {
            save(p, fields);
        }
        if ("edit2".equals(req.param("do")) && "5".equals(req.param("type"))
                && !store.people.containsKey(a.id)) {
            if (Views.str(p.realname).isEmpty()) {
                return Reply.fail("请先填写基本信息");
            }
            drafts.remove(a.id);
            p.refreshed = System.currentTimeMillis();
            store.people.put(a.id, p);
        }
        return Reply.ok("保存成功");
    }

    /** Applies the sent resume fields; a wrong value ends the request with its message. */
    private void save(Model.Person p, JsonObject f) {
        String realname = text(f, "realname");
        if (realname != null) {
            if (realname.trim().length() < 2) {
                throw new Reply.Failure("请输入真实姓名");
            }
            p.realname = realname.trim();
        }
        String sex = text(f, "sex");
        if (sex != null) {
            p.sex = "2".equals(sex) ? "女" : "男";
        }
        String birthday = text(f, "brithday");
        if (birthday != null && !birthday.isEmpty()) {
            p.birthday = birthday;
            p.age = age(birthday);
        }
        String edu = text(f, "edu");
        if (edu != null && !edu.isEmpty()) {
            p.edu = nameOf(EDU, edu);
        }
        String experience = text(f, "experience");
        if (experience != null && !experience.isEmpty()) {
            p.work = nameOf(EXPERIENCE, experience);
        }
        String origo = text(f, "origo_city");
        if (origo != null) {
            p.origoCity = origo;
        }
        String local = text(f, "local_city");
        if (local != null) {
            p.localCity = local;
        }
        String positions = text(f, "positions");
        if (positions != null) {
            p.positions = ids(positions);
        }
        String hope = text(f, "hope_city");
        if (hope != null) {
            List<String> cities = ids(hope);
            if (cities.size() > 3) {
                throw new Reply.Failure("期望地区最多选择3个");
            }
            p.hopeCity = cities;
        }
        String money2 = text(f, "money2");
        String money3 = text(f, "money3");
        if (money2 != null && money3 != null) {
            if (Store.parseInt(money3, 0) < Store.parseInt(money2, 0)) {
                throw new Reply.Failure("期望待遇有误");
            }
            p.money2 = money2;
            p.money3 = money3;
            p.ti = "1".equals(text(f, "ti")) ? "1" : "0";
            p.money = money2 + "-" + money3 + ("1".equals(p.ti) ? "+提成" : "");
        }
        String worktype = text(f, "worktype");
        if (worktype != null && !worktype.isEmpty()) {
            p.worktype = nameOf(WORKTYPE, worktype);
        }
        String tags = text(f, "tags");
        if (tags != null) {
            if (ids(tags).size() < 3) {
                throw new Reply.Failure("请至少选择三个标签");
            }
            p.tags = String.join(",", ids(tags));
        }
        String intro = text(f, "intro");
        if (intro != null) {
            p.intro = intro;
        }
        String introEdu = text(f, "intro_edu");
        if (introEdu != null) {
            p.introEdu = introEdu;
        }
        String introHand = text(f, "intro_is_hand");
        if (introHand != null) {
            p.introIsHand = Store.parseInt(introHand, 0);
        }
        String eduHand = text(f, "edu_is_hand");
        if (eduHand != null) {
            p.eduIsHand = Store.parseInt(eduHand, 0);
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static List<String> ids(String joined) {
        List<String> list = new ArrayList<>();
        for (String s : joined.split(",")) {
            if (!s.trim().isEmpty() && !list.contains(s.trim())) {
                list.add(s.trim());
            }
        }
        return list;
    }

    private static String nameOf(String[][] pairs, String id) {
        for (String[] p : pairs) {
            if (p[0].equals(id)) {
                return p[1];
            }
        }
        throw new Reply.Failure("选项不存在");
    }

    private static String idOf(String[][] pairs, String name) {
        for (String[] p : pairs) {
            if (p[1].equals(name)) {
                return p[0];
            }
        }
        return "";
    }

    private static int age(String birthday) {
        int year = Store.parseInt(birthday.length() >= 4 ? birthday.substring(0, 4) : "", 0);
        return year == 0 ? 0 : Calendar.getInstance().get(Calendar.YEAR) - year;
    }

    /**
     * people {action: edu | intro, do: add (edu | intro {starttime, endtime, school_name |
     * company_name, specialty | position_name, intro}), edit (+ id), delete (ids)}.
     */
    private Reply entry(Request req, boolean edu) {
        Model.Person p = person(seeker(req));
        List<Model.Entry> list = edu ? p.edus : p.works;
        String what = req.param("do", "");
        if ("delete".equals(what)) {
            Model.Entry e = find(list, req.require("ids", "参数错误"));
            list.remove(e);
            return Reply.ok("删除成功");
        }
        JsonObject f = req.json == null ? null : req.json.getAsJsonObject(edu ? "edu" : "intro");
        if (f == null) {
            return Reply.fail("参数错误");
        }
        String name = Views.str(text(f, edu ? "school_name" : "company_name")).trim();
        String title = Views.str(text(f, edu ? "specialty" : "position_name")).trim();
        if (name.isEmpty()) {
            return Reply.fail(edu ? "请输入学校名称" : "请填写公司名称");
        }
        if (!edu && title.isEmpty()) {
            return Reply.fail("请填写职位");
        }
        long start = parseLong(text(f, "starttime"));
        long end = parseLong(text(f, "endtime"));
        if (start <= 0 || end <= 0) {
            return Reply.fail("请选择开始和结束时间");
        }
        if (end < start) {
            return Reply.fail("结束时间不能早于开始时间");
        }
        Model.Entry e;
        if ("edit".equals(what)) {
            e = find(list, req.require("id", "参数错误"));
        } else if ("add".equals(what)) {
            e = new Model.Entry();
            e.id = String.valueOf(nextId++);
            e.created = System.currentTimeMillis() / 1000;
            list.add(e);
        } else {
            return Reply.fail("暂不支持该操作");
        }
        e.name = name;
        e.title = title;
        e.starttime = String.valueOf(start);
        e.endtime = String.valueOf(end);
        e.intro = Views.str(text(f, "intro"));
        list.sort((x, y) -> Long.compare(parseLong(y.starttime), parseLong(x.starttime)));
        return Reply.ok("保存成功");
    }

    private static Model.Entry find(List<Model.Entry> list, String id) {
        for (Model.Entry e : list) {
            if (e.id.equals(id)) {
                return e;
            }
        }
        throw new Reply.Failure("记录不存在");
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** people {action: avatar, do: save} + file "avatar": the new avatar, served by URL. */
    private Reply avatar(Request req) {
        Model.Person p = person(seeker(req));
        Request.Upload upload = req.files.get("avatar");
        if (upload == null || upload.bytes.length == 0) {
            return Reply.fail("请选择图片");
        }
        String name = "avatar_" + p.id + "_" + (nextId++) + ".jpg";
        store.putFile(name, upload.contentType, upload.bytes);
        p.avatar = name;
        return Reply.ok(Views.map("avatar", store.fileUrl(name)));
    }

    /** people {action: hidden, showhidden: hidden | show}. */
    private Reply hidden(Request req) {
        Model.Person p = person(seeker(req));
        String show = req.require("showhidden", "参数错误");
        if (!"hidden".equals(show) && !"show".equals(show)) {
            return Reply.fail("参数错误");
        }
        p.hidden = "hidden".equals(show);
        return Reply.ok(p.hidden ? "简历已隐藏" : "简历已显示");
    }

    /**
     * people {action: art, do: index | create (+ file "art") | delete (id)}: the works album,
     * bean/PhotoEdit.
     */
    private Reply art(Request req) {
        Model.Person p = person(seeker(req));
        String what = req.param("do", "index");
        if ("create".equals(what)) {
            Request.Upload upload = req.files.get("art");
            if (upload == null || upload.bytes.length == 0) {
                return Reply.fail("请选择图片");
            }
            if (p.arts.size() >= ART_MAX) {
                return Reply.fail("最多上传" + ART_MAX + "张作品");
            }
            Model.Art art = new Model.Art();
            art.id = String.valueOf(nextId++);
            art.file = "art_" + p.id + "_" + art.id + ".jpg";
            art.status = "1";
            store.putFile(art.file, upload.contentType, upload.bytes);
            p.arts.add(art);
            return Reply.ok(Views.map("text", "", "authTime", 0));
        }
        if ("delete".equals(what)) {
            String id = req.require("id", "参数错误");
            for (Model.Art art : p.arts) {
                if (art.id.equals(id)) {
                    p.arts.remove(art);
                    return Reply.ok("删除成功");
                }
            }
            return Reply.fail("作品不存在");
        }
        return Reply.ok(Views.map("data", artList(p, false), "max", ART_MAX, "num", p.arts.size()));
    }

    /** The album as bean/PhotoEditItem rows, or for viewers only the shown ones. */
    private List<Map<String, Object>> artList(Model.Person p, boolean shownOnly) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Model.Art art : p.arts) {
            if (shownOnly && !"1".equals(art.status)) {
                continue;
            }
            String url = store.fileUrl(art.file);
            list.add(Views.map("id", art.id, "src", url, "url2", url, "status", art.status,
                    "back_message", Views.str(art.backMessage)));
        }
        return list;
    }

    /**
     * people {action: topic [, topic: 1]}: [refreshes a day, used today, last refresh in epoch
     * seconds]; topic 1 refreshes the resume (moves it to the top of the lists).
     */
    private Reply topic(Request req) {
        Model.Account a = seeker(req);
        Model.Person p = store.people.get(a.id);
        if (p == null) {
            return Reply.fail("请先完善简历");
        }
        int total = 3;
        if ("1".equals(req.param("topic"))) {
            if (p.topicLeft <= 0) {
                return Reply.fail("今日刷新次数已用完");
            }
            p.topicLeft--;
            p.refreshed = System.currentTimeMillis();
        }
        List<Object> result = new ArrayList<>();
        result.add(total);
        result.add(String.valueOf(Math.max(0, total - p.topicLeft)));
        result.add(String.valueOf(p.refreshed / 1000));
        return Reply.ok(result);
    }
}
