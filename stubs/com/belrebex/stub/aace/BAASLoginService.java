package com.belrebex.stub.aace;

import com.belrebex.protocol.baaslogin.BaasLoginReq;
import com.belrebex.protocol.baaslogin.BaasLoginRsp;
import com.belrebex.protocol.baaslogin.GuardDevice;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * "BAASLogin": the account side of logging in, over the data set's users ({@link StubData.User}:
 * mobile, password, disabled, guardEnabled, guardDevices) and the SMS codes of
 * {@link StubData#issueSmsCode} (the stand-in sends no SMS: a test reads the code with
 * {@code AaceStubServer.issuedCode(mobile)}, a verbose server prints it). An account is named by
 * its mobile (or its uid as text). Passwords are checked for real; what a call changes stays in
 * memory.
 * <ul>
 * <li>{@code passwordLogin(BaasLoginReq req)} -> BaasLoginRsp rsp, string message: checks the
 * account and password (and, for a user with guard devices turned on, that req.deviceId is one
 * of them); answers the uid and new login, business and sso tokens (the sso token is also
 * registered with {@link StubData#putSsoToken} for the unified auth), mobile and main account
 * (the mobile). Wrong passwords in a row are counted: the {@value #MAX_WRONG_PASSWORDS}th locks
 * the account until resetPwd; a right one clears the count.</li>
 * <li>{@code checkcodeLogin(string account, string checkCode, string version, string deviceInfo)}
 * -> string uid, loginToken, businessToken, mobile, message: a login with the code getCheckCode
 * sent to the account's mobile (used up on success).</li>
 * <li>{@code getCheckCode(string account, string version)} -> string sessionKey, message: issues a
 * code for a mobile number, registered or not; the session key is the account's uid, "" for a
 * number not registered yet (the register screen takes that to choose register or set-password).</li>
 * <li>{@code register(string mobile, string password, string checkCode, string version[, string
 * name])} -> string message: a new user (the next free uid, no organisation, named name, else by
 * the mobile) after checking the code sent to the mobile.</li>
 * <li>{@code resetPwd(string mobile, string newPassword, string checkCode, string version, string
 * deviceInfo)} -> string message: a new password after checking the code; unlocks the account.</li>
 * <li>{@code changePwd(string mobile, string oldPassword, string newPassword, string version,
 * string deviceInfo)} -> string message: a new password after checking the old one.</li>
 * <li>{@code verifyLoginCheckCode(string mobile, string checkCode, GuardDevice device, int type)}
 * -> no fields: checks the code; type 0 then makes the device (by its imei) one of the user's
 * guard devices (renaming it when it already is one).</li>
 * </ul>
 * Every method but verifyLoginCheckCode answers its fields with an error too (empty values, and
 * the message saying why). Service retcodes, those the app acts on first (LoginBaseActivity):
 * <ul>
 * <li>{@value #RET_NOT_GUARD_DEVICE}: the user has guard devices turned on and the device is not
 * one of them (the app starts binding it: getCheckCode + verifyLoginCheckCode);</li>
 * <li>{@value #RET_DISABLED}: the account is disabled (alert);</li>
 * <li>{@value #RET_WRONG_PASSWORD}: wrong password, with the tries left in the message (offers a
 * reset);</li>
 * <li>{@value #RET_LOCKED}: too many wrong passwords, the account is locked until resetPwd;</li>
 * <li>{@value #RET_NO_PASSWORD}: the account has no password yet (set one with resetPwd);</li>
 * <li>{@value #RET_NO_ACCOUNT}: no such account (alert);</li>
 * <li>{@value #RET_BAD_ARG}: an empty account, password or device id;</li>
 * <li>{@value #RET_BAD_CODE}: the check code is wrong, expired or was never sent;</li>
 * <li>{@value #RET_BAD_MOBILE}: not a mobile number (11 digits starting with 1);</li>
 * <li>{@value #RET_MOBILE_TAKEN}: register: the mobile already has an account;</li>
 * <li>{@value #RET_WEAK_PASSWORD}: a new password shorter than {@value #MIN_PASSWORD} characters;</li>
 * <li>{@value #RET_OLD_PASSWORD}: changePwd: the old password is wrong (not counted toward the
 * lock).</li>
 * </ul>
 */
final class BAASLoginService extends Service {
    static final int RET_BAD_ARG = 301;
    static final int RET_BAD_CODE = 310;
    static final int RET_BAD_MOBILE = 311;
    static final int RET_MOBILE_TAKEN = 312;
    static final int RET_WEAK_PASSWORD = 313;
    static final int RET_NO_PASSWORD = 314;
    static final int RET_OLD_PASSWORD = 315;
    static final int RET_NOT_GUARD_DEVICE = 325;
    static final int RET_DISABLED = 336;
    static final int RET_WRONG_PASSWORD = 339;
    static final int RET_LOCKED = 340;
    static final int RET_NO_ACCOUNT = 350;

    static final int MAX_WRONG_PASSWORDS = 5;
    static final int MIN_PASSWORD = 6;
    /** The sms type the codes of getCheckCode are issued with ({@link StubData#smsCodeType}). */
    static final int SMS_TYPE = 100;

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    private final StubData data;

    BAASLoginService(StubData data) {
        super("BAASLogin");
        this.data = data;
        on("passwordLogin", (s, a) -> passwordLogin(a.readStruct(new BaasLoginReq())));
        on("checkcodeLogin", (s, a) -> {
            String account = a.readString();
            String code = a.readString();
            StubData.User u = account(account);
            if (u == null)
                return fiveFields(RET_NO_ACCOUNT, "该账号不存在，请先注册");
            synchronized (u) {
                if (u.disabled)
                    return fiveFields(RET_DISABLED, "该账号已被停用，请联系管理员");
                if (!data.checkSmsCode(u.mobile, trim(code), true))
                    return fiveFields(RET_BAD_CODE, "验证码错误或已失效");
                return Reply.ok().stringField(String.valueOf(u.uid))
                        .stringField(data.issueToken("login", u.uid))
                        .stringField(data.issueToken("business", u.uid))
                        .stringField(u.mobile).stringField("");
            }
        });
        on("getCheckCode", (s, a) -> {
            String mobile = trim(a.readString());
            if (!MOBILE.matcher(mobile).matches())
                return Reply.error(RET_BAD_MOBILE).stringField("").stringField("请输入正确的手机号码");
            data.issueSmsCode(mobile, SMS_TYPE);
            StubData.User owner = data.userByMobile(mobile);
            return Reply.ok().stringField(owner == null ? "" : String.valueOf(owner.uid))
                    .stringField("验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7));
        });
        on("register", (s, a) -> {
            String mobile = trim(a.readString());
            String password = a.readString();
            String code = a.readString();
            a.readString(); // version
            String name = a.has() ? trim(a.readString()) : "";
            if (!MOBILE.matcher(mobile).matches())
                return message(RET_BAD_MOBILE, "请输入正确的手机号码");
            if (weak(password))
                return message(RET_WEAK_PASSWORD, "密码长度不能少于" + MIN_PASSWORD + "位");
            synchronized (this) {
                if (data.userByMobile(mobile) != null)
                    return message(RET_MOBILE_TAKEN, "该手机号已注册，请直接登录");
                if (!data.checkSmsCode(mobile, trim(code), true))
                    return message(RET_BAD_CODE, "验证码错误或已失效");
                StubData.User u = new StubData.User();
                u.uid = data.nextUid();
                u.mobile = mobile;
                u.name = name.isEmpty() ? mobile : name;
                u.password = password;
                data.putUser(u);
            }
            return message(0, "注册成功");
        });
        on("resetPwd", (s, a) -> {
            String mobile = trim(a.readString());
            String password = a.readString();
            String code = a.readString();
            StubData.User u = account(mobile);
            if (u == null)
                return message(RET_NO_ACCOUNT, "该账号不存在，请先注册");
            if (weak(password))
                return message(RET_WEAK_PASSWORD, "密码长度不能少于" + MIN_PASSWORD + "位");
            synchronized (u) {
                if (!data.checkSmsCode(u.mobile, trim(code), true))
                    return message(RET_BAD_CODE, "验证码错误或已失效");
                u.password = password;
                u.wrongPasswords = 0;
            }
            return message(0, "密码已重置");
        });
        on("changePwd", (s, a) -> {
            String mobile = trim(a.readString());
            String oldPassword = a.readString();
            String password = a.readString();
            StubData.User u = account(mobile);
            if (u == null)
                return message(RET_NO_ACCOUNT, "该账号不存在，请先注册");
            synchronized (u) {
                if (!data.checkPassword(u.uid, oldPassword))
                    return message(RET_OLD_PASSWORD, "原密码错误");
                if (weak(password))
                    return message(RET_WEAK_PASSWORD, "密码长度不能少于" + MIN_PASSWORD + "位");
                u.password = password;
            }
            return message(0, "密码已修改");
        });
        on("verifyLoginCheckCode", (s, a) -> {
            String mobile = trim(a.readString());
            String code = a.readString();
            GuardDevice device = a.readStruct(new GuardDevice());
            int type = a.readInt();
            StubData.User u = account(mobile);
            if (u == null)
                return Reply.error(RET_NO_ACCOUNT);
            if (type == 0 && trim(device.getImei()).isEmpty())
                return Reply.error(RET_BAD_ARG);
            synchronized (u) {
                if (!data.checkSmsCode(u.mobile, trim(code), true))
                    return Reply.error(RET_BAD_CODE);
                if (type == 0) {
                    if (u.guardDevices == null)
                        u.guardDevices = new ArrayList<>();
                    String imei = device.getImei().trim();
                    String name = device.getDeviceName() == null ? "" : device.getDeviceName();
                    StubData.Device known = null;
                    for (StubData.Device d : u.guardDevices)
                        if (imei.equals(d.imei))
                            known = d;
                    if (known != null)
                        known.deviceName = name;
                    else
                        u.guardDevices.add(new StubData.Device(imei, name));
                }
            }
            return Reply.ok();
        });
    }

    private Reply passwordLogin(BaasLoginReq req) {
        String account = trim(req.getAccount());
        String password = req.getPassword();
        if (account.isEmpty() || password == null || password.isEmpty())
            return loginFailed(RET_BAD_ARG, "请输入账号和密码");
        StubData.User u = account(account);
        if (u == null)
            return loginFailed(RET_NO_ACCOUNT, "该账号不存在，请先注册");
        BaasLoginRsp rsp = new BaasLoginRsp();
        synchronized (u) {
            if (u.disabled)
                return loginFailed(RET_DISABLED, "该账号已被停用，请联系管理员");
            if (u.password == null || u.password.isEmpty())
                return loginFailed(RET_NO_PASSWORD, "您还未设置密码，请先设置密码");
            if (u.wrongPasswords >= MAX_WRONG_PASSWORDS)
                return loginFailed(RET_LOCKED, "密码错误次数过多，账号已锁定，请重置密码");
            if (!password.equals(u.password)) {
                u.wrongPasswords++;
                int left = MAX_WRONG_PASSWORDS - u.wrongPasswords;
                if (left <= 0)
                    return loginFailed(RET_LOCKED, "密码错误次数过多，账号已锁定，请重置密码");
                return loginFailed(RET_WRONG_PASSWORD, "密码错误，您还可以尝试" + left + "次");
            }
            u.wrongPasswords = 0;
            if (u.guardEnabled && !isGuardDevice(u, trim(req.getDeviceId())))
                return loginFailed(RET_NOT_GUARD_DEVICE, "当前设备不是您的常用设备，请验证身份");
            rsp.setUid(String.valueOf(u.uid));
            rsp.setMobile(u.mobile);
            rsp.setMainAccount(u.mobile);
        }
        rsp.setLoginToken(data.issueToken("login", u.uid));
        rsp.setBusinessToken(data.issueToken("business", u.uid));
        String sso = data.issueToken("sso", u.uid);
        data.putSsoToken(sso, u.uid);
        rsp.setSsoToken(sso);
        return Reply.ok().structField(rsp).stringField("");
    }

    /** The user an account names: by mobile, else by uid as text; null when none. */
    private StubData.User account(String account) {
        account = trim(account);
        StubData.User u = data.userByMobile(account);
        if (u == null && account.matches("\\d{1,18}"))
            u = data.user(Long.parseLong(account));
        return u;
    }

    private static boolean isGuardDevice(StubData.User u, String deviceId) {
        if (deviceId.isEmpty() || u.guardDevices == null)
            return false;
        for (StubData.Device d : u.guardDevices)
            if (deviceId.equals(d.imei))
                return true;
        return false;
    }

    private static boolean weak(String password) {
        return password == null || password.length() < MIN_PASSWORD;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** A failed passwordLogin: an empty BaasLoginRsp and the message. */
    private static Reply loginFailed(int ret, String message) {
        BaasLoginRsp empty = new BaasLoginRsp();
        empty.setUid("");
        empty.setLoginToken("");
        empty.setBusinessToken("");
        empty.setMobile("");
        empty.setMainAccount("");
        empty.setSsoToken("");
        return Reply.error(ret).structField(empty).stringField(message);
    }

    /** A failed checkcodeLogin: four empty strings and the message. */
    private static Reply fiveFields(int ret, String message) {
        return Reply.error(ret).stringField("").stringField("").stringField("").stringField("").stringField(message);
    }

    /** A reply whose one field is the message. */
    private static Reply message(int ret, String message) {
        return Reply.error(ret).stringField(message);
    }
}
