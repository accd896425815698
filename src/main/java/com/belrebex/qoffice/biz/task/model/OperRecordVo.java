/*
 * Serializable record of one operation on a task: when it happened, the operator's name and uid,
 * and an operation type code. TaskLogViewModel copies the name, time and type into a TaskLog.
 */
package com.belrebex.qoffice.biz.task.model;

import java.io.Serializable;

public class OperRecordVo implements Serializable {
    protected long operTime;

    protected String name;

    protected String uid;

    /**
     * 1: 创建了任务
     * 2: 更新任务负责人
     * 4: 完成任务
     * 3: 更新任务成员
     * 5: 打开任务
     * 6: 关闭任务
     * 7: 更新任务内容
     * 8: 更新任务进度
     * 9: 更新截至时间
     */
    protected int operType;

    /**
     * A primitive long, so an unset time reads as 0; it is boxed when passed to TaskLog.
     */
    public long getOperTime() {
        return operTime;
    }

    public String getName() {
        return name;
    }

    public int getOperType() {
        return operType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperType(int operType) {
        this.operType = operType;
    }

    public void setOperTime(long operTime) {
        this.operTime = operTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
