package com.belrebex.router.model;

/**
 * One call record the app keeps (ImDataSource.saveCallRecord): the number called, the name shown
 * for it and when the call was made.
 */
public interface IPhoneRecordVo {
    String getPhone();

    String getName();

    long getTime();
}
