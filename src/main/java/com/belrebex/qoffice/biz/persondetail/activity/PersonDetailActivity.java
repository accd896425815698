/*
 * Shows the detail screen for one person, opened from a friend, a contact, a cloud contact, a mail
 * address or a router intent. initIntentData reads the launch extras and, if the person is the
 * signed-in user, opens the own-profile screen and finishes instead. loadPerson then either shows
 * a cloud-contact fragment at once, or fills fields from the local cache and starts a chain of
 * async steps: person orgs, then the user's org list, then a default org, then that org's users,
 * tags and hidden fields, ending in showPersonContent or showDefaultFragment. The person fields
 * (orgId, uid, name, mobile, mail, virtual numbers) are shared state that these steps overwrite
 * and that setHeaderType pushes to the header. Fragments are swapped into one container by
 * switchFragment, and a different org chosen on the org picker comes back through
 * onActivityResult.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.ObjectUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.analytics.event.TrackEventId;
import com.belrebex.base.analytics.tracker.AnalyticsTracker;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.core.eventbus.EventPerson;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.protocol.contacts.OrgIdName;
import com.belrebex.qoffice.biz.admin.ui.EditUserActivity;
import com.belrebex.qoffice.biz.contacts.cache.ContactsService;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.friends.model.SimpleUser;
import com.belrebex.qoffice.biz.friends.model.FriendSource;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.persondetail.fragment.CloudContactPersonFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.ContactsPersonFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.MailPersonFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.NewSinFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.SimplePersonFragment;
import com.belrebex.qoffice.biz.persondetail.model.PersonOrgInfo;
import com.belrebex.qoffice.biz.persondetail.view.PersonDetailHeader;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.qoffice.helper.contact.action.AvatarLoader;
import com.belrebex.qoffice.module.privacy.ContactPrivacyManager;
import com.belrebex.router.service.MailService;
import com.sankuai.waimai.router.Router;

import de.greenrobot.event.EventBus;

import app.base.core.callback.BiCallback;
import app.core.common.component.AppComponent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The activity is the click listener for the back, edit, tip, save and follow views, so all taps
 * go through onClick. Rx subscriptions are added to the inherited mCompositeSubscription.
 */
public class PersonDetailActivity extends SwipeBackActivity {
    private PersonDetailHeader header;
    private NewSinFragment newSinFragment;
    private FragmentManager fragmentManager;
    private View editButton;
    private FontIcon backIcon;
    private View moreLayout;
    private TextView followButton;

    private View loadingView;
    private LinearLayout topLayout;

    /**
     * 0 means no org chosen yet. updatePersonFields replaces it only while it is not positive, and
     * selectDefaultOrg treats 0 as "take the first org".
     */
    private long orgId = 0L;
    private String uid;
    private String name;
    private String mobile;
    private String personalCellPhone;
    private String virtualCellPhone;
    private String virtualCode;
    /**
     * Set from the "issimpleuser" extra. In showDefaultFragment it takes priority over the mail
     * and source checks, so SimplePersonFragment is shown.
     */
    public boolean isSimpleUser = false;
    private String mailAddress;
    private String mailName;
    private Fragment currentFragment;

    // 从谁過來
    private FriendSource sourceType = FriendSource.SOURCE_MOBILE;
    // 过来的数据
    private CloudContactVo cloudContact;
    /**
     * Set only by loadPerson's cloud-contact branch. It makes onSavePhoneClick save the cloud
     * contact instead of the loaded users.
     */
    private boolean isCloudContact = false;
    /**
     * getStringExtra returns null when TRIBE_NAME is absent, so outside the router path this can
     * become null even though it starts as "".
     */
    private String tribeName = "";

    //人员所在的orgs
    private ArrayList<PersonOrgInfo> orgInfos = new ArrayList<>();

    // 当前组织
    private PersonOrgInfo currentOrgInfo;
    /**
     * Rebuilt from orgInfos by selectDefaultOrg, keyed by org id, so a later duplicate id replaces
     * an earlier one. selectOrg looks the chosen id up here.
     */
    private Map<Long, PersonOrgInfo> orgInfoMap = new HashMap<>();

    // 有了uid/mobile/mail后当前显示的信息列表
    private List<UserVo> users = new ArrayList<>();

    /**
     * Null until loadHiddenFieldsAndShow subscribes. Once set it holds field keys such as
     * "hideworkcellphone", which updatePersonFields and onSavePhoneClick check before exposing the
     * phone or mail.
     */
    private ArrayList<String> hiddenFields;

    private LinearLayout topContainer;
    private View tipView;

