/*
 * Holds one switch, enabled, parsed from the literal "true", so it is always true.
 */
package com.belrebex.minisinglesdk;

/**
 * SDK 开关配置
 */
public final class SdkFlags {
    public static final boolean enabled = Boolean.parseBoolean("true");
}
