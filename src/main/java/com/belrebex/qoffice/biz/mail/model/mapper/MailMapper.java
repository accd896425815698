/*
 * Declares the MapStruct conversions between mail database entities and mail models. For contacts
 * and for templates there is one single-object method and one list method in each direction.
 */
package com.belrebex.qoffice.biz.mail.model.mapper;

import com.belrebex.base.core.db.entity.MailContactEntity;
import com.belrebex.base.core.db.entity.MailTemplateEntity;
import com.belrebex.mail.model.MailContact;
import com.belrebex.mail.model.MailTemplate;

import org.mapstruct.factory.Mappers;

import java.util.List;

public abstract class MailMapper {
    /**
     * Mappers.getMapper loads and instantiates the class named MailMapperImpl in this package, so
     * renaming or moving that class breaks this lookup when MailMapper is initialized.
     */
    public static MailMapper INSTANCE = Mappers.getMapper(MailMapper.class);

    public abstract MailContact dealDbToMailContact(MailContactEntity mailContactEntity);

    public abstract List<MailContact> dealDbToMailContactList(List<MailContactEntity> mailContactEntities);

    public abstract MailTemplate dealDbToMailTemplate(MailTemplateEntity mailTemplateEntity);

    public abstract List<MailTemplate> dealDbToMailTemplateList(List<MailTemplateEntity> mailTemplateEntities);

    public abstract List<MailContactEntity> dealMailContactListToDb(List<MailContact> mailContactEntities);

    public abstract MailContactEntity dealMailContactToDb(MailContact mailContactEntities);

    public abstract List<MailTemplateEntity> dealMailTemplateListToDb(List<MailTemplate> mailTemplateEntities);

    public abstract MailTemplateEntity dealMailTemplateToDb(MailTemplate mailTemplates);

}
