package com.belrebex.minisinglesdk.model;

import java.util.ArrayList;

/**
 * Data of the page's sourceCheck call (ids: the card app ids to check) and sourcecheckpreview
 * call (id: the version id of the card to preview).
 */
public class MiniCardsBean {
    public int id;
    public ArrayList<String> ids;
}
