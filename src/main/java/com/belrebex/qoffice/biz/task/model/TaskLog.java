/*
 * One display row of a task's operation log, built from a record's name, time, type and list
 * position. getFormatName joins the name with a fixed label chosen by type, and getFormatTime
 * leaves the formatting to TimeUtils.
 */
package com.belrebex.qoffice.biz.task.model;

import com.belrebex.component.util.time.TimeUtils;

import java.util.Objects;

public class TaskLog {
    private String name;
    /**
     * Package-private, so other classes in the model package can read and write these fields
     * directly.
     */
    Long time;
    Integer type;
    Integer position;

    public TaskLog(String name, Long time, Integer type, Integer position) {
        this.name = name;
        this.time = time;
        this.type = type;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public Long getTime() {
        return time;
    }

    public Integer getType() {
        return type;
    }

    public Integer getPosition() {
        return position;
    }

    public String getFormatName() {
        String s = "";
        // The switch unboxes type, so type must not be null; codes 1 to 9 follow the operType list
        // in OperRecordVo.
        switch (type) {
            case 1:
                s = "创建了任务";
                break;
            case 2:
                s = "更新任务负责人";
                break;
            case 3:
                s = "更新任务成员";
                break;
            case 4:
                s = "完成任务";
                break;
            case 5:
                s = "打开任务";
                break;
            case 6:
                s = "关闭任务";
                break;
            case 7:
                s = "更新任务内容";
                break;
            case 8:
                s = "更新任务进度";
                break;
            case 9:
                s = "更新任务截至时间";
                break;
            // Any other code adds no label, leaving just the name.
            default:
                break;
        }
        // String concatenation turns a null name into the text "null".
        return name + s;
    }

    public String getFormatTime() {
        return TimeUtils.formatTime(time);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TaskLog.class != obj.getClass()) {
            return false;
        }
        TaskLog log = (TaskLog) obj;
        // Objects.equals copes with null fields, and all four fields, position included, must
        // match.
        return Objects.equals(name, log.name)
                && Objects.equals(time, log.time)
                && Objects.equals(type, log.type)
                && Objects.equals(position, log.position);
    }

    @Override
    public int hashCode() {
        // Position is left out, which still gives equal logs equal hashes; name, time and type
        // must be non-null here. The result is (name hash × 31 + time hash) × 31 + type hash.
        int code = name.hashCode();
        code = code * 31 + time.hashCode();
        code = code * 31 + type.hashCode();
        return code;
    }
}
