package com.belrebex.qoffice.biz.im;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.component.callback.base.SimpleCallback;
import com.belrebex.core.eventbus.EventReceiveMessage;
import com.belrebex.minisinglesdk.model.DiskVo;
import com.belrebex.minisinglesdk.myminipopfunction.picselect.MultiItem;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.im.adapter.ChatMessageAdapter;
import com.belrebex.qoffice.biz.im.contract.ChatView;
import com.belrebex.qoffice.biz.im.conversation.IConversation;
import com.belrebex.qoffice.biz.im.data.impl.ChatMessageRepository;
import com.belrebex.qoffice.biz.im.model.AudioVo;
import com.belrebex.qoffice.biz.im.model.CardVo;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.ImVoteVo;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.MailMessageVo;
import com.belrebex.qoffice.biz.im.model.MailVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.PersonalCardVo;
import com.belrebex.minisinglesdk.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.im.model.ReplyVo;
import com.belrebex.qoffice.biz.im.model.SmileVo;
import com.belrebex.qoffice.biz.im.model.UserInfo;
import com.belrebex.qoffice.biz.im.model.VedioVo;
import com.belrebex.qoffice.biz.im.params.SendParams;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.common.AppContext;
import com.chinamobile.baas.zhengqibangong.R;

import app.core.common.component.AppComponent;
import app.core.common.search.IndexManager;
import de.greenrobot.event.EventBus;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat screen of one conversation (cid; chat type 1 single, 2 group, 3 open account): the
 * program's {@link ChatView} (its {@link #getChatView()}). It lists the chat's messages in their rows (ChatMessageAdapter):
 * first those stored on the phone, then the newest page from the message service, scrolled to the
 * one sent at the time given (found through the search index) or to the newest. A text or the
 * pictures picked are sent through AppContext's chat repository (ImDataSource), with which the
 * screen is registered while open, so that the messages other members send to the chat are
 * inserted as they arrive. Sending results come back as EventReceiveMessage.
 */
public class ChatDetailActivity extends AppBaseActivity<Object> {

    public static final String EXTRA_CID = "cid";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_TIME = "time";
    /** a ForwardMessageVo to send into the chat */
    public static final String EXTRA_FORWARD = "forward_message";

    static final int REQUEST_PICTURES = 1201;
    /** Pictures picked at most at once. */
    static final int MAX_PICTURES = 9;

    private String cid;
    private String name;
    private int chatType;
    private ChatMessageRepository repository;
    private final List<MessageVo> messages = new ArrayList<>();
    private final Map<MessageVo, SimpleCallback> sendCallbacks = new HashMap<>();
    private ChatMessageAdapter adapter;
    private ListView listView;
    private EditText input;
    private TextView titleView;
    private View emptyView;
    private boolean loading;
    private final Screen screen = new Screen();

