/*
 * Wraps one row of a comment list: a type code and, depending on the type, either the task for the
 * header row or a comment. Equality uses only the type and the comment, so rows can be compared by
 * their content.
 */
package com.belrebex.qoffice.biz.task.model;

import com.belrebex.minisinglesdk.utils.ObjectUtils;

public class CommentListVo {
    public static final int TYPE_HEADER = 0; //头部
    public static final int TYPE_COMMENT = 1; //评论
    public static final int TYPE_EMPTY = 2; //空视图
    public static final int TYPE_LOAD_MORE = 3; //加载更多
    public static final int TYPE_NO_MORE = 4; //已经没有更多

    private int mType;
    private CommentVO mCommentVO;
    private TaskVO mTaskVO;

    public CommentListVo(int type) {
        mType = type;
    }

    /**
     * obj is cast according to type: a header needs a TaskVO and a comment needs a CommentVO, or
     * the cast throws; for any other type obj is ignored.
     */
    public CommentListVo(int type, Object obj) {
        mType = type;
        if (type == TYPE_HEADER) {
            mTaskVO = (TaskVO) obj;
        } else if (type == TYPE_COMMENT) {
            mCommentVO = (CommentVO) obj;
        }
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public CommentVO getCommentVO() {
        return mCommentVO;
    }

    public void setCommentVO(CommentVO commentVO) {
        mCommentVO = commentVO;
    }

    public TaskVO getTaskVO() {
        return mTaskVO;
    }

    public void setTaskVO(TaskVO taskVO) {
        mTaskVO = taskVO;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || CommentListVo.class != obj.getClass()) {
            return false;
        }

        CommentListVo item = (CommentListVo) obj;
        // The task is not compared, so two header rows are equal whenever both comments are null,
        // whatever tasks they hold.
        return mType == item.mType && ObjectUtils.areEqual(mCommentVO, item.mCommentVO);
    }
    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal rows get equal hashes.
        return ObjectUtils.hashAll(mType, mCommentVO);
    }
}
