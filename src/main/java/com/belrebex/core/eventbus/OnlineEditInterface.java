/*
 * Declares no methods, so implementing it only marks a type.
 */
package com.belrebex.core.eventbus;

public interface OnlineEditInterface {
}
