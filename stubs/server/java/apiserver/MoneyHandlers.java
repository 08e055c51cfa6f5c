// Part of the replacement API server (see ApiServer).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * VIP plans and orders, discount cards and coupons, a job seeker's reports of companies and the
 * companies they block (the hidden resume, getArea and getCityNameById are answered elsewhere).
 * Payment itself is a billing service that is not rebuilt: an order stays unpaid unless a test
 * marks it paid.
 */
class MoneyHandlers {

    private static final int PAGE = 10;
    private static final long DAY = 86400L;

    private final Store store;
    private int nextOrder = 1;

    MoneyHandlers(Store store) {
        this.store = store;
    }

    void register(Routes routes) {
        routes.endpoint("vipset2", this::vipset2);
        routes.endpoint("vipContent", this::vipContent);
        routes.company("openVip", this::openVip);
        routes.company("discount", req -> couponsByState(req, "discount"));
        routes.company("coupons", req -> couponsByState(req, "coupon"));
        routes.endpoint("getDiscount", req -> usableCoupons(req, "discount"));
        routes.endpoint("getCoupons", req -> usableCoupons(req, "coupon"));
        routes.endpoint("order", this::order);
        routes.endpoint("checkOrder", this::checkOrder);
        routes.endpoint("activity", this::activity);
        routes.endpoint("shareInvite", this::shareInvite);
        routes.endpoint("adClick", this::adClick);
        routes.people("report", "create", this::reportCreate);
        routes.people("report", "select", this::reportSelect);
        routes.people("report", "upload", this::reportUpload);
        routes.people("report", "search", req -> companySearch(req, false));
        routes.people("report", "index", this::reportIndex);
        routes.people("report", "view", this::reportView);
        routes.people("report", "delete", this::reportDelete);
        routes.people("shield", "index", this::shieldIndex);
        routes.people("shield", "search", req -> companySearch(req, true));
        routes.people("shield", "add", this::shieldAdd);
        routes.people("shield", "delete", this::shieldDelete);
    }

    // ---- VIP plans

    /** bean/VIPVersionModel: the plans for sale. */
    private Reply vipset2(Request req) {
        List<Map<String, Object>> datas = new ArrayList<>();
        for (Model.VipPlan p : store.vipPlans) {
            datas.add(Views.map("id", p.id, "title", p.title, "day", p.day, "money", p.money,
                    "youhui", Views.str(p.youhui), "jiao", Views.str(p.jiao), "tui", Views.str(p.tui)));
        }
        return Reply.ok(Views.map("ver", store.versions.get("vipsetVer"), "datas", datas,
                "listPri", new ArrayList<>()));
    }

    /** {SID, type}: bean/VipNewBean, the privilege table; key "0" holds the rights without VIP. */
    private Reply vipContent(Request req) {
        store.requireSession(req);
        Map<String, Object> content = Views.map("0", store.normalRights);
        for (Model.VipPlan p : store.vipPlans) {
            content.put(p.id, p.rights);
        }
        return Reply.ok(Views.map("title", store.vipRightTitles, "content", content));
    }

    /** {SID, action: openVip}: bean/VIPUserInfo, the purchase screen's header. */
    private Reply openVip(Request req) {
        Model.Company c = requireCompany(req);
        return Reply.ok(Views.map("username", store.accounts.get(c.id).username,
                "company_name", c.name, "handphone", Views.str(c.handphone)));
    }

    // ---- discount cards and coupons

    /** {SID, action: discount | coupons}: bean/Coupon, the company's cards of one kind by state. */
    private Reply couponsByState(Request req, String kind) {
        Model.Company c = requireCompany(req);
        List<Map<String, Object>> noUse = new ArrayList<>();
        List<Map<String, Object>> use = new ArrayList<>();
        List<Map<String, Object>> failed = new ArrayList<>();
        for (Model.Coupon k : store.coupons) {
            if (k.companyId.equals(c.id) && k.kind.equals(kind)) {
                (k.used ? use : expired(k) ? failed : noUse).add(couponItem(k));
            }
        }
        return Reply.ok(Views.map("no_use", noUse, "use", use, "failed", failed));
    }

