/*
 * Wraps blocking cloud-disk and file-search client calls in cold RxJava Observables and
 * Completables: each one, on subscription, runs the inherited connectivity check on its emitter,
 * calls the client with fresh output holders, and turns any non-zero return code into an
 * AceException. Some calls also write to the local cloud-disk cache through AppComponent's
 * CloudDiskManager before emitting: creating folders and shares, listing a folder, listing spaces,
 * and ending an upload. Both searches chain into buildFileVos, which fetches path details for the
 * hits and composes display paths. Upload preparation maps DiskUploadVos to protocol records, then
 * copies the server-assigned file id and upload URL back onto the same vos by content hash. The
 * end-of-upload calls later record FINISHED or ERROR for a file id in the cache.
 */
package com.belrebex.qoffice.biz.clouddisk.remote;

import android.text.TextUtils;

import androidx.core.util.Pair;

import app.core.common.component.AppComponent;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.constant.AppType;
import com.belrebex.base.core.db.entity.CloudDiskFileEntity;
import com.belrebex.base.core.db.entity.CloudDiskSpaceEntity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.net.protocol.holder.ConnectRequest;
import com.belrebex.base.core.rpc.holder.IntHolder;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.rpc.param.holder.SaveAccountHolder;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.protocol.clouddisk.CloudDiskClient;
import com.belrebex.protocol.clouddiskstruct.CloudDiskDirInfo;
import com.belrebex.protocol.clouddiskstruct.CloudDiskFileInfo;
import com.belrebex.protocol.clouddiskstruct.CloudDiskFilePartInfo;
import com.belrebex.protocol.clouddiskstruct.CloudDiskOrgShareGroupDept;
import com.belrebex.protocol.clouddiskstruct.CloudDiskOrgShareGroupInfo;
import com.belrebex.protocol.clouddiskstruct.CloudDiskOrgShareGroupUser;
import com.belrebex.protocol.clouddiskstruct.CloudDiskPathInfo;
import com.belrebex.protocol.clouddiskstruct.CloudDiskQueryFile;
import com.belrebex.protocol.clouddiskstruct.CloudDiskStatInfo;
import com.belrebex.protocol.fileoptstruct.FileUploadBaseInfo;
import com.belrebex.protocol.fileoptstruct.FileUploadInfo;
import com.belrebex.protocol.yunpansearch.FileInfo;
import com.belrebex.protocol.yunpansearch.YunpanSearchClient;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.clouddisk.model.CloudDiskSpaceVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.clouddisk.model.DiskIndexInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskUploadVo;
import com.belrebex.qoffice.biz.clouddisk.model.ShareGroupUserVo;
import com.belrebex.qoffice.biz.clouddisk.model.mapper.CloudDiskMapper;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Inherits isThereInternetConnection from BaseManager and declares no fields of its own, so every
 * call depends only on its arguments, the client singletons fetched per call, and AccountManager
 * where used. Because every method uses create, nothing runs until subscription, and the blocking
 * client call runs on whatever thread subscribes.
 */
public class CloudDiskRemoteRepo extends BaseManager {
    public CloudDiskRemoteRepo() {
    }

