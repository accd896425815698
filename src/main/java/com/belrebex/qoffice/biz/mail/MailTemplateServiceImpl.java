/*
 * Mail templates kept on the server and copied into a local table: each call goes to the server
 * first and changes the table only after the server answers with code 0. A failing call therefore
 * leaves the local copy as it was, and when AppComponent has no DaoSession the server work still
 * happens but the table is skipped.
 */
package com.belrebex.qoffice.biz.mail;

import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.MailTemplateEntityDao;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.mail.model.MailTemplate;
import com.belrebex.protocol.mailsetting.MailSettingClient;
import com.belrebex.qoffice.biz.mail.model.mapper.MailMapper;
import com.belrebex.router.model.IMailTemplate;
import com.belrebex.router.service.MailTemplateService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sankuai.waimai.router.annotation.RouterService;

import java.util.ArrayList;
import java.util.List;

import app.core.common.component.AppComponent;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's mail templates (router key "app"): kept on the server (the MailSetting service) and
 * mirrored in the local table of MailTemplateEntity, which each server read replaces and each
 * change updates. The calls run on the io scheduler (the screens only choose where to observe).
 */
@RouterService
public class MailTemplateServiceImpl implements MailTemplateService {
    private static final Gson GSON = new Gson();

    /**
     * Null while AppComponent has no DaoSession; each caller then skips the table instead of
     * failing.
     */
    private static MailTemplateEntityDao dao() {
        DaoSession session = AppComponent.getInstance().getDaoSession();
        return session == null ? null : session.getMailTemplateEntityDao();
    }

    @Override
    public Observable<List<IMailTemplate>> getMailTemplateList() {
        // fromCallable defers the work, so nothing reaches the server until a subscriber arrives.
        return Observable.fromCallable(() -> {
            StringHolder json = new StringHolder();
            // check throws MailServiceException on a nonzero code, which ends the stream with an
            // error before the table is touched.
            MailContactServiceImpl.check(MailSettingClient.get().getMailTemplates(json));
            List<MailTemplate> templates = GSON.fromJson(json.get(), new TypeToken<List<MailTemplate>>() { }.getType());
            // Gson returns null for a null or empty reply; it is treated as an empty list, which
            // then empties the local table.
            if (templates == null) {
                templates = new ArrayList<>();
            }
            MailTemplateEntityDao dao = dao();
            if (dao != null) {
                // The table is cleared before the insert, so templates the server no longer lists
                // also disappear locally.
                dao.deleteAll();
                dao.insertOrReplaceInTx(MailMapper.INSTANCE.dealMailTemplateListToDb(templates));
            }
            return (List<IMailTemplate>) new ArrayList<IMailTemplate>(templates);
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public List<IMailTemplate> getMailTemplateListFromDb() {
        MailTemplateEntityDao dao = dao();
        // Null rather than an empty list, so a caller can tell a missing database from having no
        // templates.
        if (dao == null) {
            return null;
        }
        return new ArrayList<IMailTemplate>(MailMapper.INSTANCE.dealDbToMailTemplateList(dao.loadAll()));
    }

    /** Saves the template (adds it when its id is 0); the new id is set on it and returned. */
    @Override
    public Observable<String> addMailTemplate(IMailTemplate template) {
        return Observable.fromCallable(() -> {
            LongHolder id = new LongHolder();
            MailContactServiceImpl.check(MailSettingClient.get().addMailTemplate(GSON.toJson(new MailTemplate(template)), id));
            // The server's id is written back onto the caller's object before it is copied for the
            // table.
            template.setId(id.get());
            MailTemplateEntityDao dao = dao();
            if (dao != null) {
                // insertOrReplace overwrites a row with the same key, so saving an edited template
                // does not duplicate it.
                dao.insertOrReplace(MailMapper.INSTANCE.dealMailTemplateToDb(new MailTemplate(template)));
            }
            return String.valueOf(id.get());
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<String> delMailTemplate(long id) {
        return Observable.fromCallable(() -> {
            MailContactServiceImpl.check(MailSettingClient.get().delMailTemplate(id));
            MailTemplateEntityDao dao = dao();
            if (dao != null) {
                dao.deleteByKey(id);
            }
            return String.valueOf(id);
        }).subscribeOn(Schedulers.io());
    }
}
