/*
 * String constants naming user actions; a caller hands one to AnalyticsTracker.onEvent or track,
 * which wraps it as the event id of a TrackEvent with empty module and event ids, writes it to the
 * log and keeps it among the latest 200 events. The tracker does not check the id, so any string
 * is recorded the same way.
 */
package com.belrebex.base.analytics.event;

/**
 * Ids of the tracked user-action events, passed to AnalyticsTracker.track/onEvent. Each value is
 * the constant's name in lower case.
 */
public final class TrackEventId {
    /**
     * Constants run in alphabetical order of name; adding a new one in its place keeps every name,
     * and so every lower-case value, unique, which matters because the recorded event holds only
     * this string to tell actions apart.
     */
    public static final String ADMIN_ADD_DEPT = "admin_add_dept";
    public static final String ADMIN_PERMISSION = "admin_permission";
    public static final String ADMIN_SELECT_CONTACT = "admin_select_contact";
    public static final String ADMIN_SUBMIT_USER = "admin_submit_user";
    public static final String BIND_ORG_MAIL = "bind_org_mail";
    public static final String CHAT_AVATAR = "chat_avatar";
    public static final String CLICK_ORG_MEMBER = "click_org_member";
    public static final String CLICK_SAVE_TO_PHONE = "click_save_to_phone";
    public static final String CLICK_TEAM_SCHEDULE = "click_team_schedule";
    public static final String CREATE_ACTIVITY = "create_activity";
    public static final String DELETE_MEMO = "delete_memo";
    public static final String EDIT_MEMO = "edit_memo";
    public static final String EMAIL_CLICK = "email_click";
    public static final String ENTER_FOREGROUND = "enter_foreground";
    /**
     * For example onEvent(LOGIN_SUCCESS) makes TrackEvent("login_success", "", ""); the empty mid,
     * eid and gid add nothing to toString, so the log line reads "event: login_success".
     */
    public static final String LOGIN_SUCCESS = "login_success";
    public static final String MAIL_PERSON_DETAIL = "mail_person_detail";
    public static final String MAIL_TEMPLATE_FORWARD = "mail_template_forward";
    public static final String MAIL_TEMPLATE_REPLY = "mail_template_reply";
    /**
     * The value begins with MAIL_TEMPLATE_REPLY's value but is a different id, so the two are
     * recorded as separate events.
     */
    public static final String MAIL_TEMPLATE_REPLY_ALL = "mail_template_reply_all";
    public static final String OPEN_TEAM_SCHEDULE_DETAIL = "open_team_schedule_detail";
    public static final String PHONE_CALL_CLICK = "phone_call_click";
    public static final String SEARCH_CLEAR_HISTORY = "search_clear_history";
    public static final String SEARCH_CLICK_CONTACT = "search_click_contact";
    public static final String SEARCH_CLICK_DEPARTMENT = "search_click_department";
    public static final String SEARCH_CLICK_DETAIL = "search_click_detail";
    public static final String SEARCH_CLICK_FUNCTION = "search_click_function";
    public static final String SEARCH_CLICK_GROUP = "search_click_group";
    public static final String SEARCH_CLICK_GROUP_MSG = "search_click_group_msg";
    public static final String SEARCH_CLICK_HISTORY = "search_click_history";
    public static final String SEARCH_CLICK_MORE_CHAT_MSG = "search_click_more_chat_msg";
    public static final String SEARCH_CLICK_MORE_CONTACTS = "search_click_more_contacts";
    public static final String SEARCH_CLICK_MORE_DEPARTMENT = "search_click_more_department";
    public static final String SEARCH_CLICK_MORE_GROUPS = "search_click_more_groups";
    public static final String SEARCH_CLICK_ORG_CONTACT = "search_click_org_contact";
    public static final String SEARCH_CLICK_PHONE_CONTACT = "search_click_phone_contact";
    /**
     * With parameters, onEvent(SEARCH_CLICK_SINGLE_MSG, {k=v}) logs "event:
     * search_click_single_msg {k=v}", the map printed in the order its entries were put.
     */
    public static final String SEARCH_CLICK_SINGLE_MSG = "search_click_single_msg";
    public static final String SEARCH_TAB_ALL = "search_tab_all";
    public static final String SEARCH_TAB_APP = "search_tab_app";
    public static final String SEARCH_TAB_CHAT_MSG = "search_tab_chat_msg";
    public static final String SEARCH_TAB_GROUP = "search_tab_group";
    public static final String SEARCH_TAB_PEOPLE = "search_tab_people";
    public static final String SEND_WEEK_REPORT = "send_week_report";
    public static final String SPLASH_AD_CLICK = "splash_ad_click";
    public static final String SPLASH_SKIP_CLICK = "splash_skip_click";
    public static final String VIRTUAL_CODE_CLICK = "virtual_code_click";

    /**
     * No instances are made; the class only holds its static constants.
     */
    private TrackEventId() {
    }
}