    /**
     * Maps department id to name for each department the signed-in user may edit. Key 0 stands for
     * the whole org and holds the org name. It is filled by loadDepartNames, and the edit button
     * is shown only when it is non-empty.
     */
    private Map<Long, String> departNames = new HashMap<>();

    /**
     * A friend takes priority and goes through the phone launcher. A simple user gets its own
     * intent without orgId or TRIBE_NAME, so orgId reads back as 0. When both arguments are null
     * nothing is started.
     */
    public static void startFromFriend(Context context, FriendVo friendVo, SimpleUser simpleUser, FriendSource sourceType) {
        if (friendVo != null) {
            startWithPhone(context, friendVo.getName(), friendVo.getUid(), friendVo.getMobile(), sourceType);
        } else if (simpleUser != null) {
            Intent intent = new Intent(context, PersonDetailActivity.class);
            intent.putExtra("issimpleuser", true);
            intent.putExtra("UID", simpleUser.getUid());
            intent.putExtra("PHONEEXTRA", simpleUser.getMobile());
            intent.putExtra("NAME", simpleUser.getName());
            intent.putExtra("FROM_TYPE", sourceType);
            context.startActivity(intent);
        }
    }

    /**
     * Uses the current org, an empty phone, SOURCE_NULL and no tribe name, so the person is
     * resolved by uid alone.
     */
    public static void startByName(Context context, String name, String uid) {
        startPersonDetail(context, AccountManager.getInstance().getCurrentOrgId(), uid, name, "", FriendSource.SOURCE_NULL, null);
    }

    public static void startWithPhone(Context context, String name, String uid, String phone, FriendSource type) {
        startPersonDetail(context, AccountManager.getInstance().getCurrentOrgId(), uid, name, phone, type, null);
    }

