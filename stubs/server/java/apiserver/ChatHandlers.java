// Part of the replacement API server (see ApiServer).
package apiserver;

import com.tencent.imsdk.v2.V2TIMManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Chat: the data a chat screen opens with, the company's chat quota (free chats claimed per day, VIP
 * without limit), contacts, SMS notices, WeChat numbers, quick phrases and the company's greeting and
 * reply templates. The messages themselves travel through the IM service, not through this server;
 * the app reports each send here (changeImLogs), which is how "who wrote to whom" is known.
 *
 * Registered last: an endpoint or action another area registered already is left to that area.
 */
class ChatHandlers {

    /** Most quick phrases a user keeps. */
    static final int WORDS_SIZE = 10;
    static final int WORD_MAX = 120;
    /** SMS notices a company may send a day: VIP and not. */
    static final int SMS_VIP = 10;
    static final int SMS_FREE = 1;
    private static final List<String> DEFAULT_WORDS = list("你好", "在吗？", "想了解什么呢？");
    private static final List<String> DEFAULT_HELLO = list("您好，我们正在招聘，方便聊聊吗？",
            "您好，看了您的简历，很合适我们的职位。");
    private static final List<String> DEFAULT_REPLY = list("您好，消息已收到，稍后回复您。");

    /**
     * Free-chat packages a company may claim once: name (the app's task key), title, intro, chats. "new" is
     * open to all; "custom4" once WeChat notices are on (the app opens that page while it is not).
     */
    private static final String[][] FREE_PACKS = {
            {"new", "新人礼包", "首次使用可免费与3位人才聊天", "3"},
            {"custom4", "开启微信通知", "开启微信通知再得1次免费聊天", "1"},
    };

    /** One phrase or template. */
    static class Txt {
        final String id;
        String txt;

        Txt(String id, String txt) {
            this.id = id;
            this.txt = txt;
        }
    }

    private final Store store;
    private final Views views;
    private int nextTxtId = 1;

    /** user id -> own quick phrases, in the user's order */
    private final Map<String, List<Txt>> words = new HashMap<>();
    /** company id -> own greeting / reply template (one each) */
    private final Map<String, Txt> ownHello = new HashMap<>();
    private final Map<String, Txt> ownReply = new HashMap<>();
    /** company id -> chosen greeting / reply id ("d0", "d1" the defaults) */
    private final Map<String, String> chosenHello = new HashMap<>();
    private final Map<String, String> chosenReply = new HashMap<>();
    /** company id -> automatic reply on */
    private final Set<String> replyOn = new HashSet<>();
    /** "person>company" -> the posting their chat is about */
    private final Map<String, String> chatJobs = new HashMap<>();
    /** "from>to": who has written to whom */
    private final Set<String> contacts;
    /** company id -> free chats left; claimed packages "company/name" */
    private final Map<String, Integer> freeChats;
    private final Set<String> claimed = new HashSet<>();
    /** "company>person>day": chats opened (quota used) that day */
    private final Set<String> openToday = new HashSet<>();
    /** "company>day" -> SMS notices sent that day */
    private final Map<String, Integer> smsSent = new HashMap<>();
    /** user id -> WeChat number; exchanged pairs "a|b" (a < b) */
    private final Map<String, String> wechatOf = new HashMap<>();
    private final Set<String> exchanged = new HashSet<>();

    ChatHandlers(Store store, Views views) {
        this.store = store;
        this.views = views;
        this.contacts = store.chatContacts;
        this.freeChats = store.freeChats;
    }