    /** {SID}: List of bean/CouponItem the company can still use. */
    private Reply usableCoupons(Request req, String kind) {
        Model.Company c = requireCompany(req);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Model.Coupon k : store.coupons) {
            if (k.companyId.equals(c.id) && k.kind.equals(kind) && !k.used && !expired(k)) {
                items.add(couponItem(k));
            }
        }
        return Reply.ok(items);
    }

    private boolean expired(Model.Coupon k) {
        return k.limit * 1000 < System.currentTimeMillis();
    }

    private static Map<String, Object> couponItem(Model.Coupon k) {
        return Views.map("id", k.id, "title", k.title, "money", k.money, "condition", k.condition,
                "limittime", Store.date(k.limit * 1000));
    }

    // ---- orders

    /**
     * {SID, vip_id, channel: wx | alipay [, coupon_id: discount_ID | coupon_ID (or with "-")]}:
     * a new unpaid order, {order_no, order_info} (a map of strings for WeChat, a string for
     * Alipay).
     */
    private Reply order(Request req) {
        Model.Company c = requireCompany(req);
        Model.VipPlan plan = plan(req.require("vip_id", "请选择会员套餐"));
        if (plan == null) {
            return Reply.fail("会员套餐不存在");
        }
        String channel = req.param("channel", "");
        if (!"wx".equals(channel) && !"alipay".equals(channel)) {
            return Reply.fail("请选择支付方式");
        }
        int money = plan.money;
        String couponId = req.param("coupon_id", "");
        Model.Coupon coupon = null;
        if (!couponId.isEmpty()) {
            coupon = coupon(c, couponId);
            if (coupon == null || coupon.used || expired(coupon)) {
                return Reply.fail("优惠券不可用");
            }
            if (plan.money < Store.parseInt(coupon.condition, Integer.MAX_VALUE)) {
                return Reply.fail("该套餐不满足优惠券使用条件");
            }
            money = priceWith(plan.money, coupon);
        }
        Model.Order o = new Model.Order();
        o.orderNo = "VIP" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", nextOrder++);
        o.companyId = c.id;
        o.planId = plan.id;
        o.channel = channel;
        o.couponId = coupon == null ? null : coupon.id;
        o.money = money;
        o.created = System.currentTimeMillis();
        store.orders.put(o.orderNo, o);
        Object info;
        // The appid, partnerid, prepayid and sign here are made up rather than obtained from
        // WeChat Pay. WeChat Pay's app SDK expects a prepay id issued by its unified order API and
        // a sign computed over these fields with the merchant key, so a real WeChat payment cannot
        // start from this map. Only the field names and the "Sign=WXPay" package follow the SDK's
        // request.
        if ("wx".equals(channel)) {
            info = Views.map("appid", "wx_replacement", "partnerid", "replacement",
                    "package", "Sign=WXPay", "prepayid", "prepay_" + o.orderNo,
                    "noncestr", o.orderNo, "timestamp", String.valueOf(o.created / 1000),
                    "sign", "unsigned");
        } else {
            // An Alipay app payment string also carries fields such as app_id, method and
            // biz_content, plus a sign made with the merchant's private key. This one holds only
            // the trade number, amount and title, unsigned, so the Alipay SDK cannot complete a
            // payment from it.
            info = "out_trade_no=" + o.orderNo + "&total_amount=" + money + "&subject=" + plan.title;
        }
        return Reply.ok(Views.map("order_no", o.orderNo, "order_info", info));
    }

    /** Price after a discount card (rate out of 10) or a coupon (amount off). */
    static int priceWith(int money, Model.Coupon k) {
        int value = Store.parseInt(k.money, 0);
        return "discount".equals(k.kind) ? money * value / 10 : Math.max(0, money - value);
    }

    /** {order}: answers ok only for a paid order. */
    private Reply checkOrder(Request req) {
        Model.Order o = store.orders.get(req.require("order", "订单号不能为空"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        if (!o.paid) {
            return Reply.fail("订单未支付，如已付款请联系客服");
        }
        Model.Company c = store.companies.get(o.companyId);
        return Reply.ok("支付成功，VIP有效期至"
                + Store.date(c.vipUntil * 1000));
    }

    /** {order, SID}: bean/PayActivityModel, the poster of a paid order. */
    private Reply activity(Request req) {
        Model.Company c = requireCompany(req);
        Model.Order o = store.orders.get(req.require("order", "订单号不能为空"));
        if (o == null || !o.companyId.equals(c.id) || !o.paid) {
            return Reply.fail("暂无活动");
        }
        return Reply.ok(Views.map("img", store.fileUrl("vip_poster.png")));
    }

    /** {SID, id}: bean/RecruitView, what the poster and link share pages of a posting show. */
    private Reply shareInvite(Request req) {
        store.requireSession(req);
        Model.Posting p = store.postings.get(req.require("id", "参数错误"));
        if (p == null) {
            return Reply.fail("职位不存在");
        }
        Model.Company c = store.companies.get(p.companyId);
        String logo = store.fileUrl(c.logo);
        return Reply.ok(Views.map("id", p.id,
                "title", c.name + "正在招聘" + p.title + "，" + Views.str(p.money),
                "logo", logo, "defaultBg", store.fileUrl("share_bg_1.png"),
                "position_name", p.title, "money", Views.str(p.money),
                "city", store.cityName(p.city), "work", Views.str(p.work), "job", Views.str(p.job),
                "position", store.positionName(p.position), "company_name", c.name,
                "faceUrl", logo, "face", Views.map("m", logo, "s", logo),
                "img", store.fileUrl("share_code.png")));
    }

    /** GET {id}: counts a tap on the ad. */
    private Reply adClick(Request req) {
        String id = req.require("id", "参数错误");
        for (Model.Ad ad : store.ads) {
            if (ad.id.equals(id)) {
                ad.clicks++;
                return Reply.ok("ok");
            }
        }
        return Reply.fail("广告不存在");
    }

    /** Taps counted on the ad, or -1 for no such ad. */
    int adClicks(String id) {
        for (Model.Ad ad : store.ads) {
            if (ad.id.equals(id)) {
                return ad.clicks;
            }
        }
        return -1;
    }

    /** For tests only (ApiServer.markOrderPaidForTest): the billing service reports a payment. */
    void markPaid(String orderNo) {
        Model.Order o = store.orders.get(orderNo);
        if (o == null || o.paid) {
            throw new IllegalArgumentException("no unpaid order " + orderNo);
        }
        Model.Company c = store.companies.get(o.companyId);
        long now = System.currentTimeMillis() / 1000;
        o.vipUntilBefore = c.vipUntil;
        o.paid = true;
        c.vipUntil = Math.max(now, c.vipUntil) + plan(o.planId).day * DAY;
        c.vipDays += plan(o.planId).day;
        for (Model.Coupon k : store.coupons) {
            if (k.id.equals(o.couponId)) {
                k.used = true;
            }
        }
    }

    /** For tests only (ApiServer.refundOrderForTest): undoes markPaid. */
    void refund(String orderNo) {
        Model.Order o = store.orders.get(orderNo);
        if (o == null || !o.paid) {
            throw new IllegalArgumentException("no paid order " + orderNo);
        }
        Model.Company c = store.companies.get(o.companyId);
        o.paid = false;
        c.vipUntil = o.vipUntilBefore;
        c.vipDays -= plan(o.planId).day;
        for (Model.Coupon k : store.coupons) {
            if (k.id.equals(o.couponId)) {
                k.used = false;
            }
        }
    }

    /** The newest order of the account with that mobile, or null. */
    String lastOrderOf(String mobile) {
        Model.Account a = store.accountByLogin(mobile);
        String last = null;
        for (Model.Order o : store.orders.values()) {
            if (a != null && o.companyId.equals(a.id)) {
                last = o.orderNo;
            }
        }
        return last;
    }

    private Model.VipPlan plan(String id) {
        for (Model.VipPlan p : store.vipPlans) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The company's card named "discount_ID" / "coupon_ID" (or with "-"), or null. */
    private Model.Coupon coupon(Model.Company c, String name) {
        String[] parts = name.split("[_-]", 2);
        if (parts.length < 2) {
            return null;
        }
        for (Model.Coupon k : store.coupons) {
            if (k.companyId.equals(c.id) && k.kind.equals(parts[0]) && k.id.equals(parts[1])) {
                return k;
            }
        }
        return null;
    }

    private Model.Company requireCompany(Request req) {
        Model.Account a = store.requireAccount(req);
        Model.Company c = a.role == 11 ? store.companies.get(a.id) : null;
        if (c == null) {
            throw new Reply.Failure("请先完善企业资料");
        }
        return c;
    }

    private Model.Person requirePerson(Request req) {
        Model.Account a = store.requireAccount(req);
        Model.Person p = a.role == 12 ? store.people.get(a.id) : null;
        if (p == null) {
            throw new Reply.Failure("请先完善简历");
        }
        return p;
    }

    // ---- reports

    /**
     * {SID, action: report, do: create}: without more, bean/AccListBean {msg, types}; with type,
     * {handphone} to prefill; with report {to_userid, type, handphone, remark, images, inviteid},
     * files the report.
     */
    private Reply reportCreate(Request req) {
        Model.Person p = requirePerson(req);
        JsonObject report = req.json == null ? null : optObject(req.json, "report");
        if (report != null) {
            return fileReport(p, report);
        }
        String type = req.param("type");
        if (type != null) {
            if (reportType(type) == null) {
                return Reply.fail("举报类型不存在");
            }
            String phone = Views.str(p.handphone);
            return Reply.ok(Views.map("handphone",
                    phone.isEmpty() ? Views.str(store.accounts.get(p.id).mobile) : phone));
        }
        List<Map<String, Object>> types = new ArrayList<>();
        for (Model.ReportType t : store.reportTypes) {
            types.add(Views.map("id", t.id, "title", t.title, "msg", t.msg));
        }
        return Reply.ok(Views.map("msg", store.reportIntro, "types", types));
    }

    private Reply fileReport(Model.Person p, JsonObject report) {
        Model.Company c = store.companies.get(optString(report, "to_userid"));
        if (c == null) {
            return Reply.fail("请选择举报对象");
        }
        Model.ReportType type = reportType(optString(report, "type"));
        if (type == null) {
            return Reply.fail("请选择举报类型");
        }
        String phone = optString(report, "handphone");
        if (!phone.matches("^1\\d{10}$")) {
            return Reply.fail("请输入正确的手机号");
        }
        String remark = optString(report, "remark");
        if (remark.trim().isEmpty()) {
            return Reply.fail("请填写举报内容");
        }
        if (remark.length() > 500) {
            return Reply.fail("举报内容不能超过500字");
        }
        List<String> images = new ArrayList<>();
        JsonElement list = report.get("images");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : (JsonArray) list) {
                if (store.file(e.getAsString()) == null) {
                    return Reply.fail("图片已失效，请重新上传");
                }
                images.add(e.getAsString());
            }
        }
        if (images.isEmpty() || images.size() > 5) {
            return Reply.fail("请上传1-5张图片");
        }
        String postingId = optString(report, "inviteid");
        if (!postingId.isEmpty()) {
            Model.Posting posting = store.postings.get(postingId);
            if (posting == null || !posting.companyId.equals(c.id)) {
                return Reply.fail("职位不存在");
            }
        }
        Model.Report r = new Model.Report();
        r.id = String.valueOf(store.reports.size() + 1);
        r.userId = p.id;
        r.companyId = c.id;
        r.type = type.id;
        r.postingId = postingId;
        r.handphone = phone;
        r.remark = remark;
        r.images = images;
        r.time = System.currentTimeMillis();
        store.reports.add(r);
        return Reply.ok("举报已提交，我们会尽快处理");
    }

    /** {cid}: List of bean/com/SelectComPostionBean, the company's open postings. */
    private Reply reportSelect(Request req) {
        requirePerson(req);
        String cid = req.require("cid", "请先选择举报对象");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Model.Posting p : store.postingsOf(cid)) {
            if (!p.hidden) {
                list.add(Views.map("id", p.id, "position_name", p.title, "money", Views.str(p.money),
                        "experience", Views.str(p.work), "worktype", Views.str(p.job),
                        "position", store.positionName(p.position)));
            }
        }
        return Reply.ok(list);
    }

    /** Multipart "report" image: {name} to send with the report. */
    private Reply reportUpload(Request req) {
        requirePerson(req);
        if (req.files.isEmpty()) {
            return Reply.fail("请选择图片");
        }
        Request.Upload upload = req.files.values().iterator().next();
        if (upload.bytes.length == 0) {
            return Reply.fail("图片为空");
        }
        String name = "report_" + System.nanoTime() + ".jpg";
        store.putFile(name, upload.contentType, upload.bytes);
        return Reply.ok(Views.map("name", name));
    }

    /** {page}: bean/AccListBean {page, pageCount, data}, the caller's reports, newest first. */
    private Reply reportIndex(Request req) {
        Model.Person p = requirePerson(req);
        List<Model.Report> mine = new ArrayList<>();
        for (int i = store.reports.size() - 1; i >= 0; i--) {
            if (store.reports.get(i).userId.equals(p.id)) {
                mine.add(store.reports.get(i));
            }
        }
        int pageCount = Math.max(1, (mine.size() + PAGE - 1) / PAGE);
        int page = Math.min(Math.max(1, Store.parseInt(req.param("page", "1"), 1)), pageCount);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Model.Report r : mine.subList((page - 1) * PAGE, Math.min(page * PAGE, mine.size()))) {
            data.add(Views.map("id", r.id, "type", reportType(r.type).title,
                    "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(r.time)),
                    "status", "处理中", "status_color", "#F2994A"));
        }
        return Reply.ok(Views.map("page", page, "pageCount", pageCount, "data", data));
    }

    /** {id}: the report's detail; is_del 1 while it can still be revoked. */
    private Reply reportView(Request req) {
        Model.Report r = ownReport(req);
        Model.Posting posting = r.postingId == null ? null : store.postings.get(r.postingId);
        List<String> images = new ArrayList<>();
        for (String name : r.images) {
            images.add(store.fileUrl(name));
        }
        return Reply.ok(Views.map("id", r.id, "name", store.people.get(r.userId).realname,
                "to_name", store.companies.get(r.companyId).name,
                "type", reportType(r.type).title,
                "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(r.time)),
                "invite", posting == null ? "未选择职位" : posting.title,
                "remark", r.remark, "is_del", 1, "status_title", "处理中",
                "content", "平台正在核实，处理结果将通过消息通知您", "images", images));
    }

    /** {id}: revokes the report. */
    private Reply reportDelete(Request req) {
        store.reports.remove(ownReport(req));
        return Reply.ok("撤销成功");
    }

    private Model.Report ownReport(Request req) {
        Model.Person p = requirePerson(req);
        String id = req.require("id", "参数错误");
        for (Model.Report r : store.reports) {
            if (r.id.equals(id) && r.userId.equals(p.id)) {
                return r;
            }
        }
        throw new Reply.Failure("举报记录不存在");
    }

    private Model.ReportType reportType(String id) {
        for (Model.ReportType t : store.reportTypes) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    // ---- blocked companies and the hidden resume

    /** {page}: bean/BlockItemData, the blocked companies and whether the resume is hidden. */
    private Reply shieldIndex(Request req) {
        Model.Person p = requirePerson(req);
        List<Model.Company> blocked = new ArrayList<>();
        for (Model.Block b : store.blocks) {
            if (b.userId.equals(p.id) && store.companies.containsKey(b.companyId)) {
                blocked.add(store.companies.get(b.companyId));
            }
        }
        int pageCount = Math.max(1, (blocked.size() + PAGE - 1) / PAGE);
        int page = Math.min(Math.max(1, Store.parseInt(req.param("page", "1"), 1)), pageCount);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Model.Company c : blocked.subList((page - 1) * PAGE,
                Math.min(page * PAGE, blocked.size()))) {
            data.add(blockBean(c, true));
        }
        return Reply.ok(Views.map("data", data, "count", String.valueOf(blocked.size()),
                "page", page, "pageCount", pageCount, "hidden", p.hidden ? "-3" : "0"));
    }

    /**
     * {city, name}: List of bean/BlockBean, companies of the city whose name holds the words;
     * edit "1" marks those the caller blocked already.
     */
    private Reply companySearch(Request req, boolean markBlocked) {
        Model.Person p = requirePerson(req);
        String city = req.param("city", "");
        String name = req.param("name", "").trim();
        if (name.isEmpty()) {
            return Reply.fail("请输入企业名称");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Model.Company c : store.companies.values()) {
            boolean inCity = city.isEmpty() || city.equals(c.city) || city.equals(parentOf(c.city));
            if (inCity && c.name.contains(name)) {
                list.add(blockBean(c, markBlocked && isBlocked(p.id, c.id)));
            }
        }
        return Reply.ok(list);
    }

    /** {ids: "2001,2002,"}: blocks those companies. */
    private Reply shieldAdd(Request req) {
        Model.Person p = requirePerson(req);
        int added = 0;
        for (String id : req.require("ids", "请选择要屏蔽的企业").split(",")) {
            id = id.trim();
            if (id.isEmpty()) {
                continue;
            }
            if (!store.companies.containsKey(id)) {
                return Reply.fail("企业不存在");
            }
            if (!isBlocked(p.id, id)) {
                Model.Block b = new Model.Block();
                b.userId = p.id;
                b.companyId = id;
                store.blocks.add(b);
                added++;
            }
        }
        return added == 0 ? Reply.fail("请选择要屏蔽的企业") : Reply.ok("屏蔽成功");
    }

    /** {id}: unblocks the company. */
    private Reply shieldDelete(Request req) {
        Model.Person p = requirePerson(req);
        String id = req.require("id", "参数错误");
        for (Model.Block b : store.blocks) {
            if (b.userId.equals(p.id) && b.companyId.equals(id)) {
                store.blocks.remove(b);
                return Reply.ok("解除成功");
            }
        }
        return Reply.fail("该企业未被屏蔽");
    }

    private boolean isBlocked(String userId, String companyId) {
        for (Model.Block b : store.blocks) {
            if (b.userId.equals(userId) && b.companyId.equals(companyId)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> blockBean(Model.Company c, boolean blocked) {
        // "position" is shown as the address ("地址：...")
        return Views.map("id", c.id, "title", c.name, "position", Views.str(c.address),
                "face", store.fileUrl(c.logo), "city", store.cityName(c.city),
                "business_area", Views.str(c.businessArea), "employees", Views.str(c.employees),
                "edit", Views.flag(blocked), "check", false);
    }

    private String parentOf(String cityId) {
        for (Model.City c : store.cities) {
            if (c.id.equals(cityId)) {
                return c.parent;
            }
        }
        return "";
    }

    private static JsonObject optObject(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String optString(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }
}
