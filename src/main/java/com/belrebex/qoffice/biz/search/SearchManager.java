package com.belrebex.qoffice.biz.search;

import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.minisinglesdk.bridge.DataCallback;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.qoffice.biz.contacts.data.impl.BranchSearcher;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.MessageVO;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import app.core.common.component.AppComponent;
import app.core.common.search.IndexManager;
import app.core.common.search.index.SearchIndexManager;
import com.belrebex.protocol.orgsearch.OrgSearchClient;
import com.belrebex.protocol.orgsearch.OrgSearchUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the search screen's searches over the local index (IndexManager) and the stored small
 * apps, off the main thread, and answers each callback on the main thread with SearchResult rows.
 * Row types: 1 org user, 7 group, 8 phone contact, 18 friend, 6 public service, 9 business card,
 * 15 department, 10 / 11 single / group chat messages, 23 function, 29 small app. In the "all"
 * search each section shows at most SECTION_SIZE rows and, when it has more, ends with a "more"
 * row (5 users, 3 groups, 25 functions, 30 small apps, 26 chat messages). The first row of each
 * section (or of each org) is marked selected, where the list draws the section title.
 */
public class SearchManager {

    /**
     * Rows per section in the "all" search.
     */
    public static final int SECTION_SIZE = 3;

    /**
     * Rows per page of the paged contacts search.
     */
    public static final int PAGE_SIZE = 50;

    private int contactsPage;

    /**
     * Makes sure the index builder listens for contacts changes and has indexed what the local
     * store already holds.
     */
    public SearchManager() {
        SearchIndexManager.getInstance().start();
    }

    /**
     * Starts paging again from the first page (the keyword changed).
     */
    public synchronized void resetSearch() {
        contactsPage = 0;
    }

    /**
     * Users, groups, functions, small apps and chat messages, a few of each.
     */
    public void searchAll(String keyword, DataCallback<List<SearchResult>> callback) {
        run(callback, () -> {
            List<SearchResult> result = new ArrayList<>();
            addSection(result, userRows(users(null, 0L, keyword), 1), 5);
            addSection(result, groupRows(index().getGroupIndex().searchRecords(keyword)), 3);
            addSection(result, functionRows(keyword), 25);
            addSection(result, smallAppRows(keyword), 30);
            addSection(result, messageRows(keyword, false), 26);
            return result;
        });
    }

    public void searchFriends(String keyword, DataCallback<List<SearchResult>> callback) {
        run(callback, () -> {
            List<SearchResult> result = new ArrayList<>();
            for (FriendVo friend : index().getFriendIndex().searchRecords(keyword)) {
                SearchResult row = new SearchResult();
                row.type = 18;
                row.friend = friend;
                result.add(row);
            }
            markFirst(result);
            return result;
        });
    }

    public void searchPublicServices(String keyword, DataCallback<List<SearchResult>> callback) {
        run(callback, () -> {
            List<SearchResult> result = new ArrayList<>();
            for (ServiceVO service : index().getServiceIndex().searchRecords(keyword)) {
                SearchResult row = new SearchResult();
                row.type = 6;
                row.service = service;
                result.add(row);
            }
            markFirst(result);
            return result;
        });
    }

    /**
     * The phone's own contacts (the "mobile list").
     */
    public void searchGroups(String keyword, DataCallback<List<SearchResult>> callback) {
        run(callback, () -> {
            List<SearchResult> result = new ArrayList<>();
            for (Contacts contacts : index().getPhoneContactIndex().searchRecords(keyword)) {
                SearchResult row = new SearchResult();
                row.type = 8;
                row.contacts = contacts;
                result.add(row);
            }
            markFirst(result);
            return result;
        });
    }

    /**
     * Departments of these orgs (all the account's orgs when null), grouped by org.
     */
    public void searchInOrgs(List<Long> orgIds, String keyword, DataCallback<List<SearchResult>> callback) {
        run(callback, () -> branchRows(orgIds, keyword));
    }

    /**
     * Group chats. withTitle is false on the group tab, where the list needs no section title.
     */
    public void searchContacts(String keyword, boolean withTitle, DataCallback<List<SearchResult>> callback) {
        run(callback, () -> {
            List<SearchResult> result = groupRows(index().getGroupIndex().searchRecords(keyword));
            if (withTitle) {
                markFirst(result);
            }
            return result;
        });
    }

    /**
     * Users of these orgs (all when null) in this department (any when 0 or null).
     */
    public void searchMembers(List<Long> orgIds, Long deptId, String keyword, DataCallback<List<SearchResult>> callback) {
        run(callback, () -> userRows(users(orgIds, deptId, keyword), 1));
    }

