package com.belrebex.router.service;

import com.belrebex.router.model.IMailContact;

import java.util.List;

public interface MailContactService {
    g.a.p<List<IMailContact>> getMailContactList();

    /**
     * Returns the list directly rather than wrapped like getMailContactList.
     */
    List<IMailContact> getMailContactListFromDb();

    g.a.p<String> addMailContact(IMailContact contact);

    /**
     * Contacts are removed by uid, while addMailContact takes the whole contact.
     */
    g.a.p<String> delMailContact(long uid);

}
