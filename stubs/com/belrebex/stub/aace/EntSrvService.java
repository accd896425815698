package com.belrebex.stub.aace;

import com.belrebex.protocol.entsrv.EntAdminResult;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * "EntSrv": the enterprise account service, over the data set's users ({@link StubData.User}:
 * mobile, password) and the SMS codes of {@link StubData#issueSmsCode}. Every method but
 * verifyPasswd answers one field, an {@link EntAdminResult} (success, message, id 0), with the
 * error retcodes too.
 * <ul>
 * <li>{@code sendAuthCode(string mobile, int smsType, int sendSmsType)}: issues an SMS code for
 * the mobile ({@link StubData#issueSmsCode}: the stand-in sends nothing; the code is the data
 * file's {@code smsCode} when it sets one, else six random digits, logged by a verbose server and
 * readable with {@link StubData#issuedSmsCode}; valid {@link StubData#SMS_CODE_TTL_MS} ms, one
 * use).</li>
 * <li>{@code verifyPasswd(string userId, string password)}: no fields.</li>
 * <li>{@code cancelUser(string mobile, string password)}: deletes that account after checking its
 * password; its sso tokens and web login go with it.</li>
 * <li>{@code replaceMobile(string newMobile, string oldMobile, string authCode)}: the connection's
 * user, whose mobile must be oldMobile, takes newMobile, with authCode the code sent to newMobile.
 * When newMobile belongs to another account the change is refused ({@value #RET_MOBILE_TAKEN},
 * message = the tips the migration screen shows) and a migration of (that user, newMobile) is
 * allowed for {@link #MIGRATION_TTL_MS} ms.</li>
 * <li>{@code migrationMobile(string oldMobile, string newMobile, string authCode)}: the
 * connection's user (mobile oldMobile) moves to newMobile keeping its uid and data; the account
 * that had newMobile loses it. Authorised by authCode (the code sent to newMobile) or, when
 * authCode is empty, by the migration replaceMobile allowed.</li>
 * </ul>
 * Service retcodes: {@value #RET_NO_USER} no such account, {@value #RET_BAD_PASSWORD} wrong
 * password, {@value #RET_BAD_MOBILE} not a mobile number (11 digits starting with 1) or the same
 * as the old one, {@value #RET_BAD_CODE} wrong, expired or missing SMS code (or no migration
 * allowed), {@value #RET_MOBILE_TAKEN} the new mobile belongs to another account,
 * {@value #RET_NOT_OWN} oldMobile is not the connection's user's.
 * <p>The organisation admin methods of EntSrv are added to this service by {@link EntAdminService}.
 */
final class EntSrvService extends Service {
    static final int RET_NO_USER = 1;
    static final int RET_BAD_PASSWORD = 2;
    static final int RET_BAD_MOBILE = 3;
    static final int RET_BAD_CODE = 4;
    static final int RET_MOBILE_TAKEN = 5;
    static final int RET_NOT_OWN = 6;

    /** How long a refused replaceMobile allows the migration to the taken number. */
    static final long MIGRATION_TTL_MS = 10 * 60 * 1000;

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    private final StubData data;
    /** Allowed migrations: "uid>newMobile" -> expiry time. */
    private final Map<String, Long> migrations = new HashMap<>();

    EntSrvService(StubData data) {
        super("EntSrv");
        this.data = data;
        sync("sendAuthCode", (s, a) -> {
            String mobile = a.readString();
            int smsType = a.readInt();
            a.readInt(); // sendSmsType: how the code travels; the stand-in sends nothing
            if (!isMobile(mobile))
                return fail(RET_BAD_MOBILE, "手机号码格式不正确");
            data.issueSmsCode(mobile, smsType);
            return ok("验证码已发送");
        });
        sync("verifyPasswd", (s, a) -> {
            String userId = a.readString();
            String password = a.readString();
            StubData.User u = user(userId);
            if (u == null)
                return Reply.error(RET_NO_USER);
            return data.checkPassword(u.uid, password) ? Reply.ok() : Reply.error(RET_BAD_PASSWORD);
        });
        sync("cancelUser", (s, a) -> {
            String mobile = a.readString();
            String password = a.readString();
            StubData.User u = data.userByMobile(mobile);
            if (u == null)
                return fail(RET_NO_USER, "账号不存在");
            if (!data.checkPassword(u.uid, password))
                return fail(RET_BAD_PASSWORD, "密码错误");
            data.removeUser(u.uid);
            data.revokeSsoTokens(u.uid);
            data.removeWebLogin(u.uid);
            return ok("账号已注销");
        });
        sync("replaceMobile", (s, a) -> {
            String newMobile = a.readString();
            String oldMobile = a.readString();
            String authCode = a.readString();
            Reply bad = checkMove(s, oldMobile, newMobile);
            if (bad != null)
                return bad;
            StubData.User u = data.userByMobile(oldMobile);
            if (!data.checkSmsCode(newMobile, authCode, true))
                return fail(RET_BAD_CODE, "验证码错误或已过期");
            if (data.userByMobile(newMobile) != null) {
                migrations.put(u.uid + ">" + newMobile, System.currentTimeMillis() + MIGRATION_TTL_MS);
                return fail(RET_MOBILE_TAKEN, "手机号" + newMobile + "已注册账号，确认后将把原手机号" + oldMobile
                        + "账号的数据迁移到新手机号，新手机号原有账号将不能再用该号码登录");
            }
            synchronized (u) {
                u.mobile = newMobile;
            }
            return ok("手机号修改成功");
        });
        sync("migrationMobile", (s, a) -> {
            String oldMobile = a.readString();
            String newMobile = a.readString();
            String authCode = a.readString();
            Reply bad = checkMove(s, oldMobile, newMobile);
            if (bad != null)
                return bad;
            StubData.User u = data.userByMobile(oldMobile);
            String key = u.uid + ">" + newMobile;
            boolean allowed;
            if (authCode != null && !authCode.isEmpty()) {
                allowed = data.checkSmsCode(newMobile, authCode, true);
            } else {
                Long until = migrations.get(key);
                allowed = until != null && until >= System.currentTimeMillis();
            }
            if (!allowed)
                return fail(RET_BAD_CODE, "请先验证新手机号");
            migrations.remove(key);
            StubData.User holder = data.userByMobile(newMobile);
            if (holder != null) {
                synchronized (holder) {
                    holder.mobile = null;
                }
            }
            synchronized (u) {
                u.mobile = newMobile;
            }
            return ok("数据迁移成功");
        });
    }

    /**
     * The checks replaceMobile and migrationMobile share: a valid new number other than the old
     * one, and an old number that is the connection's user's. Null when they pass.
     */
    private Reply checkMove(Session s, String oldMobile, String newMobile) {
        if (!isMobile(newMobile) || newMobile.equals(oldMobile))
            return fail(RET_BAD_MOBILE, "新手机号码格式不正确或与原号码相同");
        StubData.User u = data.userByMobile(oldMobile);
        if (u == null)
            return fail(RET_NO_USER, "原手机号未注册");
        if (u.uid != s.userId())
            return fail(RET_NOT_OWN, "只能修改本人账号的手机号");
        return null;
    }

    /** Registers a handler that runs under this service's lock. */
    private void sync(String method, Handler h) {
        on(method, (s, a) -> {
            synchronized (this) {
                return h.handle(s, a);
            }
        });
    }

    private StubData.User user(String userId) {
        try {
            return userId == null ? null : data.user(Long.parseLong(userId.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    private static Reply ok(String message) {
        return Reply.ok().structField(result(true, message));
    }

    private static Reply fail(int retcode, String message) {
        return Reply.error(retcode).structField(result(false, message));
    }

    private static EntAdminResult result(boolean success, String message) {
        EntAdminResult r = new EntAdminResult();
        r.setSuccess(success);
        r.setMessage(message);
        return r;
    }
}
