/*
 * Loads pages of the current org's activities for an attached ActivityListView. loadActivityList
 * calls ActivityClient.listActivities, which fills a page of ActivityCo and an end flag as
 * out-parameters. It converts each item with toVo and emits the list and flag together, then hands
 * them to the view if one is still attached. detachView drops the view and disposes pending loads.
 */
package com.belrebex.qoffice.biz.activity.presenter;

import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.mvp.ViewAttachable;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.net.protocol.holder.ConnectRequest;
import com.belrebex.protocol.activity.ActivityClient;
import com.belrebex.protocol.activity.ActivityCo;
import com.belrebex.qoffice.biz.activity.model.ActivityVO;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the pages of the activity list from the ActivitySrv service for its screen (attached by
 * AppBaseActivity). A failure shows its message and ends the loading with an empty page.
 */
public class ActivityListPresenter implements ViewAttachable<ActivityListView> {
    private ActivityListView view;
    /**
     * Uses clear() rather than dispose() in detachView, which keeps this container usable, so a
     * re-attached presenter can load again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void attachView(ActivityListView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        disposables.clear();
    }

    /**
     * Flattens the service object into the list model, wrapping the sponsor's name in its own
     * Sponsor object.
     */
    static ActivityVO toVo(ActivityCo co) {
        ActivityVO vo = new ActivityVO();
        vo.setActivityId(co.getActivityId());
        vo.setTheme(co.getTheme());
        vo.setRegisterCount(co.getRegisterCount());
        vo.setUplimitCount(co.getUplimitCount());
        ActivityVO.Sponsor sponsor = new ActivityVO.Sponsor();
        sponsor.setName(co.getSponsorName());
        vo.setSponsor(sponsor);
        vo.setRegDeadline(co.getRegDeadline());
        vo.setStatus(co.getStatus());
        return vo;
    }

    /** One page of the organisation's activities; a page starting at 0 replaces the list. */
    public void loadActivityList(int offset, int count, ArrayList<Integer> sponsorIds, long start, long end,
                                 ArrayList<Integer> statusIds, ArrayList<Long> typeIds, int orderType) {
        // Captured before the async call: an offset of 0 marks the page as a refresh that replaces
        // the list.
        boolean refresh = offset == 0;
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        disposables.add(Observable.<Object[]>create(emitter -> {
            ArrayList<ActivityCo> page = new ArrayList<>();
            // Serves as a holder for the end flag, which listActivities sets when no further page
            // follows.
            ConnectRequest isEnd = new ConnectRequest();
            int code = ActivityClient.get().listActivities(orgId, offset, count, sponsorIds, start, end, statusIds,
                    typeIds, orderType, page, isEnd);
            if (code != 0) {
                emitter.onError(new AceException(code));
                // Returning here keeps onNext from also running after the error.
                return;
            }
            List<ActivityVO> list = new ArrayList<>();
            for (ActivityCo co : page) {
                list.add(toVo(co));
            }
            // The list and the flag travel by position in this array: index 0 holds the list and
            // index 1 the Boolean, and the subscriber reads them back in that order.
            emitter.onNext(new Object[]{list, isEnd.get()});
            emitter.onComplete();
        }).compose(RxSchedulers.ioToMain()).subscribe(result -> {
            // Results arriving after detachView cleared the view are dropped.
            if (view != null) {
                @SuppressWarnings("unchecked")
                List<ActivityVO> list = (List<ActivityVO>) result[0];
                view.showActivities(list, (Boolean) result[1], refresh);
            }
        }, e -> {
            if (view != null) {
                ErrorHandler.handle(e, (code, msg) -> view.showToast(msg));
                // After the toast, an empty page with isEnd true and isRefresh false adds nothing
                // to the shown list and tells the view no more pages follow, which ends its
                // loading state.
                view.showActivities(new ArrayList<>(), true, false);
            }
        }));
    }
}
