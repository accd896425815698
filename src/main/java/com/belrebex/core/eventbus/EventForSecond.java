/*
 * Event with a type code and optional receiver filtering. Receivers call isTarget to decide
 * whether the event applies to them. showLeaveDialog defaults to true and closeByMini to false
 * unless a constructor overrides them.
 */
package com.belrebex.core.eventbus;

public class EventForSecond {
    public static final int TYPE_CLOSE = 1;
    public static final int TYPE_UPDATE = 0;
    public boolean closeByMini;
    public boolean showLeaveDialog;
    public Class[] target;
    public int type;

    public EventForSecond(int type, Class... target) {
        this.showLeaveDialog = true;
        this.closeByMini = false;
        this.type = type;
        this.target = target;
    }

    /**
     * A null target array matches every object. Otherwise the object matches if it is an instance
     * of any listed class, subclasses included. An empty array, which the varargs constructor
     * produces when called with no classes, matches nothing.
     */
    public boolean isTarget(Object obj) {
        Class[] targets = this.target;
        if (targets == null) {
            return true;
        }
        for (Class targetClass : targets) {
            if (targetClass.isInstance(obj)) {
                return true;
            }
        }
        return false;
    }

    public EventForSecond(int type, boolean showLeaveDialog, Class... target) {
        this.showLeaveDialog = true;
        this.closeByMini = false;
        this.type = type;
        this.showLeaveDialog = showLeaveDialog;
        this.target = target;
    }

    /**
     * Leaves target null, so isTarget accepts any object.
     */
    public EventForSecond(int type, boolean showLeaveDialog) {
        this.showLeaveDialog = true;
        this.closeByMini = false;
        this.type = type;
        this.showLeaveDialog = showLeaveDialog;
    }

    /**
     * Leaves target null, so isTarget accepts any object. This is the only constructor that sets
     * closeByMini.
     */
    public EventForSecond(int type, boolean showLeaveDialog, boolean closeByMini) {
        this.showLeaveDialog = true;
        this.closeByMini = false;
        this.type = type;
        this.showLeaveDialog = showLeaveDialog;
        this.closeByMini = closeByMini;
    }
}
