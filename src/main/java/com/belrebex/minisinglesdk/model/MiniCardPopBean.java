package com.belrebex.minisinglesdk.model;

import java.util.ArrayList;

/**
 * Content of the bottom modal (showBottomModal): its title and the actions shown in the grid.
 */
public class MiniCardPopBean {
    public String title;
    public ArrayList<PopActionBean> items;
}
