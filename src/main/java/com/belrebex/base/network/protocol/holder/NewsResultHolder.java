package com.belrebex.base.network.protocol.holder;

import com.belrebex.base.core.rpc.holder.LongHolder;

/**
 * Out-parameter of a news page query: the total number of items over all pages (the reply's
 * {@code total} field), filled by InformationServiceClient.queryNewsList.
 */
public class NewsResultHolder extends LongHolder {
}
