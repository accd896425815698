package com.belrebex.base.component.aace.handler;

/**
 * Base of the clients whose callbacks are {@code ResponseCallback}s (SyncContactsClient,
 * SysDictionaryClient, TagGroupSrvClient). A ResponseCallback is a RequestCallback, so it behaves
 * exactly as {@link BaseClient}.
 */
public class ServiceClient extends BaseClient {
}
