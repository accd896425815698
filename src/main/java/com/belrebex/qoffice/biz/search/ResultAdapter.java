/*
 * Binds SearchResult rows to one recycled row view built in code. getView first decides the
 * section title, then checks for a "more" row, then fills name and description by the result's
 * type and highlights each keyword match. The type codes drive four switch tables (sectionTitle,
 * moreText, name, desc), which must be kept in step when a type is added. Friend rows of type 20
 * take their button state from friendStatusMap, which callers update before refreshing.
 */
package com.belrebex.qoffice.biz.search;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.qoffice.biz.friends.data.FriendStatus;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The rows of the search screen: one row per SearchResult, its name with the keyword
 * highlighted and a second line (department, phone, message ...). A row marked selected starts a
 * section and shows the section's title above it (the org's name for users and departments).
 * "More" rows show a "more" link. A matched phone contact (type 20) not yet invited shows an add
 * button that reports to the OnFriendClickListener; friendStatusMap keeps the state by uid.
 */
public class ResultAdapter extends BaseAdapter {

    /**
     * Told when the add button of a matched contact is tapped. action 2 is the quick add (send
     * the request with the default text).
     */
    public interface OnFriendClickListener {
        /**
         * status is the state the row showed when it was drawn, not a fresh lookup at tap time.
         */
        void onFriendClick(ContactsMatchedVo friendVO, FriendStatus status, int action);
    }

    /**
     * The action reported by the add button.
     */
    public static final int ACTION_QUICK_ADD = 2;

    /**
     * Parsed once when the class loads; also colours "more" links and the action text.
     */
    private static final int HIGHLIGHT = Color.parseColor("#1E82FF");

    private final Context context;
    /**
     * The adapter's own list: the constructor, setData and addData copy elements in, so later
     * changes to a caller's list are not seen.
     */
    private final List<SearchResult> data = new ArrayList<>();
    private final Map<String, FriendStatus> friendStatusMap = new HashMap<>();
    /**
     * Never null, because setData turns null into an empty string; highlight relies on this when
     * it lowercases the keyword.
     */
    private String keyword = "";
    private OnFriendClickListener onFriendClickListener;
    private boolean fromManager;

    public ResultAdapter(Context context, List<SearchResult> results) {
        this.context = context;
        if (results != null) {
            data.addAll(results);
        }
    }

    public void setOnFriendClickListener(OnFriendClickListener listener) {
        this.onFriendClickListener = listener;
    }

    /**
     * In manager mode (opened from the admin screens) rows show no add buttons.
     */
    public void setFromManager(boolean fromManager) {
        this.fromManager = fromManager;
    }

    /**
     * Friend request state by uid; a caller that changes it calls notifyDataSetChanged.
     */
    public Map<String, FriendStatus> getFriendStatusMap() {
        return friendStatusMap;
    }

