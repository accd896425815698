/*
 * Implements SalaryNoteSource by passing each call unchanged to the shared SalaryNoteRepository
 * and returning its Observable or Completable as it is. The repository builds these lazily, so no
 * network request runs until the caller subscribes. Connectivity checks, password hashing and
 * mapping codes to errors all happen in the repository, not here.
 */
package com.belrebex.qoffice.salarynote.impl;

import com.belrebex.base.core.util.ApiResult;
import com.belrebex.protocol.salarynote.SalaryDetailCo;
import com.belrebex.protocol.salarynote.SalaryListCo;
import com.belrebex.qoffice.salarynote.SalaryNoteRepository;
import com.belrebex.qoffice.salarynote.SalaryNoteSource;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;

public class SalaryNoteSourceImpl implements SalaryNoteSource {

    /**
     *
     * 检查是否首次登录
     */
    @Override
    public Observable<Boolean> checkFirstLogin() {
        // getInstance is called on each use rather than kept in a field; every call reaches the
        // same singleton.
        return SalaryNoteRepository.getInstance().checkFirstLogin();
    }

    /**
     *
     * 设置密码
     */
    @Override
    public Completable setWagePassword(String password) {
        return SalaryNoteRepository.getInstance().setWagePassword(password);
    }


    /**
     *
     * 获取工资记录详情
     */
    @Override
    public Observable<ApiResult<SalaryDetailCo>> getSalaryDetail(long id, long orgId) {
        // Arguments are forwarded in id, orgId order; the repository swaps them when it calls the
        // client.
        return SalaryNoteRepository.getInstance().getSalaryDetail(id, orgId);
    }


    /**
     *
     * 校验工资密码
     */
    @Override
    public Observable<Boolean> verifyWagePassword(String password) {
        return SalaryNoteRepository.getInstance().verifyWagePassword(password);
    }


    /**
     *
     * 删除工资记录
     */
    @Override
    public Completable deleteSalaryRecord(long orgId, long logId) {
        return SalaryNoteRepository.getInstance().deleteSalaryRecord(orgId, logId);
    }


    /**
     *
     * 获取工资单列表
     */
    @Override
    public Observable<ArrayList<SalaryListCo>> listSalaries() {
        return SalaryNoteRepository.getInstance().listSalaries();
    }
}
