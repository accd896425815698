/*
 * Turns a pick in the attachment source dialog into the matching picker screen. The host
 * activity's dialog is closed first, then the type of the chosen AttachSourceItem selects the
 * flow: 1 opens the multi-picture selector, 2 opens the cloud disk selector, 3 takes a photo and 4
 * opens a scan screen. Each flow is started for a result on the host activity, so the picked files
 * come back through that activity.
 */
package com.belrebex.qoffice.biz.document;

import android.os.Build;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.CameraUtils;
import com.belrebex.base.core.utils.DeviceUtils;
import com.belrebex.component.utils.BrandUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity;
import com.belrebex.qoffice.biz.document.common.AttachSourceDialog;
import com.belrebex.qoffice.biz.document.model.AttachSourceItem;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.rolodex.utils.scan.CropperScanActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;

import java.util.ArrayList;

class AttachSourceListener implements AttachSourceDialog.OnItemClickListener {
    /**
     * Host screen; it owns the dialog, its attachment list and the photo path that the camera flow
     * writes.
     */
    final BaseUploadAttachmentActivity activity;
    /**
     * Holds the source items shown in the dialog, not uploaded files; position indexes into it,
     * and each element is cast to AttachSourceItem.
     */
    final ArrayList attachments;

    AttachSourceListener(BaseUploadAttachmentActivity activity, ArrayList attachments) {
        this.activity = activity;
        this.attachments = attachments;
    }

    @Override
    public void onSourceSelected(int position) {
        activity.sourceDialog.dismiss();
        // The type value comes from the item, so the order of the list does not matter, only the
        // type numbers the host gave each item.
        int source = ((AttachSourceItem) this.attachments.get(position)).getType();
        switch (source) {
            case 1:
                // at most 10 attachments in total
                int unusable = (CollectionUtils.isEmpty(activity.getAttachments())) ? 0 :
                        activity.getAttachments().size();
                // The picker limit is what remains of 10: with 3 attachments already present, 10 -
                // 3 = 7; a null or empty list gives 10.
                int maxSize = 10 - unusable;
                MultiPictureSelectorActivity.startForResult(activity, 0, 10001, maxSize);
                break;
            case 2:
                // The disk selector opens only once the cached "firstasyncsuccess" flag is true;
                // until then a toast is shown and nothing is launched.
                if (CacheManager2.getInstance().getBoolean("firstasyncsuccess")) {
                    DiskSelectDirOrFileActivity.startForResult(activity, 500);
                } else {
                    activity.showToast(activity.getResources().getString(R.string.disk_is_preparing));
                }
                break;
            case 3:
                activity.setLockUnanable(true);
                // The path CameraUtils returns is kept on the activity's photoPath field, and the
                // image is written under the image cache dir.
                activity.photoPath = CameraUtils.takePicture(activity, DeviceUtils.getImageCacheDir(),
                        10000);
                break;
            case 4:
                int size = 100;
                String defaultData = "id:" + AccountManager.getInstance().getCurrentOrgId();
                // The brand check, or API level P and above, uses Camera2Activity and returns at
                // once; every other device falls through to CropperScanActivity. Both use request
                // code 11111, so one result path serves either screen.
                if (BrandUtils.isBrand("samsung") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Camera2Activity.startForResult(activity, DeviceUtils.getImageCacheDir(), 11111);
                    return;
                }
                CropperScanActivity.startForResult(activity, size, 11111, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel() {
        // Cancelling only closes the dialog; no picker is started and no state changes.
        this.activity.sourceDialog.dismiss();

    }
}
