package com.belrebex.router.service;

import com.belrebex.router.model.IMailTemplate;

import java.util.List;

public interface MailTemplateService {
    g.a.p<List<IMailTemplate>> getMailTemplateList();

    /**
     * Returns the list directly rather than wrapped like getMailTemplateList.
     */
    List<IMailTemplate> getMailTemplateListFromDb();

    g.a.p<String> addMailTemplate(IMailTemplate template);

    /**
     * Templates are deleted by a long id, while addMailTemplate takes the whole template.
     */
    g.a.p<String> delMailTemplate(long id);
}
