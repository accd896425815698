package com.belrebex.base.net.rpc.holder;

import com.belrebex.base.core.rpc.holder.LongHolder;

/**
 * The id of what a create call made (e.g. a new document), as the server answered it.
 */
public class CreateResultHolder extends LongHolder {
}
