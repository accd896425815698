package com.belrebex.qoffice.salarynote;

import com.belrebex.base.core.util.ApiResult;
import com.belrebex.protocol.salarynote.SalaryDetailCo;
import com.belrebex.protocol.salarynote.SalaryListCo;

import g.a.a;
import g.a.p;

import java.util.ArrayList;

public interface SalaryNoteSource {

    /**
     *
     * 检查是否首次登录
     */
    p<Boolean> checkFirstLogin();

    /**
     *
     * 设置密码
     */
    a setWagePassword(String password);

    /**
     *
     * 获取工资记录详情
     */
    p<ApiResult<SalaryDetailCo>> getSalaryDetail(long id, long orgId);

    /**
     *
     * 校验工资密码
     */
    p<Boolean> verifyWagePassword(String password);

    /**
     *
     * 删除工资记录
     */
    a deleteSalaryRecord(long orgId, long logId);

    /**
     *
     * 获取工资单列表
     */
    p<ArrayList<SalaryListCo>> listSalaries();
}
