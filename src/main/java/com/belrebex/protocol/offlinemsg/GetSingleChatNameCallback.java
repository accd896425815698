/*
 * Passes an empty String-keyed TreeMap with the response node to
 * OfflineMsgClient.__unpackGetSingleChatName, then gives the returned code and the map to process.
 */
package com.belrebex.protocol.offlinemsg;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.TreeMap;

public abstract class GetSingleChatNameCallback
  implements RequestCallback
{
  @Override
  public void __process(ResponseNode node)
  {
    TreeMap<String, String> names = new TreeMap<>();
    int i = OfflineMsgClient.__unpackGetSingleChatName(node, names);
    process(i, names);
  }

  protected abstract void process(int retCode, TreeMap<String, String> names);
}
