/*
 * Shows a card that lists meeting items from the bound element. The layout manager, the divider
 * and a single adapter are set up once in the constructor. Each content update only refills the
 * shared items list and notifies that adapter. The more button opens the meeting screen when
 * openMoreAction allows it.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.qoffice.biz.homepage.activity.PortalMeetingActivity;
import com.belrebex.qoffice.biz.homepage.adapter.LineItemDecoration;
import com.belrebex.qoffice.biz.homepage.adapter.ScheduleAdapter2;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

import java.util.ArrayList;

public class MeetingViewHolder extends BaseViewHolder {

    @BindView(R.id.rv_meeting)
    RecyclerView rvMeeting;
    private Context context;

    private ArrayList<ItemDTOVo> items = new ArrayList<>();
    private ScheduleAdapter2 adapter;

    public MeetingViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
        rvMeeting.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        rvMeeting.addItemDecoration(new LineItemDecoration(this.context));
        // The adapter is built once over the items field; applyContentState refills that same list
        // and calls notifyDataSetChanged instead of creating a new adapter.
        adapter = new ScheduleAdapter2(this.context, R.layout.layout_portal_meeting_item, items);
        adapter.setOnItemClickAction(() -> {
            // Each item click sends this fixed tracking tag through sendTrackingDot.
            sendTrackingDot("APP#ZJ#HY#portalId#portalName#elementId#elementName");
        });
        rvMeeting.setAdapter(adapter);
    }

    @Override
    public void applyContentState(boolean empty) {
        if (element.getContentVo() != null) {
            ArrayList<ItemDTOVo> list = element.getContentVo().getItems();
            // The list is emptied first, so content with no items leaves no rows from an earlier
            // update.
            items.clear();
            if (CollectionUtils.isEmpty(list)) {
                showContent(true, rvMeeting);
            } else {
                showContent(false, rvMeeting);
                items.addAll(list);
                adapter.notifyDataSetChanged();
                // requestLayout is posted to run after the data change, so the list is measured
                // again with the new rows.
                rvMeeting.post(() -> {
                    rvMeeting.requestLayout();
                });
            }
        } else {
            showContent(true, rvMeeting);
        }
    }

    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        // When openMoreAction returns false, the method stops and the meeting screen stays closed.
        if (!openMoreAction(context)) {
            return;
        }
        PortalMeetingActivity.start(context, element);
    }
}
