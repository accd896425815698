/*
 * Passes an empty Long-keyed TreeMap with the response node to
 * OfflineMsgClient.__unpackGetGroupChatName, then gives the returned code and the map to process.
 */
package com.belrebex.protocol.offlinemsg;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.TreeMap;

public abstract class GetGroupChatNameCallback
  implements RequestCallback
{
  @Override
  public void __process(ResponseNode node)
  {
    TreeMap<Long, String> names = new TreeMap<>();
    int i = OfflineMsgClient.__unpackGetGroupChatName(node, names);
    process(i, names);
  }

  protected abstract void process(int retCode, TreeMap<Long, String> names);
}
