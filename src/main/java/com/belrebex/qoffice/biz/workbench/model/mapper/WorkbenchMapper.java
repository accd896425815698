package com.belrebex.qoffice.biz.workbench.model.mapper;

import com.belrebex.base.core.db.entity.WorkbenchEntity;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;

import org.mapstruct.factory.Mappers;

/**
 * MapStruct mapper from the stored workbench entity to the item the screens show.
 */
public abstract class WorkbenchMapper {
    /**
     * Mappers.getMapper loads WorkbenchMapperImpl from this package.
     */
    public static WorkbenchMapper INSTANCE = Mappers.getMapper(WorkbenchMapper.class);

    public abstract WorkbenchDetailVo dbToVo(WorkbenchEntity entity);
}
