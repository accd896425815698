package app.core.common.util;

/**
 * App-wide helpers that screens call statically: opening apps, functions and pages, theme colour,
 * device info, input protection and the like.
 */
public final class AppGlobals {

    private AppGlobals() {
    }

    private static volatile String currentUrl;

    /**
     * Records the address a portal web page is about to load (the last one wins); getCurrentUrl
     * reads it back.
     */
    public static void setCurrentUrl(String url) {
        currentUrl = url;
    }

    public static String getCurrentUrl() {
        return currentUrl;
    }

    /** The device as the login services record it: "brand model; Android release; device id". */
    public static String getDeviceInfo(android.content.Context context) {
        return android.os.Build.BRAND + " " + android.os.Build.MODEL + "; Android " + android.os.Build.VERSION.RELEASE
                + "; " + com.belrebex.base.core.utils.DisplayUtils.getDeviceId(context);
    }

    /** Focuses a field and opens the soft keyboard on it once it is laid out (e.g. in a dialog). */
    public static void showSoftKeyboard(android.widget.EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.postDelayed(() -> {
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) editText
                    .getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    /** The device's name shown in the account's login and guard-device lists: "brand model". */
    public static String getDeviceDescription(android.content.Context context) {
        return android.os.Build.BRAND + " " + android.os.Build.MODEL;
    }

    /**
     * Keeps what is typed in a field from leaving it: no copy, cut or paste menu, no text
     * selection handles.
     */
    public static void protectInput(android.widget.EditText editText) {
        editText.setLongClickable(false);
        editText.setTextIsSelectable(false);
        android.view.ActionMode.Callback none = new android.view.ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, android.view.Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, android.view.Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, android.view.MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(android.view.ActionMode mode) {
            }
        };
        editText.setCustomSelectionActionModeCallback(none);
        editText.setCustomInsertionActionModeCallback(none);
    }

    /**
     * Puts the signed-in user's watermark (account name and the last four digits of the mobile
     * number) on the view, for pages that show an org's member data; orgId 0 (no org) clears it.
     */
    public static void setWatermark(com.belrebex.core.widget.ChatBgView view, long orgId) {
        if (view == null) {
            return;
        }
        if (orgId <= 0) {
            view.setText(null);
            return;
        }
        com.belrebex.qoffice.biz.login.session.AccountManager account =
                com.belrebex.qoffice.biz.login.session.AccountManager.getInstance();
        String mobile = account.getMobile();
        String tail = mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : mobile;
        view.setText((account.getUserName() + " " + tail).trim());
    }

    /**
     * Whether a page belongs to the app's own servers, so that it may receive the user's cookies,
     * token and mobile number: a file:// page, or an http(s) page whose host is (or is under) the
     * server's domain or host, the host of its base URL, the admin console or the pages host of
     * ServerConfig. Null, empty and other schemes are not trusted.
     */
    public static boolean isTrustedUrl(String url) {
        if (android.text.TextUtils.isEmpty(url)) {
            return false;
        }
        android.net.Uri uri = android.net.Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if ("file".equalsIgnoreCase(scheme)) {
            return true;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        String host = uri.getHost();
        if (android.text.TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(java.util.Locale.ROOT);
        String[] trusted = {
                com.belrebex.uban.ServerConfig.domain,
                com.belrebex.uban.ServerConfig.host,
                android.net.Uri.parse(String.valueOf(com.belrebex.uban.ServerConfig.baseUrl)).getHost(),
                com.belrebex.uban.ServerConfig.adminHost,
                android.net.Uri.parse(String.valueOf(com.belrebex.uban.ServerConfig.configManageUrl)).getHost(),
        };
        for (String t : trusted) {
            if (android.text.TextUtils.isEmpty(t)) {
                continue;
            }
            t = t.toLowerCase(java.util.Locale.ROOT);
            if (host.equals(t) || host.endsWith("." + t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the mini app with this id (a number) in the mini-app container, with its secret, the
     * page to open (relative path, empty for the home page), the navigation bar style and whether
     * the home button shows. context must be an Activity.
     */
    public static void openApp(android.content.Context context, String appId, String appSecret, String param,
                               int navigateType, boolean isShowHome) {
        com.belrebex.minisinglesdk.config.MiniAppLauncher.openMiniAppWithStyle(context, Integer.parseInt(appId),
                appSecret, param, navigateType, isShowHome);
    }

    /**
     * Opens a small app in the mini-app container on its home page (or the page its
     * relativePath names), with its navigation style. Does nothing for null. context must be an
     * Activity.
     */
    public static void openSmallApp(android.content.Context context, com.belrebex.minisinglesdk.api.model.SmallAppInfo info) {
        if (info == null) {
            return;
        }
        String path = info.relativePath == null ? "" : info.relativePath;
        com.belrebex.minisinglesdk.config.MiniAppLauncher.openMiniAppWithStyle(context, info.getAppId(),
                info.getAppSecret(), path, info.naviStyle, android.text.TextUtils.isEmpty(path));
    }

    /**
     * Opens a function: a small app (type 1 with its small app) in the mini-app container,
     * otherwise its action, a web address, in the app's web page. A function with neither does
     * nothing.
     */
    public static void openFunction(android.content.Context context, com.belrebex.qoffice.biz.function.model.FunctionDetail function) {
        if (function == null) {
            return;
        }
        if (function.getType() == 1 && function.getSmallAppInfo() != null) {
            openSmallApp(context, function.getSmallAppInfo());
        } else if (!android.text.TextUtils.isEmpty(function.getAction())) {
            com.belrebex.core.common.CommonWebViewActivity.startWithTitle(context, function.getAction(), function.getAppName());
        }
    }

    /**
     * A search keyword as the index compares it: trimmed, lower-cased, inner runs of white space
     * made one space; "" for null.
     */
    public static String formatKeyword(String keyword) {
        if (keyword == null) {
            return "";
        }
        return keyword.trim().replaceAll("\\s+", " ").toLowerCase(java.util.Locale.ROOT);
    }

    /**
     * Opens the dialer on a public service's number, followed by its sub-service (extension)
     * when it has one, after a pause (","). extra, when not empty, is dialled after that.
     */
    public static void callService(android.content.Context context, String phone, String subService, String extra) {
        if (android.text.TextUtils.isEmpty(phone)) {
            return;
        }
        StringBuilder number = new StringBuilder(phone.trim());
        if (!android.text.TextUtils.isEmpty(subService)) {
            number.append(',').append(subService.trim());
        }
        if (!android.text.TextUtils.isEmpty(extra)) {
            number.append(',').append(extra.trim());
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_DIAL,
                android.net.Uri.parse("tel:" + android.net.Uri.encode(number.toString())));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the dialer on the number. With confirm, a dialog asks first and the dialer opens only
     * on "拨打". An empty number does nothing.
     */
    public static void callPhone(android.content.Context context, String phone, boolean confirm) {
        if (android.text.TextUtils.isEmpty(phone)) {
            return;
        }
        Runnable dial = () -> {
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_DIAL,
                    android.net.Uri.parse("tel:" + android.net.Uri.encode(phone.trim())));
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        };
        if (!confirm) {
            dial.run();
            return;
        }
        new android.app.AlertDialog.Builder(context)
                .setMessage(phone)
                .setNegativeButton("取消", null)
                .setPositiveButton("拨打", (dialog, which) -> dial.run())
                .show();
    }

    /** Opens the SMS app with a new message to the number; an empty number does nothing. */
    public static void sendSms(android.content.Context context, String phone) {
        if (context == null || android.text.TextUtils.isEmpty(phone)) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SENDTO,
                android.net.Uri.parse("smsto:" + android.net.Uri.encode(phone.trim())));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the dialer on the number. With a title, a dialog (the title; the number and timesStr,
     * such as the calls left, below it) asks first and the dialer opens only on "拨打".
     */
    public static void makePhoneCall(android.app.Activity activity, String phone, String title, String timesStr) {
        if (activity == null || android.text.TextUtils.isEmpty(phone)) {
            return;
        }
        if (android.text.TextUtils.isEmpty(title)) {
            callPhone(activity, phone, false);
            return;
        }
        String message = android.text.TextUtils.isEmpty(timesStr) ? phone : phone + "\n" + timesStr;
        new android.app.AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("拨打", (dialog, which) -> callPhone(activity, phone, false))
                .show();
    }

    /** Opens the feedback form about the app (or mini app) with this id. */
    public static void openFeedback(android.content.Context context, int subjectId) {
        com.belrebex.qoffice.biz.setting.activity.FeedbackActivity.start(context, subjectId);
    }

    /**
     * Opens an in-app route (a router path such as "/app/lockActivity") through the router, with
     * the title, the param string and the org id (when not 0) as string extras and the extras
     * bundle (may be null) added. An empty url does nothing.
     */
    public static void openRoute(android.content.Context context, String url, String title, String param,
                                 android.os.Bundle extras, long orgId) {
        if (android.text.TextUtils.isEmpty(url)) {
            return;
        }
        com.sankuai.waimai.router.common.DefaultUriRequest request =
                new com.sankuai.waimai.router.common.DefaultUriRequest(context, url);
        if (!android.text.TextUtils.isEmpty(title)) {
            request.putExtra("title", title);
        }
        if (!android.text.TextUtils.isEmpty(param)) {
            request.putExtra("param", param);
        }
        if (orgId != 0) {
            request.putExtra("orgId", String.valueOf(orgId));
        }
        if (extras != null) {
            request.putExtras(extras);
        }
        request.start();
    }

    /**
     * Opens a small app or card (e.g. one a page asks to preview) in the mini-app container, as
     * openSmallApp does.
     */
    public static void openMiniApp(android.content.Context context, com.belrebex.minisinglesdk.api.model.SmallAppInfo info) {
        openSmallApp(context, info);
    }

    /**
     * Reads the files at paths off the main thread and answers, on the main thread, one entry
     * per path in the same order: the file's bytes as base64 (NO_WRAP), or, when exifs holds a
     * record for that index, a JSON object {"base64": ..., "exif": {tag: value}} with the
     * record's orientation, date, camera and GPS tags. An unreadable file answers onException(500,
     * its message) and nothing else.
     */
    public static void toBase64(String[] paths, android.media.ExifInterface[] exifs,
                                com.belrebex.base.core.utils.DataCallback callback) {
        com.belrebex.minisinglesdk.utils.ThreadUtils.execute(() -> {
            java.util.List<String> result = new java.util.ArrayList<>();
            try {
                for (int i = 0; i < paths.length; i++) {
                    byte[] bytes = java.nio.file.Files.readAllBytes(new java.io.File(paths[i]).toPath());
                    String base64 = android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
                    android.media.ExifInterface exif = exifs != null && i < exifs.length ? exifs[i] : null;
                    if (exif == null) {
                        result.add(base64);
                    } else {
                        org.json.JSONObject tags = new org.json.JSONObject();
                        for (String tag : new String[]{android.media.ExifInterface.TAG_ORIENTATION,
                                android.media.ExifInterface.TAG_DATETIME, android.media.ExifInterface.TAG_MAKE,
                                android.media.ExifInterface.TAG_MODEL, android.media.ExifInterface.TAG_GPS_LATITUDE,
                                android.media.ExifInterface.TAG_GPS_LATITUDE_REF,
                                android.media.ExifInterface.TAG_GPS_LONGITUDE,
                                android.media.ExifInterface.TAG_GPS_LONGITUDE_REF}) {
                            String value = exif.getAttribute(tag);
                            if (value != null) {
                                tags.put(tag, value);
                            }
                        }
                        org.json.JSONObject entry = new org.json.JSONObject();
                        entry.put("base64", base64);
                        entry.put("exif", tags);
                        result.add(entry.toString());
                    }
                }
            } catch (Exception e) {
                com.belrebex.minisinglesdk.utils.ThreadUtils.runOnUiThread(() -> callback.onException(500, e.getMessage()));
                return;
            }
            com.belrebex.minisinglesdk.utils.ThreadUtils.runOnUiThread(() -> callback.onDataReceived(result));
        });
    }

    /**
     * Answer of {@link #resolvePaths}: the files (in the order of the paths, unreadable ones left
     * out), a status (0) and no extras.
     */
    public interface PathsCallback {
        void onResolved(java.util.List<java.io.File> files, int status, android.os.Bundle extras);
    }

    /**
     * Turns picked picture paths into files to hand on, off the main thread: with compress each
     * picture is scaled down to at most 1280 px a side (a JPEG copy in the cache; the original
     * when it cannot be decoded), else the files themselves. Answers on the main thread.
     */
    public static void resolvePaths(String[] paths, boolean compress, PathsCallback callback) {
        com.belrebex.minisinglesdk.utils.ThreadUtils.execute(() -> {
            java.util.List<java.io.File> files = new java.util.ArrayList<>();
            android.content.Context context = com.belrebex.component.AppContext.getContext();
            if (paths != null) {
                for (String path : paths) {
                    java.io.File file = new java.io.File(path);
                    if (!file.isFile()) {
                        continue;
                    }
                    java.io.File out = null;
                    if (compress && context != null) {
                        out = com.belrebex.component.util.ImageUtils.compress(context,
                                android.net.Uri.fromFile(file), 1280, 1280);
                    }
                    files.add(out != null ? out : file);
                }
            }
            com.belrebex.minisinglesdk.utils.ThreadUtils.runOnUiThread(() -> callback.onResolved(files, 0, null));
        });
    }

    /**
     * The app's theme colour: the brand colour the portal menu set (PortalCache's brand colour)
     * when there is one that parses, else the app's {@code c_brand}.
     */
    public static int getThemeColor(android.content.Context context) {
        String brand = com.belrebex.qoffice.biz.homepage.data.PortalCache.getInstance().getBrandColor();
        if (!android.text.TextUtils.isEmpty(brand)) {
            try {
                return android.graphics.Color.parseColor(brand);
            } catch (IllegalArgumentException e) {
                // an unparseable brand colour falls back to c_brand
            }
        }
        return androidx.core.content.ContextCompat.getColor(context,
                com.chinamobile.baas.zhengqibangong.R.color.c_brand);
    }

    // helpers (added below)

    /**
     * The secret the mini-app container opens app {@code appId} with: the stored small app's (as
     * FunctionMapper finds it), else that of the current organisation's function of that id; ""
     * when the user has neither.
     */
    static String storedSecret(int appId) {
        com.belrebex.base.core.db.entity.SmallAppEntity stored =
                app.core.common.component.AppComponent.getInstance().getSmallAppManager().getByAppId(appId);
        if (stored != null && !android.text.TextUtils.isEmpty(stored.getAppSecret())) {
            return stored.getAppSecret();
        }
        com.belrebex.base.core.db.entity.FunctionEntity function = app.core.common.component.AppComponent.getInstance()
                .getFunctionDao().findByAppId(appId,
                        com.belrebex.qoffice.biz.login.session.AccountManager.getInstance().getCurrentOrgId());
        if (function != null && function.getSmallApp() != null && function.getSmallApp().getSecret() != null) {
            return function.getSmallApp().getSecret();
        }
        return "";
    }

    /** Opens the small app {@code appId} on its home page in the mini-app container. */
    public static void openSmallApp(android.content.Context context, int appId) {
        com.belrebex.minisinglesdk.config.MiniAppLauncher.openMiniApp(context, appId, storedSecret(appId), "");
    }

    /** Opens the small app {@code appId} at the page {@code url} (a scanned development code). */
    public static void openSmallAppByUrl(android.content.Context context, int appId, String url) {
        com.belrebex.minisinglesdk.config.MiniAppLauncher.openMiniApp(context, appId, storedSecret(appId), url == null ? "" : url);
    }

    /**
     * Opens a small app's experience version from a scanned code: {@code data} is the code's
     * JSON (appId, url), {@code param} what the app gets on its first page. Bad JSON does nothing.
     */
    public static void openExperienceSmallApp(android.content.Context context, String data, String param) {
        try {
            org.json.JSONObject o = new org.json.JSONObject(data);
            String page = o.optString("url", "");
            if (!android.text.TextUtils.isEmpty(param)) {
                page = page + (page.contains("?") ? "&" : "?") + param;
            }
            int appId = o.optInt("appId");
            com.belrebex.minisinglesdk.config.MiniAppLauncher.openMiniApp(context, appId, storedSecret(appId), page);
        } catch (org.json.JSONException e) {
            android.util.Log.w("AppGlobals", "openExperienceSmallApp: " + e);
        }
    }

    /**
     * Opens a portal item (news, list row, meeting, to-do): its action (an app link or web
     * address) through CommonRedirectActivity, else its url. An item with neither does nothing.
     */
    public static void openItem(android.content.Context context, com.belrebex.qoffice.biz.homepage.model.ItemDTOVo item) {
        if (item == null) {
            return;
        }
        String target = !android.text.TextUtils.isEmpty(item.getAction()) ? item.getAction() : item.getUrl();
        com.belrebex.core.common.CommonRedirectActivity.start(context, target);
    }

    /** Same as {@link #openItem}: the schedule cards' rows. */
    public static void openDetail(android.content.Context context, com.belrebex.qoffice.biz.homepage.model.ItemDTOVo item) {
        openItem(context, item);
    }

    /** Same as {@link #openFunction}, counted for the function cards' order by use. */
    public static void openFunctionDetail(android.content.Context context, com.belrebex.qoffice.biz.function.model.FunctionDetail function) {
        if (function != null) {
            com.belrebex.qoffice.biz.function.FunctionGroupRepository.recordUse(function.getAppId());
        }
        openFunction(context, function);
    }

    /** Opens the small app {@code appId} (a portal card's configured app) on its home page. */
    public static void openApp(android.content.Context context, long appId) {
        com.belrebex.minisinglesdk.config.MiniAppLauncher.openMiniApp(context, (int) appId, storedSecret((int) appId), "");
    }

    /** Opens the small app {@code appId} with {@code param} handed to its first page. */
    public static void openApp(android.content.Context context, long appId, String param) {
        com.belrebex.minisinglesdk.config.MiniAppLauncher.openMiniApp(context, (int) appId, storedSecret((int) appId), param == null ? "" : param);
    }

    /**
     * Opens the web page {@code path} (or, when empty, {@code page}) of the small app
     * {@code appId}; {@code showHome} is whether its home button shows.
     */
    public static void openWebApp(android.content.Context context, int appId, String path, String page, boolean showHome) {
        String target = !android.text.TextUtils.isEmpty(path) ? path : (page == null ? "" : page);
        com.belrebex.minisinglesdk.config.MiniAppLauncher.openMiniAppWithStyle(context, appId, storedSecret(appId), target, 0, showHome);
    }

    /**
     * A copy of the org/department list: new OrgAndBranchVO items and department lists (the
     * organization and department objects themselves are shared).
     */
    public static java.util.List<com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO> copyOrgAndBranches(
            java.util.List<com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO> list) {
        java.util.List<com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO> copy = new java.util.ArrayList<>();
        for (com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO item : list) {
            com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO c = new com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO();
            c.organizationVo = item.organizationVo;
            c.branchVos = item.branchVos == null ? null : new java.util.ArrayList<>(item.branchVos);
            copy.add(c);
        }
        return copy;
    }

    /**
     * The organisations in the order of the signed-in user's list (AccountManager), those not in
     * it after them in their own order; an empty name is taken from that list.
     */
    public static java.util.List<com.belrebex.qoffice.biz.contacts.model.OrganizationVo> processOrganizations(
            java.util.List<com.belrebex.qoffice.biz.contacts.model.OrganizationVo> organizations) {
        java.util.List<Long> order = com.belrebex.qoffice.biz.login.session.AccountManager.getInstance().getOrgIds();
        java.util.List<com.belrebex.qoffice.biz.contacts.model.OrganizationVo> result = new java.util.ArrayList<>(organizations);
        java.util.Collections.sort(result, (a, b) -> {
            int ia = order.indexOf(a.id);
            int ib = order.indexOf(b.id);
            return Integer.compare(ia < 0 ? Integer.MAX_VALUE : ia, ib < 0 ? Integer.MAX_VALUE : ib);
        });
        for (com.belrebex.qoffice.biz.contacts.model.OrganizationVo org : result) {
            if (android.text.TextUtils.isEmpty(org.name)) {
                org.name = com.belrebex.qoffice.biz.login.session.AccountManager.getInstance().getOrgName(org.id);
            }
        }
        return result;
    }

    /**
     * Whether a person can be picked in a contacts picker: they carry the key people are matched
     * by (byIds: a uid, else a mobile number), a mobile number when checkFlag has
     * BaseContactsFragment.CHECK_FLAG_MOBILE, and in the scene BaseContactsFragment.SCENE_TRANSFER
     * (handing something over) they are not the signed-in user.
     */
    public static boolean isSelectable(com.belrebex.qoffice.biz.contacts.model.UserVo user, int scene,
            boolean byIds, int checkFlag) {
        if (user == null) {
            return false;
        }
        boolean hasMobile = !android.text.TextUtils.isEmpty(user.mobile);
        if (byIds ? user.uid <= 0 : !hasMobile) {
            return false;
        }
        if ((checkFlag & com.belrebex.qoffice.biz.contacts.fragment.BaseContactsFragment.CHECK_FLAG_MOBILE) != 0
                && !hasMobile) {
            return false;
        }
        return scene != com.belrebex.qoffice.biz.contacts.fragment.BaseContactsFragment.SCENE_TRANSFER
                || !String.valueOf(user.uid).equals(
                        com.belrebex.qoffice.biz.login.session.AccountManager.getInstance().getUserId());
    }

    /** Whether the list holds the person, matched by uid (byIds) or else by mobile number. */
    public static boolean containsUser(java.util.List<com.belrebex.qoffice.biz.contacts.model.UserVo> users,
            com.belrebex.qoffice.biz.contacts.model.UserVo user, boolean byIds) {
        if (users == null || user == null) {
            return false;
        }
        for (com.belrebex.qoffice.biz.contacts.model.UserVo vo : users) {
            if (vo == null) {
                continue;
            }
            if (byIds ? vo.uid == user.uid
                    : !android.text.TextUtils.isEmpty(vo.mobile) && vo.mobile.equals(user.mobile)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether every pickable one of the candidates is picked already or locked (so a page's
     * "select all" shows ticked); candidates that cannot be picked do not count.
     */
    public static boolean isAllSelected(java.util.List<com.belrebex.qoffice.biz.contacts.model.UserVo> picked,
            java.util.List<com.belrebex.qoffice.biz.contacts.model.UserVo> locked,
            java.util.List<com.belrebex.qoffice.biz.contacts.model.UserVo> candidates, int scene, boolean byIds,
            int checkFlag) {
        for (com.belrebex.qoffice.biz.contacts.model.UserVo user : candidates) {
            if (!isSelectable(user, scene, byIds, checkFlag)) {
                continue;
            }
            if (!containsUser(picked, user, byIds) && !containsUser(locked, user, byIds)) {
                return false;
            }
        }
        return true;
    }
}
