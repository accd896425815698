package com.belrebex.stub.aace;

import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.protocol.imlogin.UserLoginStatus;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * "IMLogin": logs a connection in to IM with what a BAASLogin login issued, and serves the
 * logged-in user's guard devices and web (PC) logins, over the data set's users
 * ({@link StubData.User}: orgs, guardDevices, hasLoggedIn) and the data file's optional
 * {@code webLoginCodes} section (QR code text -> the name of the web client waiting on it; a test
 * adds more with {@link #addWebLoginCode}).
 * <ul>
 * <li>{@code uidTokenLogin(string uid, string token, string version, int cloudType, int orgId,
 * string deviceDesc)} -> LoginStruct loginStruct, string message: the token must be a login token
 * BAASLogin issued to that uid ({@link StubData#tokenUser}); orgId is -1 or one of the user's
 * organisations. The connection then acts as that user ({@link Session#setUserId}). The struct
 * holds isFirstLogin (the user had never logged in; the login records that one did), the user's
 * name and organisations (ids and names, the data file's order).</li>
 * <li>{@code getGuardDevice(int cloudType)} -> list&lt;GuardDevice&gt; of the connection's
 * user.</li>
 * <li>{@code delGuardDevice(int cloudType, string imei)} -> no fields: removes that device.</li>
 * <li>{@code scanTwoDimensionCode(string data, string qrcodeType)} -> string result: data is a web
 * login's QR code; the answer is JSON {@code {"deviceId": <the code>, "deviceName": <the web
 * client>, "token": <the web login's token>}} and the code is now the connection's user's.</li>
 * <li>{@code twoDimensionCodeConfirm(string deviceId, string deviceName, int cloudType)} -> no
 * fields: confirms the login the user scanned: the user is logged in on the web with that token
 * ({@link StubData#putWebLogin}, notify on, as WebStatus serves it); the code is used up.</li>
 * <li>{@code userHasLogin(list<string> uids)} -> list&lt;UserLoginStatus&gt;, one per uid in order
 * (false for an unknown uid).</li>
 * </ul>
 * Every call but userHasLogin acts for the connection's user (the one uidTokenLogin logged
 * in). uidTokenLogin answers its two fields with an error too (an empty struct and the
 * message). Service retcodes: {@value #RET_BAD_TOKEN} the uid and token are not a login BAASLogin
 * issued; {@value #RET_NO_DEVICE} no such guard device; {@value #RET_BAD_QRCODE} an unknown or
 * used QR code, or a confirm of a code the user did not scan; {@value #RET_BAD_ORG} orgId is not
 * one of the user's organisations; {@value #RET_NO_USER} the connection's user is not in the data
 * set; {@value #RET_DISABLED} the account is disabled.
 */
final class IMLoginService extends Service {
    static final int RET_BAD_TOKEN = 301;
    static final int RET_NO_DEVICE = 302;
    static final int RET_BAD_QRCODE = 303;
    static final int RET_BAD_ORG = 304;
    static final int RET_NO_USER = 305;
    static final int RET_DISABLED = 336;

    /** A web login waiting on its QR code. */
    private static final class WebLoginCode {
        final String deviceName;
        final String token;
        long scannedBy;

        WebLoginCode(String deviceName, String token) {
            this.deviceName = deviceName;
            this.token = token;
        }
    }

    private final StubData data;
    private final Map<String, WebLoginCode> codes = new LinkedHashMap<>();

    IMLoginService(StubData data) {
        super("IMLogin");
        this.data = data;
        Map<String, String> sec = data.section("webLoginCodes", new TypeToken<Map<String, String>>() { }.getType());
        if (sec != null)
            for (Map.Entry<String, String> e : sec.entrySet())
                addWebLoginCode(e.getKey(), e.getValue());

        on("uidTokenLogin", (s, a) -> {
            String uid = a.readString();
            String token = a.readString();
            a.readString(); // version
            a.readInt(); // cloudType
            int orgId = a.readInt();
            Long owner = data.tokenUser("login", token);
            StubData.User u = null;
            if (owner != null && String.valueOf(owner).equals(uid == null ? null : uid.trim()))
                u = data.user(owner);
            if (u == null)
                return loginFailed(RET_BAD_TOKEN, "登录已失效，请重新登录");
            LoginStruct ls = new LoginStruct();
            synchronized (u) {
                if (u.disabled)
                    return loginFailed(RET_DISABLED, "该账号已被停用，请联系管理员");
                ArrayList<Long> ids = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                if (u.orgs != null)
                    for (StubData.Org o : u.orgs) {
                        ids.add(o.id);
                        names.add(o.name == null ? "" : o.name);
                    }
                if (orgId != -1 && !ids.contains((long) orgId))
                    return loginFailed(RET_BAD_ORG, "您不在该组织中");
                ls.setIsFirstLogin(!u.hasLoggedIn);
                u.hasLoggedIn = true;
                ls.setUserName(u.name == null ? "" : u.name);
                ls.setOrgIds(ids);
                ls.setOrgNames(names);
            }
            s.setUserId(u.uid);
            return Reply.ok().structField(ls).stringField("");
        });
        on("getGuardDevice", (s, a) -> {
            a.readInt(); // cloudType
            StubData.User u = data.user(s.userId());
            if (u == null)
                return Reply.error(RET_NO_USER);
            List<GuardDevice> list = new ArrayList<>();
            synchronized (u) {
                if (u.guardDevices != null)
                    for (StubData.Device d : u.guardDevices) {
                        GuardDevice g = new GuardDevice();
                        g.setImei(d.imei);
                        g.setDeviceName(d.deviceName);
                        list.add(g);
                    }
            }
            return Reply.ok().structList(list);
        });
        on("delGuardDevice", (s, a) -> {
            a.readInt(); // cloudType
            String imei = a.readString();
            StubData.User u = data.user(s.userId());
            if (u == null)
                return Reply.error(RET_NO_USER);
            synchronized (u) {
                if (imei == null || u.guardDevices == null)
                    return Reply.error(RET_NO_DEVICE);
                for (Iterator<StubData.Device> it = u.guardDevices.iterator(); it.hasNext(); )
                    if (imei.trim().equals(it.next().imei)) {
                        it.remove();
                        return Reply.ok();
                    }
            }
            return Reply.error(RET_NO_DEVICE);
        });
        on("scanTwoDimensionCode", (s, a) -> {
            String code = a.readString();
            a.readString(); // qrcodeType
            WebLoginCode c;
            synchronized (this) {
                c = code == null ? null : codes.get(code.trim());
                if (c == null)
                    return Reply.error(RET_BAD_QRCODE).stringField("");
                c.scannedBy = s.userId();
            }
            JsonObject o = new JsonObject();
            o.addProperty("deviceId", code.trim());
            o.addProperty("deviceName", c.deviceName);
            o.addProperty("token", c.token);
            return Reply.ok().stringField(o.toString());
        });
        on("twoDimensionCodeConfirm", (s, a) -> {
            String code = a.readString();
            a.readString(); // deviceName
            a.readInt(); // cloudType
            WebLoginCode c;
            synchronized (this) {
                c = code == null ? null : codes.get(code.trim());
                if (c == null || c.scannedBy != s.userId())
                    return Reply.error(RET_BAD_QRCODE);
                codes.remove(code.trim());
            }
            StubData.WebLogin w = new StubData.WebLogin();
            w.token = c.token;
            w.notify = true;
            data.putWebLogin(s.userId(), w);
            return Reply.ok();
        });
        on("userHasLogin", (s, a) -> {
            List<UserLoginStatus> list = new ArrayList<>();
            for (String uid : a.readStringList()) {
                UserLoginStatus st = new UserLoginStatus();
                st.setUid(uid);
                StubData.User u = uid != null && uid.trim().matches("\\d{1,18}")
                        ? data.user(Long.parseLong(uid.trim())) : null;
                if (u != null)
                    synchronized (u) {
                        st.setHasLogin(u.hasLoggedIn);
                    }
                list.add(st);
            }
            return Reply.ok().structList(list);
        });
    }

    /**
     * Makes {@code code} the QR code of a web login waiting to be scanned, from the web client
     * {@code deviceName}; returns the token that login will have.
     */
    synchronized String addWebLoginCode(String code, String deviceName) {
        String token = data.issueToken("web", 0);
        codes.put(code, new WebLoginCode(deviceName, token));
        return token;
    }

    /** A failed uidTokenLogin: an empty LoginStruct and the message. */
    private static Reply loginFailed(int ret, String message) {
        LoginStruct empty = new LoginStruct();
        empty.setUserName("");
        empty.setOrgIds(new ArrayList<>());
        empty.setOrgNames(new ArrayList<>());
        return Reply.error(ret).structField(empty).stringField(message);
    }
}
