package com.belrebex.uban;

/**
 * Fixed values of this app build.
 */
public final class AppConfig {

    /**
     * The company's web domain: a scanned code whose host is this domain or under it is one of the
     * app's own codes (meeting or activity sign-in, group invite, business card, web login).
     */
    public static String companyDomain = "base.example";

    private AppConfig() {
    }
}