    void register(Routes routes) {
        endpoint(routes, "getIMDatasNew", this::getIMDatas);
        endpoint(routes, "imNumsAuth", this::imNumsAuth);
        endpoint(routes, "changeImLogs", this::changeImLogs);
        endpoint(routes, "deleteRecentContact", this::deleteRecentContact);
        endpoint(routes, "inviteContact", this::inviteContact);
        endpoint(routes, "PeopleContact", this::peopleContact);
        endpoint(routes, "getUcloud", this::getUcloud);
        endpoint(routes, "sendUcloud", this::sendUcloud);
        endpoint(routes, "checkWechat", this::checkWechat);
        endpoint(routes, "getWechat", this::getWechat);
        endpoint(routes, "updateWechat", this::updateWechat);
        endpoint(routes, "addWechat", this::addWechat);
        endpoint(routes, "changeTxt", this::changeTxt);
        endpoint(routes, "taxisTxt", this::taxisTxt);
        endpoint(routes, "deleteTxt", this::deleteTxt);
        endpoint(routes, "getImNumsSet", this::getImNumsSet);
        endpoint(routes, "getImNums", this::getImNums);
        if (!routes.hasAction("company", "im", null)) {
            routes.company("im", this::companyIm);
        }
        // the Message tab's other pages
        if (!routes.hasAction("people", "views", null)) {
            routes.people("views", this::seekerViewedBy);
        }
        if (!routes.hasAction("people", "get", "hidden")) {
            routes.people("get", "hidden", this::hiddenBanner);
        }
        if (!routes.hasAction("company", "seemeNew", null)) {
            routes.company("seemeNew", this::companyViewedBy);
        }
        if (!routes.hasAction("company", "views", "index")) {
            routes.company("views", "index", this::companyBrowsed);
        }
        if (!routes.hasAction("company", "get", "invite")) {
            routes.company("get", "invite", this::postingBanner);
        }
    }

    // ---- the Message tab's pages

    /** Newest first, one (the newest) per viewer and target, as seen by the target or the viewer. */
    private List<Model.ProfileView> viewsOf(String id, boolean asTarget) {
        List<Model.ProfileView> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (int i = store.profileViews.size() - 1; i >= 0; i--) {
            Model.ProfileView v = store.profileViews.get(i);
            if (id.equals(asTarget ? v.targetId : v.viewerId) && seen.add(v.viewerId + ">" + v.targetId)) {
                list.add(v);
            }
        }
        return list;
    }

