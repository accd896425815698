package com.belrebex.qoffice.biz.im.data;

import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.core.eventbus.EventAddSmile;
import com.belrebex.minisinglesdk.bridge.DataCallback;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.protocol.customsmile.CustomSmileClient;
import com.belrebex.protocol.customsmile.CustomSmileInfo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The IM service of AppContext (getImService): here the user's custom smileys. The list is kept
 * locally (per user, in CacheManager2) in the order of the smiley service ({@link
 * CustomSmileClient}); changes go to the service first and then to the local list. Callbacks run
 * on the main thread; failures give the service's reason (or a transport message).
 */
public class ImManager {

    private static final String KEY_SMILES = "im_custom_smiles_";

    public ImManager() {
    }

    private static String key() {
        return KEY_SMILES + AccountManager.getInstance().getUid();
    }

    private static List<CustomSmileEntity> local() {
        return CacheManager2.getUser().get(key(),
                new TypeToken<List<CustomSmileEntity>>() {
                }.getType());
    }

    private static void save(List<CustomSmileEntity> list) {
        CacheManager2.getUser().putObject(key(), list);
    }

    private static String reason(int code, StringHolder error) {
        if (error.get() != null && !error.get().isEmpty()) {
            return error.get();
        }
        if (code == -90001 || code == -90002) {
            return "网络不给力，请稍后再试";
        }
        return "操作失败，错误码：" + code;
    }

    private static <T> void answer(DataCallback<T> callback, int code, StringHolder error, T data) {
        ThreadUtils.runOnUiThread(() -> {
            if (code == 0) {
                callback.onDataReceived(data);
            } else {
                callback.onException(code, reason(code, error));
            }
        });
    }

    /**
     * The custom smileys kept on this device, in order (empty if none). The first call for a user
     * also fetches the list from the service in the background: it replaces the local list and
     * each smiley is announced with EventAddSmile, so that an open smiley screen shows it.
     */
    public synchronized List<CustomSmileEntity> getCustomSmiles() {
        List<CustomSmileEntity> list = local();
        if (list == null) {
            list = new ArrayList<>();
            ThreadUtils.execute(this::fetchSmiles);
        }
        return list;
    }

    private void fetchSmiles() {
        List<CustomSmileInfo> infos = new ArrayList<>();
        int code = CustomSmileClient.get().getSmiles(infos, new StringHolder());
        if (code != 0) {
            return;
        }
        List<CustomSmileEntity> list = new ArrayList<>();
        for (CustomSmileInfo info : infos) {
            list.add(toEntity(info));
        }
        synchronized (this) {
            save(list);
        }
        for (CustomSmileEntity entity : list) {
            EventBus.getDefault().post(new EventAddSmile(entity));
        }
    }

    private static CustomSmileEntity toEntity(CustomSmileInfo info) {
        CustomSmileEntity entity = new CustomSmileEntity();
        entity.setIconId(info.getIconId());
        entity.setUrl(info.getUrl());
        return entity;
    }

    /**
     * Uploads the picture at path as a new custom smiley (last in the list); the callback gets it,
     * and it is announced with EventAddSmile.
     */
    public void addSmile(String path, DataCallback<CustomSmileEntity> callback) {
        ThreadUtils.execute(() -> {
            StringHolder error = new StringHolder();
            byte[] data;
            try {
                data = Files.readAllBytes(new File(path).toPath());
            } catch (Exception e) {
                error.set("图片读取失败");
                answer(callback, -1, error, null);
                return;
            }
            CustomSmileInfo info = new CustomSmileInfo();
            int code = CustomSmileClient.get().addSmile(data, new File(path).getName(), info, error);
            CustomSmileEntity entity = code == 0 ? toEntity(info) : null;
            if (entity != null) {
                synchronized (this) {
                    List<CustomSmileEntity> list = local();
                    list = list == null ? new ArrayList<>() : list;
                    list.add(entity);
                    save(list);
                }
                EventBus.getDefault().post(new EventAddSmile(entity));
            }
            answer(callback, code, error, entity);
        });
    }

    /** Deletes the smileys with these icon ids on the service, then here. */
    public void deleteSmiles(List<Long> iconIds, DataCallback<Void> callback) {
        ThreadUtils.execute(() -> {
            StringHolder error = new StringHolder();
            int code = CustomSmileClient.get().deleteSmiles(iconIds, error);
            if (code == 0) {
                synchronized (this) {
                    List<CustomSmileEntity> list = local();
                    if (list != null) {
                        List<CustomSmileEntity> kept = new ArrayList<>();
                        for (CustomSmileEntity entity : list) {
                            if (!iconIds.contains(entity.getIconId())) {
                                kept.add(entity);
                            }
                        }
                        save(kept);
                    }
                }
            }
            answer(callback, code, error, null);
        });
    }

    /** Moves these smileys to the front, in the order given, on the service, then here. */
    public void setFrontSmiles(List<CustomSmileEntity> smiles, DataCallback<Void> callback) {
        List<Long> iconIds = new ArrayList<>();
        for (CustomSmileEntity entity : smiles) {
            iconIds.add(entity.getIconId());
        }
        ThreadUtils.execute(() -> {
            StringHolder error = new StringHolder();
            int code = CustomSmileClient.get().setFrontSmiles(iconIds, error);
            if (code == 0) {
                synchronized (this) {
                    List<CustomSmileEntity> list = local();
                    if (list != null) {
                        List<CustomSmileEntity> front = new ArrayList<>();
                        List<CustomSmileEntity> rest = new ArrayList<>();
                        for (Long id : iconIds) {
                            for (CustomSmileEntity entity : list) {
                                if (entity.getIconId() == id) {
                                    front.add(entity);
                                }
                            }
                        }
                        for (CustomSmileEntity entity : list) {
                            if (!iconIds.contains(entity.getIconId())) {
                                rest.add(entity);
                            }
                        }
                        front.addAll(rest);
                        save(front);
                    }
                }
            }
            answer(callback, code, error, null);
        });
    }
}
