/*
 * Builds a scrolling person-detail page for one organisation out of the fragment arguments: a
 * PersonOrgInfo, a list of UserVo entries, share and single-org flags, field keys to hide, and a
 * map of custom-field titles. refreshViews is the one rebuild path, and onCreateView and
 * setPersonData both call it. It clears rootView, adds the org header, and then hands off to
 * addContactItems. addContactItems adds phone, mail, department, fixed-line and custom-field rows,
 * then starts async loads for report leaders, the getZhuanbanOrgs list, labels and work-circle
 * images; each result patches views that were added earlier. The nested listeners call reportVisit
 * before dialing, texting or calling, and every Rx subscription goes into the inherited
 * mCompositeSubscription.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.core.common.util.AppGlobals;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.ErrorHandler;
import com.belrebex.minisinglesdk.utils.ObjectUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.headerviewpage.ScrollableContainer;
import com.belrebex.base.core.widget.headerviewpage.ScrollableHelper;
import com.belrebex.base.analytics.event.TrackEventId;
import com.belrebex.base.analytics.tracker.AnalyticsTracker;
import com.belrebex.component.utils.BrandUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.core.eventbus.EventPerson;
import com.belrebex.core.widget.ChatBgView;
import com.belrebex.protocol.baasorgcache.ReportLeader;
import com.belrebex.qoffice.biz.circle.WorkCircleActivity;
import com.belrebex.qoffice.biz.circle.data.WorkCircleManager;
import com.belrebex.qoffice.biz.circle.model.FeedBaseVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsCache;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.impression.LabelView;
import com.belrebex.qoffice.biz.impression.data.impl.ImpressionManager;
import com.belrebex.qoffice.biz.impression.model.LabelVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.persondetail.model.PersonOrgInfo;
import com.belrebex.qoffice.biz.zhuanban.data.model.ZBOrgVo;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.qoffice.helper.contact.action.AvatarLoader;
import com.belrebex.qoffice.helper.contact.action.ContactActions;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements ScrollableContainer so an enclosing scrollable header page can ask whether
 * contentView can still scroll before it takes the gesture.
 */
public class NewSinFragment extends BasePersonFragment implements ScrollableContainer, AppBaseActivity.PageCallback {
    /**
     * Container that refreshViews empties and refills on each rebuild; loadReportLeaders later
     * searches it by tag for department blocks.
     */
    @BindView(R.id.root_view)
    LinearLayout rootView;
    /**
     * Receives the watermark for the current orgId at the end of every refreshViews.
     */
    @BindView(R.id.water)
    ChatBgView water;

    /**
     * When true, reportVisit records nothing, the label and work-circle sections are skipped, and
     * local-data department taps pass mode 1 instead of 0.
     */
    private boolean isShare;
    private PersonOrgInfo orgInfo;
    /**
     * Copied from orgInfo on each refresh; keys the watermark, report leaders and label requests.
     */
    private long orgId;
    /**
     * After refreshViews this holds the uid of the last entry in users, because the loop
     * overwrites it each pass; it keeps its old value, initially 0, when users is empty.
     */
    private long uid;
    private ArrayList<UserVo> users;
    /**
     * Only read by onActivityResult, which sets its text for request code 100 when it is non-null.
     */
    private TextView remarkView;
    private String userName = "";
    private LabelView labelView;
    private View contentView;
    private LayoutInflater inflater;
    /**
     * The same list instance is handed to LabelView, so loadLabels clears and refills it in place
     * and then calls refresh instead of passing a new list.
     */
    private List<LabelVo> labels = new ArrayList<>();
    /**
     * True for a person in one organisation; it hides the change-organisation control in the
     * header.
     */
    private boolean isSingle;
    private String orgName = "";
    /**
     * Keys such as "hideworkcellphone", "hidehomephone", "hidemail" and "hidedept" suppress
     * sections; an empty list shows everything.
     */
    private List<String> hideFields = new ArrayList<>();
    /**
     * Maps a custom-field key to its display title; a custom field is shown only if its key
     * appears here.
     */
    private TreeMap<String, String> customFieldNames;
    private Unbinder unbinder;
    /**
     * Points at the same object as labelView; loadLabels toggles its visibility by the label count
     * it receives.
     */
    private View labelContainer;

    /**
     * Assigned in onCreateView before refreshViews runs, since addLabels calls loadLabels, which
     * needs it.
     */
    private ImpressionManager impressionManager;

    /**
     * Records a visit, then opens an SMS composer for the stored number.
     */
    class SmsClickListener implements View.OnClickListener {
        private String phone;

        public SmsClickListener(String phone) {
            this.phone = phone;
        }

