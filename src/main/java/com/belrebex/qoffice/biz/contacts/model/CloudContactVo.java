package com.belrebex.qoffice.biz.contacts.model;

import java.io.Serializable;
import java.util.List;

/**
 * A contact from the user's cloud (backed-up phone) address book: a name and its phone numbers.
 */
public class CloudContactVo implements Serializable {
    public String username;
    public List<String> phonesary;
}
