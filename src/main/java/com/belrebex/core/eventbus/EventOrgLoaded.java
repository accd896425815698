package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;

import java.util.List;

/**
 * Announces that the organizations were loaded. isSuccess stays true unless a sender marks a
 * failure; orgList may be null.
 */
public class EventOrgLoaded {
    public boolean isSuccess = true;
    public List<OrgAndBranchVO> orgList;
}
