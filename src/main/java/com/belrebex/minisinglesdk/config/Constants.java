/*
 * Empty interface that declares no constants and no methods.
 */
package com.belrebex.minisinglesdk.config;

public interface Constants {
}
