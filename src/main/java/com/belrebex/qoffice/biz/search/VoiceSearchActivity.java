package com.belrebex.qoffice.biz.search;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.rolodex.model.RolodexVo;
import com.belrebex.qoffice.biz.search.adapter.ContactItemAdapter;
import com.belrebex.qoffice.biz.search.adapter.FunctionItemAdapter;
import com.belrebex.qoffice.biz.search.model.VoiceSearchItem;
import com.chinamobile.baas.zhengqibangong.R;

import app.core.common.search.IndexManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Voice search, in its plainest form: it asks the system speech recognizer for a phrase (where
 * none is installed, or it is dismissed, the phrase can be typed), then lists the contacts
 * (org members and saved business cards) and the functions the local index finds for it
 * (ContactItemAdapter, FunctionItemAdapter); "查看全部结果" opens the global search with it.
 */
public class VoiceSearchActivity extends AppBaseActivity<Object> {

    private static final int REQUEST_SPEECH = 1001;

    /** Rows per list. */
    private static final int LIMIT = 20;

    private EditText input;
    private TextView contactsTitle;
    private TextView functionsTitle;
    private TextView noResult;
    private final List<VoiceSearchItem> contacts = new ArrayList<>();
    private final List<VoiceSearchItem> functions = new ArrayList<>();
    private ContactItemAdapter contactAdapter;
    private FunctionItemAdapter functionAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, VoiceSearchActivity.class));
    }

    public static void startVoiceSearch(Context context) {
        start(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 24, 32, 24);
        input = new EditText(this);
        input.setHint(R.string.voice_search_input_hint);
        root.addView(input);
        Button search = new Button(this);
        search.setText(R.string.voice_search_button);
        search.setOnClickListener(v -> showResults(input.getText().toString()));
        root.addView(search);
        Button all = new Button(this);
        all.setText(R.string.voice_search_all);
        all.setOnClickListener(v -> searchAll(input.getText().toString()));
        root.addView(all);
        noResult = title(root, R.string.voice_search_no_result);
        contactsTitle = title(root, R.string.voice_search_contacts);
        contactAdapter = new ContactItemAdapter(this, R.layout.item_voice_search_contact, contacts);
        list(root, contactAdapter);
        functionsTitle = title(root, R.string.voice_search_functions);
        functionAdapter = new FunctionItemAdapter(this, R.layout.item_voice_search_function, functions);
        list(root, functionAdapter);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);

        if (savedInstanceState == null) {
            listen();
        }
    }

    private TextView title(LinearLayout root, int text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setPadding(0, 24, 0, 8);
        view.setVisibility(View.GONE);
        root.addView(view);
        return view;
    }

    private void list(LinearLayout root, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
        root.addView(list);
    }

    private void listen() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            startActivityForResult(intent, REQUEST_SPEECH);
        } catch (ActivityNotFoundException e) {
            // No recognizer: the phrase is typed.
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SPEECH || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> phrases = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (phrases != null && !phrases.isEmpty()) {
            input.setText(phrases.get(0));
            showResults(phrases.get(0));
        }
    }

    /**
     * Lists what the index finds for the phrase: members and business cards, then functions (at
     * most LIMIT of each); "没有找到相关结果" when neither has any. An empty phrase does nothing.
     */
    private void showResults(String phrase) {
        if (TextUtils.isEmpty(phrase) || TextUtils.isEmpty(phrase.trim())) {
            return;
        }
        String keyword = phrase.trim();
        IndexManager index = IndexManager.getInstance();
        contacts.clear();
        for (UserVo user : index.getUserIndex().searchRecords(keyword)) {
            if (contacts.size() < LIMIT) {
                contacts.add(new VoiceSearchItem(user));
            }
        }
        for (RolodexVo card : index.getRolodexIndex().searchRecords(keyword)) {
            if (contacts.size() < LIMIT) {
                contacts.add(new VoiceSearchItem(card));
            }
        }
        functions.clear();
        for (FunctionDetail function : index.getFunctionIndex().searchRecords(keyword)) {
            if (functions.size() < LIMIT) {
                functions.add(new VoiceSearchItem(function));
            }
        }
        contactAdapter.notifyDataSetChanged();
        functionAdapter.notifyDataSetChanged();
        contactsTitle.setVisibility(contacts.isEmpty() ? View.GONE : View.VISIBLE);
        functionsTitle.setVisibility(functions.isEmpty() ? View.GONE : View.VISIBLE);
        noResult.setVisibility(contacts.isEmpty() && functions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the global search (all types) with the phrase and closes; an empty phrase does
     * nothing.
     */
    private void searchAll(String phrase) {
        if (TextUtils.isEmpty(phrase) || TextUtils.isEmpty(phrase.trim())) {
            return;
        }
        SearchActivity.startSearchWithKey(this, 0, phrase.trim().toLowerCase());
        finish();
    }
}
