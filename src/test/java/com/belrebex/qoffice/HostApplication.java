package com.belrebex.qoffice;

/**
 * YbApplication as the host starts it under Robolectric: the host's part (the named main
 * process, the saved environment on this machine) is done before the app's own onCreate.
 */
public class HostApplication extends YbApplication {

    @Override
    public void onCreate() {
        AppHost.prepareProcess(this);
        super.onCreate();
    }
}
