/*
 * Starts the person-picker screen at "/app/selectPersonActivity" for a result. The four entry
 * points share the keys needType, count, selectMeType and itemType. Each adds its own extras:
 * bizType and defaultType, an orgId with a list of users that cannot be picked, or an org with
 * department ids. Each builds a Bundle, attaches it to a DefaultUriRequest, sets the request code
 * and starts the request, so the caller Activity receives the choice under that code.
 */
package com.belrebex.router.person;

import android.app.Activity;
import android.os.Bundle;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.router.model.IUserVo;

import java.util.ArrayList;

public class SelectPersonRouter {
    /**
     * 选人接口
     */
    public static void startSelectPerson(Activity context, int needType, int count,
                                         int selectMeType, int itemType, int requestCode) {
        // Same route as the other three methods, so one screen handles every variant and tells
        // them apart by which extras are present.
        String routerUrl = "/app/selectPersonActivity";
        Bundle bundle = new Bundle();
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putInt("itemType", itemType);
        DefaultUriRequest request = new DefaultUriRequest(context, routerUrl);
        request.putExtras(bundle);
        // Starts the screen for a result, delivered back to the calling Activity under
        // requestCode. This is why these methods take an Activity rather than a plain Context.
        request.activityRequestCode(requestCode);
        request.start();
    }

    /**
     * Adds bizType and defaultType to the shared keys, and passes users who are already selected.
     */
    public static void startSelectPersonWithList(Activity context, int bizType, int needType, int count,
                                                 int selectMeType, int itemType, ArrayList<IUserVo> selectedList, int defaultType, int requestCode) {
        String routerUrl = "/app/selectPersonActivity";
        Bundle bundle = new Bundle();
        bundle.putInt("bizType", bizType);
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putInt("itemType", itemType);
        bundle.putInt("defaultType", defaultType);
        // Preselected users go through IntentWrapper under "selectedList1", the same key that
        // every method in this class uses for that list.
        IntentWrapper.putExtra(bundle, "selectedList1", selectedList);
        DefaultUriRequest request = new DefaultUriRequest(context, routerUrl);
        request.putExtras(bundle);
        request.activityRequestCode(requestCode);
        request.start();
    }

    /**
     * Scopes the picker to one organization and passes two lists: users already selected, and
     * users under "unableList1".
     */
    public static void startSelectPersonForOrg(Activity context, int needType, int count, int selectMeType,
                                               long orgId, int itemType, ArrayList<IUserVo> selectedList, ArrayList<IUserVo> unableList, int requestCode) {
        String routerUrl = "/app/selectPersonActivity";
        Bundle bundle = new Bundle();
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        // Stored as a long under "orgId", the same key and type that PersonDetailRouter uses.
        bundle.putLong("orgId", orgId);
        bundle.putInt("itemType", itemType);
        IntentWrapper.putExtra(bundle, "selectedList1", selectedList);
        IntentWrapper.putExtra(bundle, "unableList1", unableList);
        DefaultUriRequest request = new DefaultUriRequest(context, routerUrl);
        request.putExtras(bundle);
        request.activityRequestCode(requestCode);
        request.start();
    }

    /**
     * Restricts the picker to an organization and a set of its departments, together with users
     * already selected.
     */
    public static void startSelectPersonForDepart(Activity context, long orgId, ArrayList<Long> departIds,
                                                  int needType, int count, int selectMeType, int itemType,
                                                  ArrayList<IUserVo> selectedList, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putLong("orgId", orgId);
        // The department id list is stored as a Serializable under "depart". This relies on
        // ArrayList being serializable.
        bundle.putSerializable("depart", departIds);
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putInt("itemType", itemType);
        IntentWrapper.putExtra(bundle, "selectedList1", selectedList);

        // The bundle is filled before the URL and request are made. This order has no effect,
        // because extras are only attached at putExtras.
        String routerUrl = "/app/selectPersonActivity";
        DefaultUriRequest request = new DefaultUriRequest(context, routerUrl);
        request.putExtras(bundle);
        request.activityRequestCode(requestCode);
        request.start();
    }
}
