/*
 * Copies a stored workbench entity into the view object the screens show, one setter per field. A
 * field added to the entity reaches the screens only once a matching line is added here.
 */
package com.belrebex.qoffice.biz.workbench.model.mapper;

import com.belrebex.base.core.db.entity.WorkbenchEntity;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;

/**
 * WorkbenchMapper's implementation, written as MapStruct would generate it: field by field, null
 * in gives null out.
 */
public class WorkbenchMapperImpl extends WorkbenchMapper {

    @Override
    public WorkbenchDetailVo dbToVo(WorkbenchEntity entity) {
        // A null entity yields null rather than an empty view object, so callers must check the
        // result.
        if (entity == null) {
            return null;
        }
        WorkbenchDetailVo vo = new WorkbenchDetailVo();
        vo.setBid(entity.getBid());
        vo.setWorkbenchType(entity.getWorkbenchType());
        vo.setTitle(entity.getTitle());
        vo.setContent(entity.getContent());
        vo.setFromUser(entity.getFromUser());
        vo.setTeamJoiners(entity.getTeamJoiners());
        vo.setStartTime(entity.getStartTime());
        vo.setEndTime(entity.getEndTime());
        vo.setAllDay(entity.getAllDay());
        vo.setRemindTime(entity.getRemindTime());
        vo.setExtra(entity.getExtra());
        return vo;
    }
}