    /**
     * Users as searchMembers, PAGE_SIZE at a time: the first page, or with isLoadMore the next
     * one. resetSearch starts again from the first page.
     */
    public void searchContactsPaged(List<Long> orgIds, Long deptId, String keyword, boolean isLoadMore, DataCallback<List<SearchResult>> callback) {
        final int page;
        synchronized (this) {
            contactsPage = isLoadMore ? contactsPage + 1 : 0;
            page = contactsPage;
        }
        run(callback, () -> {
            List<SearchResult> all = userRows(users(orgIds, deptId, keyword), 1);
            int from = Math.min(page * PAGE_SIZE, all.size());
            int to = Math.min(from + PAGE_SIZE, all.size());
            return new ArrayList<>(all.subList(from, to));
        });
    }

    /**
     * Departments of all the account's orgs.
     */
    public void searchDepartments(String keyword, DataCallback<List<SearchResult>> callback) {
        run(callback, () -> branchRows(null, keyword));
    }

    /**
     * Saved business cards (name, mobile, company department).
     */
    public void searchCompanies(String keyword, DataCallback<List<SearchResult>> callback) {
        run(callback, () -> {
            List<SearchResult> result = new ArrayList<>();
            for (com.belrebex.qoffice.biz.rolodex.model.RolodexVo card : index().getRolodexIndex().searchRecords(keyword)) {
                SearchResult row = new SearchResult();
                row.type = 9;
                row.rolodex = card;
                result.add(row);
            }
            markFirst(result);
            return result;
        });
    }

    /**
     * Users of these orgs in this department, as org users (type 21) when searching inside an
     * org's tree.
     */
    public void searchByOrgsAndDept(List<Long> orgIds, Long deptId, String keyword, DataCallback<List<SearchResult>> callback) {
        run(callback, () -> userRows(users(orgIds, deptId, keyword), 21));
    }

    /**
     * With isAppMsg the functions of the current org (the function tab), else the chat messages.
     * withTitle marks the first row for its section title.
     */
    public void searchMessages(String keyword, boolean withTitle, boolean isAppMsg, DataCallback<List<SearchResult>> callback) {
        run(callback, () -> {
            List<SearchResult> result = isAppMsg ? functionRows(keyword) : messageRows(keyword, false);
            if (!withTitle && !result.isEmpty()) {
                result.get(0).selected = false;
            }
            return result;
        });
    }

    /**
     * Chat messages, one row per conversation.
     */
    public void searchChatMessages(String keyword, boolean withTitle, DataCallback<List<SearchResult>> callback) {
        run(callback, () -> {
            List<SearchResult> result = messageRows(keyword, false);
            if (!withTitle && !result.isEmpty()) {
                result.get(0).selected = false;
            }
            return result;
        });
    }

    /**
     * Small apps the user may open, by name.
     */
    public void searchSmallApps(String keyword, boolean isLoadMore, DataCallback<List<SearchResult>> callback) {
        run(callback, () -> smallAppRows(keyword));
    }

    /**
     * The network search of the org directory (the server's OrgSearch service) over the account's
     * orgs: at most PAGE_SIZE members as org users (type 21), the first of each org selected. A
     * failed call is answered as an error with the service's code.
     */
    public void searchFunctions(String keyword, DataCallback<List<SearchResult>> callback) {
        ThreadUtils.execute(() -> {
            ArrayList<OrgSearchUser> found = new ArrayList<>();
            int code = OrgSearchClient.get().searchUsers(new ArrayList<>(AccountManager.getInstance().getOrgIds()),
                    keyword == null ? "" : keyword.trim(), PAGE_SIZE, found);
            if (code != 0) {
                ThreadUtils.post(() -> callback.onException(code, "org search failed"));
                return;
            }
            List<UserVo> users = new ArrayList<>();
            for (OrgSearchUser member : found) {
                UserVo user = new UserVo();
                user.uid = member.getUid();
                user.name = member.getName();
                user.mobile = member.getMobile();
                user.orgId = member.getOrgId();
                user.orgName = member.getOrgName();
                user.departmentId = member.getDepartmentId();
                user.departName = member.getDepartName();
                user.title = member.getTitle();
                users.add(user);
            }
            List<SearchResult> result = userRows(users, 21);
            ThreadUtils.post(() -> callback.onDataReceived(result));
        });
    }

    // ---- rows ----

    private static IndexManager index() {
        return IndexManager.getInstance();
    }

    private static List<UserVo> users(List<Long> orgIds, Long deptId, String keyword) {
        List<UserVo> result = new ArrayList<>();
        for (UserVo user : index().getUserIndex().searchRecords(keyword)) {
            if (orgIds != null && !orgIds.isEmpty() && !orgIds.contains(user.orgId)) {
                continue;
            }
            if (deptId != null && deptId != 0L && user.departmentId != deptId) {
                continue;
            }
            result.add(user);
        }
        return result;
    }

