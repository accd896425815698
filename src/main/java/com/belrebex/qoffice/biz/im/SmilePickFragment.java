package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.minisinglesdk.myminipopfunction.picselect.MiniMultiPictureSelectorActivity;
import com.belrebex.qoffice.common.AppContext;

/**
 * Adds custom smileys from pictures: a fragment without a view that the picture picker's
 * start(activity) attaches to the screen; it opens the picker and adds each picture it returns
 * through the IM service (which announces each new smiley with EventAddSmile), then detaches.
 */
public class SmilePickFragment extends Fragment {

    private static final String TAG = "smile_pick";
    private static final int REQUEST_PICK = 0x51;
    /** At most this many pictures per pick. */
    private static final int MAX_PICK = 9;

    /** Attaches the fragment to activity, which opens the picker. */
    public static void attach(FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(new SmilePickFragment(), TAG)
                .commitNowAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(requireContext(), MiniMultiPictureSelectorActivity.class);
            intent.putExtra("max_count", MAX_PICK);
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        Activity activity = getActivity();
        String[] paths = data == null ? null : data.getStringArrayExtra("bitmapUrls");
        if (resultCode == Activity.RESULT_OK && paths != null && activity != null) {
            for (String path : paths) {
                AppContext.get().getImService().addSmile(path, new DataCallback2<CustomSmileEntity>(activity) {
                    @Override
                    protected void onDataSuccess(CustomSmileEntity data) {
                    }
                });
            }
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
