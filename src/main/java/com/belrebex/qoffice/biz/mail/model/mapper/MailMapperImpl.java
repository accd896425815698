/*
 * Implements every MailMapper conversion by copying properties through getters and setters. Each
 * list method builds its result by calling the matching single-object method per element, so both
 * directions share the same null handling and field set. Contacts copy six properties and
 * templates five; any other property of the new object keeps its initial value.
 */
package com.belrebex.qoffice.biz.mail.model.mapper;

import com.belrebex.base.core.db.entity.MailContactEntity;
import com.belrebex.base.core.db.entity.MailTemplateEntity;
import com.belrebex.mail.model.MailContact;
import com.belrebex.mail.model.MailTemplate;

import java.util.ArrayList;
import java.util.List;

public class MailMapperImpl extends MailMapper {
    @Override
    public MailContact dealDbToMailContact(MailContactEntity mailContactEntity) {
        // A null entity maps to null rather than to an empty MailContact.
        if (mailContactEntity == null) {
            return null;
        }

        MailContact mailContact = new MailContact();

        // dealMailContactToDb copies the same six properties back, so a contact keeps these values
        // across a round trip.
        mailContact.setId(mailContactEntity.getId());
        mailContact.setUid(mailContactEntity.getUid());
        mailContact.setName(mailContactEntity.getName());
        mailContact.setEmail(mailContactEntity.getEmail());
        mailContact.setMobile(mailContactEntity.getMobile());
        mailContact.setRemark(mailContactEntity.getRemark());

        return mailContact;
    }

    @Override
    public List<MailContact> dealDbToMailContactList(List<MailContactEntity> mailContactEntities) {
        // A null list maps to null, while an empty list maps to a new empty list.
        if (mailContactEntities == null) {
            return null;
        }

        // The capacity is preset to the input size, and elements keep their order. A null element
        // maps to null, so [a, null, b] becomes a three-element list with null in the middle.
        List<MailContact> list = new ArrayList<MailContact>(mailContactEntities.size());
        for (MailContactEntity mailContactEntity : mailContactEntities) {
            list.add(dealDbToMailContact(mailContactEntity));
        }

        return list;
    }

    @Override
    public MailTemplate dealDbToMailTemplate(MailTemplateEntity mailTemplateEntity) {
        if (mailTemplateEntity == null) {
            return null;
        }

        MailTemplate mailTemplate = new MailTemplate();

        // Five properties are copied: a template carries content where a contact carries email and
        // mobile.
        mailTemplate.setId(mailTemplateEntity.getId());
        mailTemplate.setUid(mailTemplateEntity.getUid());
        mailTemplate.setName(mailTemplateEntity.getName());
        mailTemplate.setContent(mailTemplateEntity.getContent());
        mailTemplate.setRemark(mailTemplateEntity.getRemark());

        return mailTemplate;
    }

    @Override
    public List<MailTemplate> dealDbToMailTemplateList(List<MailTemplateEntity> mailTemplateEntities) {
        if (mailTemplateEntities == null) {
            return null;
        }

        // Same scheme as the contact list: one call to dealDbToMailTemplate per element, with null
        // elements kept as null.
        List<MailTemplate> list = new ArrayList<MailTemplate>(mailTemplateEntities.size());
        for (MailTemplateEntity mailTemplateEntity : mailTemplateEntities) {
            list.add(dealDbToMailTemplate(mailTemplateEntity));
        }

        return list;
    }

    @Override
    public List<MailContactEntity> dealMailContactListToDb(List<MailContact> mailContactEntities) {
        if (mailContactEntities == null) {
            return null;
        }

        // Runs the contact conversion the other way, building one MailContactEntity per model
        // through dealMailContactToDb.
        List<MailContactEntity> list = new ArrayList<>(mailContactEntities.size());
        for (MailContact mailContact : mailContactEntities) {
            list.add(dealMailContactToDb(mailContact));
        }

        return list;
    }

    @Override
    public MailContactEntity dealMailContactToDb(MailContact mailContactEntities) {
        if (mailContactEntities == null) {
            return null;
        }

        MailContactEntity mailContactEntity = new MailContactEntity();

        // Mirrors dealDbToMailContact field for field, so both directions copy exactly id, uid,
        // name, email, mobile and remark.
        mailContactEntity.setId(mailContactEntities.getId());
        mailContactEntity.setUid(mailContactEntities.getUid());
        mailContactEntity.setName(mailContactEntities.getName());
        mailContactEntity.setEmail(mailContactEntities.getEmail());
        mailContactEntity.setMobile(mailContactEntities.getMobile());
        mailContactEntity.setRemark(mailContactEntities.getRemark());

        return mailContactEntity;
    }

    @Override
    public List<MailTemplateEntity> dealMailTemplateListToDb(List<MailTemplate> mailTemplateEntities) {
        if (mailTemplateEntities == null) {
            return null;
        }

        // Converts each MailTemplate through dealMailTemplateToDb; a null list gives null, and a
        // null element gives a null element.
        List<MailTemplateEntity> list = new ArrayList<>(mailTemplateEntities.size());
        for (MailTemplate mailTemplate : mailTemplateEntities) {
            list.add(dealMailTemplateToDb(mailTemplate));
        }

        return list;
    }

    @Override
    public MailTemplateEntity dealMailTemplateToDb(MailTemplate mailTemplates) {
        if (mailTemplates == null) {
            return null;
        }

        MailTemplateEntity mailTemplateEntity = new MailTemplateEntity();

        mailTemplateEntity.setId(mailTemplates.getId());
        mailTemplateEntity.setUid(mailTemplates.getUid());
        mailTemplateEntity.setName(mailTemplates.getName());
        mailTemplateEntity.setContent(mailTemplates.getContent());
        mailTemplateEntity.setRemark(mailTemplates.getRemark());

        return mailTemplateEntity;
    }
}
