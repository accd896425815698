/*
 * A page of group members with flags for further pages and for the first page.
 */
package com.belrebex.qoffice.biz.im.params;

import com.belrebex.qoffice.biz.im.model.GroupMemberVo;

import java.util.List;

public class GroupMemberResult {
    public List<GroupMemberVo> members;
    public boolean hasMore;
    public boolean isFirstPage;
}