        @Override
        public void onClick(View view) {
            reportVisit();
            AvatarLoader.sendSms(getActivity(), phone);
        }
    }

    /**
     * Records a visit, then passes the number to the inherited callPhone with false as the second
     * argument.
     */
    class ChatClickListener implements View.OnClickListener {
        private String phone;

        public ChatClickListener(String phone) {
            this.phone = phone;
        }

        @Override
        public void onClick(View view) {
            reportVisit();
            callPhone(phone, false);
        }
    }


    /**
     * Records a visit and dials; the third dialNumber argument is true only for an 11-character
     * number, so an 8-digit landline gets false.
     */
    class DialClickListener implements View.OnClickListener {
        private String number;

        public DialClickListener(String number) {
            this.number = number;
        }

        @Override
        public void onClick(View view) {
            reportVisit();
            if (number.length() == 11) {
                dialNumber(number, false, true);
            } else {
                dialNumber(number, false, false);
            }
        }
    }


    /**
     * Records a visit, calls through AvatarLoader with an empty first argument and the uid as a
     * string, then tracks PHONE_CALL_CLICK.
     */
    class CallClickListener implements View.OnClickListener {
        private long uid;
        private String phone;
        private String name;

        public CallClickListener(String phone, long uid, String name) {
            this.phone = phone;
            this.uid = uid;
            this.name = name;
        }

        @Override
        public void onClick(View view) {
            reportVisit();
            AvatarLoader.call(getActivity(), "", phone, name, String.valueOf(uid));
            AnalyticsTracker.track(TrackEventId.PHONE_CALL_CLICK);
        }
    }

    /**
     * Records a visit, places a call by virtual code with the stored phone alongside it, then
     * tracks VIRTUAL_CODE_CLICK.
     */
    class VirtualCodeClickListener implements View.OnClickListener {
        private long uid;
        private String phone;
        private String name;
        private String virtualCode;

        public VirtualCodeClickListener(long uid, String name, String code, String phone) {
            this.uid = uid;
            this.name = name;
            this.virtualCode = code;
            this.phone = phone;
        }

        @Override
        public void onClick(View view) {
            reportVisit();
            ContactActions.callVirtualCode(getActivity(), name, String.valueOf(uid), virtualCode, phone);
            AnalyticsTracker.track(TrackEventId.VIRTUAL_CODE_CLICK);
        }
    }

    /**
     * Records a visit and calls through ContactActions.makeCall with a fixed Chinese label and an
     * empty last argument.
     */
    class VirtualDialClickListener implements View.OnClickListener {
        private long uid;
        private String phone;
        private String name;

        public VirtualDialClickListener(long uid, String name, String phone) {
            this.uid = uid;
            this.name = name;
            this.phone = phone;
        }

        @Override
        public void onClick(View view) {
            reportVisit();
            ContactActions.makeCall(getActivity(), name, String.valueOf(uid), phone, "虚拟网拨打", "");
        }
    }

    /**
     * The work-mobile row built by the latest addContactItems run; its tag holds the UserVo, and
     * showPhoneNumber rebinds it unmasked on success.
     */
    private View mobileItemView;

    private void refreshViews() {
        // Walks the whole list only to leave uid and userName set from its last entry.
        if (CollectionUtils.isNotEmpty(users)) {
            for (UserVo userVo : users) {
                uid = userVo.uid;
                userName = userVo.name;

            }
        }

        // orgInfo is dereferenced here without a check, so a rebuild needs a non-null orgInfo.
        orgId = orgInfo.getOrgId();
        orgName = orgInfo.getOrgName();

        // Tells the hosting detail activity which organisation is now shown.
        if (getActivity() instanceof PersonDetailActivity) {
            ((PersonDetailActivity) getActivity()).onOrgChanged(orgId);
        }

        // Clearing first makes each call rebuild the page from scratch instead of appending a
        // second copy of every section.
        rootView.removeAllViews();

        addOrgHeader(rootView);
        addContactItems(rootView, hideFields);

        // Runs after the rows are added and uses the orgId just read, so the watermark matches the
        // shown organisation.
        AppGlobals.setWatermark(water, orgId);
    }

    /**
     * Shortcut for rows whose layout params come from rootView.
     */
    private View createInfoItem(String title, String content) {
        return createInfoItemInGroup(title, content, rootView);
    }

    /**
     * Inflating with attachToRoot false leaves placement to the caller; a long press copies the
     * row's value text.
     */
    private View createInfoItemInGroup(String title, String content, ViewGroup parent) {
        View infoItem = inflater.inflate(R.layout.person_info_item, parent, false);
        ((TextView) infoItem.findViewById(R.id.title_tv)).setText(title);
        ((TextView) infoItem.findViewById(R.id.value_tv)).setText(content);

        infoItem.setOnLongClickListener(view -> {
            ContactActions.copyText(getActivity(), content);
            return true;
        });

        return infoItem;
    }