    /**
     * Turns raw search hits into DiskFileInfoVos carrying a display path and thumbnail, using one
     * batch path-info request for all hits. Used only as the flatMap stage of bigSearchFiles and
     * smallSearchFiles, so its orgId is the org passed to those searches.
     */
    private Observable<List<DiskFileInfoVo>> buildFileVos(long orgId, ArrayList<FileInfo> list) {
        return Observable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                // Filled by getBatchFilePartInfo with one entry per file the server could resolve,
                // which may be fewer than the hits sent.
                ArrayList<CloudDiskFilePartInfo> out = new ArrayList();
                ArrayList<CloudDiskQueryFile> fileIds = new ArrayList();
                // Each hit becomes a query key of file id, share id and share type; the share type
                // is narrowed to a byte, so only its low 8 bits reach the server.
                for (FileInfo fi : list) {
                    CloudDiskQueryFile cdqf = new CloudDiskQueryFile();
                    cdqf.setFileId(fi.getId());
                    cdqf.setShareId(fi.getShareId());
                    cdqf.setShareType((byte)fi.getShareType());
                    fileIds.add(cdqf);
                }

                int code = CloudDiskClient.get().getBatchFilePartInfo(orgId, fileIds, out);
                if (code == 0) {
                    // The vos are mapped from every hit, not from the path results, so a hit with
                    // no matching part info is still emitted, just without a path or thumbnail.
                    List<DiskFileInfoVo> fis = CloudDiskMapper.INSTANCE.ace2DiskFileInfoVos(list);
                    if (CollectionUtils.isNotEmpty(out)) {
                        // Every part info is compared against every vo, so cost grows with the
                        // product of the two list sizes; if two part infos match the same vo, the
                        // later one's path and thumbnail overwrite the earlier.
                        for (CloudDiskFilePartInfo fpi : out) {
                            for (DiskFileInfoVo fi : fis) {
                                // All three keys must agree, so the same file id seen through two
                                // different shares or share types is treated as two separate
                                // entries.
                                if (fpi.getFileId() == fi.getId() && fpi.getShareId() == fi.getShareId() && fpi.getShareType() == fi.getShareType()) {
                                    // Display path: space name, optional share name, then the folder chain
                                    StringBuilder builder = new StringBuilder();
                                    // Share types 1, 2 and 4 each get their space label and a
                                    // slash as a prefix; any other type gets no prefix, so its
                                    // path starts directly with the folder chain.
                                    if (fi.shareType == 1) {
                                        builder.append(YbApplication.getInstance().getString(R.string.disk_my_file));
                                        builder.append("/");
                                    } else if (fi.shareType == 2) {
                                        builder.append(YbApplication.getInstance().getString(R.string.disk_public_item));
                                        builder.append("/");
                                    } else if (fi.shareType == 4) {
                                        builder.append(YbApplication.getInstance().getString(R.string.disk_share_item));
                                        builder.append("/");
                                        // Only shared spaces add the share's own name as a second
                                        // segment, and a null or empty name is skipped so no empty
                                        // segment or double slash appears.
                                        if (!TextUtils.isEmpty(fpi.getShareName())) {
                                            builder.append(fpi.getShareName());
                                            builder.append("/");
                                        }
                                    }

                                    // Folder names are joined with "/" and no trailing slash. For
                                    // share type 4, share name "Team" and paths [A, B], the result
                                    // is the disk_share_item label, then "/Team/A/B". An empty
                                    // path list leaves only the prefix, which ends in a slash.
                                    if (CollectionUtils.isNotEmpty(fpi.getPaths())) {
                                        for(int i = 0; i < fpi.getPaths().size(); ++i) {
                                            builder.append(((CloudDiskPathInfo)fpi.getPaths().get(i)).getName());
                                            if (i != fpi.getPaths().size() - 1) {
                                                builder.append("/");
                                            }
                                        }
                                    }

                                    fi.setPaths(builder.toString());
                                    // The thumbnail URL is taken as-is from the same matched part
                                    // info, so it can be null when the server sends none.
                                    fi.setThumbUrl(fpi.getThumbnailUrl());
                                }
                            }
                        }
                    }
                    // The whole list is emitted once and the stream completes, so a subscriber
                    // gets either one list or one AceException.
                    r.onNext(fis);
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Copies the server's per-file upload answers back onto the caller's vos by content hash; the
     * vos are mutated in place, which is how the ready* methods return the new ids and URLs.
     */
    private void applyUploadResults(List<DiskUploadVo> uploadVos, ArrayList<FileUploadInfo> list) {
        Iterator uploadInfoIterator = list.iterator();

        // The outer loop runs just once: the inner loop drains the iterator, then the return
        // leaves the method.
        while(true) {
            while(uploadInfoIterator.hasNext()) {
                FileUploadInfo fp = (FileUploadInfo)uploadInfoIterator.next();
                Iterator voIterator = uploadVos.iterator();

                while(voIterator.hasNext()) {
                    DiskUploadVo vo = (DiskUploadVo)voIterator.next();
                    // Each vo's hashval must be non-null or equals throws; a vo whose hash matches
                    // no result keeps its previous fileId and uploadUrl, and vos that share a hash
                    // all receive the same values.
                    if (vo.hashval.equals(fp.getHashval())) {
                        vo.fileId = fp.getFileId();
                        vo.uploadUrl = fp.getUploadUrl();
                    }
                }
            }

            return;
        }
    }

    /**
     * Creates a folder on the server, caches it locally as a directory entity, and emits the
     * matching vo.
     */
    public Observable<DiskFileInfoVo> createOrgDir(long orgId, int shareType, long shareId, long parentId, boolean isSafe, String name) {
        return Observable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                // Output holders the client fills on success: the new directory id and the folder
                // name as the server stored it.
                LongHolder dirId = new LongHolder();
                SaveAccountHolder folderName = new SaveAccountHolder();
                int code = CloudDiskClient.get().addOrgDir(orgId, (byte)shareType, shareId, parentId, name, isSafe, dirId, folderName);
                if (code == 0) {
                    ArrayList<CloudDiskFileEntity> entities = new ArrayList();
                    CloudDiskFileEntity cde = new CloudDiskFileEntity();
                    cde.isDir = true;
                    cde.fileId = dirId.get();
                    cde.shareId = shareId;
                    cde.shareType = shareType;
                    cde.parentId = parentId;
                    // The name comes from the server's reply, not from the name argument, so any
                    // change the server made is what gets cached and shown.
                    cde.name = folderName.get();
                    cde.orgId = orgId;
                    cde.isSafe = isSafe;
                    // The timestamp is the device clock at creation, not a server time.
                    cde.time = System.currentTimeMillis();
                    // Folders created in share type 2 are cached with isAdmin set; for other types
                    // the entity's default is left unchanged.
                    if (shareType == 2) {
                        cde.isAdmin = true;
                    }

                    entities.add(cde);
                    // The cache insert happens before emission; an exception thrown here is routed
                    // by create to onError, so the subscriber never receives the vo.
                    AppComponent.getInstance().getCloudDiskManager().insertFiles(entities);
                    DiskFileInfoVo vo = CloudDiskMapper.INSTANCE.entity2CloudDiskFileInfo(cde);
                    r.onNext(vo);
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Adds the given user ids as admins of a folder; the only result is completion or an
     * AceException carrying the client's code.
     */
    public Completable addOrgDirAdmins(long orgId, long dirId, ArrayList<String> uids) {
        return Completable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                int code = CloudDiskClient.get().addOrgDirAdmin(orgId, dirId, uids);
                if (code == 0) {
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Grants visibility of a folder to the given users and department ids in one request.
     */
    public Completable addOrgDirVisibles(long orgId, long dirId, ArrayList<String> uids, ArrayList<Long> depps) {
        return Completable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                int code = CloudDiskClient.get().addOrgDirVisible(orgId, dirId, uids, depps);
                if (code == 0) {
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Creates a shared space on the server, caches it locally, and emits it as a CloudDiskSpaceVo.
     */
    public Observable<CloudDiskSpaceVo> createOrgShare(long orgId, String name) {
        return Observable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                LongHolder shareId = new LongHolder();
                int code = CloudDiskClient.get().addOrgShare(orgId, name, shareId);
                if (code == 0) {
                    CloudDiskSpaceEntity cse = new CloudDiskSpaceEntity();
                    cse.orgId = orgId;
                    cse.shareId = shareId.get();
                    cse.name = name;
                    // The cached space always gets operation type 1 and share type 4, whatever
                    // rights the server would later report.
                    cse.optType = 1;
                    cse.shareType = 4;
                    // The creator is recorded from the locally signed-in account rather than read
                    // back from the server.
                    cse.creatorName = AccountManager.getInstance().getNickname();
                    cse.creatorId = AccountManager.getInstance().getUid();
                    AppComponent.getInstance().getCloudDiskManager().insertSpace(cse);
                    CloudDiskSpaceVo vo = CloudDiskMapper.INSTANCE.entity2CloudDiskSpaceVo(cse);
                    r.onNext(vo);
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Searches across orgs with the bigSearch call, then enriches the hits through buildFileVos
     * using the same orgId.
     */
    public Observable<List<DiskFileInfoVo>> bigSearchFiles(String content, long orgId) {
        return Observable.<ArrayList<FileInfo>>create((r) -> {
            if (this.isThereInternetConnection(r)) {
                ArrayList<Long> orgIds = new ArrayList();
                // The org list always holds 0 and the given orgId, in that order; if orgId is
                // itself 0, it appears twice.
                orgIds.add(0L);
                orgIds.add(orgId);
                ArrayList<FileInfo> fileInfos = new ArrayList();
                // Results are capped at 50 hits per search.
                int code = YunpanSearchClient.get().bigSearch(orgIds, content, 50, fileInfos);
                if (code == 0) {
                    r.onNext(fileInfos);
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        }).flatMap((results) -> {
            return this.buildFileVos(orgId, results);
        });
    }

    /**
     * Copies files from a source space into a destination folder; the argument order differs from
     * the client call's.
     */
    public Completable collectFiles(int dstType, long dstParentId, long dstShareId, int srcType, long orgId, long shareId, ArrayList<Long> fileIds) {
        return Completable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                // The first argument is the signed-in account's current org, while the orgId
                // parameter is sent as the source org next to srcType.
                int code = CloudDiskClient.get().collectFile(AccountManager.getInstance().getCurrentOrgId(), (byte)srcType, orgId, shareId, fileIds, (byte)dstType, dstParentId, dstShareId);
                if (code == 0) {
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Deletes files and folders under one parent folder; file ids and folder ids travel in
     * separate lists.
     */
    public Completable deleteOrgData(long orgId, int shareType, long shareId, long parentId, ArrayList<Long> fileIds, ArrayList<Long> dirIds) {
        return Completable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                int code = CloudDiskClient.get().delOrgData(orgId, (byte)shareType, shareId, parentId, fileIds, dirIds);
                if (code == 0) {
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    public Completable deleteOrgDirAdmins(long orgId, long dirId, ArrayList<String> uids) {
        return Completable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                int code = CloudDiskClient.get().delOrgDirAdmin(orgId, dirId, uids);
                if (code == 0) {
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    public Completable deleteOrgDirVisibles(long orgId, long dirId, ArrayList<String> uids, ArrayList<Long> depps) {
        return Completable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                int code = CloudDiskClient.get().delOrgDirVisible(orgId, dirId, uids, depps);
                if (code == 0) {
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Deletes a whole shared space on the server; no cached entry is touched here.
     */
    public Completable deleteOrgShare(long orgId, long shareId) {
        return Completable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                int code = CloudDiskClient.get().delOrgShare(orgId, shareId);
                if (code == 0) {
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Sends a reminder about one file to the given users.
     */
    public Completable sendRemind(long orgId, int shareType, long shareId, long fileId, TreeSet<Integer> types, String content, ArrayList<String> uids) {
        return Completable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                // The app type is fixed to AppType.CAIYUN for every reminder sent from here.
                int code = CloudDiskClient.get().doRemind(orgId, AppType.CAIYUN.getValue(), (byte)shareType, shareId, fileId, types, content, uids);
                if (code == 0) {
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Fetches storage statistics for several orgs at once: one combined CloudDiskStatInfo plus a
     * per-org map.
     */
    public Observable<DiskIndexInfoVo> getStorageInfo(ArrayList<Long> orgIds) {
        return Observable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                CloudDiskStatInfo cdsi = new CloudDiskStatInfo();
                TreeMap<Long, CloudDiskStatInfo> orgInfoMap = new TreeMap();
                int code = CloudDiskClient.get().getAllStorageInfo(orgIds, cdsi, orgInfoMap);
                if (code == 0) {
                    // Both results go into one DiskIndexInfoVo, so subscribers get the total and
                    // the per-org breakdown together.
                    DiskIndexInfoVo vo = new DiskIndexInfoVo(cdsi, orgInfoMap);
                    r.onNext(vo);
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Lists one folder's contents from the server, replaces the local cache for that folder, and
     * emits a descriptor of the parent folder paired with its children.
     */
    public Observable<Pair<DiskFileInfoVo, List<DiskFileInfoVo>>> loadOrgData(long orgId, int shareType, long shareId, long parentId) {
        return Observable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                List<CloudDiskFileEntity> entities = new ArrayList();
                ArrayList<CloudDiskDirInfo> dirInfos = new ArrayList();
                ArrayList<CloudDiskFileInfo> fileInfos = new ArrayList();
                IntHolder optType = new IntHolder();
                ConnectRequest isSafe = new ConnectRequest();
                int code = CloudDiskClient.get().getOrgData(orgId, (byte)shareType, shareId, parentId, dirInfos, fileInfos, optType, isSafe);
                if (code == 0) {
                    // For share type 1, operation type 1 is forced whatever the server returned,
                    // and this forced value feeds both the child folders and the parent
                    // descriptor.
                    if (shareType == 1) {
                        optType.set(1);
                    }

                    // The operation type is passed only to the folder mapper; files are mapped
                    // without it. Folders are added first, so they precede files in the emitted
                    // list.
                    List<CloudDiskFileEntity> dirEntities = CloudDiskMapper.INSTANCE.dirAce2CloudDiskFileEntitys(orgId, shareType, shareId, optType.get(), dirInfos);
                    entities.addAll(dirEntities);
                    entities.addAll(CloudDiskMapper.INSTANCE.fileAce2CloudDiskFileEntitys(orgId, shareType, shareId, fileInfos));
                    // The cache refresh is keyed by org, share type, share and parent, and
                    // receives the combined list before anything is emitted.
                    AppComponent.getInstance().getCloudDiskManager().refreshFiles(orgId, shareType, shareId, parentId, entities);
                    // The parent vo is built from the request arguments, plus the operation type
                    // and safe flag that came back with the listing.
                    DiskFileInfoVo parent = new DiskFileInfoVo(orgId, shareType, shareId, parentId);
                    parent.optType = optType.get();
                    parent.isSafe = isSafe.get();
                    Pair<DiskFileInfoVo, List<DiskFileInfoVo>> pair = new Pair(parent, CloudDiskMapper.INSTANCE.entity2CloudDiskFileInfos(entities));
                    r.onNext(pair);
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Fetches a folder's admins as the sorted String-keyed map the client fills.
     */
    public Observable<TreeMap<String, String>> getOrgDirAdmins(long orgId, long dirId) {
        return Observable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                TreeMap<String, String> userMap = new TreeMap();
                int code = CloudDiskClient.get().getOrgDirAdmin(orgId, dirId, userMap);
                if (code == 0) {
                    r.onNext(userMap);
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Fetches who can see a folder: a department map keyed by id and a user map.
     */
    public Observable<Pair<TreeMap<Long, String>, TreeMap<String, String>>> getOrgDirVisibles(long orgId, long dirId) {
        return Observable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                TreeMap<String, String> userMap = new TreeMap();
                TreeMap<Long, String> depMap = new TreeMap();
                int code = CloudDiskClient.get().getOrgDirVisible(orgId, dirId, userMap, depMap);
                if (code == 0) {
                    // The pair puts departments first and users second, the reverse of the client
                    // call's argument order.
                    Pair<TreeMap<Long, String>, TreeMap<String, String>> pair = new Pair(depMap, userMap);
                    r.onNext(pair);
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Requests a download URL for one file in an org space and emits it as a single string.
     */
    public Observable<String> getOrgDownUrl2(long orgId, int shareType, long shareId, long fileId, int type) {
        return Observable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                SaveAccountHolder url = new SaveAccountHolder();
                int code = CloudDiskClient.get().getOrgDownUrl(orgId, (byte)shareType, shareId, fileId, type, url);
                if (code == 0) {
                    r.onNext(url.get());
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Renames a folder on the server only; the cache is not updated here.
     */
    public Completable renameOrgDir(long orgId, int shareType, long shareId, long fileId, String name) {
        return Completable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                int code = CloudDiskClient.get().modifyOrgDirName(orgId, (byte)shareType, shareId, fileId, name);
                if (code == 0) {
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Fetches the org's public space summary, caches it as the single share-type-2 space, and
     * emits it.
     */
    public Observable<CloudDiskSpaceVo> getOrgPublicSpace(long orgId) {
        return Observable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                LongHolder totalSize = new LongHolder();
                IntHolder optType = new IntHolder();
                ConnectRequest openSafe = new ConnectRequest();
                ConnectRequest hasSafe = new ConnectRequest();
                int code = CloudDiskClient.get().getOrgPublicData(orgId, totalSize, optType, openSafe, hasSafe);
                if (code == 0) {
                    CloudDiskSpaceEntity cse = new CloudDiskSpaceEntity();
                    cse.setOptType(optType.get());
                    cse.setOrgId(orgId);
                    // The public space is stored with share type 2 and share id 0, and labelled
                    // with the disk_public_item string.
                    cse.setShareType(2);
                    cse.setShareId(0L);
                    cse.name = YbApplication.getInstance().getString(R.string.disk_public_item);
                    cse.storageSize = totalSize.get();
                    cse.openSafe = openSafe.get();
                    ArrayList<CloudDiskSpaceEntity> entities = new ArrayList();
                    entities.add(cse);
                    // The cached spaces for this org are refreshed under share type 2 with the
                    // single public-space entity.
                    AppComponent.getInstance().getCloudDiskManager().refreshSpaces(orgId, 2, entities);
                    CloudDiskSpaceVo vo = CloudDiskMapper.INSTANCE.entity2CloudDiskSpaceVo(cse);
                    r.onNext(vo);
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Renames a file on the server only; the cache is not updated here.
     */
    public Completable renameOrgFile(long orgId, int shareType, long shareId, long fileId, String name) {
        return Completable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                int code = CloudDiskClient.get().modifyOrgFileName(orgId, (byte)shareType, shareId, fileId, name);
                if (code == 0) {
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Fetches the org's shared spaces (share type 4), replaces the cached type-4 spaces with them,
     * and emits them.
     */
    public Observable<List<CloudDiskSpaceVo>> getOrgShares(long orgId) {
        return Observable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                ArrayList<CloudDiskOrgShareGroupInfo> ts = new ArrayList();
                // The share type is fixed to 4 in the request, and the same value keys both the
                // mapping and the cache refresh.
                int code = CloudDiskClient.get().getOrgShareData(orgId, (byte)4, ts);
                if (code == 0) {
                    ArrayList<CloudDiskSpaceEntity> entities = CloudDiskMapper.INSTANCE.ace2CloudDiskSpaceEntitys(orgId, 4, ts);
                    AppComponent.getInstance().getCloudDiskManager().refreshSpaces(orgId, 4, entities);
                    List<CloudDiskSpaceVo> vos = CloudDiskMapper.INSTANCE.entity2CloudDiskSpaceVos(entities);
                    r.onNext(vos);
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Renames a shared space on the server only.
     */
    public Completable renameOrgShare(long orgId, long shareId, String name) {
        return Completable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                int code = CloudDiskClient.get().modifyOrgShareName(orgId, shareId, name);
                if (code == 0) {
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Fetches two operation types for a folder: the caller's own and the group's.
     */
    public Observable<Pair<Integer, Integer>> getOrgShareFileOptTypes(long orgId, int shareType, long shareId, long parentId) {
        return Observable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                IntHolder selfOptType = new IntHolder();
                IntHolder groupOptType = new IntHolder();
                int code = CloudDiskClient.get().getOrgShareFileOptType(orgId, (byte)shareType, shareId, parentId, selfOptType, groupOptType);
                if (code == 0) {
                    // The pair is ordered (self, group), matching the client's holder order.
                    Pair<Integer, Integer> pair = new Pair(selfOptType.get(), groupOptType.get());
                    r.onNext(pair);
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Moves files and folders from folder fromId to folder toId within one space.
     */
    public Completable moveOrgData2(long orgId, int shareType, long shareId, long fromId, ArrayList<Long> fileIds, ArrayList<Long> dirIds, long toId) {
        return Completable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                int code = CloudDiskClient.get().moveOrgData(orgId, (byte)shareType, shareId, fromId, fileIds, dirIds, toId);
                if (code == 0) {
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Fetches a shared space's membership; department entries are requested but only users are
     * mapped.
     */
    public Observable<ArrayList<ShareGroupUserVo>> getOrgShareMembers(long orgId, long shareId) {
        return Observable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                ArrayList<CloudDiskOrgShareGroupUser> users = new ArrayList();
                ArrayList<CloudDiskOrgShareGroupDept> depts = new ArrayList();
                int code = CloudDiskClient.get().getOrgShareInfo(orgId, shareId, users, depts);
                if (code == 0) {
                    // The mapper's result is emitted directly as the member list.
                    r.onNext(CloudDiskMapper.INSTANCE.ace2Vo(users));
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Removes the signed-in account from a shared space's members.
     */
    public Completable quitOrgShare(long orgId, long shareId) {
        return Completable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                int code = CloudDiskClient.get().quitOrgShareMember(orgId, shareId);
                if (code == 0) {
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Requests a download URL for a file in another user's org share.
     */
    public Observable<String> getOtherOrgDownUrl2(String uid, long orgId, long shareId, int confirm, String name) {
        return Observable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                SaveAccountHolder url = new SaveAccountHolder();
                // The client expects name before confirm, the reverse of this method's parameter
                // order.
                int code = CloudDiskClient.get().getOtherOrgDownUrl(uid, orgId, shareId, name, confirm, url);
                if (code == 0) {
                    r.onNext(url.get());
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Prepares an upload of a single file into an org space by wrapping it in a one-element list
     * for the batch call.
     */
    public Observable<DiskUploadVo> readyOrgUpload(long orgId, int shareType, long shareId, long fileId, boolean isSafe, DiskUploadVo info) {
        return Observable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                ArrayList<FileUploadInfo> fileUploadInfos = new ArrayList();
                // The one-element list lets applyUploadResults match by hash just as it does for
                // batches.
                List<DiskUploadVo> infos = new ArrayList();
                infos.add(info);
                ArrayList<FileUploadBaseInfo> infoss = CloudDiskMapper.INSTANCE.DiskUploadVo2Aces(infos);
                int code = CloudDiskClient.get().readyUploadOrg(orgId, (byte)shareType, shareId, fileId, infoss, isSafe, fileUploadInfos);
                if (code == 0) {
                    // Server answers are matched back by hashval, so info must already carry its
                    // hash before this call.
                    this.applyUploadResults(infos, fileUploadInfos);
                    // The emitted object is the same instance passed in, now holding the server's
                    // fileId and uploadUrl when a hash matched.
                    r.onNext(info);
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Requests a download URL for a file owned by another user.
     */
    public Observable<String> getOtherUserDownUrl2(String uid, long fileId, int confirm, String name) {
        return Observable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                SaveAccountHolder url = new SaveAccountHolder();
                int code = CloudDiskClient.get().getOtherUserDownUrl(uid, fileId, name, confirm, url);
                if (code == 0) {
                    r.onNext(url.get());
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Batch form of readyOrgUpload: one server request covers every vo, and the same list instance
     * is emitted after its vos are updated by hash.
     */
    public Observable<List<DiskUploadVo>> readyOrgUploads(long orgId, int shareType, long shareId, long fileId, boolean isSafe, List<DiskUploadVo> infos) {
        return Observable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                ArrayList<FileUploadInfo> fileUploadInfos = new ArrayList();
                ArrayList<FileUploadBaseInfo> infoss = CloudDiskMapper.INSTANCE.DiskUploadVo2Aces(infos);
                int code = CloudDiskClient.get().readyUploadOrg(orgId, (byte)shareType, shareId, fileId, infoss, isSafe, fileUploadInfos);
                if (code == 0) {
                    this.applyUploadResults(infos, fileUploadInfos);
                    r.onNext(infos);
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Requests a download URL for the signed-in user's own file.
     */
    public Observable<String> getSelfDownUrl2(long fileId, int confirm) {
        return Observable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                SaveAccountHolder url = new SaveAccountHolder();
                int code = CloudDiskClient.get().getSelfDownUrl(fileId, confirm, url);
                if (code == 0) {
                    r.onNext(url.get());
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Prepares a single upload into the user's own space; the call takes no org, share or safe
     * flag.
     */
    public Observable<DiskUploadVo> readyUserUpload(long fileId, DiskUploadVo info) {
        return Observable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                ArrayList<FileUploadInfo> fileUploadInfos = new ArrayList();
                List<DiskUploadVo> infos = new ArrayList();
                infos.add(info);
                ArrayList<FileUploadBaseInfo> infoss = CloudDiskMapper.INSTANCE.DiskUploadVo2Aces(infos);
                // The same hash matching as the org variant fills fileId and uploadUrl on info.
                int code = CloudDiskClient.get().readyUploadUser(fileId, infoss, fileUploadInfos);
                if (code == 0) {
                    this.applyUploadResults(infos, fileUploadInfos);
                    r.onNext(info);
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Batch form of readyUserUpload: the caller's list is updated in place and emitted.
     */
    public Observable<List<DiskUploadVo>> readyUserUploads(long fileId, List<DiskUploadVo> infos) {
        return Observable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                ArrayList<FileUploadInfo> fileUploadInfos = new ArrayList();
                ArrayList<FileUploadBaseInfo> infoss = CloudDiskMapper.INSTANCE.DiskUploadVo2Aces(infos);
                int code = CloudDiskClient.get().readyUploadUser(fileId, infoss, fileUploadInfos);
                if (code == 0) {
                    this.applyUploadResults(infos, fileUploadInfos);
                    r.onNext(infos);
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Sets a file's safe flag in an org space, addressed by parent folder and file id.
     */
    public Completable setFileSafe2(long orgId, int shareType, long shareId, boolean isSafe, long paretnId, long fileId) {
        return Completable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                int code = CloudDiskClient.get().setFileSafe(orgId, (byte)shareType, shareId, isSafe, paretnId, fileId);
                if (code == 0) {
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Sends the full admin list for a folder, unlike addOrgDirAdmins and deleteOrgDirAdmins, which
     * send only the change.
     */
    public Completable setOrgDirAdmins(long orgId, long dirId, ArrayList<String> uids) {
        return Completable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                int code = CloudDiskClient.get().setOrgDirAdmin(orgId, dirId, uids);
                if (code == 0) {
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Sends the full visibility list of users and departments for a folder in one request.
     */
    public Completable setOrgDirVisibles(long orgId, long dirId, ArrayList<String> uids, ArrayList<Long> depps) {
        return Completable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                int code = CloudDiskClient.get().setOrgDirVisible(orgId, dirId, uids, depps);
                if (code == 0) {
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Sets members of a shared space with the given role.
     */
    public Completable setOrgShareMembers(long orgId, long shareId, int role, ArrayList<String> uids) {
        return Completable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                // An empty department list is always sent, so only user ids can be assigned
                // through this method.
                ArrayList<Long> depps = new ArrayList();
                int code = CloudDiskClient.get().setOrgShareMember(orgId, shareId, role, uids, depps);
                if (code == 0) {
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Sets the safe flag on an item in a space, addressed by file id without a parent folder.
     */
    public Completable setOrgSafe(long orgId, int shareType, long shareId, boolean isSafe, long fileId) {
        return Completable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                int code = CloudDiskClient.get().setSafe(orgId, (byte)shareType, shareId, isSafe, fileId);
                if (code == 0) {
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Searches inside one space with the smallSearch call, then enriches the hits through
     * buildFileVos with the same orgId.
     */
    public Observable<List<DiskFileInfoVo>> smallSearchFiles(long orgId, long shareId, int shareType, String content) {
        return Observable.<ArrayList<FileInfo>>create((r) -> {
            if (this.isThereInternetConnection(r)) {
                ArrayList<FileInfo> fileInfos = new ArrayList();
                // Capped at 50 hits, like bigSearchFiles.
                int code = YunpanSearchClient.get().smallSearch(orgId, shareId, shareType, content, 50, fileInfos);
                if (code == 0) {
                    r.onNext(fileInfos);
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        }).flatMap((results) -> {
            return this.buildFileVos(orgId, results);
        });
    }

    /**
     * Hands creatorship of a shared space to the given user id.
     */
    public Completable transferOrgShareCreator(long orgId, long shareId, String toUid) {
        return Completable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                int code = CloudDiskClient.get().transfOrgShareCreator(orgId, shareId, toUid);
                if (code == 0) {
                    r.onComplete();
                } else {
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Tells the server an org upload has finished and records the outcome in the file cache.
     */
    public Completable endOrgUpload(long orgId, int shareType, long shareId, long fileId, boolean result) {
        return Completable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                SaveAccountHolder optUrl = new SaveAccountHolder();
                SaveAccountHolder thumbUrl = new SaveAccountHolder();
                int code = CloudDiskClient.get().uploadOrgEnd(orgId, (byte)shareType, shareId, fileId, result, optUrl, thumbUrl);
                if (code == 0) {
                    // A zero code still records ERROR when result is false, so the cached state
                    // follows the upload's own outcome as well as the server reply.
                    AppComponent.getInstance().getCloudDiskManager().updateFileState(orgId, shareType, shareId, fileId, (result ? DiskFileState.FINISHED : DiskFileState.ERROR).value());
                    r.onComplete();
                } else {
                    // A non-zero code records ERROR before the error is emitted, so the cache
                    // never stays in an in-progress state after a failed end call.
                    AppComponent.getInstance().getCloudDiskManager().updateFileState(orgId, shareType, shareId, fileId, DiskFileState.ERROR.value());
                    r.onError(new AceException(code));
                }

            }
        });
    }

    /**
     * Personal-space counterpart of endOrgUpload, with the same state rules.
     */
    public Completable endUserUpload(long fileId, boolean result) {
        return Completable.create((r) -> {
            if (this.isThereInternetConnection(r)) {
                SaveAccountHolder optUrl = new SaveAccountHolder();
                SaveAccountHolder thumbUrl = new SaveAccountHolder();
                int code = CloudDiskClient.get().uploadUserEnd(fileId, result, optUrl, thumbUrl);
                if (code == 0) {
                    // Personal files are addressed in the cache with org 0, share type 1 and share
                    // 0, so entries cached under other keys are not updated here.
                    AppComponent.getInstance().getCloudDiskManager().updateFileState(0L, 1, 0L, fileId, (result ? DiskFileState.FINISHED : DiskFileState.ERROR).value());
                    r.onComplete();
                } else {
                    AppComponent.getInstance().getCloudDiskManager().updateFileState(0L, 1, 0L, fileId, DiskFileState.ERROR.value());
                    r.onError(new AceException(code));
                }

            }
        });
    }
}
