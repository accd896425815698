/*
 * Serializable record of one comment: the ids of the comment and its task, the text, the creation
 * time, the sender and recipient, the mentioned users and the attached files. Equality and hashing
 * depend only on the two ids.
 */
package com.belrebex.qoffice.biz.task.model;

import com.belrebex.minisinglesdk.utils.ObjectUtils;

import java.io.Serializable;
import java.util.List;

public class CommentVO implements Serializable {

    public static final int TYPE_TASK = 0;
    public static final int TYPE_MEET_COMMENT = 1;
    public static final int TYPE_MEET_MINUTES = 2;
    public static final int TYPE_ACTIVITY_COMMENT = 3;
    /**
     * Boxed types, so the ids and createTime can be null until they are set.
     */
    private Long commentId;
    private Long taskId;
    private String content;
    private Long createTime;
    private TaskUserVO fromUser;
    private TaskUserVO toUser;
    /**
     * The lists are stored and returned by reference, without copies.
     */
    private List<TaskUserVO> atMembers;
    private List<AttachmentVO> files;

    public List<TaskUserVO> getAtMembers() {
        return atMembers;
    }

    public void setAtMembers(List<TaskUserVO> atMembers) {
        this.atMembers = atMembers;
    }

    public List<AttachmentVO> getFiles() {
        return files;
    }

    public void setFiles(List<AttachmentVO> files) {
        this.files = files;
    }

    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public TaskUserVO getFromUser() {
        return fromUser;
    }

    public void setFromUser(TaskUserVO fromUser) {
        this.fromUser = fromUser;
    }

    public TaskUserVO getToUser() {
        return toUser;
    }

    public void setToUser(TaskUserVO toUser) {
        this.toUser = toUser;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || CommentVO.class != obj.getClass()) {
            return false;
        }

        CommentVO item = (CommentVO) obj;
        // Text, users and files are ignored, so an edited comment still equals its older copy
        // while both ids match; for example, comment 5 of task 9 equals any other comment 5 of
        // task 9.
        return ObjectUtils.areEqual(commentId, item.commentId) && ObjectUtils.areEqual(taskId, item.taskId);
    }

    @Override
    public int hashCode() {
        // Hashes the same two ids that equals compares, so equal comments hash alike.
        return ObjectUtils.hashAll(commentId, taskId);
    }

}
