package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;

import java.util.List;

/**
 * Announces that a contacts sync updated the organizations; orgList may be null.
 */
public class EventOrgUpdated {
    public List<OrgAndBranchVO> orgList;
}