    /**
     * Passes only the serialized cloud contact. initIntentData derives name and mobile from it,
     * and loadPerson skips all org loading for it.
     */
    public static void startWithCloudContact(Context context, CloudContactVo vo) {
        Intent intent = new Intent(context, PersonDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cloudcontact", vo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The extra keys written here are the ones initIntentData reads back. A null tribeName leaves
     * TRIBE_NAME out entirely rather than storing null.
     */
    public static void startPersonDetail(Context context, long orgId, String uid, String name, String phone, FriendSource type, String tribeName) {
        Intent intent = new Intent(context, PersonDetailActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("UID", uid);
        intent.putExtra("PHONEEXTRA", phone);
        intent.putExtra("NAME", name);
        intent.putExtra("FROM_TYPE", type);
        if (tribeName != null) {
            intent.putExtra("TRIBE_NAME", tribeName);
        }
        context.startActivity(intent);
    }

    /**
     * Only the mail extras are set. With no UID or PHONEEXTRA, isSelf falls through to the
     * mail-account check, and sourceType reads back as null.
     */
    public static void startFromMail(final Context context, String mailAddress, String mailName) {
        AnalyticsTracker.track(TrackEventId.MAIL_PERSON_DETAIL);
        Intent intent = new Intent(context, PersonDetailActivity.class);
        intent.putExtra("MAMAIL_MAIL", mailAddress);
        intent.putExtra("MAIL_NAME", mailName);
        context.startActivity(intent);
    }

    public String getName() {
        return name;
    }

    public FriendSource getSourceType() {
        return sourceType;
    }

    public String getTribeName() {
        return tribeName;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Only the first non-empty key is compared; later keys are ignored. For example, with uid "42"
     * and a mobile equal to the user's own, the answer depends on uid alone. The mail check counts
     * as self only if the routed mail service exists and reports an account for that address.
     */
    private boolean isSelf(String uid, String mobile, String mailAddress) {
        boolean isSelf = false;
        if (!ObjectUtils.isEmpty(uid)) {
            isSelf = AccountManager.getInstance().getUid().equals(String.valueOf(uid));
        } else if (!ObjectUtils.isEmpty(mobile)) {
            isSelf = AccountManager.getInstance().getMobile().equals(mobile);
        } else if (!ObjectUtils.isEmpty(mailAddress)) {
            MailService service = Router.getService(MailService.class, "mail");
            if (service != null) {
                isSelf = service.haveAccount(mailAddress);
            }
        }
        return isSelf;
    }

    /**
     * Records the fragment so onActivityResult can forward results to it.
     * commitNowAllowingStateLoss runs the replacement synchronously and does not throw if state
     * was already saved.
     */
    public void switchFragment(Fragment fragment) {
        currentFragment = fragment;

        // 如果切换到邮箱显示
        if (fragment instanceof MailPersonFragment) {
            // Refreshes the person fields for the mail view, using mailName as both display name
            // and mail name. The empty fromuid keeps uid, while the virtual and personal numbers
            // are reset to "".
            updatePersonFields(orgId, mailName, mobile, mailAddress, mailName, "", "", "", "");
        }
        boolean isContactsFragment = fragment instanceof ContactsPersonFragment;
        if (fragment instanceof SimplePersonFragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.vhl_content, fragment);
            transaction.commitNowAllowingStateLoss();
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.vhl_content, fragment);
            transaction.commitNowAllowingStateLoss();
        }
    }

    public void onOrgChanged(long orgId) {
    }

    /**
     * 有多个组织时打开组织选择
     */
    public void openSelectOrg() {
        // The picker is opened only when the person belongs to at least two orgs. Its chosen id
        // comes back in onActivityResult as "select_org_id".
        if (CollectionUtils.isNotEmpty(orgInfos) && orgInfos.size() > 1) {
            PersonSelectOrgActivity.start(this, orgId, orgInfos);
        }
    }

    /**
     * An id that is not in orgInfoMap falls back to the first org, so orgInfos must be non-empty
     * here or get(0) throws. The users of the chosen org are then loaded asynchronously.
     */
    public void selectOrg(long orgId) {
        this.orgId = orgId;
        this.currentOrgInfo = orgInfoMap.get(orgId);
        if (currentOrgInfo == null) {
            currentOrgInfo = orgInfos.get(0);
        }
        loadUsersOfOrg(currentOrgInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the current fragment first, whatever its request code or
        // result code.
        if (currentFragment != null) {
            invokeOnActivityResult(currentFragment,requestCode, resultCode, data);
        }

        if (resultCode == RESULT_OK) {
            // 组织选择页返回
            if (requestCode == 1002) {
                if (data != null) {
                    long selectOrgId = data.getLongExtra("select_org_id", 0L);
                    // Reloading happens only when the chosen org differs from the current one.
                    // setPersonData receives a copy of users as they stand at this moment. When
                    // loadUsersOfOrg finishes, showPersonContent builds a new NewSinFragment with
                    // the new org's users.
                    if (this.orgId != selectOrgId) {
                        this.selectOrg(selectOrgId);
                        if (newSinFragment != null) {
                            newSinFragment.setPersonData(this.currentOrgInfo, new ArrayList<>(this.users));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.edit_btn:
                // Opens the editor for this person in the org currently shown. The button is
                // visible only when showPersonContent or loadDepartNames allowed it.
                EditUserActivity.start(PersonDetailActivity.this, orgId, uid);
                break;

            case R.id.follow_btn:
                onFollowClick(v);
                break;
            case R.id.save_phone_btn:
                onSavePhoneClick();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        DisplayUtils.prepareWindow(this);
        super.onCreate(savedInstanceState);
        AppContext.getInstance().ensureInit();
        // A false result means initIntentData has already started the own-profile screen and
        // called finish. Returning here skips EventBus registration, the layout and all loading.
        if (!initIntentData()) {
            return;
        }

        // Registration comes before the views exist, which is why the EventPerson handler checks
        // header for null.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_persondetail);

        initViews();
        loadPerson();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private boolean initIntentData() {
        // The fragment manager is taken before the self check so switchFragment can use it once
        // loading starts.
        fragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        // Router launches use lowercase "name" and "uid" keys and set only those two, leaving
        // mobile, mail and orgId at their defaults.
        if (intent.getBooleanExtra("isRouter", false)) {
            name = intent.getStringExtra("name");
            uid = intent.getStringExtra("uid");
            sourceType = FriendSource.SOURCE_NULL;
        } else {
            isSimpleUser = getIntent().getBooleanExtra("issimpleuser", false);
            uid = getIntent().getStringExtra("UID");
            mobile = getIntent().getStringExtra("PHONEEXTRA");
            name = getIntent().getStringExtra("NAME");
            orgId = getIntent().getLongExtra("orgId", 0L);
            // getSerializableExtra returns null when FROM_TYPE is absent, as with mail and
            // cloud-contact launches. showDefaultFragment then takes its last branch.
            sourceType = (FriendSource) getIntent().getSerializableExtra("FROM_TYPE");
            mailAddress = AvatarLoader.normalize(getIntent().getStringExtra("MAMAIL_MAIL"));
            mailName = AvatarLoader.normalize(getIntent().getStringExtra("MAIL_NAME"));
            // The mail name is cut at the first "@" only when that sign is not the first
            // character, so "name@host" becomes "name" while "@host" is kept as is.
            if (!ObjectUtils.isEmpty(mailName)) {
                if (mailName.indexOf("@") > 0) {
                    mailName = mailName.substring(0, mailName.indexOf("@"));
                }
            }
            tribeName = getIntent().getStringExtra("TRIBE_NAME");

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                Serializable cloudSer = extras.getSerializable("cloudcontact");
                if (cloudSer != null) {
                    cloudContact = (CloudContactVo) cloudSer;
                    if (cloudContact != null) {
                        List<String> phones = cloudContact.phonesary;
                        // Name and mobile are taken from the cloud contact only when it has
                        // phones. Mobile becomes the first entry exactly 11 characters long. If
                        // none matches, mobile keeps the PHONEEXTRA value, which is usually null
                        // here.
                        if (phones != null && phones.size() > 0) {
                            name = cloudContact.username;
                            for (int i = 0; i < cloudContact.phonesary.size(); i++) {
                                if (cloudContact.phonesary.get(i).length() == 11) {
                                    mobile = cloudContact.phonesary.get(i);
                                    break;
                                }
                            }
                        }

                    }
                }
            }
        }
        // This runs after all extras are read, so router, mail and cloud-contact launches are all
        // checked against the signed-in user.
        if (isSelf(uid, mobile, mailAddress)) {
            MySelfDetailActivity.start(this);
            finish();
            return false;
        }
        return true;
    }

    private void initViews() {
        header = findViewById(R.id.header_layout);
        topLayout = findViewById(R.id.rl_top);
        loadingView = findViewById(R.id.view_loading);
        tipView = findViewById(R.id.ap_tip);
        tipView.setVisibility(View.GONE);
        topContainer = findViewById(R.id.rl_top);
        backIcon = findViewById(R.id.back);
        moreLayout = findViewById(R.id.more_layout);
        editButton = findViewById(R.id.edit_btn);
        editButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        tipView.setOnClickListener(this);
        findViewById(R.id.save_phone_btn).setOnClickListener(this);
        followButton = findViewById(R.id.follow_btn);
        followButton.setOnClickListener(this);
        // The Boolean tag records whether the person is currently a frequent contact.
        // onFollowClick casts and negates it, so it must be set before any tap.
        if (AppContext.getInstance().getFrequentContactManager().isFrequent(uid)) {
            followButton.setText(R.string.frequent_remove_contacts);
            followButton.setTag(true);
        } else {
            followButton.setText(R.string.frequent_set_contacts);
            followButton.setTag(false);
        }
    }

    /**
     * Also re-run after EventUserInfoChange. The cloud-contact branch finishes synchronously; the
     * other branch hands off to the async org chain.
     */
    private void loadPerson() {
        if (cloudContact != null) {
            isCloudContact = true;
            if (CollectionUtils.isNotEmpty(cloudContact.phonesary)) {
                // The first phone replaces the 11-character choice made in initIntentData,
                // whatever its length.
                mobile = cloudContact.phonesary.get(0);
            }
            // fromuid "0" is non-empty, so updatePersonFields sets uid to "0" for cloud contacts.
            updatePersonFields(orgId, cloudContact.username, mobile, "", "", "0", "", "", "");
            switchFragment(CloudContactPersonFragment.newInstance(cloudContact));
            setHeaderType(5);
        } else {
            // Fills missing uid, mobile, name and orgId from the local cache before the org
            // request starts, so getPersonOrgs receives the resolved uid and mobile.
            fillPersonInfo(uid, mobile, mailAddress);
            loadPersonOrgs();
        }
    }


    /**
     * 加载人员所在的组织列表，然后选择默认组织并加载其数据
     */
    private void loadPersonOrgs() {
        // The loading view stays up until showPersonContent or showDefaultFragment swaps it back.
        topLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        mCompositeSubscription.add(AppComponent.getInstance().getContactsManager().getPersonOrgs(uid, mobile)
                .compose(RxSchedulers.observableSchedulers())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Clearing on subscribe keeps repeated loadPerson calls from piling up
                        // orgs.
                        orgInfos.clear();
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally continues the chain on both success and error. Because the
                        // error consumer is empty, a failed request just carries on with whatever
                        // orgs were already collected.
                        loadOrgList();
                    }
                }).subscribe(new Consumer<List<PersonOrgInfo>>() {
                    @Override
                    public void accept(List<PersonOrgInfo> personOrgInfos) throws Exception {
                        if (CollectionUtils.isNotEmpty(personOrgInfos)) {
                            orgInfos.addAll(personOrgInfos);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                })
        );
    }

    private void loadOrgList() {
        // Adds orgs from the user's org list that getPersonOrgs did not return. Duplicates are
        // found with PersonOrgInfo's equals, and each new entry carries only an id and a name.
        mCompositeSubscription.add(ContactsService.getInstance().getUserOrgs(uid)
                .compose(RxSchedulers.observableSchedulers())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // The default org is chosen whether or not this request succeeded, so the
                        // screen always leaves the loading state through selectDefaultOrg.
                        selectDefaultOrg();
                    }
                }).subscribe(new Consumer<ArrayList<OrgIdName>>() {
                    @Override
                    public void accept(ArrayList<OrgIdName> orgInfoLists) throws Exception {
                        if (CollectionUtils.isNotEmpty(orgInfoLists)) {
                            for (OrgIdName orgIdName : orgInfoLists) {
                                PersonOrgInfo personOrgInfo = new PersonOrgInfo();
                                personOrgInfo.setOrgId(orgIdName.getOrgId());
                                personOrgInfo.setOrgName(orgIdName.getOrgName());
                                if (!orgInfos.contains(personOrgInfo)) {
                                    orgInfos.add(personOrgInfo);
                                }
                            }
                        }
                    }
                })
        );
    }

    /**
     * Example with org ids [7, 9]: orgId 9 selects org 9; orgId 4 is not found, so orgId becomes 7
     * and org 7 is used; orgId 0 selects org 7 but leaves the orgId field at 0. With no orgs at
     * all, the default fragment is shown instead.
     */
    private void selectDefaultOrg() {
        orgInfoMap.clear();
        // 如果orgId不在列表中或者orgId为0；那么取第一个
        if (CollectionUtils.isNotEmpty(orgInfos)) {
            for (PersonOrgInfo orgInfo : orgInfos) {
                orgInfoMap.put(orgInfo.getOrgId(), orgInfo);
            }

            if (orgId != 0L) {
                this.currentOrgInfo = orgInfoMap.get(orgId);
                if (currentOrgInfo == null) {
                    orgId = this.orgInfos.get(0).getOrgId();
                    this.currentOrgInfo = this.orgInfos.get(0);
                }

            } else {
                // 自动选择部门
                this.currentOrgInfo = this.orgInfos.get(0);
            }

            loadUsersOfOrg(this.currentOrgInfo);

        } else {
            // 没有所在组织，显示默认页
            showDefaultFragment();
        }
    }

    /**
     * Used when the person has no org or the org's users fail to load. Order of choice: simple
     * user, then a non-empty mail address, then a contacts source, otherwise the simple fragment.
     * The more layout is shown only for the contacts case.
     */
    private void showDefaultFragment() {
        topLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);
        if (isSimpleUser) {
            switchFragment(SimplePersonFragment.newInstance(uid, mobile));
            setHeaderType(6);
            return;
        }
        if (!TextUtils.isEmpty(mailAddress)) {
            switchFragment(MailPersonFragment.newInstance(mailAddress));
            setHeaderType(4);
            return;
        }
        if (sourceType == FriendSource.SOURCE_CONTACTS) {
            moreLayout.setVisibility(View.VISIBLE);
            switchFragment(ContactsPersonFragment.newInstance(uid, mobile));
            setHeaderType(7);
        } else {
            switchFragment(SimplePersonFragment.newInstance(uid, mobile));
            setHeaderType(6);
        }
    }

    /**
     * 加载一个组织的人
     *
     * @param orgInfo
     */
    private void loadUsersOfOrg(final PersonOrgInfo orgInfo) {
        Observable<List<UserVo>> observable;

        // For local orgs, Observable.just reads the cache at once on the calling thread, before
        // scheduling. uid must therefore be a numeric string here, since Long.valueOf throws
        // otherwise. The map step then fills each user's department name from the cache.
        if (orgInfo.isLocalData()) {
            observable = Observable.just(AppComponent.getInstance().getContactsManager().getUsersInOrg(orgInfo.getOrgId(), Long.valueOf(uid)));
            observable = observable.map(new Function<List<UserVo>, List<UserVo>>() {
                @Override
                public List<UserVo> apply(List<UserVo> vos) throws Exception {
                    if (CollectionUtils.isNotEmpty(vos)) {
                        for (UserVo userVo : vos) {
                            userVo.departName = AppComponent.getInstance().getContactsManager().getDepartmentName(userVo.orgId, userVo.departmentId);
                        }
                    }
                    return vos;
                }
            });
        } else {
            // Non-local orgs are fetched remotely by org id and uid, with no department names
            // added here.
            observable = AppContext.getInstance().getContactManager().getOrgUsers(orgInfo.getOrgId(), uid);
        }

        mCompositeSubscription.add(observable.compose(RxSchedulers.observableSchedulers())
                .subscribe(new Consumer<List<UserVo>>() {
                    @Override
                    public void accept(List<UserVo> userVos) throws Exception {
                        // The more layout is offered only for orgs backed by local data.
                        if (orgInfo.isLocalData()) {
                            moreLayout.setVisibility(View.VISIBLE);
                        } else {
                            moreLayout.setVisibility(View.GONE);
                        }
                        //加载标签
                        loadTagsThenShow(userVos);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only AceException errors show their code. Every error then falls back to
                        // the default fragment, so the loading view is always cleared.
                        if (throwable instanceof AceException) {
                            AceException exception = (AceException) throwable;
                            int errCode = exception.getCode();
                            toast(" queryUserData error code " + errCode);
                        }
                        showDefaultFragment();
                    }
                }));
    }

    /**
     * A failed tag request still continues with null tags, so the person is shown either way.
     */
    private void loadTagsThenShow(final List<UserVo> userVos) {
        mCompositeSubscription.add(ContactsService.getInstance().getTags()
                .compose(RxSchedulers.observableSchedulers())
                .compose(RxSchedulers.observableSchedulers()).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                }).subscribe(new Consumer<TreeMap<String, String>>() {
                    @Override
                    public void accept(TreeMap<String, String> tags) throws Exception {
                        loadHiddenFieldsAndShow(userVos, tags);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadHiddenFieldsAndShow(userVos, null);
                    }
                }));
    }

    /**
     * On subscribe a default set of four hidden keys is installed and the content is shown at
     * once. doFinally then shows it again with hiddenFields, which by then holds the server result
     * on success or the default set on error. Errors also toast their message and code.
     */
    private void loadHiddenFieldsAndShow(final List<UserVo> userVos, final TreeMap<String, String> tags) {
        AppContext.getInstance().getContactManager().getHiddenFields(uid)
                .compose(RxSchedulers.observableSchedulers())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        hiddenFields = new ArrayList<>();
                        hiddenFields.add("hideworkcellphone");
                        hiddenFields.add("hidemail");
                        hiddenFields.add("hidedept");
                        hiddenFields.add("hidehomephone");
                        showPersonContent(userVos, currentOrgInfo, hiddenFields, tags);
                        setHeaderType(2);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        showPersonContent(userVos, currentOrgInfo, hiddenFields, tags);
                        setHeaderType(2);
                    }
                })
                .subscribe(new Consumer<ArrayList<String>>() {
                    @Override
                    public void accept(ArrayList<String> result) throws Exception {
                        // The server list replaces the default set before doFinally re-renders.
                        hiddenFields = result;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorHandler.handle(throwable, new BiCallback<Integer, String>() {
                            @Override
                            public void call(Integer code, String result) {
                                toast(result + " " + code);
                            }
                        });
                    }
                });
    }


    /**
     * The first user in the list supplies the person fields, with the active hidden fields applied
     * through updatePersonFields, and the header is refreshed with them. The fragment receives a
     * copy of users plus a flag that is true when the person has at most one org. Edit rights are
     * decided only for local orgs: direct department permission shows the button, otherwise
     * loadDepartNames decides.
     */
    private void showPersonContent(List<UserVo> userVos, PersonOrgInfo orgInfo, ArrayList<String> hiddenFields, TreeMap<String, String> tagMap) {
        topLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        users.clear();
        users.addAll(userVos);
        if (!CollectionUtils.isEmpty(users)) {
            onPersonIdentified(users.get(0).uid, users.get(0).mobile);
            // fromuid is built from the numeric uid, so it is never empty and always replaces the
            // uid field with the value from the loaded user.
            updatePersonFields(users.get(0).orgId, users.get(0).name, users.get(0).mobile, users.get(0).email, "", "" + users.get(0).uid, users.get(0).virtualCode, users.get(0).virtualCellPhone, users.get(0).personalCellPhone);
            header.setPersonInfo(this, orgId, uid, mobile, name, virtualCode, virtualCellPhone, personalCellPhone);
        }
        // Kept so onActivityResult can push new org data into the fragment that is showing.
        newSinFragment = NewSinFragment.newInstance(orgInfo, new ArrayList<>(users), false, orgInfos.size() <= 1, hiddenFields, tagMap);
        switchFragment(newSinFragment);
        if (orgInfo.isLocalData()) {
            // loadDepartNames also runs when users is empty, because the first condition then
            // fails.
            if (CollectionUtils.isNotEmpty(users) && AccountManager.getInstance().hasDeptPermission(3L, users.get(0).orgId, users.get(0).departmentId)) {
                editButton.setVisibility(View.VISIBLE);
            } else {
                loadDepartNames();
            }
        } else {
            editButton.setVisibility(View.GONE);
        }
    }

    private void onPersonIdentified(long uid, String mobile) {
    }


    /**
     * 加载拥有权限的部门
     */
    private void loadDepartNames() {
        // The edit button is hidden outright when uid is empty, when privacy settings disable
        // editing, or when the org is known and disallows info changes. A null org does not block
        // editing here.
        OrganizationVo org = AccountManager.getInstance().getOrganization(orgId);
        if (TextUtils.isEmpty(uid) || ContactPrivacyManager.getInstance().isEditDisabled()
                || (org != null && !org.modifyInfo)) {
            editButton.setVisibility(View.GONE);
            return;
        }
        departNames = new HashMap<>();

        List<UserVo> localUsers = AppComponent.getInstance().getContactsManager().getUsersInOrg(orgId, Long.valueOf(uid));

        // 管理员层级 0、5、1、3 可编辑
        if (CollectionUtils.isNotEmpty(localUsers)) {
            //层级 用户层级
            int adminLevel = -1;
            for (UserVo user : localUsers) {
                // Once level 0 or 5 is found it sticks and is no longer queried; any other level
                // is queried again for each department. Example with per-department levels [1, 5,
                // 2]: the first department is added at level 1, the second at level 5, and the
                // third is added without a query because level 5 is kept.
                if (adminLevel != 0 && 5 != adminLevel) {
                    adminLevel = AccountManager.getInstance().getAdminLevel(orgId, user.departmentId, AccountManager.getInstance().getUid());
                }

                if (5 == adminLevel ||
                        0 == adminLevel ||
                        1 == adminLevel ||
                        3 == adminLevel) {
                    // A user with no department name is recorded under key 0 with the org's name
                    // instead.
                    if (ObjectUtils.isEmpty(user.departName)) {
                        departNames.put(0L, AccountManager.getInstance().getOrgNameById(orgId));
                    } else {
                        departNames.put(user.departmentId, user.departName);
                    }
                }
            }

        } else {
            //层级 组织层级
            int adminLevel = AccountManager.getInstance().getAdminLevel(orgId, 0L, AccountManager.getInstance().getUid());
            // With no local user rows, only the org-wide level (department 0) is checked, and a
            // qualifying level adds the org under key 0.
            if (5 == adminLevel ||
                    0 == adminLevel ||
                    1 == adminLevel ||
                    3 == adminLevel) {
                departNames.put(0L, AccountManager.getInstance().getOrgNameById(orgId));
            }
        }

        // The edit button follows whether any editable department was found.
        if (departNames == null || departNames.isEmpty()) {
            editButton.setVisibility(View.GONE);
        } else {
            editButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The header is always given the latest field values before its layout type changes, so calls
     * made after updatePersonFields show the new name and numbers.
     */
    private void setHeaderType(final int type) {
        header.setPersonInfo(this, orgId, uid, mobile, name, virtualCode, virtualCellPhone, personalCellPhone);
        header.setViewByType(type);
    }

    private void onFollowClick(View v) {
        // The tag holds the current state, so the target state is its negation. Adding is refused
        // with a hint once 50 or more frequent contacts exist; removing is never limited.
        final boolean follow = !(Boolean) v.getTag();
        if (follow && AppContext.getInstance().getFrequentContactManager().getSize() >= 50) {
            toast(getString(R.string.frequent_max_hint));
        } else {
            // A progress dialog covers the request. The tag and label change only on success, so a
            // failed request leaves the button as it was.
            AvatarLoader.setFrequent(this, follow, uid, name)
                    .compose(RxSchedulers.completableSchedulers())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            showProgressDialog();
                        }
                    }).doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    hideProgressDialog();
                }
            }).subscribe(new Action() {
                @Override
                public void run() throws Exception {
                    if (follow) {
                        followButton.setTag(true);
                        followButton.setText(R.string.frequent_remove_contacts);
                    } else {
                        followButton.setTag(false);
                        followButton.setText(R.string.frequent_set_contacts);
                    }

                    toast(getString(follow ? R.string.setting_success : R.string.cancel_success));
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ErrorHandler.handle(throwable, new BiCallback<Integer, String>() {
                        @Override
                        public void call(Integer code, String result) {
                            toast(result);
                        }
                    });
                }
            });
        }
    }

    /**
     * Cloud contacts are saved as received. Loaded users are saved only when needsPhoneCheck
     * passes and the work phone is not hidden; otherwise a toast explains the refusal. With no
     * loaded users, the bare name, mobile and mail are saved. users is filled only by
     * showPersonContent, which runs after hiddenFields has been assigned, so hiddenFields is set
     * whenever users is non-empty.
     */
    private void onSavePhoneClick() {
        AnalyticsTracker.track(TrackEventId.CLICK_SAVE_TO_PHONE);
        if (isCloudContact) {
            AvatarLoader.saveCloudContact(this, cloudContact);
        } else {
            if (CollectionUtils.isNotEmpty(users)) {
                if (AccountManager.getInstance().needsPhoneCheck(orgId, uid)) {
                    if (!hiddenFields.contains("hideworkcellphone")) {
                        AvatarLoader.saveUsers(this, users, hiddenFields);
                    } else {
                        toast(R.string.save_hide_phone_error);
                    }
                } else {
                    toast(R.string.save_hide_phone_error);
                }
            } else {
                AvatarLoader.saveContact(this, name, mobile, mailAddress);
            }
        }
    }


    /**
     * The first non-empty key chooses the lookup, and the first cache match supplies the other
     * fields. The parameters shadow the fields, so the writes go through "this". orgId is taken
     * from the cache only while it is still 0. No match leaves every field unchanged.
     */
    private void fillPersonInfo(String uid, String mobile, String mailAddress) {
        if (!ObjectUtils.isEmpty(uid)) {
            List<UserVo> voList = AppComponent.getInstance().getContactsManager().getUsersByUid(Long.valueOf(uid));
            if (!CollectionUtils.isEmpty(voList)) {
                UserVo vo = voList.get(0);
                this.mobile = vo.getMobile();
                this.name = vo.getName();
                if (orgId == 0L) {
                    orgId = vo.getOrgId();
                }
            }
        } else if (!ObjectUtils.isEmpty(mobile)) {
            List<UserVo> voList = AppComponent.getInstance().getContactsManager().getUsersByMobile(mobile);
            if (CollectionUtils.isNotEmpty(voList)) {
                UserVo vo = voList.get(0);
                this.uid = vo.getUid();
                this.name = vo.getName();
                if (orgId == 0L) {
                    orgId = vo.getOrgId();
                }
            }
        } else if (!ObjectUtils.isEmpty(mailAddress)) {
            UserVo localVo = AppComponent.getInstance().getContactsManager().getUserByMail(mailAddress);
            if (localVo != null) {
                this.uid = localVo.getUid();
                this.mobile = localVo.getMobile();
                this.name = localVo.getName();
                if (orgId == 0L) {
                    orgId = localVo.getOrgId();
                }
            }
        }
    }


    /**
     * 填充人员字段；name、mailName、fromuid 为空时保留原值，隐藏的手机号和邮箱置空
     */
    private void updatePersonFields(final long orgId, final String name, final String mobile, final String mailAddress, final String mailName, final String fromuid, final String virtualCode, final String virtualCellPhone, final String personalCellPhone) {

        // An org id is adopted only when none is set yet. For example, current 0 and argument 12
        // gives 12, while current 5 and argument 12 stays 5.
        if (this.orgId <= 0L && orgId > 0L) {
            this.orgId = orgId;
        }

        if (!ObjectUtils.isEmpty(name)) {
            this.name = name;
        }
        // With null or empty hiddenFields, mobile and mail are taken as given. Otherwise each is
        // blanked when its hide key is present.
        if (CollectionUtils.isNotEmpty(hiddenFields)) {
            if (!hiddenFields.contains("hideworkcellphone")) {
                this.mobile = mobile;
            } else {
                this.mobile = "";
            }

            if (!hiddenFields.contains("hidemail")) {
                this.mailAddress = mailAddress;
            } else {
                this.mailAddress = "";
            }

        } else {
            this.mobile = mobile;
            this.mailAddress = mailAddress;
        }

        if (!ObjectUtils.isEmpty(mailName)) {
            this.mailName = mailName;
        }

        if (!ObjectUtils.isEmpty(fromuid)) {
            this.uid = fromuid;
        }

        // Unlike the fields above, the virtual and personal numbers are always overwritten, even
        // with empty strings.
        this.virtualCellPhone = virtualCellPhone;
        this.virtualCode = virtualCode;
        this.personalCellPhone = personalCellPhone;
    }

    /**
     * Deleting this person closes the screen. Any other user-info change, including one for a
     * different user, reloads the whole person.
     */
    public void onEventMainThread(EventUserInfoChange event) {
        if (event.isDel && (event.getUid()).equals(uid)) {
            finish();
        } else {
            loadPerson();
        }
    }

    /**
     * Only the header is refreshed. The null check covers events that arrive between EventBus
     * registration and initViews.
     */
    public void onEventMainThread(EventPerson event) {
        if (header != null) {
            header.refresh();
        }
    }
}
