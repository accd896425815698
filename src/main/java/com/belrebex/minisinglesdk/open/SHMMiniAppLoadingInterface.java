package com.belrebex.minisinglesdk.open;

/**
 * A loading view shown while a mini app opens. A caller may pass its own through the launch
 * intent ("loadingView"); SHMDefaultLoadingView is used otherwise.
 */
public interface SHMMiniAppLoadingInterface {
    /**
     * The app's name and icon url, once its details are known.
     */
    void onLoadAppInfo(String appName, String icon);

    /**
     * Download progress of the app's package, 0 to 100.
     */
    void onLoadingProgress(int progress);

    void startLoading();

    void stopLoading();
}
