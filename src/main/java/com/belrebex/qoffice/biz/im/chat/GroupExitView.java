/*
 * Receives the id of a group once leaving it succeeds.
 */
package com.belrebex.qoffice.biz.im.chat;

import com.belrebex.base.core.BaseView;

public interface GroupExitView extends BaseView {
    void onGroupExited(long groupId);
}
