/*
 * Passes an IntHolder with the response node to OfflineMsgClient.__unpackGetOfflineMsgCount, then
 * gives the returned code and the holder's int to process as the count.
 */
package com.belrebex.protocol.offlinemsg;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.core.rpc.holder.IntHolder;
import com.belrebex.base.component.aace.model.ResponseNode;

public abstract class GetOfflineMsgCountCallback
  implements RequestCallback
{
  @Override
  public void __process(ResponseNode node)
  {
    IntHolder holder = new IntHolder();
    int i = OfflineMsgClient.__unpackGetOfflineMsgCount(node, holder);
    process(i, holder.get());
  }

  protected abstract void process(int retCode, int count);
}
