/*
 * Searches the branch index for a keyword and turns the matching branches into search results
 * grouped by organization. searchBranchesAsync runs searchBranches on a background task with a
 * limit of 200, then posts the list to the callback through the app handler. searchBranches reads
 * ids from the index and loads each distinct id through the contact manager, stopping at the
 * limit. It then keeps only branches whose orgId is in the given list and marks the first result
 * of each organization as selected.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.component.AppHandlerHolder;
import com.belrebex.component.collection.LongIterator;
import com.belrebex.component.task.executor.BackgroundTask;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.search.SearchResult;

import app.core.common.component.AppComponent;
import app.core.common.search.IndexManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BranchSearcher {

    public void searchBranchesAsync(final List<Long> orgIds, final String keyWords, final DataCallback<List<SearchResult>> callback) {
        // A null orgIds means every organization of the logged-in account, and this list is
        // resolved on the calling thread before the task starts.
        final List<Long> targetIds = null == orgIds ? AccountManager.getInstance().getOrgIds() : orgIds;
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                final List<SearchResult> results = searchBranches(targetIds, keyWords, 200);
                // Posting to the app handler makes the callback run on that handler's thread
                // rather than on the background worker.
                AppHandlerHolder.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(results);
                    }
                });
            }
        });
    }

    public List<SearchResult> searchBranches(List<Long> orgIds, String keyWords, int limitSize) {
        List<SearchResult> result = new ArrayList<>();
        try {
            LongIterator listIterator = IndexManager.Companion.getInstance().getBranchIndex().search(keyWords);
            if (listIterator == null) {
                return result;
            }
            List<Long> ids = new ArrayList<>();
            List<BranchVo> branches = new ArrayList<>();
            while (listIterator.hasNext()) {
                long id = listIterator.next();
                // Duplicate ids from the index are skipped, and ids the contact manager cannot
                // resolve are neither kept nor counted: index ids 7, 7, 9 with 9 unknown leave
                // only branch 7.
                if (!ids.contains(id)) {
                    BranchVo branchVo = AppComponent.getInstance().getContactManager().getBranchById(id);
                    if (branchVo != null) {
                        branches.add(branchVo);
                        ids.add(id);
                    }
                }

                // The limit counts distinct resolved branches, not raw index hits, so up to
                // limitSize branches are loaded before the loop stops.
                if (limitSize == ids.size()) {
                    ids.clear();
                    break;
                }
            }
            if (branches.size() > 0) {
                Map<Long, List<SearchResult>> map = new HashMap<>();
                for (int i = 0; i < branches.size(); i++) {
                    BranchVo branch = branches.get(i);
                    for (int j = 0; j < orgIds.size(); j++) {
                        if (branch.orgId == orgIds.get(j)) {
                            List<SearchResult> list;
                            SearchResult searchResult = new SearchResult();
                            // The first result created for an organization starts its group and is
                            // the only one in that group with selected set; for example, orgIds
                            // [1, 2] with branches A and C in org 1 and B in org 2 give 1:[A
                            // selected, C] and 2:[B selected].
                            if (null == (list = map.get(branch.orgId))) {
                                searchResult.selected = true;
                                list = new ArrayList<>();
                                map.put(branch.orgId, list);
                            }
                            searchResult.type = 15;
                            searchResult.branch = branch;
                            list.add(searchResult);
                        }
                    }
                }
                // Groups come out in HashMap order, not in the order of orgIds, while each group
                // keeps the index order of its branches.
                for (List<SearchResult> subList : map.values()) {
                    result.addAll(subList);
                }
            }
        } catch (Exception e) {

        }

        // Any exception inside the try is swallowed, so a failure before the grouped lists are
        // copied returns an empty list instead of an error.
        return result;
    }
}
