/*
 * Defines the salary-note operations as RxJava types: the first-login check, setting and verifying
 * the wage password, fetching a record's detail, deleting a record and listing records. Callers
 * depend on this contract rather than on the repository, and SalaryNoteSourceImpl fulfils it by
 * delegating to SalaryNoteRepository.
 */
package com.belrebex.qoffice.salarynote;

import com.belrebex.base.core.util.ApiResult;
import com.belrebex.protocol.salarynote.SalaryDetailCo;
import com.belrebex.protocol.salarynote.SalaryListCo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;

public interface SalaryNoteSource {

    /**
     *
     * 检查是否首次登录
     */
    Observable<Boolean> checkFirstLogin();

    /**
     *
     * 设置密码
     */
    Completable setWagePassword(String password);

    /**
     *
     * 获取工资记录详情
     */
    Observable<ApiResult<SalaryDetailCo>> getSalaryDetail(long id, long orgId);

    /**
     *
     * 校验工资密码
     */
    Observable<Boolean> verifyWagePassword(String password);

    /**
     *
     * 删除工资记录
     */
    Completable deleteSalaryRecord(long orgId, long logId);

    /**
     *
     * 获取工资单列表
     */
    Observable<ArrayList<SalaryListCo>> listSalaries();
}
