package com.belrebex.minisinglesdk.myminipopfunction.model;

import java.io.Serializable;

/**
 * Serializable so it can be carried in an Intent or Bundle.
 */
public class PickOptions implements Serializable{
    public int maxCount;
    /**
     * Defaults to -1, below any valid index.
     */
    public int selectedIndex = -1;
    public boolean multiSelect = false;

    public String title;
    public String hint;
    public String tip;
    public String cancelText;
    public String confirmText;
}
