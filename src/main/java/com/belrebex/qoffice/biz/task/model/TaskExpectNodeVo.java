/*
 * Expected node of a task, holding a priority, expected time, content, reminder flag, status,
 * creator and finish time. It can travel as Serializable or as Parcelable, and writeToParcel, the
 * Parcel constructor and readFromParcel must all use the same field order. clone copies every
 * field into a new node. compareTo puts status-0 nodes first, ordered by priority, and orders the
 * other nodes by finish time.
 */
package com.belrebex.qoffice.biz.task.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 预期节点
 */

public class TaskExpectNodeVo implements Serializable, Parcelable, Comparable<TaskExpectNodeVo> {
    /**
     * 节点id
     */
    private int nodeId = 0;

    /**
     * 优先级
     */
    private int priority = 0;

    /**
     * 预期时间
     */
    private long expTime = 0;

    /**
     * 默认时间
     */
    private boolean isDefaultTime = false;

    /**
     * 内容
     */
    private String content = "";

    /**
     * 是否设置提醒
     */
    private boolean isRemindSet = false;

    /**
     * 是否完成这个预期
     */
    private int status = 0;

    /**
     * 创建者
     */
    private TaskUserVO creator;

    /**
     * 完成时间
     */
    private long finishTime;

    /**
     * Keeps the field defaults: zero numbers, false flags, empty content and a null creator.
     */
    public TaskExpectNodeVo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later read.
     */
    protected TaskExpectNodeVo(Parcel in) {
        nodeId = in.readInt();
        priority = in.readInt();
        expTime = in.readLong();
        // A boolean travels as a single byte, 1 for true, and any non-zero byte reads back as
        // true.
        isDefaultTime = in.readByte() != 0;
        content = in.readString();
        isRemindSet = in.readByte() != 0;
        status = in.readInt();
        // The creator is nested as its own Parcelable and may be null; the class loader lets the
        // parcel rebuild a TaskUserVO.
        creator = in.readParcelable(TaskUserVO.class.getClassLoader());
        finishTime = in.readLong();
    }

    /**
     * Rebuilds nodes from parcels through the Parcel constructor, as the Parcelable contract
     * requires.
     */
    public static final Creator<TaskExpectNodeVo> CREATOR = new Creator<TaskExpectNodeVo>() {
        @Override
        public TaskExpectNodeVo createFromParcel(Parcel in) {
            return new TaskExpectNodeVo(in);
        }

        @Override
        public TaskExpectNodeVo[] newArray(int size) {
            return new TaskExpectNodeVo[size];
        }
    };

    public boolean isRemindSet() {
        return isRemindSet;
    }

    public void setRemindSet(boolean remindSet) {
        isRemindSet = remindSet;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public TaskUserVO getCreator() {
        return creator;
    }

    public void setCreator(TaskUserVO creator) {
        this.creator = creator;
    }

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getExpTime() {
        return expTime;
    }

    public void setExpTime(long expTime) {
        this.expTime = expTime;
    }

    public boolean isDefaultTime() {
        return isDefaultTime;
    }

    public void setDefaultTime(boolean defaultTime) {
        isDefaultTime = defaultTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }
    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(nodeId);
        dest.writeInt(priority);
        dest.writeLong(expTime);
        dest.writeByte((byte) (isDefaultTime ? 1 : 0));
        dest.writeString(content);
        dest.writeByte((byte) (isRemindSet ? 1 : 0));
        dest.writeInt(status);
        // The flags argument is passed on unchanged to the nested creator.
        dest.writeParcelable(creator, i);
        dest.writeLong(finishTime);
    }

    /**
     * Fills this existing node from a parcel in the same order as the constructor, overwriting
     * every field.
     */
    public void readFromParcel(Parcel in) {
        nodeId = in.readInt();
        priority = in.readInt();
        expTime = in.readLong();
        isDefaultTime = in.readByte() != 0;
        content = in.readString();
        isRemindSet = in.readByte() != 0;
        status = in.readInt();
        creator = in.readParcelable(TaskUserVO.class.getClassLoader());
        finishTime = in.readLong();
    }

    /**
     * Copies field by field, but the creator is shared by reference, so a change made to it
     * through the copy also shows in the original.
     */
    public TaskExpectNodeVo clone(){
        TaskExpectNodeVo expectNodeVo = new TaskExpectNodeVo();
        expectNodeVo.setNodeId(this.getNodeId());
        expectNodeVo.setExpTime(this.getExpTime());
        expectNodeVo.setDefaultTime(this.isDefaultTime());
        expectNodeVo.setContent(this.getContent());
        expectNodeVo.setPriority(this.getPriority());
        expectNodeVo.setStatus(this.getStatus());
        expectNodeVo.setRemindSet(this.isRemindSet());
        expectNodeVo.setCreator(this.getCreator());
        expectNodeVo.setFinishTime(this.getFinishTime());
        return expectNodeVo;
    }

    @Override
    public int compareTo(TaskExpectNodeVo o) {
        // Status-0 nodes sort before nodes with a positive status, and between two status-0 nodes
        // the higher priority comes first.
        if (getStatus() == 0) {
            if (getStatus() == o.getStatus()) {
                // Example: priorities 5 (this) and 2 (o) give 2 - 5 = -3, so this node sorts
                // first.
                return o.getPriority() - priority;
            } else {
                // Example: status 0 here and status 1 on o give -1, so this node sorts first.
                return status - o.getStatus();
            }
        } else {
            // When this node's status is not 0, a status-0 node is ordered by status difference;
            // otherwise only finish times decide. If both are above 0 the
            // later finish comes first; otherwise the nodes count as equal.
            if (o.getStatus() == 0) {
                // Example: status 1 here and status 0 on o give 1, so this node sorts after o.
                return status - o.getStatus();
            }
            if (finishTime > 0) {
                if (o.getFinishTime() > 0) {
                    // Example: finish times 200 (this) and 100 (o) give Long.compare(100, 200) =
                    // -1, so the node that finished later sorts first.
                    return Long.compare(o.finishTime, getFinishTime());
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }
}