    private static List<SearchResult> userRows(List<UserVo> users, int type) {
        List<SearchResult> result = new ArrayList<>();
        long lastOrg = Long.MIN_VALUE;
        for (UserVo user : users) {
            SearchResult row = new SearchResult();
            row.type = type;
            row.user = user;
            // The first user of each org starts that org's section.
            row.selected = user.orgId != lastOrg;
            lastOrg = user.orgId;
            result.add(row);
        }
        return result;
    }

    private static List<SearchResult> groupRows(List<GroupVo> groups) {
        List<SearchResult> result = new ArrayList<>();
        for (GroupVo group : groups) {
            SearchResult row = new SearchResult();
            row.type = 7;
            row.group = group;
            result.add(row);
        }
        return result;
    }

    /**
     * Departments of these orgs (all the account's orgs when null), grouped by org, the first of
     * each org selected (BranchSearcher, at most 200).
     */
    private static List<SearchResult> branchRows(List<Long> orgIds, String keyword) {
        List<Long> targets = orgIds == null ? AccountManager.getInstance().getOrgIds() : orgIds;
        return new BranchSearcher().searchBranches(targets, keyword, 200);
    }

    private static List<SearchResult> functionRows(String keyword) {
        List<SearchResult> result = new ArrayList<>();
        for (FunctionDetail function : index().getFunctionIndex().searchRecords(keyword)) {
            SearchResult row = new SearchResult();
            row.type = 23;
            row.function = function;
            result.add(row);
        }
        markFirst(result);
        return result;
    }

    private static List<SearchResult> smallAppRows(String keyword) {
        List<SearchResult> result = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return result;
        }
        for (SmallAppEntity entity : AppComponent.getInstance().getSmallAppManager().searchByName(keyword.trim())) {
            SearchResult row = new SearchResult();
            row.type = 29;
            row.smallApp = FunctionMapper.INSTANCE.dbToVo(entity);
            result.add(row);
        }
        markFirst(result);
        return result;
    }

    /**
     * One row per conversation with matching messages, newest match last in each list; type 10
     * for a single chat, 11 for a group.
     */
    private static List<SearchResult> messageRows(String keyword, boolean appMessages) {
        Map<String, MessageVO> byCid = new LinkedHashMap<>();
        Map<String, Integer> types = new LinkedHashMap<>();
        for (IndexManager.ChatMessage message : index().getMessageIndex().searchRecords(keyword)) {
            if (message.appMessage != appMessages) {
                continue;
            }
            MessageVO vo = byCid.get(message.cid);
            if (vo == null) {
                vo = new MessageVO();
                vo.cid = message.cid;
                vo.name = message.name;
                vo.members = message.members;
                byCid.put(message.cid, vo);
                types.put(message.cid, message.chatType == 2 ? 11 : 10);
            }
            vo.mids.add(message.mid);
            vo.messages.add(message.content);
            vo.times.add(message.time);
            vo.count++;
            vo.sendTime = Math.max(vo.sendTime, message.time);
        }
        List<SearchResult> result = new ArrayList<>();
        for (MessageVO vo : byCid.values()) {
            SearchResult row = new SearchResult();
            row.type = types.get(vo.cid);
            row.message = vo;
            result.add(row);
        }
        markFirst(result);
        return result;
    }

    private static void markFirst(List<SearchResult> rows) {
        if (!rows.isEmpty()) {
            rows.get(0).selected = true;
        }
    }

    /**
     * Adds the first SECTION_SIZE rows and, when there are more, a "more" row of moreType.
     */
    private static void addSection(List<SearchResult> result, List<SearchResult> rows, int moreType) {
        if (rows.isEmpty()) {
            return;
        }
        for (int i = 0; i < rows.size() && i < SECTION_SIZE; i++) {
            SearchResult row = rows.get(i);
            row.selected = i == 0;
            result.add(row);
        }
        if (rows.size() > SECTION_SIZE) {
            SearchResult more = new SearchResult();
            more.type = moreType;
            result.add(more);
        }
    }

    private interface Search {
        List<SearchResult> run();
    }

    /**
     * Runs the search on a background thread and answers on the main thread; a failure is
     * answered as an error.
     */
    private static void run(DataCallback<List<SearchResult>> callback, Search search) {
        ThreadUtils.execute(() -> {
            try {
                List<SearchResult> result = search.run();
                ThreadUtils.post(() -> callback.onDataReceived(result));
            } catch (RuntimeException e) {
                ThreadUtils.post(() -> callback.onException(-1, e.getMessage()));
            }
        });
    }
}
