package com.belrebex.qoffice.userstatus;

import com.belrebex.qoffice.userstatus.model.UserStatusVO;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The statuses users have set (busy, on leave ...), kept in memory by uid and status type, and
 * published to the screens that show them: a subscriber gets the current map, then every change.
 */
public class UserStatusManager {

    private final Map<Long, Map<String, UserStatusVO>> statuses = new HashMap<>();
    private final BehaviorSubject<Map<Long, Map<String, UserStatusVO>>> subject =
            BehaviorSubject.createDefault(new HashMap<>());

    /**
     * The statuses by uid, then by status type; a copy, taken when the change was published.
     */
    public Observable<Map<Long, Map<String, UserStatusVO>>> observeUserStatus() {
        return subject;
    }

    /**
     * Sets (or with null, clears) the statuses of one user and publishes the change.
     */
    public synchronized void setUserStatus(long uid, Map<String, UserStatusVO> userStatuses) {
        if (userStatuses == null || userStatuses.isEmpty()) {
            statuses.remove(uid);
        } else {
            statuses.put(uid, new HashMap<>(userStatuses));
        }
        subject.onNext(new HashMap<>(statuses));
    }
}
