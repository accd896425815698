/*
 * Holds one node of a titled tree, where each node keeps its own list of child nodes. The two
 * static helpers work on one level of that tree: one turns a level into its list of titles, and
 * the other picks a node out of a level by its title. A caller can walk down the tree by looking
 * up a node and then passing its getSubdata() list to the helpers again.
 */
package com.belrebex.minisinglesdk.model;

import android.text.TextUtils;

import com.belrebex.minisinglesdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CascadeVo {
    private String title;

    private List<CascadeVo> subdata;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CascadeVo> getSubdata() {
        return subdata;
    }

    public void setSubdata(List<CascadeVo> subdata) {
        this.subdata = subdata;
    }

    /**
     * Returns a new list with each node's title, in the same order as the input and with null
     * titles kept; a null or empty input gives a new empty list.
     */
    public static List<String> transformCascadeText(List<CascadeVo> vos) {
        if(CollectionUtils.isCollectionEmpty(vos)) {
            return new ArrayList<>();
        }else {
            List<String> result = new ArrayList<>(vos.size());
            for(CascadeVo vo : vos) {
                result.add(vo.getTitle());
            }
            return result;
        }
    }

    /**
     * Finds the first node whose title exactly equals the given title, so with duplicate titles
     * the earliest one wins. It returns null for a null or empty list, an empty title, or no
     * match.
     */
    public static CascadeVo getCascadeVo(List<CascadeVo> vos, String title) {
        if(!CollectionUtils.isCollectionEmpty(vos) && !TextUtils.isEmpty(title)) {
            for(CascadeVo vo : vos) {
                if(title.equals(vo.getTitle())) {
                    return vo;
                }
            }
        }
        return null;
    }
}
