/*
 * Shows one saved business card by id. start() puts the id in the intent, and onCreate scans every
 * entry of the locally held rolodex index for the first one with that id. It then builds a
 * vertical stack of plain text lines in code, with no layout resource.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.rolodex.model.RolodexVo;

import app.core.common.search.IndexManager;

/**
 * The detail of one saved business card, in its plainest form: name, mobile and department of
 * the card with this id, as the app holds it locally.
 */
public class RolodexInfoActivity extends AppBaseActivity<Object> {

    /**
     * Intent key shared by both start methods and onCreate; the id it carries is matched against
     * each entry's own getCardId.
     */
    public static final String EXTRA_CARD_ID = "cardId";

    public static void start(Context context, String cardId) {
        Intent intent = new Intent(context, RolodexInfoActivity.class);
        intent.putExtra(EXTRA_CARD_ID, cardId);
        context.startActivity(intent);
    }

    /** The detail of the card an entry was read from. */
    public static void start(Context context, RolodexVo.Card card) {
        start(context, card.getCardId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves cardId null, so the check below skips every entry and the
        // not-found line is shown.
        String cardId = getIntent().getStringExtra(EXTRA_CARD_ID);
        RolodexVo card = null;
        for (RolodexVo vo : IndexManager.getInstance().getRolodexIndex().all()) {
            if (cardId != null && cardId.equals(vo.getCardId())) {
                card = vo;
                // The first match wins; later entries with the same id are never looked at.
                break;
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 24, 32, 24);
        if (card == null) {
            root.addView(line("名片不存在"));
        } else {
            // A found card always gets three lines, even when a field is null; line() shows that
            // line empty.
            root.addView(line(card.getName()));
            root.addView(line(card.getMobile()));
            root.addView(line(card.getDepartment()));
        }
        setContentView(root);
    }

    /**
     * Padding values are raw pixels, so the spacing does not scale with screen density.
     */
    private TextView line(String text) {
        TextView view = new TextView(this);
        view.setText(text == null ? "" : text);
        view.setPadding(0, 12, 0, 12);
        return view;
    }
}
