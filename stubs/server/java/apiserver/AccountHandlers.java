// Part of the replacement API server (see ApiServer).
package apiserver;

import java.util.ArrayList;
import java.util.HashMap;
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
        routes.endpoint("sendCodeLogin", this::sendCodeLogin);
        routes.endpoint("checkLoginMobile", this::checkLoginMobile);
        routes.endpoint("wxLogin", this::wxLogin);
        routes.endpoint("loggedWxBind", this::loggedWxBind);
        routes.endpoint("unBindThird", this::unBindThird);
        routes.endpoint("getPass", this::getPass);
        routes.endpoint("resetPassword", this::resetPassword);
        routes.endpoint("bindMobile", this::bindMobile);
        routes.people("sendCode", this::sendHandphoneCode);
        routes.company("sendCode", this::sendHandphoneCode);
        routes.people("handphone", this::peopleHandphone);
        routes.company("handReal", this::companyHandReal);
        routes.people("real", this::realName);
    }

    /** SMS type of the code that checks a password login from a new device. */
    private static final String TYPE_DEVICE = "device";
    /** SMS type of the code that confirms a contact phone (handphone). */
    private static final String TYPE_HANDPHONE = "handphone";
    /** A real-name submission is reviewed once it has waited this long. */
    static final long REVIEW_MS = 2000;

    /** devid -> id of the account whose password login waits for the SMS check of that device. */
    private final Map<String, String> pendingDevice = new HashMap<>();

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
            if (error == null) {
                store.requireSession(req).verifiedOld = mobile;
            }
            return error == null ? Reply.ok("验证成功") : Reply.fail(error);
        }
        if ("7".equals(type) || "10".equals(type)) {
            // the old number must have passed its check (type 99) in this session
            String old = req.require("mobile_old", "请输入原手机号");
            if (!old.equals(store.requireSession(req).verifiedOld)) {
                return Reply.fail("请先验证原手机号");
            }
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
        if ("3".equals(type) || "6".equals(type)) {
            // the account's own login mobile
            if (!mobile.equals(store.requireAccount(req).mobile)) {
                return Reply.fail("手机号与账号绑定的手机号不一致");
            }
        } else if ("4".equals(type) || "9".equals(type)) {
            // the account's contact phone
            if (!mobile.equals(contactPhone(store.requireAccount(req)))) {
                return Reply.fail("手机号与账号的联系电话不一致");
            }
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
        a.devices.add(req.devid());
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
        if (a.deviceCheck && !a.devices.contains(req.devid()) && a.mobile != null) {
            // a new device: no session until the account's mobile confirms it (sendCodeLogin)
            pendingDevice.put(req.devid(), a.id);
            return Reply.ok(Views.map("mobile", masked(a.mobile)));
        }
        return loggedIn(a, req);
    }

    private Reply loggedIn(Model.Account a, Request req) {
        String openid = req.param("openid");
        if (openid != null && !openid.isEmpty()) {
            // the WeChat user that was not linked yet is linked to this account
            if (wxAccount(openid) != null && wxAccount(openid) != a) {
                return Reply.fail("该微信已绑定其他账号");
            }
            linkWx(a, openid, req.param("nickname"));
        }
        return Reply.ok(views.loginUser(a, store.newSession(a, req.devid())));
    }

    /** "13800000009" -> "138****0009". */
    private static String masked(String mobile) {
        return mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** The contact phone of the account's profile, or "". */
    private String contactPhone(Model.Account a) {
        if (a.role == 11 && store.companies.containsKey(a.id)) {
            return Views.str(store.companies.get(a.id).handphone);
        } else if (a.role == 12 && store.people.containsKey(a.id)) {
            return Views.str(store.people.get(a.id).handphone);
        }
        return "";
    }

    /** {} (keyed by devid): sends the SMS code that confirms a new device to the account's mobile. */
    private Reply sendCodeLogin(Request req) {
        Model.Account a = store.accounts.get(pendingDevice.get(req.devid()));
        if (a == null) {
            return Reply.fail("请先登录");
        }
        store.newSmsCode(a.mobile, TYPE_DEVICE);
        return Reply.ok("验证码已发送");
    }

    /** {code}: the device's SMS check; the device becomes known and the login goes on. */
    private Reply checkLoginMobile(Request req) {
        Model.Account a = store.accounts.get(pendingDevice.get(req.devid()));
        if (a == null) {
            return Reply.fail("请先登录");
        }
        String error = store.useSmsCode(a.mobile, TYPE_DEVICE, req.require("code", "请输入验证码"));
        if (error != null) {
            return Reply.fail(error);
        }
        pendingDevice.remove(req.devid());
        a.devices.add(req.devid());
        return loggedIn(a, req);
    }

    // ---- WeChat. WeChat's own code exchange is not rebuilt: the code the app gets from WeChat
    // stands for the WeChat user itself (its openid is derived from it).

    private static String openidOf(String wxCode) {
        return "o" + Integer.toHexString(wxCode.hashCode()) + Integer.toHexString(wxCode.length());
    }

    private static String nicknameOf(String wxCode) {
        return "微信用户" + (wxCode.length() > 4 ? wxCode.substring(wxCode.length() - 4) : wxCode);
    }

    private Model.Account wxAccount(String openid) {
        for (Model.Account a : store.accounts.values()) {
            if (openid.equals(a.wxOpenid)) {
                return a;
            }
        }
        return null;
    }

    private static void linkWx(Model.Account a, String openid, String nickname) {
        a.wxOpenid = openid;
        a.wxBound = true;
        a.wxNickname = nickname == null || nickname.isEmpty() ? "微信用户" : nickname;
    }

    /**
     * {wx_code}: the linked account logs in; a WeChat user linked to no account gets usertype 404
     * and its unionid / openid / nickname, which the app sends back when it links an account.
     */
    private Reply wxLogin(Request req) {
        String code = req.require("wx_code", "微信授权失败");
        String openid = openidOf(code);
        Model.Account a = wxAccount(openid);
        if (a != null) {
            return loggedIn(a, req);
        }
        return Reply.ok(Views.map(
                "usertype", 404,
                "unionid", "u" + openid.substring(1),
                "openid", openid,
                "nickname", nicknameOf(code)));
    }

    /** {SID, wx_code}: links the WeChat user to the logged-in account. */
    private Reply loggedWxBind(Request req) {
        Model.Account a = store.requireAccount(req);
        String code = req.require("wx_code", "微信授权失败");
        Model.Account other = wxAccount(openidOf(code));
        if (other != null && other != a) {
            return Reply.fail("该微信已绑定其他账号");
        }
        linkWx(a, openidOf(code), nicknameOf(code));
        return Reply.ok("绑定成功");
    }

    /** {SID, client: weixin}: unlinks the third-party sign-in. */
    private Reply unBindThird(Request req) {
        Model.Account a = store.requireAccount(req);
        if (!"weixin".equals(req.param("client")) || !a.wxBound) {
            return Reply.fail("未绑定");
        }
        a.wxOpenid = null;
        a.wxBound = false;
        a.wxNickname = null;
        return Reply.ok("解绑成功");
    }

    // ---- passwords and phones

    private static void checkPassword(String password) {
        if (password.length() < 6 || password.length() > 20) {
            throw new Reply.Failure("密码长度为6-20位");
        }
    }

    /**
     * Forgotten password {mobile, mobile_code, password [, username]}: where the mobile has several
     * accounts and no username is given, the list of them (the code stays valid for the choice).
     */
    private Reply getPass(Request req) {
        String mobile = req.require("mobile", "请输入手机号");
        String code = req.require("mobile_code", "请输入验证码");
        String password = req.require("password", "请输入新密码");
        checkPassword(password);
        List<Model.Account> owners = new ArrayList<>();
        for (Model.Account a : store.accounts.values()) {
            if (mobile.equals(a.mobile)) {
                owners.add(a);
            }
        }
        if (owners.isEmpty()) {
            return Reply.fail("该手机号未注册");
        }
        String expected = store.smsCode(mobile, "2");
        if (expected == null || !expected.equals(code)) {
            return Reply.fail(expected == null ? "请先获取验证码" : "验证码错误");
        }
        Model.Account target = null;
        String username = req.param("username");
        if (owners.size() == 1) {
            target = owners.get(0);
        } else if (username != null) {
            for (Model.Account a : owners) {
                if (username.equals(a.username)) {
                    target = a;
                }
            }
            if (target == null) {
                return Reply.fail("账号不存在");
            }
        } else {
            List<Map<String, Object>> users = new ArrayList<>();
            for (Model.Account a : owners) {
                users.add(Views.map("username", a.username));
            }
            return Reply.ok(users);
        }
        store.useSmsCode(mobile, "2", code);
        target.password = password;
        return Reply.ok(Views.map("username", target.username));
    }

    /**
     * {mobile, mobile_code, password, SID, type_id 1 (login mobile) | 2 (contact phone)}: sets the
     * password, ends every session of the user and answers the new SID.
     */
    private Reply resetPassword(Request req) {
        Model.Session s = store.requireSession(req);
        Model.Account a = store.accounts.get(s.userId);
        String mobile = req.require("mobile", "请输入手机号");
        String password = req.require("password", "请输入新密码");
        checkPassword(password);
        boolean contact = "2".equals(req.param("type_id"));
        if (!mobile.equals(contact ? contactPhone(a) : a.mobile)) {
            return Reply.fail("手机号与账号不一致");
        }
        String error = store.useSmsCode(mobile, contact ? "4" : "3",
                req.require("mobile_code", "请输入验证码"));
        if (error != null) {
            return Reply.fail(error);
        }
        a.password = password;
        for (Model.Session old : new ArrayList<>(store.sessions.values())) {
            if (old.userId.equals(a.id)) {
                store.sessions.remove(old.sid);
            }
        }
        return Reply.ok(store.newSession(a, s.devid).sid);
    }

    /**
     * {mobile, mobile_code, SID}: makes the mobile the account's login mobile (code of type 5, 7,
     * 8 or 10 sent to it); answers the mobile.
     */
    private Reply bindMobile(Request req) {
        Model.Session s = store.requireSession(req);
        Model.Account a = store.accounts.get(s.userId);
        String mobile = req.require("mobile", "请输入手机号");
        String code = req.require("mobile_code", "请输入验证码");
        Model.Account owner = store.accountByLogin(mobile);
        if (owner != null && owner != a) {
            return Reply.fail("该手机号已被其他账号绑定");
        }
        String error = "请先获取验证码";
        for (String type : new String[]{"5", "7", "8", "10"}) {
            if (store.smsCode(mobile, type) != null) {
                error = store.useSmsCode(mobile, type, code);
                break;
            }
        }
        if (error != null) {
            return Reply.fail(error);
        }
        if (a.username == null || a.username.equals(a.mobile)) {
            a.username = mobile;
        }
        a.mobile = mobile;
        s.verifiedOld = null;
        return Reply.ok(mobile);
    }

    /** people | company {handphone, SID}: a code to the contact phone to confirm. */
    private Reply sendHandphoneCode(Request req) {
        store.requireSession(req);
        String phone = req.require("handphone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail("请输入正确的手机号");
        }
        store.newSmsCode(phone, TYPE_HANDPHONE);
        return Reply.ok("验证码已发送");
    }

    /** people {handphone, handphoneCode, SID}: the seeker's confirmed contact phone. */
    private Reply peopleHandphone(Request req) {
        Model.Account a = store.requireAccount(req);
        Model.Person p = store.people.get(a.id);
        if (p == null) {
            return Reply.fail("请先完善简历");
        }
        String phone = req.require("handphone", "请输入手机号");
        String error = store.useSmsCode(phone, TYPE_HANDPHONE,
                req.require("handphoneCode", "请输入验证码"));
        if (error != null) {
            return Reply.fail(error);
        }
        p.handphone = phone;
        return Reply.ok("手机号认证成功");
    }

    /**
     * company handReal {SID}: {state: whether the contact phone is confirmed}; with {handphone,
     * handphoneCode [, phone]}: confirms the handphone (the current one when phone replaces it).
     * Before the company profile exists (a new company) only the code is checked: the editor
     * then saves the number with the profile.
     */
    private Reply companyHandReal(Request req) {
        Model.Account a = store.requireAccount(req);
        Model.Company c = store.companies.get(a.id);
        if (req.param("handphone") == null) {
            return Reply.ok(Views.map("state", String.valueOf(c != null && c.handChecked)));
        }
        String phone = req.require("handphone", "请输入手机号");
        String newPhone = req.param("phone");
        if (newPhone != null && !newPhone.matches("1\\d{10}")) {
            return Reply.fail("请输入正确的新手机号");
        }
        String error = store.useSmsCode(phone, TYPE_HANDPHONE,
                req.require("handphoneCode", "请输入验证码"));
        if (error != null) {
            return Reply.fail(error);
        }
        if (c == null) {
            return Reply.ok("联系电话认证成功");
        }
        c.handphone = newPhone != null ? newPhone : phone;
        c.handChecked = true;
        return Reply.ok(newPhone != null ? "联系电话已更换" : "联系电话认证成功");
    }

    /**
     * people real {SID}: [] before any submission, else bean/PeopleAuthenticModel; with {name,
     * id_number} and the files file, file2: a new submission, waiting for review. A submission is
     * reviewed when it is looked at after REVIEW_MS: it passes when the ID number is valid.
     */
    private Reply realName(Request req) {
        Model.Account a = store.requireAccount(req);
        Model.Person p = store.people.get(a.id);
        if (p == null) {
            return Reply.fail("请先完善简历");
        }
        if (req.param("name") != null || !req.files.isEmpty()) {
            String name = req.require("name", "请输入真实姓名");
            String id = req.require("id_number", "请输入身份证号").toUpperCase();
            Request.Upload front = req.files.get("file");
            Request.Upload back = req.files.get("file2");
            if (front == null || back == null || front.bytes.length == 0 || back.bytes.length == 0) {
                return Reply.fail("请上传身份证正反面照片");
            }
            Model.RealName r = new Model.RealName();
            r.name = name;
            r.idNumber = id;
            r.file = "real_" + a.id + "_1_" + System.nanoTime() + ".jpg";
            r.file2 = "real_" + a.id + "_2_" + System.nanoTime() + ".jpg";
            store.putFile(r.file, front.contentType, front.bytes);
            store.putFile(r.file2, back.contentType, back.bytes);
            r.checked = "0";
            r.submitted = System.currentTimeMillis();
            p.realName = r;
            p.real = false;
            return Reply.ok("提交成功，请等待审核");
        }
        Model.RealName r = p.realName;
        if (r == null) {
            return Reply.ok(new ArrayList<>());
        }
        if ("0".equals(r.checked) && System.currentTimeMillis() - r.submitted >= REVIEW_MS) {
            r.checked = validIdNumber(r.idNumber) ? "1" : "2";
            p.real = "1".equals(r.checked);
        }
        return Reply.ok(Views.map(
                "checked", r.checked,
                "name", r.name,
                "id_number", r.idNumber,
                "file", store.fileUrl(r.file),
                "file2", store.fileUrl(r.file2)));
    }

    /** An 18-character resident ID number with a right check character. */
    static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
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
        String contact = contactPhone(a);
        // contact phone: 0 free, 1 free and confirmed by a code, 2 another account's login mobile
        Model.Account owner = store.accountByLogin(contact);
        Model.Company company = store.companies.get(a.id);
        int status = owner != null && owner != a ? 2
                : a.role == 11 && company != null && company.handChecked ? 1 : 0;
        return Reply.ok(Views.map(
                "dc_mobile", Views.str(a.mobile),
                "p_mobile", contact,
                "p_mobile_status", status,
                "weixin", Views.map(
                        "status", a.wxBound ? "bind" : "unbind",
                        "nickname", a.wxBound ? Views.str(a.wxNickname) : ""),
                "weibo", Views.map("status", "unbind", "nickname", "")));
    }

    /**
     * {SID [, open: "open" | close: "close"]}: bean/WeChatBean; state 1 on, 0 off, -1 (seeded) the official
     * account not followed yet: url is the mini program page where the user follows it.
     */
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
                "url", a.wechatNotice == -1 ? "pages/notice/follow?uid=" + a.id : "",
                "msg", msg,
                "data", Views.map("title", store.wechatTitle, "content", rows)));
    }
}
