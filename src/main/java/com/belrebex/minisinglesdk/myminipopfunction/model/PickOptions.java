package com.belrebex.minisinglesdk.myminipopfunction.model;

import java.io.Serializable;

/**
 * One entry of a mini app's menu popups (type: 0 performance, 1 float, 2 add to desktop,
 * 3 evaluation, 4 feedback, 5 reload, 6 about, 7 share, -1 an entry of the app's own).
 * Serializable so it can be carried in an Intent or Bundle.
 */
public class PickOptions implements Serializable{
    public int iconRes;
    /**
     * Defaults to -1, below any valid type.
     */
    public int type = -1;
    public boolean checked = false;

    public String text;
    public String checkedText;
    public String action;
    public String checkedIcon;
    public String name;
}
