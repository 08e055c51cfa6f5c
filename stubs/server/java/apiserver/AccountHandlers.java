// Part of the replacement API server (see ApiServer).
package apiserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Accounts and sessions: SMS codes, the logins, identity choice, session refresh, logout, push
 * alias, IM signature, account state and WeChat notices.
 */
class AccountHandlers {

    private final Store store;
    private final Views views;

    AccountHandlers(Store store, Views views) {
        this.store = store;
        this.views = views;
    }

    void register(Routes routes) {
        routes.endpoint("sendSmsCode", this::sendSmsCode);
        routes.endpoint("checkLogin", this::checkLogin);
        routes.endpoint("login", this::login);
        routes.endpoint("reloadLogin", this::reloadLogin);
        routes.endpoint("selectUserType", this::selectUserType);
        routes.endpoint("alias", this::alias);
        routes.endpoint("logout", this::logout);
        routes.endpoint("getIMSign", this::getIMSign);
        routes.endpoint("getStatus", this::getStatus);
        routes.endpoint("wechat", this::wechat);
    }

    /**
     * {type_id, mobile | mobile_old [, mobile_new, mobile_code_old], SID unless type 1 or 2}.
     * Types: 1 login, 2 forgotten password, 3 / 4 password reset, 5 / 8 bind a phone, 6 / 9 the
     * old phone before a change, 7 / 10 the new phone of a change, 99 checks the old phone's code.
     */
    private Reply sendSmsCode(Request req) {
        String type = req.require("type_id", "参数错误");
        if (!"1".equals(type) && !"2".equals(type)) {
            store.requireSession(req);
        }
        if ("99".equals(type)) {
            String mobile = req.require("mobile_old", "请输入手机号");
            String code = req.require("mobile_code_old", "请输入验证码");
            String oldType = store.smsCode(mobile, "6") != null ? "6" : "9";
            String error = store.useSmsCode(mobile, oldType, code);
            return error == null ? Reply.ok("验证成功") : Reply.fail(error);
        }
        String mobile = req.param("mobile_new");
        if (mobile == null) {
            mobile = req.param("mobile") != null ? req.param("mobile") : req.param("mobile_old");
        }
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Reply.fail("请输入正确的手机号");
        }
        Model.Account owner = store.accountByLogin(mobile);
        if ("2".equals(type) && owner == null) {
            return Reply.fail("该手机号未注册");
        }
        if (("5".equals(type) || "7".equals(type) || "8".equals(type) || "10".equals(type))
                && owner != null) {
            return Reply.fail("该手机号已被其他账号绑定");
        }
        store.newSmsCode(mobile, type);
        return Reply.ok("验证码已发送");
    }

    /** SMS login {mobile, mobile_code [, unionid, openid, nickname]}; a new mobile signs up. */
    private Reply checkLogin(Request req) {
        String mobile = req.require("mobile", "请输入手机号");
        String error = store.useSmsCode(mobile, "1", req.require("mobile_code", "请输入验证码"));
        if (error != null) {
            return Reply.fail(error);
        }
        Model.Account a = store.accountByLogin(mobile);
        if (a == null) {
            a = store.createAccount(mobile);
        }
        return loggedIn(a, req);
    }

    /** Password login {username (mobile or name), password [, unionid, openid, nickname]}. */
    private Reply login(Request req) {
        String username = req.require("username", "请输入账号");
        String password = req.require("password", "请输入密码");
        Model.Account a = store.accountByLogin(username);
        if (a == null || a.password == null || !a.password.equals(password)) {
            return Reply.fail("账号或密码错误");
        }
        return loggedIn(a, req);
    }

    private Reply loggedIn(Model.Account a, Request req) {
        String nickname = req.param("nickname");
        if (req.param("unionid") != null && nickname != null) {
            // the WeChat identity that was not linked yet is linked to this account
            a.wxBound = true;
            a.wxNickname = nickname;
        }
        return Reply.ok(views.loginUser(a, store.newSession(a, req.devid())));
    }

    /** {SID, devid, id}: a new SID for a known session; the old SID stays valid until logout. */
    private Reply reloadLogin(Request req) {
        Model.Session old = store.session(req.param("SID"));
        if (old == null || (req.param("id") != null && !req.param("id").isEmpty()
                && !req.param("id").equals(old.userId))) {
            return Reply.fail("登录信息已失效(session invalid)，请重新登录");
        }
        Model.Account a = store.accounts.get(old.userId);
        String devid = req.devid().isEmpty() ? old.devid : req.devid();
        return Reply.ok(views.loginUser(a, store.newSession(a, devid)));
    }

    /** {SID, role: 11 | 12}: bean/ChooseIdentityModel. */
    private Reply selectUserType(Request req) {
        Model.Account a = store.requireAccount(req);
        String role = req.param("role", "");
        if (!"11".equals(role) && !"12".equals(role)) {
            return Reply.fail("请选择身份");
        }
        a.role = Integer.parseInt(role);
        int type = store.userType(a);
        return Reply.ok(Views.map(
                "usertype", String.valueOf(type),
                "none", Views.flag(type == -12),
                "company_none", Views.flag(type == -11)));
    }

    /** {SID, type}: 0 binds the push alias to the session, 1 unbinds it. */
    private Reply alias(Request req) {
        Model.Session s = store.session(req.param("SID"));
        if (s == null) {
            return Reply.fail("未登录");
        }
        s.alias = "0".equals(req.param("type"));
        return Reply.ok(s.alias ? "绑定成功" : "解绑成功");
    }

    /** {SID}: ends the user's sessions on this device. */
    private Reply logout(Request req) {
        Model.Session s = store.session(req.param("SID"));
        if (s != null) {
            store.endSessions(s.userId, s.devid);
        }
        return Reply.ok("退出成功");
    }

    /** {SID}: the IM user signature (userid + this signature log in to the IM service). */
    private Reply getIMSign(Request req) {
        return Reply.ok(Crypto.imSign(store.requireSession(req).userId));
    }

    /** {SID}: bean/AccountState. */
    private Reply getStatus(Request req) {
        Model.Account a = store.requireAccount(req);
        String contact = "";
        if (a.role == 11 && store.companies.containsKey(a.id)) {
            contact = Views.str(store.companies.get(a.id).handphone);
        } else if (a.role == 12 && store.people.containsKey(a.id)) {
            contact = Views.str(store.people.get(a.id).handphone);
        }
        return Reply.ok(Views.map(
                "dc_mobile", Views.str(a.mobile),
                "p_mobile", contact,
                "p_mobile_status", contact.isEmpty() ? 0 : 1,
                "weixin", Views.map(
                        "status", a.wxBound ? "bind" : "unbind",
                        "nickname", a.wxBound ? Views.str(a.wxNickname) : ""),
                "weibo", Views.map("status", "unbind", "nickname", "")));
    }

    /** {SID [, open: "open" | close: "close"]}: bean/WeChatBean; state 1 on, 0 off. */
    private Reply wechat(Request req) {
        Model.Account a = store.requireAccount(req);
        String msg = null;
        if (req.param("open") != null) {
            a.wechatNotice = 1;
            msg = "微信通知已开启";
        } else if (req.param("close") != null) {
            a.wechatNotice = 0;
            msg = "微信通知已关闭";
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Model.Row row : store.wechatRows) {
            rows.add(Views.map("txt", row.txt, "img", store.fileUrl(row.img)));
        }
        return Reply.ok(Views.map(
                "state", a.wechatNotice,
                "url", "",
                "msg", msg,
                "data", Views.map("title", store.wechatTitle, "content", rows)));
    }
}
