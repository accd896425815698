/*
 * Lets the user choose which cards a portal shows and in what order. It works on one EditPortalVo
 * read from CacheManager2 under "portal_edit_elements" plus the portal id. Two
 * EditableElementAdapter lists are built from it: the shown list, which has an ItemTouchHelper so
 * its rows can be dragged, and the hidden list. The add and remove callbacks move an element
 * through editVo and refresh both lists. Nothing is written back until save, which stores the
 * state, sets the "portal_is_edit" flag for the portal, posts EventEditPortal and closes the
 * screen.
 */
package com.belrebex.qoffice.biz.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.component.widget.recyclerview.touch.OnStartDragListener;
import com.belrebex.core.eventbus.EventEditPortal;
import com.belrebex.qoffice.biz.homepage.adapter.EditableElementAdapter;
import com.belrebex.qoffice.biz.homepage.helper.PortalTouchCallback;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.EditPortalVo;
import com.chinamobile.baas.zhengqibangong.R;

import de.greenrobot.event.EventBus;

/**
 * Edits which cards a portal shows and in what order: the shown cards (dragged by their handle to
 * a new place, removed with their button) over the hidden ones (added back with theirs). It works
 * on the edit state the home page keeps under "portal_edit_elements" + portalId; saving stores it,
 * marks the portal edited ("portal_is_edit" + portalId, so the page applies it on every load) and
 * posts EventEditPortal, on which the page lays its cards out again.
 */
public class EditPortalActivity extends AppBaseActivity<Object>
        implements EditableElementAdapter.OnElementActionListener, OnStartDragListener {

    static final String EXTRA_PORTAL_ID = "portal_id";

    private long portalId;
    private EditPortalVo editVo;
    private EditableElementAdapter shownAdapter;
    private EditableElementAdapter hiddenAdapter;
    private ItemTouchHelper touchHelper;

    /**
     * A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, which Android requires when
     * an activity is started from outside one.
     */
    public static void start(Context context, long portalId) {
        Intent intent = new Intent(context, EditPortalActivity.class);
        intent.putExtra(EXTRA_PORTAL_ID, portalId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_edit_portal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        // A missing extra gives 0, so the cache keys used here then end in 0.
        portalId = getIntent().getLongExtra(EXTRA_PORTAL_ID, 0);
        editVo = CacheManager2.getInstance().get("portal_edit_elements" + portalId, EditPortalVo.class);
        // With no cached state for this portal yet, it starts from a fresh EditPortalVo tagged
        // with the id, so save still writes a complete record.
        if (editVo == null) {
            editVo = new EditPortalVo();
            editVo.setPortalId(portalId);
        }

        RecyclerView shownList = findViewById(R.id.rv_edit_portal_shown);
        shownList.setLayoutManager(new LinearLayoutManager(this));
        shownAdapter = new EditableElementAdapter(this, R.layout.layout_edit_portal_element_item,
                editVo.getShowElements(), 1, this, this);
        shownList.setAdapter(shownAdapter);
        // Only the shown list gets the touch helper; onStartDrag passes it the holder whose handle
        // was pressed.
        touchHelper = new ItemTouchHelper(new PortalTouchCallback(shownAdapter));
        touchHelper.attachToRecyclerView(shownList);

        RecyclerView hiddenList = findViewById(R.id.rv_edit_portal_hidden);
        hiddenList.setLayoutManager(new LinearLayoutManager(this));
        // The hidden list passes null where the shown list passes this, and no touch helper is
        // attached to it.
        hiddenAdapter = new EditableElementAdapter(this, R.layout.layout_edit_portal_element_item,
                editVo.getHideElements(), 2, null, this);
        hiddenList.setAdapter(hiddenAdapter);

        findViewById(R.id.tv_edit_portal_save).setOnClickListener(v -> save());
    }

    @Override
    public void onAdd(AppPortalElementVo model) {
        editVo.addShowElement(model);
        shownAdapter.notifyDataSetChanged();
        hiddenAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRemove(AppPortalElementVo model) {
        editVo.addHideElement(model);
        shownAdapter.notifyDataSetChanged();
        hiddenAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    private void save() {
        // The id is set again so the stored record matches its key even when it came from the
        // cache. The state is stored before the event is posted, since EventEditPortal carries
        // only the id and a receiver must read the rest from the cache.
        editVo.setPortalId(portalId);
        CacheManager2.getInstance().put("portal_edit_elements" + portalId, editVo);
        CacheManager2.getInstance().put("portal_is_edit" + portalId, Boolean.TRUE);
        EventBus.getDefault().post(new EventEditPortal(portalId));
        finish();
    }
}
