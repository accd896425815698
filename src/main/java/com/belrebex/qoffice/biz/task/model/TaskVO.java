package com.belrebex.qoffice.biz.task.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A task as the task screens pass it around (the "TASKVO" extra): its id and title and, once the
 * detail is loaded, its operation records ("recodes", oldest first).
 */
public class TaskVO implements Serializable {
    private long taskId;
    private String title;
    private List<OperRecordVo> recodes = new ArrayList<>();

    public TaskVO() {
    }

    public TaskVO(long taskId, String title) {
        this.taskId = taskId;
        this.title = title;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<OperRecordVo> getRecodes() {
        return recodes;
    }

    public void setRecodes(List<OperRecordVo> recodes) {
        this.recodes = recodes;
    }
}
