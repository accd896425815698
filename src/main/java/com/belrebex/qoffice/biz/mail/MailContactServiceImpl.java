package com.belrebex.qoffice.biz.mail;

import com.belrebex.base.core.db.entity.MailContactEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.MailContactEntityDao;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.mail.model.MailContact;
import com.belrebex.protocol.mailsetting.MailSettingClient;
import com.belrebex.qoffice.biz.mail.model.mapper.MailMapper;
import com.belrebex.router.model.IMailContact;
import com.belrebex.router.service.MailContactService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sankuai.waimai.router.annotation.RouterService;

import java.util.ArrayList;
import java.util.List;

import app.core.common.component.AppComponent;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's mail contacts (router key "app"): kept on the server (the MailSetting service) and
 * mirrored in the local table of MailContactEntity, which each server read replaces and each
 * change updates. The calls run on the io scheduler (the screens only choose where to observe).
 */
@RouterService
public class MailContactServiceImpl implements MailContactService {
    private static final Gson GSON = new Gson();

    private static MailContactEntityDao dao() {
        DaoSession session = AppComponent.getInstance().getDaoSession();
        return session == null ? null : session.getMailContactEntityDao();
    }

    /** Fails with the service's code (as MailServiceException) when it is not 0. */
    static void check(int ret) {
        if (ret != 0) {
            throw new MailServiceException(ret);
        }
    }

    @Override
    public Observable<List<IMailContact>> getMailContactList() {
        return Observable.fromCallable(() -> {
            StringHolder json = new StringHolder();
            check(MailSettingClient.get().getMailContacts(json));
            List<MailContact> contacts = GSON.fromJson(json.get(), new TypeToken<List<MailContact>>() { }.getType());
            if (contacts == null) {
                contacts = new ArrayList<>();
            }
            MailContactEntityDao dao = dao();
            if (dao != null) {
                dao.deleteAll();
                dao.insertOrReplaceInTx(MailMapper.INSTANCE.dealMailContactListToDb(contacts));
            }
            return (List<IMailContact>) new ArrayList<IMailContact>(contacts);
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public List<IMailContact> getMailContactListFromDb() {
        MailContactEntityDao dao = dao();
        if (dao == null) {
            return null;
        }
        return new ArrayList<IMailContact>(MailMapper.INSTANCE.dealDbToMailContactList(dao.loadAll()));
    }

    /** Saves the contact (adds it when its id is 0); the new id is set on it and returned. */
    @Override
    public Observable<String> addMailContact(IMailContact contact) {
        return Observable.fromCallable(() -> {
            LongHolder id = new LongHolder();
            check(MailSettingClient.get().addMailContact(GSON.toJson(new MailContact(contact)), id));
            contact.setId(id.get());
            MailContactEntityDao dao = dao();
            if (dao != null) {
                MailContactEntity entity = MailMapper.INSTANCE.dealMailContactToDb(new MailContact(contact));
                dao.insertOrReplace(entity);
            }
            return String.valueOf(id.get());
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<String> delMailContact(long uid) {
        return Observable.fromCallable(() -> {
            check(MailSettingClient.get().delMailContact(uid));
            MailContactEntityDao dao = dao();
            if (dao != null) {
                dao.deleteByKey(uid);
            }
            return String.valueOf(uid);
        }).subscribeOn(Schedulers.io());
    }
}
