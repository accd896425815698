package com.belrebex.router.service;

import com.belrebex.router.model.IMailTemplate;

import io.reactivex.Observable;

import java.util.List;

/**
 * Contract for mail templates. Reads come from the network as an Observable or from the local
 * database directly. Adds and deletes return an Observable of a String result.
 */
public interface MailTemplateService {
    Observable<List<IMailTemplate>> getMailTemplateList();

    List<IMailTemplate> getMailTemplateListFromDb();

    Observable<String> addMailTemplate(IMailTemplate template);

    /**
     * Deletes by template id, whereas adding takes the whole template object.
     */
    Observable<String> delMailTemplate(long id);
}
