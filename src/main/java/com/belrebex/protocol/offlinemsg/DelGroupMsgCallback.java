/*
 * Hands the int returned by OfflineMsgClient.__unpackDelGroupMsg for the response node to the
 * subclass's process as retCode.
 */
package com.belrebex.protocol.offlinemsg;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class DelGroupMsgCallback
  implements RequestCallback
{
  @Override
  public void __process(ResponseNode node)
  {
    int i = OfflineMsgClient.__unpackDelGroupMsg(node);
    process(i);
  }

  protected abstract void process(int retCode);
}