    /**
     * Replaces the rows (a copy of the list is kept) and the keyword to highlight.
     */
    public void setData(List<SearchResult> results, String keyword) {
        // A null list becomes empty, so the screen then shows zero rows.
        List<SearchResult> copy = results == null ? new ArrayList<>() : new ArrayList<>(results);
        data.clear();
        data.addAll(copy);
        this.keyword = keyword == null ? "" : keyword;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of rows.
     */
    public void addData(List<SearchResult> results) {
        // A null page adds nothing but still refreshes the list.
        if (results != null) {
            data.addAll(results);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns null instead of throwing; getView indexes data
        // directly.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        // RowHolder pattern: the tag of a new row keeps its holder, so a recycled row skips
        // building views again.
        if (convertView == null) {
            holder = new RowHolder(context);
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        SearchResult result = data.get(position);

        // Only selected rows show a title; an unknown type gives null and the title is hidden.
        String title = result.selected ? sectionTitle(result) : null;
        holder.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        holder.title.setText(title);

        // "More" rows return early after hiding desc and action; every other path must therefore
        // reset colour and visibility itself.
        String more = moreText(result.type);
        if (more != null) {
            holder.name.setText(more);
            holder.name.setTextColor(HIGHLIGHT);
            holder.desc.setVisibility(View.GONE);
            holder.action.setVisibility(View.GONE);
            return convertView;
        }
        // Restores black, since a recycled view may come from a "more" row coloured with
        // HIGHLIGHT.
        holder.name.setTextColor(Color.BLACK);
        holder.name.setText(highlight(name(result)));
        String desc = desc(result);
        holder.desc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        holder.desc.setText(highlight(desc));

        // In manager mode, or without a matched contact, the button is hidden and its listener
        // removed, so a recycled view keeps no earlier row's click.
        if (result.type == 20 && result.contactsMatched != null && !fromManager) {
            FriendStatus status = friendStatusMap.get(result.contactsMatched.getUid());
            // A uid with no entry in the map counts as UnInvited.
            final FriendStatus current = status == null ? FriendStatus.UnInvited : status;
            holder.action.setVisibility(View.VISIBLE);
            // Any state other than UnInvited and Sended shows the third label; the button is
            // enabled only for UnInvited, so taps on other states report nothing.
            holder.action.setText(current == FriendStatus.UnInvited ? "添加" : current == FriendStatus.Sended ? "已发送" : "已添加");
            holder.action.setEnabled(current == FriendStatus.UnInvited);
            holder.action.setOnClickListener(v -> {
                if (onFriendClickListener != null) {
                    onFriendClickListener.onFriendClick(result.contactsMatched, current, ACTION_QUICK_ADD);
                }
            });
        } else {
            holder.action.setVisibility(View.GONE);
            holder.action.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Matches ignore case by lowercasing both sides with Locale.ROOT. For example, keyword "an" in
     * "Anna" finds index 0 in "anna" and colours 0 to 2; the next search starts at 2 and finds
     * nothing.
     */
    private CharSequence highlight(String text) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        if (!TextUtils.isEmpty(keyword)) {
            String lower = text.toLowerCase(Locale.ROOT);
            String key = keyword.toLowerCase(Locale.ROOT);
            int from = lower.indexOf(key);
            // Each search restarts after the previous match, so matches never overlap; the isEmpty
            // check matters because an empty key would match at every index without advancing.
            while (from >= 0) {
                span.setSpan(new ForegroundColorSpan(HIGHLIGHT), from, from + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = lower.indexOf(key, from + key.length());
            }
        }
        return span;
    }

    /**
     * User and department rows take their org's name from AccountManager by orgId; they fall back
     * to a fixed label when the payload is null. Other types use fixed labels.
     */
    private static String sectionTitle(SearchResult result) {
        switch (result.type) {
            case 1:
            case 21:
                return result.user == null ? "联系人" : AccountManager.getInstance().getOrgName(result.user.orgId);
            case 15:
                return result.branch == null ? "部门" : AccountManager.getInstance().getOrgName(result.branch.orgId);
            case 7:
                return "群组";
            case 8:
                return "手机通讯录";
            case 18:
                return "好友";
            case 20:
                return "通讯录好友";
            case 6:
                return "公共服务";
            case 9:
                return "名片";
            case 10:
            case 11:
                return "聊天记录";
            case 23:
                return "应用";
            case 29:
                return "小程序";
            default:
                return null;
        }
    }

    /**
     * The link text of a "more" row, or null for other rows.
     */
    private static String moreText(int type) {
        // Thirteen types share the same generic "view more" text; type 31 gets its own text about
        // more org members.
        switch (type) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 12:
            case 13:
            case 14:
            case 16:
            case 19:
            case 22:
            case 25:
            case 26:
            case 30:
                return "查看更多";
            case 31:
                return "搜索更多组织成员";
            default:
                return null;
        }
    }

    /**
     * A null payload gives "" so the name line never shows null.
     */
    private static String name(SearchResult r) {
        switch (r.type) {
            case 1:
            case 21:
                return r.user == null ? "" : r.user.name;
            case 15:
                return r.branch == null ? "" : r.branch.name;
            case 7:
                return r.group == null ? "" : r.group.name;
            case 8:
                return r.contacts == null ? "" : r.contacts.getName();
            case 18:
                return r.friend == null ? "" : r.friend.getName();
            case 20:
                return r.contactsMatched == null ? "" : r.contactsMatched.getName();
            case 6:
                return r.service == null ? "" : r.service.name;
            case 9:
                return r.rolodex == null ? "" : r.rolodex.getName();
            case 10:
            case 11:
                return r.message == null ? "" : r.message.name;
            case 23:
                return r.function == null ? "" : r.function.getAppName();
            case 29:
                return r.smallApp == null ? "" : r.smallApp.getAppName();
            default:
                return "";
        }
    }

    private static String desc(SearchResult r) {
        switch (r.type) {
            case 1:
            case 21:
                // Shows the user's department, falling back to the mobile when the department is
                // empty.
                return r.user == null ? null : (TextUtils.isEmpty(r.user.departName) ? r.user.mobile : r.user.departName);
            case 8:
                return r.contacts == null ? null : r.contacts.getPhoneNumber();
            case 18:
                return r.friend == null ? null : r.friend.getMobile();
            case 20:
                return r.contactsMatched == null ? null : r.contactsMatched.getMobile();
            case 6:
                return r.service == null ? null : r.service.phone;
            case 9:
                return r.rolodex == null ? null : r.rolodex.getMobile();
            case 10:
            case 11:
                if (r.message == null) {
                    return null;
                }
                // With exactly one match and a non-empty list, the message text itself is shown;
                // otherwise the count is shown, e.g. count 3 gives "3条相关聊天记录".
                return r.message.count == 1 && !r.message.messages.isEmpty() ? r.message.messages.get(0)
                        : r.message.count + "条相关聊天记录";
            default:
                return null;
        }
    }

    /**
     * One row: a grey section title on top, then a horizontal line holding a name/desc column and
     * the action text at the right.
     */
    private static final class RowHolder {
        final LinearLayout root;
        final TextView title;
        final TextView name;
        final TextView desc;
        final TextView action;

        RowHolder(Context context) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(context);
            title.setPadding(32, 16, 32, 8);
            title.setTextColor(Color.GRAY);
            root.addView(title);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(32, 16, 32, 16);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            name = new TextView(context);
            name.setTextSize(16);
            desc = new TextView(context);
            desc.setTextColor(Color.GRAY);
            texts.addView(name);
            texts.addView(desc);
            // Zero width with weight 1 lets the text column fill the width, keeping the action at
            // the end.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            action = new TextView(context);
            action.setPadding(24, 8, 24, 8);
            action.setTextColor(HIGHLIGHT);
            row.addView(action);
            root.addView(row);
        }
    }
}
