package com.belrebex.qoffice.biz.login.session;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.component.AppContext;
import com.belrebex.minisinglesdk.utils.HashUtils;
import com.belrebex.protocol.contacts.OrgConfVo;
import com.belrebex.protocol.contacts.OrgIdName;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The signed-in account: who is logged in, with which tokens, and in which organization.
 *
 * <p>LoginDataImpl fills it after a successful BAAS + IM login ({@link #saveAccountInfo},
 * {@link #setSsoToken}, {@link #setMainAccount}); the organization screens move the current
 * organization ({@link #setCurrentOrgId}, {@link #switchOrg}); the contacts sync stores the per-org
 * settings and admin-role versions. Every value is kept in memory and in {@link CacheManager2}, and
 * read back from there when the singleton is first created (YbApplication creates it at start), so a
 * session survives a restart until {@link #forceLogout} ends it.
 *
 * <p>Getters never answer null for strings: an absent value reads as "".
 */
public class AccountManager {

    // ---- CacheManager2 keys of the session ----
    private static final String KEY_ACCOUNT = "account_login_account";
    private static final String KEY_MAIN_ACCOUNT = "account_main_account";
    private static final String KEY_UID = "account_uid";
    private static final String KEY_MOBILE = "account_mobile";
    private static final String KEY_LOGIN_TOKEN = "account_login_token";
    private static final String KEY_BIZ_TOKEN = "account_biz_token";
    private static final String KEY_SSO_TOKEN = "account_sso_token";
    private static final String KEY_CURRENT_ORG_ID = "account_current_org_id";
    private static final String KEY_ORGANIZATIONS = "account_organizations";
    private static final String KEY_ORG_SETTINGS = "account_org_settings";
    private static final String KEY_ADMIN_ROLE_VERSIONS = "account_admin_role_versions";
    private static final String KEY_FIRST_LOGIN = "account_first_login";
    private static final String KEY_NICKNAME = "account_nickname";
    /** Written by LoginDataImpl.clearLoginState after a verified jwt. */
    private static final String KEY_JWT_TIMESTAMP = "jwt_timestamp";
    /** Written by SelectOrgActivity when the user picks an ordinary (industryType 0) org. */
    private static final String KEY_LATEST_NORMAL_ORG = "latest_normal_org_id";
    /** Written by SelectOrgActivity when the user picks an education (industryType 1) org. */
    private static final String KEY_LATEST_EDU_ORG = "latest_edu_org_id";

    /** The login screen quickLogin opens. */
    private static final String LOGIN_ACTIVITY = "com.belrebex.qoffice.biz.login.LoginActivity";

    private static volatile AccountManager instance;

    private String account;
    private String mainAccount;
    private String uid;
    private String mobile;
    private String loginToken;
    private String bizToken;
    private String ssoToken;
    private long currentOrgId;
    private List<OrganizationVo> organizations;
    private TreeMap<Long, OrgConfVo> orgSettings;
    private TreeMap<Long, Integer> adminRoleVersions;

    private AccountManager() {
        load();
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    private static CacheManager2 cache() {
        return CacheManager2.getInstance();
    }

    /** Reads the stored session into memory. */
    private synchronized void load() {
        CacheManager2 c = cache();
        account = c.getString(KEY_ACCOUNT, "");
        mainAccount = c.getString(KEY_MAIN_ACCOUNT, "");
        uid = c.getString(KEY_UID, "");
        mobile = c.getString(KEY_MOBILE, "");
        loginToken = c.getString(KEY_LOGIN_TOKEN, "");
        bizToken = c.getString(KEY_BIZ_TOKEN, "");
        ssoToken = c.getString(KEY_SSO_TOKEN, "");
        currentOrgId = c.getLong(KEY_CURRENT_ORG_ID, 0L);
        organizations = c.get(KEY_ORGANIZATIONS, new TypeToken<ArrayList<OrganizationVo>>() {
        }.getType());
        orgSettings = c.get(KEY_ORG_SETTINGS, new TypeToken<TreeMap<Long, OrgConfVo>>() {
        }.getType());
        adminRoleVersions = c.get(KEY_ADMIN_ROLE_VERSIONS, new TypeToken<TreeMap<Long, Integer>>() {
        }.getType());
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    // ---- login ----

    /**
     * Stores what a successful login returned: the account typed in, the user id, the bound mobile
     * number, the login token and the business token.
     */
    public synchronized void saveAccountInfo(String account, String uid, String mobile, String loginToken, String bizToken) {
        this.account = nonNull(account);
        this.uid = nonNull(uid);
        this.mobile = nonNull(mobile);
        this.loginToken = nonNull(loginToken);
        this.bizToken = nonNull(bizToken);
        CacheManager2 c = cache();
        c.putString(KEY_ACCOUNT, this.account);
        c.putString(KEY_UID, this.uid);
        c.putString(KEY_MOBILE, this.mobile);
        c.putString(KEY_LOGIN_TOKEN, this.loginToken);
        c.putString(KEY_BIZ_TOKEN, this.bizToken);
    }

    /** The main account the server reports for this login (or the account typed in). */
    public synchronized void setMainAccount(String mainAccount) {
        this.mainAccount = nonNull(mainAccount);
        cache().putString(KEY_MAIN_ACCOUNT, this.mainAccount);
    }

    /** The single-sign-on token of a password login; it is the jwt the unified auth verifies. */
    public synchronized void setSsoToken(String ssoToken) {
        this.ssoToken = nonNull(ssoToken);
        cache().putString(KEY_SSO_TOKEN, this.ssoToken);
    }

    /** Logged in once a login stored both a user id and a login token. */
    public boolean isLogin() {
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(loginToken);
    }

    /** Same as {@link #isLogin()}. */
    public boolean isLoggedIn() {
        return isLogin();
    }

    /**
     * Asked for by other modules (AppService) when they need a signed-in user: does nothing when
     * logged in, otherwise opens the login screen in a new task (it may be called from a
     * non-activity context). The screen is named by class name so the session does not depend on
     * the login UI.
     */
    public void quickLogin() {
        if (isLogin()) {
            return;
        }
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, LOGIN_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Ends the session locally: user, tokens and current organization are forgotten (memory and
     * cache), and the jwt check time is reset so the next login verifies again. With
     * {@code clearAll} the per-user data goes too: the organization list, org settings, admin-role
     * versions, admin levels and the remembered normal/education org. Posting a logout event is the caller's job.
     */
    public synchronized void forceLogout(boolean clearAll) {
        account = "";
        mainAccount = "";
        uid = "";
        mobile = "";
        loginToken = "";
        bizToken = "";
        ssoToken = "";
        currentOrgId = 0L;
        CacheManager2 c = cache();
        c.remove(KEY_ACCOUNT);
        c.remove(KEY_MAIN_ACCOUNT);
        c.remove(KEY_UID);
        c.remove(KEY_MOBILE);
        c.remove(KEY_LOGIN_TOKEN);
        c.remove(KEY_BIZ_TOKEN);
        c.remove(KEY_SSO_TOKEN);
        c.remove(KEY_CURRENT_ORG_ID);
        c.remove(KEY_JWT_TIMESTAMP);
        c.remove(KEY_NICKNAME);
        if (clearAll) {
            organizations = null;
            orgSettings = null;
            adminRoleVersions = null;
            c.remove(KEY_ORGANIZATIONS);
            c.remove(KEY_ORG_SETTINGS);
            c.remove(KEY_ADMIN_ROLE_VERSIONS);
            c.remove(KEY_ADMIN_ROLES);
            c.remove(KEY_LATEST_NORMAL_ORG);
            c.remove(KEY_LATEST_EDU_ORG);
        }
    }

    /** Device-wide flag; true until something clears it (RegisterActivity before its first login). */
    public boolean isFirstLogin() {
        return cache().getBoolean(KEY_FIRST_LOGIN, true);
    }

    public void setFirstLogin(boolean firstLogin) {
        cache().putBoolean(KEY_FIRST_LOGIN, firstLogin);
    }

    // ---- user ----

    public String getUid() {
        return nonNull(uid);
    }

    /** Same as {@link #getUid()}. */
    public String getUserId() {
        return getUid();
    }

    /** The key the contacts service knows the user by: the user id. */
    public String getUserKey() {
        return getUid();
    }

    public String getMobile() {
        return nonNull(mobile);
    }

    /** Same as {@link #getMobile()}. */
    public String getPhone() {
        return getMobile();
    }

    /** The account as typed at login; the key of its remembered-account entry. */
    public String getCurrentAccount() {
        return nonNull(account);
    }

    /** The account name shown as "账号": the server's main account, else the account typed in. */
    public String getUsername() {
        return TextUtils.isEmpty(mainAccount) ? getCurrentAccount() : mainAccount;
    }

    /** Same as {@link #getNickname()}; the JS bridge hands it out as the user's name. */
    public String getUserName() {
        return getNickname();
    }

    /** The user's display name from the IM login, else the account name ({@link #getUsername()}). */
    public String getNickname() {
        String name = cache().getString(KEY_NICKNAME, "");
        return TextUtils.isEmpty(name) ? getUsername() : name;
    }

    /**
     * Stores what the IM login returned: the first-login flag, the user's name and the
     * organisations the user belongs to (the login's organisation list).
     */
    public synchronized void saveLoginStruct(LoginStruct loginStruct) {
        setFirstLogin(loginStruct.getIsFirstLogin());
        cache().putString(KEY_NICKNAME, nonNull(loginStruct.getUserName()));
        List<OrganizationVo> orgs = new ArrayList<>();
        for (OrgIdName org : loginStruct.getOrgs()) {
            OrganizationVo vo = new OrganizationVo();
            vo.id = org.getOrgId();
            vo.name = org.getOrgName();
            orgs.add(vo);
        }
        setOrganizations(orgs);
    }

    // ---- tokens ----

    public String getLoginToken() {
        return nonNull(loginToken);
    }

    /** The stored login credential; non-empty means a previous login can be resumed. */
    public String getCredential() {
        return getLoginToken();
    }

    public String getBizToken() {
        return nonNull(bizToken);
    }

    /** The unified-auth jwt (the sso token of the last password login); "" when there is none. */
    public String getJwt() {
        return nonNull(ssoToken);
    }

    /**
     * The token that web pages and mini apps receive with a timestamp (cookie "token" beside
     * "timeStamp"): MD5 hex of uid, login token and timestamp, so the server, which knows the
     * login token, can check it without the token itself leaving the app. "" when not logged in.
     */
    public String getSignToken(long timestamp) {
        String token = getLoginToken();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(getUid())) {
            return "";
        }
        return HashUtils.hash(getUid() + token + timestamp);
    }

    /**
     * The signed user parameters that trusted web pages (tokenType 4) and the QR scan login
     * receive: JSON {uid, orgId, timestamp, sign[, appId][, groupId][, extra entries]} as URL-safe
     * Base64 without padding, so it can go into a query parameter as is. sign is
     * {@link #getSignToken(long)} of the timestamp, which the server checks against the login
     * token. "" when not logged in.
     *
     * @param appId     the app the parameters are for; left out when empty
     * @param groupId   a group (department) the page works on; left out when 0
     * @param timestamp the signing time in milliseconds; 0 means now
     * @param orgId     the org the page works in
     * @param extra     further entries, or null
     */
    public String buildSignedParams(String appId, long groupId, long timestamp, long orgId, java.util.Map<String, String> extra) {
        long time = timestamp > 0 ? timestamp : getCurrentTime();
        String sign = getSignToken(time);
        if (TextUtils.isEmpty(sign)) {
            return "";
        }
        java.util.Map<String, Object> params = new java.util.LinkedHashMap<>();
        params.put("uid", getUid());
        params.put("orgId", orgId);
        params.put("timestamp", time);
        params.put("sign", sign);
        if (!TextUtils.isEmpty(appId)) {
            params.put("appId", appId);
        }
        if (groupId != 0) {
            params.put("groupId", groupId);
        }
        if (extra != null) {
            params.putAll(extra);
        }
        String json = new com.google.gson.Gson().toJson(params);
        return android.util.Base64.encodeToString(json.getBytes(java.nio.charset.StandardCharsets.UTF_8),
                android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
    }

    /**
     * The user's credentials as a query string for the app server's own HTTP calls (e.g. the
     * file upload): "?uid=..&orgId=..&timeStamp=..&token=.." with the signed token of
     * {@link #getSignToken(long)}, URL-encoded; "" when not logged in.
     */
    public String buildUrlQuery() {
        long time = getCurrentTime();
        String token = getSignToken(time);
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        try {
            return "?uid=" + java.net.URLEncoder.encode(getUid(), "UTF-8")
                    + "&orgId=" + getCurrentOrgId()
                    + "&timeStamp=" + time
                    + "&token=" + java.net.URLEncoder.encode(token, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    /** Same as {@link #getSignToken(long)}: the token pages receive beside the timestamp. */
    public String getToken(long timestamp) {
        return getSignToken(timestamp);
    }

    /**
     * The encrypted token a mini app (appId) or an SSO page ("" as appId) receives: the signed
     * user parameters of {@link #buildSignedParams}, with the cloud type as entry "cloudType"
     * when it is not 0. timestamp 0 means now. "" when not logged in.
     */
    public String getEncryptedToken(String appId, int cloudType, long timestamp, long orgId, java.util.Map<String, String> extra) {
        java.util.Map<String, String> entries = new java.util.LinkedHashMap<>();
        if (cloudType != 0) {
            entries.put("cloudType", String.valueOf(cloudType));
        }
        if (extra != null) {
            entries.putAll(extra);
        }
        return buildSignedParams(appId, 0L, timestamp, orgId, entries.isEmpty() ? null : entries);
    }

    // ---- time ----

    /** Now, in milliseconds. No server clock offset is known, so this is the device clock. */
    public long getServerTime() {
        return System.currentTimeMillis();
    }

    /** Same as {@link #getServerTime()}. */
    public long getNowTime() {
        return getServerTime();
    }

    /** Same as {@link #getServerTime()}. */
    public long getCurrentTime() {
        return getServerTime();
    }

    /** Same as {@link #getServerTime()}. */
    public long getTimestamp() {
        return getServerTime();
    }

    // ---- organizations ----

    /**
     * Stores the user's organizations (the list the contacts service returns after login). The
     * current organization is left as it is.
     */
    public synchronized void setOrganizations(List<OrganizationVo> organizations) {
        this.organizations = organizations == null ? null : new ArrayList<>(organizations);
        cache().put(KEY_ORGANIZATIONS, this.organizations);
    }

    /** A copy of the user's organizations; empty, never null, when none are stored. */
    public synchronized List<OrganizationVo> getOrganizations() {
        return organizations == null ? new ArrayList<>() : new ArrayList<>(organizations);
    }

    /** The ids of {@link #getOrganizations()}, in the same order; an ArrayList, never null. */
    public synchronized List<Long> getOrgIds() {
        ArrayList<Long> ids = new ArrayList<>();
        if (organizations != null) {
            for (OrganizationVo org : organizations) {
                if (org != null) {
                    ids.add(org.id);
                }
            }
        }
        return ids;
    }

    /** The stored organization with this id, or null. */
    public synchronized OrganizationVo getOrganization(long orgId) {
        if (organizations != null) {
            for (OrganizationVo org : organizations) {
                if (org != null && org.id == orgId) {
                    return org;
                }
            }
        }
        return null;
    }

    public boolean isOrgMember(long orgId) {
        return getOrganization(orgId) != null;
    }

    /** The name of the stored organization with this id, or "". */
    public String getOrgName(long orgId) {
        OrganizationVo org = getOrganization(orgId);
        return org == null ? "" : nonNull(org.name);
    }

    /** Same as {@link #getOrgName(long)}. */
    public String getOrgNameById(long orgId) {
        return getOrgName(orgId);
    }

    /**
     * The web (PC) login state the web-status push left ("webstatus_islogin"), as it applies to one
     * of the user's organisations: "login" while logged in on the web, "" otherwise or for an
     * organisation the user is not in.
     */
    public String getOrgWebStatus(long orgId) {
        return isOrgMember(orgId) && cache().getBoolean("webstatus_islogin", false) ? "login" : "";
    }

    /** The organization the user works in now, 0 when none was chosen. */
    public long getCurrentOrgId() {
        return currentOrgId;
    }

    public synchronized void setCurrentOrgId(long orgId) {
        currentOrgId = orgId;
        cache().putLong(KEY_CURRENT_ORG_ID, orgId);
    }

    /**
     * Makes this organization the current one. Events and the home refresh are left to the caller
     * (SelectOrgActivity posts EventOrgChange itself).
     */
    public void switchOrg(long orgId) {
        setCurrentOrgId(orgId);
    }

    /** The current organization, or null when it is not in the stored list. */
    public OrganizationVo getCurrentOrganization() {
        return getOrganization(currentOrgId);
    }

    /** The current organization's name, or "". */
    public String getCurrentOrgName() {
        return getOrgName(currentOrgId);
    }

    /**
     * An organization id to work with even when none is current: the current one, else the last
     * chosen ordinary org, else the first stored org; 0 when there is none.
     */
    public long getOrgId() {
        if (currentOrgId != 0) {
            return currentOrgId;
        }
        long normal = cache().getLong(KEY_LATEST_NORMAL_ORG, 0L);
        if (normal != 0) {
            return normal;
        }
        List<Long> ids = getOrgIds();
        return ids.isEmpty() ? 0L : ids.get(0);
    }

    /** The last chosen ordinary (industryType 0) organization, else the current one. */
    public long getNormalOrgId() {
        long normal = cache().getLong(KEY_LATEST_NORMAL_ORG, 0L);
        return normal != 0 ? normal : currentOrgId;
    }

    /** Per-org settings from the contacts check (message encryption, start tab), by org id. */
    public synchronized void setOrgSettings(TreeMap<Long, OrgConfVo> orgSettings) {
        this.orgSettings = orgSettings == null ? null : new TreeMap<>(orgSettings);
        cache().put(KEY_ORG_SETTINGS, this.orgSettings);
    }

    // ---- admin roles ----

    private static final String KEY_ADMIN_INFOS = "account_admin_infos";
    private static final String KEY_ADMIN_ROLES = "account_admin_roles";

    /**
     * The administrators of each org (key: the org id as text), as the contacts sync last loaded
     * them; null when none are stored.
     */
    public synchronized java.util.Map<String, java.util.List<com.belrebex.qoffice.biz.contacts.model.AdminInfo>> getAdminInfos() {
        return cache().get(KEY_ADMIN_INFOS, new TypeToken<java.util.HashMap<String,
                java.util.ArrayList<com.belrebex.qoffice.biz.contacts.model.AdminInfo>>>() {
        }.getType());
    }

    public synchronized void setAdminInfos(java.util.Map<String, java.util.List<com.belrebex.qoffice.biz.contacts.model.AdminInfo>> infos) {
        cache().put(KEY_ADMIN_INFOS, infos);
    }

    /** The signed-in user's admin roles by org id as last stored; empty, never null. */
    public synchronized TreeMap<Long, com.belrebex.protocol.entsrv.AdminRole> loadAdminRoles() {
        TreeMap<Long, com.belrebex.protocol.entsrv.AdminRole> roles = cache().get(KEY_ADMIN_ROLES,
                new TypeToken<TreeMap<Long, com.belrebex.protocol.entsrv.AdminRole>>() {
                }.getType());
        return roles == null ? new TreeMap<>() : roles;
    }

    public synchronized void setAdminRoles(TreeMap<Long, com.belrebex.protocol.entsrv.AdminRole> roles) {
        cache().put(KEY_ADMIN_ROLES, roles == null ? new TreeMap<>() : roles);
    }


    /** The admin-role version per org id last stored, or null when none is stored. */
    public synchronized TreeMap<Long, Integer> getAdminRoleVersions() {
        return adminRoleVersions == null ? null : new TreeMap<>(adminRoleVersions);
    }

    public synchronized void setAdminRoleVersions(TreeMap<Long, Integer> versions) {
        adminRoleVersions = versions == null ? null : new TreeMap<>(versions);
        cache().put(KEY_ADMIN_ROLE_VERSIONS, adminRoleVersions);
    }

    /**
     * The user's admin level for the department of the org, from their stored admin roles
     * (loadAdminRoles): an org-wide role (0 or 5) anywhere in the org, a department role (1 or 3)
     * in the departments the role names; -1 when uid is not the signed-in user or holds no role
     * there (not an admin).
     */
    public synchronized int getAdminLevel(long orgId, long deptId, String uid) {
        if (TextUtils.isEmpty(uid) || !uid.equals(this.uid)) {
            return -1;
        }
        com.belrebex.protocol.entsrv.AdminRole role = loadAdminRoles().get(orgId);
        if (role == null || role.getRoles() == null) {
            return -1;
        }
        List<Integer> roles = role.getRoles();
        for (int level : new int[]{0, 5}) {
            if (roles.contains(level)) {
                return level;
            }
        }
        if (role.getDeptIds() != null && role.getDeptIds().contains(deptId)) {
            for (int level : new int[]{1, 3}) {
                if (roles.contains(level)) {
                    return level;
                }
            }
        }
        return -1;
    }

    /**
     * Whether the signed-in user holds the admin permission (e.g. 3: edit members) in the
     * department of the org: org-wide admins (levels 0 and 5) hold every permission everywhere in
     * their org; department admins are worked out by the caller from {@link #getAdminLevel}.
     */
    public boolean hasDeptPermission(long permission, long orgId, long deptId) {
        int level = getAdminLevel(orgId, deptId, uid);
        return level == 0 || level == 5;
    }

    /**
     * Whether uid, the signed-in user, administers only some departments of the org: their stored
     * admin roles there (loadAdminRoles) hold 1 or 3 and neither of the org-wide roles 0 and 5.
     */
    public boolean isDeptAdmin(long orgId, String uid) {
        if (TextUtils.isEmpty(uid) || !uid.equals(this.uid)) {
            return false;
        }
        com.belrebex.protocol.entsrv.AdminRole role = loadAdminRoles().get(orgId);
        if (role == null || role.getRoles() == null) {
            return false;
        }
        List<Integer> roles = role.getRoles();
        return !roles.contains(0) && !roles.contains(5) && (roles.contains(1) || roles.contains(3));
    }

    // ---- phone numbers ----

    /**
     * Whether the person's (uid) phone number in the org may be shown to the signed-in user in
     * full: their own number, or a number in one of the user's own orgs. Any other number is shown
     * masked until the server clears it (ContactManager.requestShowPhone).
     */
    public boolean needsPhoneCheck(long orgId, String uid) {
        if (!TextUtils.isEmpty(uid) && uid.equals(this.uid)) {
            return true;
        }
        return isOrgMember(orgId);
    }

    // ---- feature switches ----

    private static final String KEY_FEATURE_PREFIX = "account_feature_";

    /**
     * Whether a server-side feature (e.g. "orgSearch", the network search of the org directory)
     * is switched on for this account; off until setFeatureEnabled stores it on.
     */
    public boolean isFeatureEnabled(String feature) {
        return !TextUtils.isEmpty(feature) && cache().getBoolean(KEY_FEATURE_PREFIX + feature, false);
    }

    public void setFeatureEnabled(String feature, boolean enabled) {
        if (!TextUtils.isEmpty(feature)) {
            cache().putBoolean(KEY_FEATURE_PREFIX + feature, enabled);
        }
    }
}
