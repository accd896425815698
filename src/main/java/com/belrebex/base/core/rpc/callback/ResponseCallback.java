package com.belrebex.base.core.rpc.callback;

/**
 * The name the SyncContacts, SysDictionary and TagGroupSrv callbacks use for a request callback.
 * It is a {@link RequestCallback}, so the clients hand it to AaceManager unchanged.
 */
public interface ResponseCallback extends RequestCallback {
}