    private void addOrgHeader(ViewGroup parent) {
        View orgHeader = inflater.inflate(R.layout.person_info_header_org_info, parent, false);

        TextView orgNameTv = orgHeader.findViewById(R.id.org_name_tv);
        View changeOrgLayout = orgHeader.findViewById(R.id.change_org_layout);


        // Refreshes orgName before addContactItems runs, because department rows with id 0 show
        // orgName.
        if (orgInfo != null) {
            orgName = orgInfo.getOrgName();
            orgNameTv.setText(orgInfo.getOrgName());
        }

        // A person with more than one organisation gets a tappable control that asks the activity
        // to open its organisation picker.
        if (!isSingle) {
            changeOrgLayout.setVisibility(View.VISIBLE);
            changeOrgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() instanceof PersonDetailActivity) {
                        ((PersonDetailActivity) getActivity()).openSelectOrg();
                    }
                }
            });
        } else {
            changeOrgLayout.setVisibility(View.GONE);
        }

        parent.addView(orgHeader);
    }

    /**
     * Skips recording in share mode and while uid is 0 or negative, such as before any user has
     * been loaded.
     */
    private void reportVisit() {
        if (!isShare && uid > 0) {
            AppContext.getInstance().getVisitorManager().addVisitor(String.valueOf(uid), userName);
        }
    }


    /**
     * 添加联系方式类
     */
    private void addContactItems(final ViewGroup rootLayout, List<String> hideFields) {
        // With no users nothing is added, not even the report-leader, zhuanban, label or
        // work-circle sections.
        if (CollectionUtils.isEmpty(users))
            return;
        // Each set lets only the first occurrence of a value get a row; two entries with the same
        // email produce one email row.
        HashSet<String> virtualPhoneSet = new HashSet<>();
        HashSet<String> phoneSet = new HashSet<>();
        HashSet<String> phoneSet2 = new HashSet<>();
        HashSet<String> mailSet = new HashSet<>();
        // Grouped rows are collected in these holders and appended after the loop, so all virtual,
        // personal, home and mail rows appear together in that order, ahead of the per-user
        // department rows.
        LinearLayout virtualPhoneLayout = new LinearLayout(getActivity());
        LinearLayout phoneLayout = new LinearLayout(getActivity());
        LinearLayout phoneLayout2 = new LinearLayout(getActivity());
        LinearLayout mailLayout = new LinearLayout(getActivity());
        virtualPhoneLayout.setOrientation(LinearLayout.VERTICAL);
        phoneLayout.setOrientation(LinearLayout.VERTICAL);
        phoneLayout2.setOrientation(LinearLayout.VERTICAL);
        mailLayout.setOrientation(LinearLayout.VERTICAL);
        UserVo user;
        // The work mobile comes only from the first user; the needsPhoneCheck result is passed
        // unchanged as bindMobileItem's showPhoneNum.
        if (CollectionUtils.isEmpty(hideFields) || !hideFields.contains("hideworkcellphone")) {
            user = users.get(0);
            if (!ObjectUtils.isEmpty(user.mobile)) {
                boolean needsCheck = AccountManager.getInstance().needsPhoneCheck(user.orgId, String.valueOf(user.uid));
                mobileItemView = inflater.inflate(R.layout.person_info_item, rootLayout, false);
                // The tag is where bindMobileItem, and later showPhoneNumber's rebind, reads the
                // user back.
                mobileItemView.setTag(user);
                bindMobileItem(needsCheck, mobileItemView);
                rootLayout.addView(mobileItemView);
            }
        }

        /**
         * 虚拟号码
         */
        if (!ObjectUtils.isEmpty(users.get(0).virtualCellPhone)) {
            if (!virtualPhoneSet.contains(users.get(0).virtualCellPhone)) {
                virtualPhoneSet.add(users.get(0).virtualCellPhone);
                // Only the first user's virtual number is shown; tapping the row calls through its
                // virtual code, while the icons text or call the number.
                View infoItem = createInfoItem(getString(R.string.virtual_cell_phone), users.get(0).virtualCellPhone);
                View imgMsn = infoItem.findViewById(R.id.img_msn);
                View imgCall = infoItem.findViewById(R.id.img_mobile);
                View freeIcon = infoItem.findViewById(R.id.free_icon);
                imgMsn.setVisibility(View.VISIBLE);
                imgMsn.setOnClickListener(new SmsClickListener(users.get(0).virtualCellPhone));
                imgCall.setVisibility(View.VISIBLE);
                imgCall.setOnClickListener(new CallClickListener(users.get(0).virtualCellPhone, users.get(0).uid, users.get(0).name));
                infoItem.setOnClickListener(new VirtualCodeClickListener(users.get(0).uid, users.get(0).name, users.get(0).virtualCode, users.get(0).virtualCellPhone));
                // The free badge depends only on whether the contact manager reports this virtual
                // code as free.
                if (AppContext.getInstance().getContactManager().isFreeVirtualCode(users.get(0).virtualCode)) {
                    freeIcon.setVisibility(View.VISIBLE);
                } else {
                    freeIcon.setVisibility(View.GONE);
                }
                virtualPhoneLayout.addView(infoItem);
            }
        }

        // Personal, home and mail rows are gathered from every user, with the sets removing
        // duplicates across users.
        for (UserVo userVo : users) {
            if (!ObjectUtils.isEmpty(userVo.personalCellPhone)) {
                if (!phoneSet.contains(userVo.personalCellPhone)) {
                    phoneSet.add(userVo.personalCellPhone);
                    View infoItem = createInfoItem(getString(R.string.virtual_code), userVo.personalCellPhone);
                    View imgMsn = infoItem.findViewById(R.id.img_msn);
                    View imgCall = infoItem.findViewById(R.id.img_mobile);
                    imgMsn.setVisibility(View.GONE);
                    imgCall.setVisibility(View.VISIBLE);
                    // This row gets no SMS icon; the icon places a plain call, and tapping the row
                    // goes through VirtualDialClickListener.
                    imgCall.setOnClickListener(new CallClickListener(userVo.personalCellPhone, userVo.uid, userVo.name));
                    infoItem.setOnClickListener(new VirtualDialClickListener(userVo.uid, userVo.name, userVo.personalCellPhone));
                    phoneLayout.addView(infoItem);
                }
            }
            // Home phones are suppressed by the "hidehomephone" key; the row's tap goes through
            // DialClickListener with its 11-character check.
            if (CollectionUtils.isEmpty(hideFields) || !hideFields.contains("hidehomephone")) {
                if (!ObjectUtils.isEmpty(userVo.homePhone)) {
                    if (!phoneSet2.contains(userVo.homePhone)) {
                        phoneSet2.add(userVo.homePhone);
                        View infoItem = createInfoItem(getString(R.string.work_mobile2), userVo.homePhone);
                        View imgCall = infoItem.findViewById(R.id.img_mobile);
                        View imgMsn = infoItem.findViewById(R.id.img_msn);
                        imgMsn.setVisibility(View.VISIBLE);
                        imgMsn.setOnClickListener(new SmsClickListener(userVo.homePhone));
                        imgCall.setVisibility(View.VISIBLE);
                        imgCall.setOnClickListener(new CallClickListener(userVo.homePhone, userVo.uid, userVo.name));
                        infoItem.setOnClickListener(new DialClickListener(userVo.homePhone));
                        phoneLayout2.addView(infoItem);
                    }
                }
            }


            if (CollectionUtils.isEmpty(hideFields) || !hideFields.contains("hidemail")) {
                if (!ObjectUtils.isEmpty(userVo.email)) {
                    if (!mailSet.contains(userVo.email)) {
                        mailSet.add(userVo.email);
                        View infoItem = createInfoItem(getString(R.string.email), userVo.email);
                        View imgMail = infoItem.findViewById(R.id.img_mail);
                        imgMail.setVisibility(View.VISIBLE);
                        // Unlike the phone actions, the mail icon sends email and tracks
                        // EMAIL_CLICK without recording a visit.
                        imgMail.setOnClickListener(v -> {
                            AvatarLoader.sendEmail(getActivity(), userVo.getName(), userVo.email);
                            AnalyticsTracker.track(TrackEventId.EMAIL_CLICK);
                        });
                        mailLayout.addView(infoItem);
                    }
                }
            }
        }
        // Empty holders are left out, so a user with no mail adds no empty layout.
        if (virtualPhoneLayout.getChildCount() > 0)
            rootLayout.addView(virtualPhoneLayout);
        if (phoneLayout.getChildCount() > 0)
            rootLayout.addView(phoneLayout);
        if (phoneLayout2.getChildCount() > 0)
            rootLayout.addView(phoneLayout2);
        if (mailLayout.getChildCount() > 0)
            rootLayout.addView(mailLayout);
        // Second pass per user, appended in order: a separator, the department block, fixed phone,
        // short number, second fixed phone, second short number, fax, then custom fields.
        for (final UserVo userVo : users) {

            View infoItem;

            if (CollectionUtils.isEmpty(hideFields) || !hideFields.contains("hidedept")) {
                rootLayout.addView(inflater.inflate(R.layout.person_info_item_line, rootLayout, false));
                LinearLayout deptLayout = new LinearLayout(getContext());
                deptLayout.setOrientation(LinearLayout.VERTICAL);
                deptLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                // Shown when a department name exists or departmentId is 0; with id 0 the
                // organisation name replaces the department name.
                if (!ObjectUtils.isEmpty(userVo.departName) || userVo.departmentId == 0) {
                    String deptName = userVo.departName;
                    if (userVo.departmentId == 0) {
                        deptName = orgName;
                    }
                    infoItem = createInfoItem(getString(R.string.department_info), deptName);
                    infoItem.findViewById(R.id.more_icon).setVisibility(View.VISIBLE);
                    infoItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Local data passes mode 1 in share mode and 0 otherwise; non-local
                            // data passes mode 3.
                            if (orgInfo.isLocalData()) {
                                OrgStructActivity.start(
                                        getActivity(), userVo.orgId, userVo.departmentId, userVo.departName, isShare ? 1 : 0);
                            } else {
                                OrgStructActivity.start(
                                        getActivity(), userVo.orgId, userVo.departmentId, userVo.departName, 3);
                            }
                        }
                    });
                    deptLayout.addView(infoItem);
                }
                if (!ObjectUtils.isEmpty(userVo.title)) {
                    deptLayout.addView(createInfoItem(getString(R.string.department_title), userVo.title));
                }
                // The "dept_" + departmentId tag, for example "dept_42", is how loadReportLeaders
                // finds this block; a block with no rows is neither tagged nor added.
                if (deptLayout.getChildCount() > 0) {
                    deptLayout.setTag("dept_" + userVo.departmentId);
                    rootLayout.addView(deptLayout);
                }
            }

            // The fixed-line icon places a call, and tapping the row goes through
            // ChatClickListener instead.
            if (!ObjectUtils.isEmpty(userVo.workPhone)) {
                View phoneItem = createInfoItem(getString(R.string.fixed_phone), userVo.workPhone);
                View imgCall = phoneItem.findViewById(R.id.img_mobile);
                imgCall.setVisibility(View.VISIBLE);
                imgCall.setOnClickListener(new CallClickListener(userVo.workPhone, userVo.uid, userVo.name));
                phoneItem.setOnClickListener(new ChatClickListener(userVo.workPhone));
                rootLayout.addView(phoneItem);
            }

            // Short numbers get no action buttons; they can only be copied with the long press set
            // in createInfoItemInGroup.
            if (!ObjectUtils.isEmpty(userVo.shortNum)) {
                View shortNumItem = createInfoItem(getString(R.string.short_num), userVo.shortNum);
                rootLayout.addView(shortNumItem);
            }
            if (!ObjectUtils.isEmpty(userVo.workPhone2)) {
                View phoneItem = createInfoItem(getString(R.string.fixed_phone2), userVo.workPhone2);
                View imgCall = phoneItem.findViewById(R.id.img_mobile);
                imgCall.setVisibility(View.VISIBLE);
                imgCall.setOnClickListener(new CallClickListener(userVo.workPhone2, userVo.uid, userVo.name));
                phoneItem.setOnClickListener(new ChatClickListener(userVo.workPhone2));
                rootLayout.addView(phoneItem);
            }

            if (!ObjectUtils.isEmpty(userVo.shortNum2)) {
                View shortNumItem = createInfoItem(getString(R.string.short_num2), userVo.shortNum2);
                rootLayout.addView(shortNumItem);
            }

            if (!ObjectUtils.isEmpty(userVo.fax)) {
                View fax = createInfoItem(getString(R.string.fax), userVo.fax);
                rootLayout.addView(fax);
            }

            //判断自定义字段是否显示
            try {
                // The user's customField JSON is parsed into a LinkedHashMap, so rows follow the
                // JSON key order. A value shows only if its key has a title in customFieldNames
                // and the value is non-empty. Any exception ends the custom fields for this user
                // only, and the loop moves on to the next one.
                if (CollectionUtils.isMapNotEmpty(customFieldNames)) {
                    Type type = new TypeToken<LinkedHashMap<String, String>>() {
                    }.getType();
                    LinkedHashMap<String, String> customFields = JsonUtils.fromJson(userVo.customField, type);
                    if (CollectionUtils.isMapNotEmpty(customFields)) {
                        for (Map.Entry<String, String> entry : customFields.entrySet()) {
                            String investItem = entry.getKey();
                            String investVal = entry.getValue();
                            if (customFieldNames.containsKey(investItem) && !ObjectUtils.isEmpty(investVal)) {
                                infoItem = createInfoItem(customFieldNames.get(investItem), investVal);
                                // Values that pass isGlobalPhoneNumber and have at least 3
                                // characters become callable; "+12345" qualifies, "12" is too
                                // short.
                                if (PhoneNumberUtils.isGlobalPhoneNumber(investVal) && investVal.length() >= 3) {
                                    View imgCall = infoItem.findViewById(R.id.img_mobile);
                                    imgCall.setVisibility(View.VISIBLE);
                                    imgCall.setOnClickListener(new CallClickListener(investVal, userVo.uid, userVo.name));
                                    infoItem.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            callPhone(investVal, false);
                                        }
                                    });
                                }
                                rootLayout.addView(infoItem);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }


        // Report leaders are written into the department blocks, so they are loaded only when
        // those blocks can exist.
        if (CollectionUtils.isEmpty(hideFields) || !hideFields.contains("hidedept")) {
            loadReportLeaders();
        }

        loadZbInfo();

        // Labels and the work circle are appended last, after every row above, in this order.
        addLabels();
        addWorkCircle();
    }

    /** The impression label section (labelView over labels), filled by loadLabels. */
    private void addLabels() {
        // Skipped in share mode or when the fragment is not attached. The empty section is added
        // first, and loadLabels fills it asynchronously.
        if (!isShare && isAdded() && getActivity() != null) {
            labelView = new LabelView(getContext(), labels);
            labelContainer = labelView;
            rootView.addView(labelView);
            loadLabels();
        }
    }

    /**
     * Expects a map from department id to ReportLeader for this orgId and uid. Each non-null
     * leader gets a titled row in the block tagged with its id, inflated against that block. Ids
     * with no matching block are ignored, and errors are swallowed.
     */
    private void loadReportLeaders() {
        mCompositeSubscription.add(AppContext.getInstance().getOrgStructManager().getReportLeaders(orgId, uid).compose(RxSchedulers.applyObservable())
                .subscribe(treeMap -> {
                    if (CollectionUtils.isMapNotEmpty(treeMap)) {
                        for (Long deptId : treeMap.keySet()) {
                            ReportLeader reportLeader = treeMap.get(deptId);
                            if (reportLeader != null) {
                                LinearLayout linearLayout = rootView.findViewWithTag("dept_" + deptId);
                                if (linearLayout != null) {
                                    View infoItem = createInfoItemInGroup("汇报上级", reportLeader.getName(), linearLayout);
                                    linearLayout.addView(infoItem);
                                }
                            }
                        }
                    }
                }, throwable -> {
                }));
    }

    private void loadZbInfo() {
        // Inflating with attachToRoot true appends the layout to rootView and returns rootView, so
        // the two lookups below search rootView.
        View zbInfoRootView = inflater.inflate(R.layout.person_department_item, rootView, true);
        View zbInfoItem = zbInfoRootView.findViewById(R.id.zb_info_item);
        TextView zbInfoTv = zbInfoRootView.findViewById(R.id.zb_info_tv);

        mCompositeSubscription.add(AppContext.getInstance().getOrgStructManager().getZhuanbanOrgs(uid).compose(RxSchedulers.applyObservable())
                .map(zbOrgVos -> {
                    String orgs = "";
                    if (CollectionUtils.isNotEmpty(zbOrgVos)) {
                        for (int i = 0; i < zbOrgVos.size(); i++) {
                            ZBOrgVo vo = zbOrgVos.get(i);
                            if (i < zbOrgVos.size() - 1) {
                                orgs += vo.getName() + "、";
                            } else {
                                orgs += vo.getName();
                            }
                        }
                    }
                    return orgs;
                })
                .subscribe(orgs -> {
                    if (!TextUtils.isEmpty(orgs)) {
                        zbInfoItem.setVisibility(View.VISIBLE);
                        zbInfoTv.setText(orgs);
                    } else {
                        zbInfoItem.setVisibility(View.GONE);
                    }
                }, throwable -> {
                    zbInfoItem.setVisibility(View.GONE);
                }));
    }

    /**
     * 添加工作圈子
     */
    private void addWorkCircle() {
        // Same guard as addLabels. A separator and the circle card are added right away, and
        // tapping the card opens the work circle for uid.
        if (!isShare && isAdded() && getActivity() != null) {
            rootView.addView(inflater.inflate(R.layout.person_info_item_line, rootView, false));
            View view = inflater.inflate(R.layout.person_circle, rootView, false);
            SimpleDraweeView imageOne = view.findViewById(R.id.item_person_work_circle_image1);
            SimpleDraweeView imageTwo = view.findViewById(R.id.item_person_work_circle_image2);
            SimpleDraweeView imageThree = view.findViewById(R.id.item_person_work_circle_image3);
            View video1 = view.findViewById(R.id.item_person_work_circle_video1);
            View video2 = view.findViewById(R.id.item_person_work_circle_video2);
            View video3 = view.findViewById(R.id.item_person_work_circle_video3);
            view.setOnClickListener(v -> WorkCircleActivity.start(getContext(), uid + "", ""));
            rootView.addView(view);

            // Loads page 0 of uid's feeds and gathers images across feeds in order, stopping once
            // at least three are collected.
            mCompositeSubscription.add(WorkCircleManager.getInstance().loadPersonFeeds(uid + "", 0)
                    .compose(RxSchedulers.applyObservable())
                    .subscribe(feeds -> {
                        if (feeds != null && CollectionUtils.isNotEmpty(feeds.getFeedVOS())) {
                            List<FeedVO> feedVOList = feeds.getFeedVOS();
                            List<ImageVO> imageVOList = new ArrayList<>();
                            for (int i = 0, j = CollectionUtils.isNotEmpty(feedVOList) ? feedVOList.size() : 0; i < j; i++) {
                                FeedVO feedVO = feedVOList.get(i);
                                if (feedVO != null) {
                                    FeedBaseVO feedBaseVO = feedVO.getFeedVO();
                                    if (feedBaseVO != null) {
                                        List<ImageVO> imageVOS = feedBaseVO.getImages();
                                        if (CollectionUtils.isNotEmpty(imageVOS)) {
                                            imageVOList.addAll(imageVOS);
                                            // The check runs after whole lists are added, so feeds
                                            // with 2 and then 2 images collect 4; only the first
                                            // three are displayed.
                                            if (imageVOList.size() >= 3) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Fills up to three slots in order, with a video marker over video
                            // entries; slots with no image keep their layout defaults.
                            if (imageVOList.size() > 0) {
                                ImageVO imageVO = imageVOList.get(0);
                                imageOne.setImageURI(imageVO.getUrl());
                                if (imageVO.isVideo()) {
                                    video1.setVisibility(View.VISIBLE);
                                }
                            }
                            if (imageVOList.size() > 1) {
                                ImageVO imageVO = imageVOList.get(1);
                                imageTwo.setImageURI(imageVOList.get(1).getUrl());

                                if (imageVO.isVideo()) {
                                    video2.setVisibility(View.VISIBLE);
                                }
                            }
                            if (imageVOList.size() > 2) {
                                ImageVO imageVO = imageVOList.get(2);
                                imageThree.setImageURI(imageVOList.get(2).getUrl());

                                if (imageVO.isVideo()) {
                                    video3.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }));

        }
    }

    /**
     * 创建新实例
     */
    public static NewSinFragment newInstance(PersonOrgInfo info, ArrayList<UserVo> data, boolean isShare, boolean single, ArrayList<String> hideFields, TreeMap<String, String> treeMap) {
        // The keys written here must match the ones onCreate reads back; Bundle arguments are
        // restored when the system recreates the fragment.
        NewSinFragment fragment = new NewSinFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("personOrgInfo", info);
        bundle.putSerializable("data", data);
        bundle.putBoolean("isShare", isShare);
        bundle.putBoolean("isSingle", single);
        bundle.putStringArrayList("hideFields", hideFields);
        bundle.putSerializable("treeMap", treeMap);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read before onCreateView, whose refreshViews needs users, orgInfo,
        // hideFields and customFieldNames.
        if (getArguments() != null) {
            users = (ArrayList<UserVo>) getArguments().getSerializable("data");
            isShare = getArguments().getBoolean("isShare");
            isSingle = getArguments().getBoolean("isSingle");
            orgInfo = (PersonOrgInfo) getArguments().getSerializable("personOrgInfo");
            hideFields = getArguments().getStringArrayList("hideFields");
            customFieldNames = (TreeMap) getArguments().getSerializable("treeMap");
        }
    }

    /**
     * With showPhoneNum true the full number shows, the reveal button hides, the icons text or
     * call, a tap opens a call dialog with every known number, and a long press copies the mobile.
     * Otherwise the text is masked by BrandUtils.maskPhone and the reveal button calls
     * showPhoneNumber. A row without a tag is left untouched.
     */
    private void bindMobileItem(boolean showPhoneNum, View mobileItemView) {
        if (mobileItemView.getTag() == null)
            return;
        final UserVo user = (UserVo) mobileItemView.getTag();
        ((TextView) mobileItemView.findViewById(R.id.title_tv)).setText(getString(R.string.work_mobile));
        TextView phoneTv = mobileItemView.findViewById(R.id.value_tv);
        String mobileNumber = user.mobile;
        phoneTv.setText(showPhoneNum ? mobileNumber : BrandUtils.maskPhone(mobileNumber));
        if (showPhoneNum) {
            mobileItemView.findViewById(R.id.showphone).setVisibility(View.GONE);
            View imgMsn = mobileItemView.findViewById(R.id.img_msn);
            View imgCall = mobileItemView.findViewById(R.id.img_mobile);
            imgMsn.setVisibility(View.VISIBLE);
            imgMsn.setOnClickListener(new SmsClickListener(user.mobile));
            imgCall.setVisibility(View.VISIBLE);
            imgCall.setOnClickListener(new CallClickListener(user.mobile, user.uid, user.name));
            mobileItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContactActions.showCallDialog(getActivity(), user.name,
                            String.valueOf(user.uid),
                            user.mobile,
                            user.virtualCode,
                            user.virtualCellPhone,
                            user.personalCellPhone,
                            true);

                }
            });
            mobileItemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ContactActions.copyText(getActivity(), user.mobile);
                    return true;
                }
            });

        } else {
            mobileItemView.findViewById(R.id.showphone).setVisibility(View.VISIBLE);
            mobileItemView.findViewById(R.id.showphone).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    showPhoneNumber(String.valueOf(user.uid), user.mobile, user.getName());
                }
            });
        }
    }

    /**
     * 查看Detail的手机号
     */
    public void showPhoneNumber(String uid, String mobile, String name) {
        // Asks the contact manager to reveal the number across all cached org ids. On success it
        // posts an EventPerson with isShowPhone set and rebinds the current mobileItemView
        // unmasked; on failure it shows the handled error message as a toast.
        CompositeDisposable mCompositeSubscription = this.mCompositeSubscription;
        Completable completable = AppContext.getInstance().getContactManager().requestShowPhone(new ArrayList<>(ContactsCache.getInstance().getOrgIds()), uid, mobile, name).compose(RxSchedulers.applyCompletable());
        DisposableCompletableObserver observer = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                EventPerson eventPerson = new EventPerson();
                eventPerson.isShowPhone = true;
                EventBus.getDefault().post(eventPerson);
                bindMobileItem(true, mobileItemView);
            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.handle(e, (code, msg) -> ToastUtils.show(getActivity(), msg));
            }
        };
        // The observer is added to the composite after subscribing, so it is disposed together
        // with the fragment's other subscriptions.
        completable.subscribe(observer);
        mCompositeSubscription.add(observer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflater is kept for every later row builder.
        super.onCreateView(inflater, container, savedInstanceState);

        this.inflater = inflater;
        contentView = inflater.inflate(R.layout.fragment_new_sin, null);
        // Binding must come before refreshViews, which uses rootView and water.
        unbinder = ButterKnife.bind(this, contentView);
        impressionManager = ImpressionManager.getInstance();

        refreshViews();

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife view bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public boolean canScrollVertically(int y) {
        // Reports scrollability of the inflated content so a containing scroll host can decide who
        // handles the gesture.
        return ScrollableHelper.canScrollVertically(contentView, y);
    }

    /**
     * Replaces the organisation and user list and rebuilds at once, which needs the view already
     * created because refreshViews touches rootView and inflater.
     */
    public void setPersonData(PersonOrgInfo info, ArrayList<UserVo> data) {
        orgInfo = info;
        users = data;
        refreshViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Only OK results act: request 100 copies the "remark" extra into remarkView, and request
        // 1000 reloads labels when the label section exists.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100: {
                    String remark = data.getStringExtra("remark");
                    if (remarkView != null) {
                        remarkView.setText(remark);
                    }
                }
                break;
                case 1000:
                    if (labelView != null) {
                        loadLabels();
                    }

                    break;
            }
        }
    }

    /**
     * Clears the shared list before checking the result, so a null pair leaves it empty with
     * visibility unchanged. A first value of 0 hides the section; otherwise the section shows and
     * the second list is copied in. Errors and completion are ignored.
     */
    private void loadLabels() {
        mCompositeSubscription.add(impressionManager.getLabels(orgId, String.valueOf(uid))
                .compose(RxSchedulers.applyObservable())
                .subscribeWith(new DisposableObserver<Pair<Integer, List<LabelVo>>>() {
                    @Override
                    public void onNext(Pair<Integer, List<LabelVo>> pair) {
                        if (labelContainer != null) {
                            labels.clear();
                            if (pair != null) {
                                if (pair.first == 0) {
                                    labelContainer.setVisibility(View.GONE);
                                } else {
                                    labelContainer.setVisibility(View.VISIBLE);
                                    if (CollectionUtils.isNotEmpty(pair.second)) {
                                        labels.addAll(pair.second);
                                    }
                                }
                            }
                            if (labelView != null) {
                                labelView.refresh();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
