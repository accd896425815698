package com.belrebex.minisinglesdk.download;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Data loads only once the fragment is both visible and has its view created. Either hook may fire
 * first, and each one retries.
 */
public abstract class BaseLazyFragment extends Fragment {
    protected boolean dataLoaded;
    protected boolean visibleToUser;
    protected boolean viewCreated;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        tryLoadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        tryLoadData();
    }

    /**
     * 当fragment可见并且创建完成的时候， 会自动触发。
     */
    public abstract void loadData();
    
    /**
     * Try to load data, forcing a reload
     * 
     * @return true loaded
     */
    public boolean tryLoadData() {
        // The no-argument form always forces a load, so every visible hint reloads.
        return tryLoadData(true);
    }

    /**
     * Try to load data
     * 
     * @param devLoad if set to true, will force to load data
     * @return true loaded
     */
    public boolean tryLoadData(boolean devLoad) {
        // With devLoad false, data loads at most once.
        if (visibleToUser && viewCreated && (!dataLoaded || devLoad)) {
            loadData();
            dataLoaded = true;
            return true;
        }
        return false;
    }


}