    /**
     * Opens the chat scrolled to the message sent at time. clearTop brings an open chat screen
     * back instead of stacking another one.
     */
    public static void startChatAtTime(Context context, String cid, String name, int chatType, long time, boolean clearTop) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra(EXTRA_CID, cid);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_CHAT_TYPE, chatType);
        intent.putExtra(EXTRA_TIME, time);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the chat at its newest message with a message to forward into it (under
     * EXTRA_FORWARD); clearTop as in startChatAtTime.
     */
    public static void startWithForward(Context context, String cid, String name, int chatType,
            com.belrebex.qoffice.biz.im.model.ForwardMessageVo message, boolean clearTop) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra(EXTRA_CID, cid);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_CHAT_TYPE, chatType);
        intent.putExtra(EXTRA_FORWARD, message);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the chat at its newest message.
     */
    public static void startChatByCid(Context context, String cid, int chatType) {
        startChatAtTime(context, cid, "", chatType, 0L, false);
    }

    /**
     * As startChatByCid; clearTop as in startChatAtTime.
     */
    public static void startChatByCidMain(Context context, String cid, int chatType, boolean clearTop) {
        startChatAtTime(context, cid, "", chatType, 0L, clearTop);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_chat_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cid = getIntent().getStringExtra(EXTRA_CID);
        name = getIntent().getStringExtra(EXTRA_NAME);
        chatType = getIntent().getIntExtra(EXTRA_CHAT_TYPE, ChatMessageRepository.CHAT_SINGLE);
        if (TextUtils.isEmpty(name) && cid != null) {
            IConversation conversation = AppComponent.getInstance().getConversationManager().getConversation(cid);
            name = conversation != null ? conversation.getTitle() : null;
        }
        repository = AppContext.getInstance().getImDataSource();

        titleView = findViewById(R.id.chat_title);
        titleView.setText(screen.getTitle());
        emptyView = findViewById(R.id.chat_empty);
        listView = findViewById(R.id.message_list);
        adapter = new ChatMessageAdapter(this, screen, messages, AccountManager.getInstance().getUid());
        adapter.setOnMessageLongClickListener(this::showMessageMenu);
        listView.setAdapter(adapter);
        input = findViewById(R.id.chat_input);
        View send = findViewById(R.id.chat_send);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                send.setEnabled(s.toString().trim().length() > 0);
            }
        });
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (text.trim().isEmpty()) {
                return;
            }
            screen.sendText(text, false);
            input.setText("");
        });
        findViewById(R.id.chat_picture).setOnClickListener(v ->
                MultiPictureSelectorActivity.startPicker(this, 0, REQUEST_PICTURES, MAX_PICTURES));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        String draft = screen.getDraft();
        if (!TextUtils.isEmpty(draft)) {
            input.setText(draft);
        }

        repository.registerChatView(cid, screen);
        EventBus.getDefault().register(this);
        loadHistory(getIntent().getLongExtra(EXTRA_TIME, 0L));

        ForwardMessageVo forward = getIntent().getParcelableExtra(EXTRA_FORWARD);
        if (forward != null && savedInstanceState == null) {
            screen.sendForwardMessage(forward, false, false);
        }
    }

    /** A chat opened onto this screen (clearTop) is shown by a fresh screen of its own. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        repository.unregisterChatView(cid, screen);
        EventBus.getDefault().unregister(this);
        if (input != null) {
            screen.saveDraft(input.getText().toString());
        }
        super.onDestroy();
    }

    /**
     * Shows the stored messages, then the newest page of the message service; time (when not 0)
     * picks the message to scroll to.
     */
    private void loadHistory(long time) {
        loading = true;
        mCompositeSubscription.add(repository.loadLocalMessages(cid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::merge)
                .observeOn(Schedulers.io())
                .flatMap(local -> repository.loadMessages(cid, 0L))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    loading = false;
                    merge(page);
                    scrollTo(time);
                }, e -> {
                    loading = false;
                    showList();
                    scrollTo(time);
                    ToastUtils.showToastText(this, getString(R.string.chat_load_failed));
                }));
    }

    /** Scrolls to the message the search index has for this chat at time; else to the newest. */
    private void scrollTo(long time) {
        int selection = messages.size() - 1;
        if (time != 0L) {
            for (IndexManager.ChatMessage indexed : IndexManager.getInstance().getMessageIndex().all()) {
                if (TextUtils.equals(indexed.cid, cid) && indexed.time == time) {
                    for (int i = 0; i < messages.size(); i++) {
                        if (String.valueOf(messages.get(i).messageId).equals(indexed.mid)) {
                            selection = i;
                        }
                    }
                }
            }
        }
        if (selection >= 0) {
            listView.setSelection(selection);
        }
    }

    /** Adds the messages not on show yet (by id), keeps the list in id order and redraws it. */
    private void merge(List<MessageVo> list) {
        if (list != null) {
            for (MessageVo m : list) {
                if (m != null && indexOf(m.messageId) < 0) {
                    messages.add(m);
                }
            }
        }
        Collections.sort(messages, (a, b) -> Long.compare(a.messageId, b.messageId));
        showList();
    }

    private int indexOf(long messageId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).messageId == messageId) {
                return i;
            }
        }
        return -1;
    }

    private void showList() {
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(messages.isEmpty() && !loading ? View.VISIBLE : View.GONE);
    }

    /** A message handed to the repository for sending: on show at once, at the bottom. */
    private void onSending(MessageVo message) {
        merge(Collections.singletonList(message));
        listView.setSelection(messages.size() - 1);
    }

    /**
     * The repository's news about a message of this chat: a sent message now has the server's id
     * (or failed, errorCode set), or a received one arrived.
     */
    public void onEventMainThread(EventReceiveMessage event) {
        if (event == null || !TextUtils.equals(event.cid, cid) || event.messageVo == null) {
            return;
        }
        SimpleCallback callback = sendCallbacks.remove(event.messageVo);
        if (event.errorCode != 0) {
            ToastUtils.showToastText(this, getString(R.string.chat_send_failed));
            if (callback != null) {
                callback.onError(event.errorCode, getString(R.string.chat_send_failed));
            }
        } else if (callback != null) {
            callback.onSuccess();
        }
        if (callback != null) {
            callback.onComplete();
        }
        merge(Collections.singletonList(event.messageVo));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURES || resultCode != RESULT_OK || data == null) {
            return;
        }
        String[] paths = data.getStringArrayExtra("bitmapUrls");
        if (paths == null) {
            return;
        }
        List<PictureVo> pictures = new ArrayList<>();
        for (String path : paths) {
            PictureVo picture = pictureOf(path);
            if (picture != null) {
                pictures.add(picture);
            }
        }
        screen.sendPictures(pictures, false);
    }

    /** The picture of a local file (its size read from the file), or null when it is no file. */
    static PictureVo pictureOf(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        PictureVo picture = new PictureVo();
        picture.setPath(path);
        picture.setWidth(bounds.outWidth);
        picture.setHeight(bounds.outHeight);
        picture.setSize(new File(path).length());
        return picture;
    }

    /** Copy or delete the long-pressed message (the view's tag). */
    private boolean showMessageMenu(View view) {
        if (!(view.getTag() instanceof MessageVo)) {
            return false;
        }
        MessageVo message = (MessageVo) view.getTag();
        String[] items = {getString(R.string.chat_copy), getString(R.string.chat_delete)};
        new AlertDialog.Builder(this).setItems(items, (dialog, which) -> {
            if (which == 0) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("message", message.content == null ? "" : message.content));
                ToastUtils.showToastText(this, getString(R.string.chat_copied));
            } else {
                screen.deleteMessage(message);
            }
        }).show();
        return true;
    }

    /** Kinds of message this screen has no sending for. */
    private void notSupported() {
        ToastUtils.showToastText(this, getString(R.string.chat_not_supported));
    }

    /**
     * The screen as the chat's {@link ChatView} (registered with the repository while open). A
     * member object, not the activity itself: ChatView's String getTitle() cannot override
     * Activity's final CharSequence getTitle().
     */
    public ChatView getChatView() {
        return screen;
    }

    final class Screen implements ChatView {

        @Override
        public void sendMessage(MessageVo message) {
            message.cid = cid;
            if (TextUtils.isEmpty(message.sendId)) {
                message.sendId = AccountManager.getInstance().getUid();
                message.name = AccountManager.getInstance().getUserName();
            }
            repository.sendMessage(message);
            onSending(message);
        }

        /**
         * Takes the message back on the message service (the user's own only); once done it
         * leaves the screen and the callback gets null, else the service's code and reason.
         */
        @Override
        public void recallMessage(MessageVo message, boolean flag, DataCallback<Void> callback) {
            mCompositeSubscription.add(repository.recallMessage(cid, message.messageId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        removeMessage(message.messageId);
                        if (callback != null) {
                            callback.onDataReceived(null);
                        }
                    }, e -> {
                        if (callback != null) {
                            callback.onException(e instanceof AceException ? ((AceException) e).getCode()
                                    : ChatMessageRepository.CODE_NOT_AVAILABLE, e.getMessage());
                        }
                    }));
        }

        @Override
        public void sendVideo(VedioVo video, boolean flag) {
            notSupported();
        }

        /** A custom smiley goes as a picture message of its address. */
        @Override
        public void sendCustomSmile(CustomSmileEntity smile, boolean flag) {
            ImageMessageVo message = (ImageMessageVo) repository.newMessage(cid, ChatMessageRepository.TYPE_PICTURE, smile.getUrl());
            message.picture = new PictureVo();
            message.picture.setUrl(smile.getUrl());
            sendMessage(message);
        }

        @Override
        public void deleteMessage(MessageVo message) {
            deleteMessages(Collections.singletonList(message));
        }

        /** The chat's id as a number (a user's or a group's id), 0 when it is not one. */
        @Override
        public long getChatId() {
            try {
                return Long.parseLong(cid);
            } catch (NumberFormatException e) {
                return 0L;
            }
        }

        @Override
        public boolean isEditing() {
            return input != null && input.getText().length() > 0;
        }

        @Override
        public void sendText(String text, boolean flag) {
            onSending(repository.sendText(cid, text));
        }

        @Override
        public void sendMultiItems(List<MultiItem> items, boolean flag) {
            List<PictureVo> pictures = new ArrayList<>();
            for (MultiItem item : items) {
                PictureVo picture = pictureOf(item.getPath());
                if (picture != null) {
                    pictures.add(picture);
                }
            }
            sendPictures(pictures, flag);
        }

        /** No member list is kept on the phone: empty. */
        @Override
        public List<GroupUser> getGroupUsers() {
            return new ArrayList<>();
        }

        /** A single chat has its two users; a group's members are not kept on the phone (0). */
        @Override
        public int getMemberCount() {
            return chatType == ChatMessageRepository.CHAT_GROUP ? getGroupUsers().size() : 2;
        }

        @Override
        public long getGroupId() {
            return chatType == ChatMessageRepository.CHAT_GROUP ? getChatId() : 0L;
        }

        @Override
        public void sendFiles(String[] paths, boolean flag) {
            notSupported();
        }

        /** A message of the type with content as its text; callback gets the sending result. */
        @Override
        public void sendCustomMessage(int type, long id, String content, int subType, boolean flag, SimpleCallback callback) {
            MessageVo message = repository.newMessage(cid, type, content);
            if (callback != null) {
                sendCallbacks.put(message, callback);
            }
            sendMessage(message);
        }

        /** Sends a copy of message (its type, text and payload) into this chat. */
        @Override
        public void forwardMessage(long forwardId, ForwardMessageVo message, boolean flag) {
            MessageVo copy = repository.newMessage(cid, message.getType(), message.content);
            copy.handleExtra(message.getExtraData(false));
            sendMessage(copy);
        }

        /** No member infos are kept on the phone: an empty map. */
        @Override
        public Observable<Map<Long, LinkedHashMap<Integer, List<UserInfo>>>> getUserInfoMap() {
            return Observable.just(new HashMap<>());
        }

        /** The text, asking for a read receipt when needReceipt; @-mentions and replies are not kept. */
        @Override
        public void sendTextMessage(String text, boolean atAll, List<SendParams> sendParams, ReplyVo reply, boolean needReceipt, boolean isSecret) {
            MessageVo message = repository.newMessage(cid, ChatMessageRepository.TYPE_TEXT, text);
            message.isNeedBack = needReceipt;
            sendMessage(message);
        }

        @Override
        public void sendCloudFile(BaseFileInfo file) {
            notSupported();
        }

        @Override
        public void updateMessage(MessageVo message, DataCallback<Void> callback) {
            repository.updateMessage(message);
            int index = indexOf(message.messageId);
            if (index >= 0) {
                messages.set(index, message);
            }
            showList();
            if (callback != null) {
                callback.onDataReceived(null);
            }
        }

        @Override
        public MessageVo getLastMessage() {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }

        /** A message that arrived for this chat: shown at the bottom. */
        @Override
        public void insertMessage(MessageVo message) {
            merge(Collections.singletonList(message));
            listView.setSelection(messages.size() - 1);
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public void sendPicture(PictureVo picture, boolean flag) {
            onSending(repository.sendPicture(cid, picture));
        }

        /** A smiley of the table is sent as its name in a text. */
        @Override
        public void sendSmile(String text, SmileVo smile, boolean flag) {
            sendText(!TextUtils.isEmpty(text) ? text : smile.getName(), flag);
        }

        @Override
        public void sendMail(String text, MailVo mail, boolean flag) {
            MailMessageVo message = (MailMessageVo) repository.newMessage(cid, ChatMessageRepository.TYPE_MAIL, text);
            message.mMailVo = mail;
            sendMessage(message);
        }

        /** The screen has no multi-select mode. */
        @Override
        public boolean isMultiSelect() {
            return false;
        }

        @Override
        public void deleteMessages(List<MessageVo> list) {
            List<String> ids = new ArrayList<>();
            for (MessageVo m : list) {
                ids.add(String.valueOf(m.messageId));
                removeMessage(m.messageId);
            }
            repository.deleteMessages(ids);
        }

        @Override
        public void sendPictures(List<PictureVo> pictures, boolean flag) {
            for (PictureVo picture : pictures) {
                sendPicture(picture, flag);
            }
        }

        @Override
        public void sendDiskFile(String text, DiskVo disk, boolean flag) {
            DiskMessageVo message = (DiskMessageVo) repository.newMessage(cid, ChatMessageRepository.TYPE_DISK, text);
            ChatMessageRepository.fillDiskMessage(message, disk);
            sendMessage(message);
        }

        @Override
        public void sendPosition(PositionVo position, boolean flag) {
            notSupported();
        }

        @Override
        public Observable<List<MessageVo>> loadMessagesBefore(long messageId) {
            return repository.loadMessages(cid, messageId);
        }

        /** Read state is not counted on the phone: 0. */
        @Override
        public int getUnreadCount() {
            return 0;
        }

        /** Older messages (a page before the first on show). */
        @Override
        public void addMessages(List<MessageVo> list, long sequence) {
            merge(list);
        }

        @Override
        public void sendPersonalCard(String text, PersonalCardVo card, boolean flag) {
            notSupported();
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void forwardMessages(long forwardId, List<ForwardMessageVo> list) {
            for (ForwardMessageVo message : list) {
                forwardMessage(forwardId, message, false);
            }
        }

        /** No avatar address is kept for a chat: "". */
        @Override
        public String getAvatarUrl() {
            return "";
        }

        /** The id of the chat's other side: the user's uid in a single chat, the group id in a group. */
        @Override
        public String getCurrentUserId() {
            return cid;
        }

        @Override
        public int getConversationType() {
            return chatType;
        }

        @Override
        public void sendAudio(AudioVo audio, boolean flag, boolean convertText) {
            notSupported();
        }

        @Override
        public void loadMessages(long messageId, int count, DataCallback<List<MessageVo>> callback) {
            mCompositeSubscription.add(repository.loadMessages(cid, messageId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback::onDataReceived,
                            e -> callback.onException(e instanceof AceException ? ((AceException) e).getCode()
                                    : ChatMessageRepository.CODE_NOT_AVAILABLE, e.getMessage())));
        }

        @Override
        public void appendMessages(List<MessageVo> list) {
            merge(list);
        }

        @Override
        public void sendVote(String text, ImVoteVo vote, boolean flag) {
            notSupported();
        }

        @Override
        public void sendForwardMessage(ForwardMessageVo message, boolean flag, boolean isMerge) {
            forwardMessage(0L, message, flag);
        }

        @Override
        public boolean isReadOnly() {
            return false;
        }

        @Override
        public void forwardAll(List<ForwardMessageVo> list) {
            forwardMessages(0L, list);
        }

        @Override
        public void saveDraft(String draft) {
            repository.updateDraft(cid, draft);
        }

        /** Chats are not muted here. */
        @Override
        public boolean isSilent() {
            return false;
        }

        @Override
        public String getDraft() {
            return repository.getDraft(cid);
        }

        /** Takes the message off the screen (the store is not touched). */
        @Override
        public void removeMessage(long messageId) {
            int index = indexOf(messageId);
            if (index >= 0) {
                messages.remove(index);
                showList();
            }
        }

        @Override
        public int getPageSize() {
            return ChatMessageRepository.PAGE_SIZE;
        }

        /** The chat's name, else its id. */
        @Override
        public String getTitle() {
            return TextUtils.isEmpty(name) ? (cid == null ? "" : cid) : name;
        }

        @Override
        public void sendCard(String text, CardVo card, boolean flag) {
            notSupported();
        }
    }
}
