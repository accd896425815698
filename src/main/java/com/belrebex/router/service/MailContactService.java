package com.belrebex.router.service;

import com.belrebex.router.model.IMailContact;

import io.reactivex.Observable;

import java.util.List;

/**
 * Contract for mail contacts. Reads come from the network as an Observable or from the local
 * database directly. Adds and deletes return an Observable of a String result.
 */
public interface MailContactService {
    Observable<List<IMailContact>> getMailContactList();

    List<IMailContact> getMailContactListFromDb();

    Observable<String> addMailContact(IMailContact contact);

    /**
     * Deletes by user id, whereas adding takes the whole contact object.
     */
    Observable<String> delMailContact(long uid);

}