    /** people {action: views, noid}: List of bean/ItemWatchMe, the companies that looked at the resume. */
    private Reply seekerViewedBy(Request req) {
        Model.Session s = store.requireSession(req);
        Set<String> exclude = Store.noIds(req);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Model.ProfileView v : viewsOf(s.userId, true)) {
            Model.Company c = store.companies.get(v.viewerId);
            if (c == null || exclude.contains(c.id) || list.size() >= 10) {
                continue;
            }
            boolean vip = store.isVip(c);
            list.add(Views.map(
                    "id", c.id,
                    "avatar", store.fileUrl(c.logo),
                    "name", c.name,
                    "city", store.cityName(c.city),
                    "business_area", Views.str(c.businessArea),
                    "employees", Views.str(c.employees),
                    "time", Views.ago(v.time),
                    "vip", Views.flag(vip),
                    "vipimg", vip ? store.fileUrl("badge_vip.png") : "",
                    "real", Views.flag(c.real),
                    "realimg", c.real ? store.fileUrl("badge_real.png") : ""));
        }
        return Reply.ok(list);
    }

    /** company {action: seemeNew, noid}: List of bean/ItemWatchMeCompany, the seekers who looked at the company. */
    private Reply companyViewedBy(Request req) {
        Model.Session s = store.requireSession(req);
        Set<String> exclude = Store.noIds(req);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Model.ProfileView v : viewsOf(s.userId, true)) {
            Model.Person p = store.people.get(v.viewerId);
            if (p == null || exclude.contains(p.id) || list.size() >= 10) {
                continue;
            }
            Model.Posting posting = v.postingId == null ? null : store.postings.get(v.postingId);
            list.add(Views.map(
                    "id", p.id,
                    "name", p.realname,
                    "invite_name", posting == null ? "" : posting.title,
                    "sex", Views.str(p.sex),
                    "work", Views.str(p.work),
                    "city", store.cityName(p.localCity),
                    "time", Views.ago(v.time)));
        }
        return Reply.ok(list);
    }

    /** company {action: views, do: index, page}: bean/SearchPeopleResult of the resumes the company looked at. */
    private Reply companyBrowsed(Request req) {
        Model.Session s = store.requireSession(req);
        int page = Math.max(1, Store.parseInt(req.param("page", "1"), 1));
        List<Map<String, Object>> data = new ArrayList<>();
        List<Model.ProfileView> views = viewsOf(s.userId, false);
        for (int i = (page - 1) * 10; i < views.size() && data.size() < 10; i++) {
            Model.Person p = store.people.get(views.get(i).targetId);
            if (p != null) {
                data.add(this.views.peopleItem(p));
            }
        }
        return Reply.ok(Views.map("data", data));
    }

    /** people {action: get, do: hidden}: the banner text while the resume is hidden; fails otherwise. */
    private Reply hiddenBanner(Request req) {
        Model.Person p = store.people.get(store.requireSession(req).userId);
        if (p == null || !p.hidden) {
            return Reply.fail("简历未隐藏");
        }
        return Reply.ok("您的简历已隐藏，企业无法搜索到您");
    }

    /** company {action: get, do: invite}: nums.topic = postings shown; txt the banner while there is none. */
    private Reply postingBanner(Request req) {
        String id = store.requireSession(req).userId;
        int shown = 0;
        for (Model.Posting p : store.postingsOf(id)) {
            if (!p.hidden) {
                shown++;
            }
        }
        return Reply.ok(Views.map("txt", "发布职位后，人才才能找到您并与您沟通", "nums", Views.map("topic", shown)));
    }

    private static void endpoint(Routes routes, String name, Handler handler) {
        if (routes.find(name) == null) {
            routes.endpoint(name, handler);
        }
    }

    // ---- opening a chat

    /**
     * {cid (seeker) | pid (company), iid?, im?}: IMDatas (company, people, invite, words) plus
     * send_notice 1 on a seeker's first contact about a posting. A company's chat with a seeker who
     * has not written first uses its quota: VIP without limit, else one free chat a person a day;
     * with none left: ling (free chats to claim) or vip "0".
     */
    private Reply getIMDatas(Request req) {
        Model.Account a = store.requireAccount(req);
        if (a.role == 12) {
            Model.Company c = store.companies.get(req.param("cid", ""));
            if (c == null) {
                return Reply.fail("该企业已注销").with("is_del", "该企业已注销，无法继续聊天");
            }
            Model.Posting p = chatJob(req, a.id, c);
            if (blocked(a.id, c.id)) {
                return Reply.fail("您已屏蔽该企业，解除屏蔽后可继续聊天").with("is_shield", c.id);
            }
            importToIm(c, store.people.get(a.id));
            boolean first = !contacts.contains(a.id + ">" + c.id);
            Map<String, Object> r = imDatas(a.id, c, store.people.get(a.id), p);
            r.put("send_notice", req.param("iid") != null && first ? 1 : 0);
            return Reply.ok(r);
        }
        Model.Company c = store.companies.get(a.id);
        if (c == null) {
            throw new Reply.Failure("请先完善企业资料");
        }
        Model.Person person = store.people.get(req.param("pid", ""));
        if (person == null) {
            return Reply.fail("该人才已注销").with("is_del", "该人才已注销，无法继续聊天");
        }
        if (blocked(person.id, c.id)) {
            return Reply.fail("对方已屏蔽您，无法发起聊天").with("black", "1").with("title", "无法聊天");
        }
        importToIm(c, person);
        if (store.postingsOf(c.id).isEmpty()) {
            return Reply.fail("发布职位后可查看聊天").with("invite", "发布职位后可与人才聊天");
        }
        if (!free(c, person.id)) {
            if (!store.isVip(c)) {
                int left = freeChats.getOrDefault(c.id, 0);
                if (left <= 0) {
                    if (!claimedAll(a)) {
                        return Reply.fail("领取免费聊天次数后可与TA聊天").with("ling", "1");
                    }
                    return Reply.fail("今日免费聊天已达上限，开通VIP后可继续聊天").with("vip", "0");
                }
                freeChats.put(c.id, left - 1);
            }
            openToday.add(c.id + ">" + person.id + ">" + today());
        }
        return Reply.ok(imDatas(a.id, c, person, chatJob(req, person.id, c)));
    }

    /** The posting the chat is about: the one it is opened from (iid), kept for the chat; else the company's first. */
    private Model.Posting chatJob(Request req, String personId, Model.Company c) {
        String key = personId + ">" + c.id;
        Model.Posting p = store.postings.get(req.param("iid", chatJobs.getOrDefault(key, "")));
        if (p != null && p.companyId.equals(c.id)) {
            chatJobs.put(key, p.id);
            return p;
        }
        List<Model.Posting> list = store.postingsOf(c.id);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * {pid}: for a company about to write to a seeker: ok with the confirm texts when the chat uses
     * its quota; fails when it needs none (already open today, the seeker wrote first) or there is
     * none left (getIMDatasNew then tells which).
     */
    private Reply imNumsAuth(Request req) {
        Model.Account a = store.requireAccount(req);
        Model.Company c = store.companies.get(a.id);
        String pid = req.param("pid", "");
        if (c == null || !store.people.containsKey(pid)) {
            return Reply.fail("无需确认");
        }
        if (free(c, pid)) {
            return Reply.fail("无需确认");
        }
        if (store.isVip(c)) {
            return Reply.ok(Views.map("title", "确定与TA聊天吗？", "content", "（VIP不限次数）"));
        }
        int left = freeChats.getOrDefault(c.id, 0);
        if (left <= 0) {
            return Reply.fail("无免费聊天次数");
        }
        return Reply.ok(Views.map("title", "确定与TA聊天吗？",
                "content", "（聊天当日有效，今日还可免费聊" + left + "人）"));
    }

    private boolean blocked(String personId, String companyId) {
        for (Model.Block b : store.blocks) {
            if (b.userId.equals(personId) && b.companyId.equals(companyId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the IM service the names and faces the two sides see of each other, as the site's backend does
     * through the IM service's account import (the IM stand-in runs in this process).
     */
    private void importToIm(Model.Company c, Model.Person p) {
        try {
            V2TIMManager im = V2TIMManager.getInstance();
            im.importAccount(c.id, c.name, store.fileUrl(c.logo));
            if (p != null) {
                im.importAccount(p.id, p.realname, store.fileUrl(p.avatar));
            }
        } catch (RuntimeException | LinkageError e) {
            // the server runs on its own, without the app (and its IM service) in the process
        }
    }

    /** A company's chat with this person needs no quota. */
    private boolean free(Model.Company c, String personId) {
        return contacts.contains(personId + ">" + c.id) || openToday.contains(c.id + ">" + personId + ">" + today());
    }

    private Map<String, Object> imDatas(String userId, Model.Company c, Model.Person person, Model.Posting p) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("company", Views.map(
                "id", c.id,
                "company_name", c.name,
                "city", store.cityName(c.city),
                "business_conditions", c.real ? "已认证" : "未认证",
                "business_area", Views.str(c.businessArea),
                "employees", Views.str(c.employees)));
        if (person != null) {
            r.put("people", Views.map(
                    "id", person.id,
                    "name", person.realname,
                    "posi", person.positions.isEmpty() ? "" : store.positionName(person.positions.get(0)),
                    "work", Views.str(person.work),
                    "year", String.valueOf(person.age),
                    "seat", store.cityName(person.localCity),
                    "money", Views.str(person.money)));
        }
        if (p != null) {
            r.put("invite", Views.map(
                    "id", p.id,
                    "position_name", p.title,
                    "money", p.money,
                    "city", store.cityName(p.city)));
        }
        r.put("words", inputWords(userId));
        return r;
    }

    /** IMDatas.InputWords: the defaults, the user's own and how many the user may keep. */
    private Map<String, Object> inputWords(String userId) {
        List<Map<String, Object>> user = new ArrayList<>();
        for (Txt t : wordsOf(userId)) {
            user.add(Views.map("id", t.id, "txt", t.txt));
        }
        return Views.map("default", DEFAULT_WORDS, "user", user, "size", WORDS_SIZE);
    }

    /** {id}: the caller wrote to id (sent after each message). */
    private Reply changeImLogs(Request req) {
        Model.Session s = store.requireSession(req);
        contacts.add(s.userId + ">" + req.require("id", "缺少聊天对象"));
        return Reply.ok("");
    }

    /** {id}: the caller removed the conversation with id. */
    private Reply deleteRecentContact(Request req) {
        Model.Session s = store.requireSession(req);
        String id = req.require("id", "缺少聊天对象");
        contacts.remove(s.userId + ">" + id);
        return Reply.ok("删除成功");
    }

    // ---- contacts and notices

    /** {id: company}: bean/RecruitInfo contact of a company, for a seeker the company has written to. */
    private Reply inviteContact(Request req) {
        Model.Session s = store.requireSession(req);
        Model.Company c = store.companies.get(req.param("id", ""));
        if (c == null) {
            return Reply.fail("该企业已注销");
        }
        if (!contacts.contains(c.id + ">" + s.userId)) {
            return Reply.fail("对方回复后可查看联系方式");
        }
        return Reply.ok(Views.map(
                "contacter", Views.str(c.contacter),
                "handphone", Views.str(c.handphone),
                "handphone_hidden", "0",
                "phone", "",
                "email", "",
                "qq", "",
                "wechat", Views.str(wechatOf.get(c.id)),
                "homepage", "",
                "txt", "联系我时请说明是在本平台看到的"));
    }

    /** {id: person}: bean/PeopleContact; VIP only. */
    private Reply peopleContact(Request req) {
        Model.Account a = store.requireAccount(req);
        Model.Company c = store.companies.get(a.id);
        Model.Person p = store.people.get(req.param("id", ""));
        if (p == null) {
            return Reply.fail("该人才已注销");
        }
        if (!store.isVip(c)) {
            return Reply.fail("开通VIP后可查看联系方式").with("vip", "0");
        }
        return Reply.ok(Views.map(
                "phone", Views.str(p.handphone),
                "handphone", Views.str(p.handphone),
                "fen", "",
                "time", "",
                "email", "",
                "qq", "",
                "weixin", Views.str(wechatOf.get(p.id))));
    }

    /** {id: person, ischat}: bean/Ucloud: the notice text and the SMS notices left today. */
    private Reply getUcloud(Request req) {
        Model.Account a = store.requireAccount(req);
        Model.Company c = store.companies.get(a.id);
        Model.Person p = store.people.get(req.param("id", ""));
        if (c == null || p == null) {
            return Reply.fail("该人才已注销");
        }
        int left = smsLeft(c);
        return Reply.ok(Views.map(
                "txt", "【" + c.name + "】邀请您查看聊天消息，请登录APP回复。",
                "txt2", left > 0 ? "今日还可发送" + left + "条短信通知" : "今日短信通知已用完，开通VIP可发送更多",
                "phone", Views.str(p.handphone),
                "num", left));
    }

    /** {id: person, phone}: sends an SMS notice (the gateway is not rebuilt: it is logged). */
    private Reply sendUcloud(Request req) {
        Model.Account a = store.requireAccount(req);
        Model.Company c = store.companies.get(a.id);
        String phone = req.param("phone", "");
        if (c == null || !store.people.containsKey(req.param("id", ""))) {
            return Reply.fail("该人才已注销");
        }
        if (!phone.matches("1[0-9]{10}")) {
            return Reply.fail("请输入正确的手机号");
        }
        if (smsLeft(c) <= 0) {
            return Reply.fail("今日短信通知已用完").with("vip", "0");
        }
        smsSent.merge(c.id + ">" + today(), 1, Integer::sum);
        System.out.println("SMS notice to " + phone + " from company " + c.id);
        return Reply.ok("短信通知已发送");
    }

    private int smsLeft(Model.Company c) {
        return (store.isVip(c) ? SMS_VIP : SMS_FREE) - smsSent.getOrDefault(c.id + ">" + today(), 0);
    }

    // ---- WeChat numbers

    /** {id: peer}: the peer's WeChat number once the two exchanged them. */
    private Reply checkWechat(Request req) {
        Model.Session s = store.requireSession(req);
        String peer = req.param("id", "");
        if (!exchanged.contains(pair(s.userId, peer)) || wechatOf.get(peer) == null) {
            return Reply.fail("");
        }
        return Reply.ok(wechatOf.get(peer));
    }

    /** {SID}: the caller's own WeChat number ("" when none). */
    private Reply getWechat(Request req) {
        return Reply.ok(Views.str(wechatOf.get(store.requireSession(req).userId)));
    }

    /** {name}: sets the caller's WeChat number. */
    private Reply updateWechat(Request req) {
        Model.Session s = store.requireSession(req);
        String name = req.param("name", "").trim();
        if (name.isEmpty()) {
            return Reply.fail("请输入微信号");
        }
        wechatOf.put(s.userId, name);
        return Reply.ok("保存成功");
    }

    /** {id: peer, wechat: own, wechat2: peer's}: the caller accepted the exchange. */
    private Reply addWechat(Request req) {
        Model.Session s = store.requireSession(req);
        String peer = req.require("id", "缺少聊天对象");
        String own = req.param("wechat", "").trim();
        if (!own.isEmpty()) {
            wechatOf.put(s.userId, own);
        }
        String theirs = req.param("wechat2", "").trim();
        if (!theirs.isEmpty() && wechatOf.get(peer) == null) {
            wechatOf.put(peer, theirs);
        }
        exchanged.add(pair(s.userId, peer));
        return Reply.ok("交换成功");
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    // ---- quick phrases

    private List<Txt> wordsOf(String userId) {
        return words.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** {txt, id?}: adds a phrase, or edits the caller's phrase id. */
    private Reply changeTxt(Request req) {
        Model.Session s = store.requireSession(req);
        String txt = req.param("txt", "").trim();
        if (txt.isEmpty()) {
            return Reply.fail("请输入常用语");
        }
        if (txt.length() > WORD_MAX) {
            return Reply.fail("常用语不能超过" + WORD_MAX + "字");
        }
        List<Txt> list = wordsOf(s.userId);
        String id = req.param("id");
        if (id != null && !id.isEmpty()) {
            Txt t = find(list, id);
            if (t == null) {
                return Reply.fail("常用语不存在");
            }
            t.txt = txt;
            return Reply.ok("修改成功");
        }
        if (list.size() >= WORDS_SIZE) {
            return Reply.fail("最多添加" + WORDS_SIZE + "条常用语");
        }
        list.add(new Txt(String.valueOf(nextTxtId++), txt));
        return Reply.ok("添加成功");
    }

    /** {ids: "3,7,5"}: the caller's phrases in this order. */
    private Reply taxisTxt(Request req) {
        Model.Session s = store.requireSession(req);
        List<Txt> list = wordsOf(s.userId);
        List<Txt> sorted = new ArrayList<>();
        for (String id : req.param("ids", "").split(",")) {
            Txt t = find(list, id.replace("\"", "").trim());
            if (t != null && !sorted.contains(t)) {
                sorted.add(t);
            }
        }
        for (Txt t : list) {
            if (!sorted.contains(t)) {
                sorted.add(t);
            }
        }
        list.clear();
        list.addAll(sorted);
        return Reply.ok("排序成功");
    }

    /** {id}: deletes one of the caller's phrases. */
    private Reply deleteTxt(Request req) {
        Model.Session s = store.requireSession(req);
        Txt t = find(wordsOf(s.userId), req.param("id", ""));
        if (t == null) {
            return Reply.fail("常用语不存在");
        }
        wordsOf(s.userId).remove(t);
        return Reply.ok("删除成功");
    }

    private static Txt find(List<Txt> list, String id) {
        for (Txt t : list) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    // ---- company greeting and reply templates

    /**
     * company {action: im, do: txt | hello | reply, id?, txt?, open?}: do=txt lists the quick
     * phrases (IMDatas.InputWords); hello / reply give SayHelloBean; with id they choose one; with
     * txt they set the own template; reply with open switches the automatic reply. Own templates and
     * the reply are VIP only.
     */
    private Reply companyIm(Request req) {
        Model.Account a = store.requireAccount(req);
        Model.Company c = store.companies.get(a.id);
        if (c == null) {
            return Reply.fail("请先完善企业资料");
        }
        String what = req.param("do", "");
        if ("txt".equals(what)) {
            return Reply.ok(inputWords(a.id));
        }
        boolean hello = "hello".equals(what);
        if (!hello && !"reply".equals(what)) {
            return Reply.fail("暂不支持该操作");
        }
        boolean vip = store.isVip(c);
        Map<String, Txt> own = hello ? ownHello : ownReply;
        Map<String, String> chosen = hello ? chosenHello : chosenReply;
        String txt = req.param("txt");
        String id = req.param("id");
        String open = req.param("open");
        if (txt != null) {
            if (!vip) {
                return Reply.fail("开通VIP后可使用此功能").with("vip", "0");
            }
            txt = txt.trim();
            if (txt.isEmpty()) {
                return Reply.fail("请输入内容");
            }
            if (txt.length() > WORD_MAX) {
                return Reply.fail("内容不能超过" + WORD_MAX + "字");
            }
            Txt t = own.get(c.id);
            if (t == null) {
                t = new Txt("u" + nextTxtId++, txt);
                own.put(c.id, t);
            }
            t.txt = txt;
            chosen.put(c.id, t.id);
            return Reply.ok("保存成功");
        }
        if (!hello && open != null) {
            if (!vip) {
                return Reply.fail("开通VIP后可使用此功能").with("vip", "0");
            }
            if ("1".equals(open)) {
                replyOn.add(c.id);
            } else {
                replyOn.remove(c.id);
            }
            return Reply.ok("1".equals(open) ? "已开启" : "已关闭");
        }
        if (id != null) {
            boolean known = id.startsWith("d") || (own.get(c.id) != null && own.get(c.id).id.equals(id));
            if (!known) {
                return Reply.fail("该内容不存在");
            }
            if ((!hello || !id.startsWith("d")) && !vip) {
                return Reply.fail("开通VIP后可使用此功能").with("vip", "0");
            }
            chosen.put(c.id, id);
            return Reply.ok("设置成功");
        }
        List<String> defaults = hello ? DEFAULT_HELLO : DEFAULT_REPLY;
        String current = chosen.getOrDefault(c.id, hello ? "d0" : "");
        List<Map<String, Object>> def = new ArrayList<>();
        for (int i = 0; i < defaults.size(); i++) {
            def.add(item("d" + i, defaults.get(i), current));
        }
        List<Map<String, Object>> user = new ArrayList<>();
        Txt t = own.get(c.id);
        user.add(t == null ? item("", "", current) : item(t.id, t.txt, current));
        return Reply.ok(Views.map(
                "default", def,
                "user", user,
                "open", replyOn.contains(c.id) ? 1 : 0,
                "vip", Views.flag(vip),
                "vip_url", "",
                "title", hello ? "打招呼语" : "自动回复语"));
    }

    private static Map<String, Object> item(String id, String txt, String current) {
        return Views.map("id", id, "txt", txt, "check", !id.isEmpty() && id.equals(current));
    }

    // ---- free chats

    /** bean/com/FreeExBean: free chats left and the packages (state 2 claimed, 1 to claim, 0 task not done). */
    private Reply getImNumsSet(Request req) {
        Model.Account a = store.requireAccount(req);
        List<Map<String, Object>> contents = new ArrayList<>();
        for (String[] pack : FREE_PACKS) {
            contents.add(Views.map(
                    "name", pack[0],
                    "img", "",
                    "title", pack[1],
                    "intro", pack[2],
                    "state", claimed.contains(a.id + "/" + pack[0]) ? 2 : canClaim(a, pack[0]) ? 1 : 0,
                    "num", 0,
                    "num2", 0));
        }
        return Reply.ok(Views.map("num", freeChats.getOrDefault(a.id, 0), "contents", contents, "url", ""));
    }

    private static boolean canClaim(Model.Account a, String pack) {
        return !"custom4".equals(pack) || a.wechatNotice == 1;
    }

    /** {name}: claims a free-chat package once. */
    private Reply getImNums(Request req) {
        Model.Account a = store.requireAccount(req);
        if (!store.companies.containsKey(a.id)) {
            return Reply.fail("仅企业用户可领取");
        }
        String name = req.param("name", "");
        for (String[] pack : FREE_PACKS) {
            if (pack[0].equals(name)) {
                if (!canClaim(a, name)) {
                    return Reply.fail("请先完成任务");
                }
                if (!claimed.add(a.id + "/" + name)) {
                    return Reply.fail("已领取");
                }
                int num = Integer.parseInt(pack[3]);
                freeChats.merge(a.id, num, Integer::sum);
                return Reply.ok("领取成功，获得" + num + "次免费聊天");
            }
        }
        return Reply.fail("该礼包不存在");
    }

    /** Nothing left the company could claim now. */
    private boolean claimedAll(Model.Account a) {
        for (String[] pack : FREE_PACKS) {
            if (canClaim(a, pack[0]) && !claimed.contains(a.id + "/" + pack[0])) {
                return false;
            }
        }
        return true;
    }

    // ---- helpers

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    private static List<String> list(String... items) {
        List<String> list = new ArrayList<>();
        for (String item : items) {
            list.add(item);
        }
        return list;
    }
}
