/*
 * Passes a LongHolder and an empty DelMessage list with the response node to
 * OfflineMsgClient.__unpackCheckDelData, then calls process with the returned code, the holder's
 * value and the list. The argument order differs from the news callbacks.
 */
package com.belrebex.protocol.offlinemsg;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.protocol.msgstruct.DelMessage;

import java.util.ArrayList;

public abstract class CheckDelDataCallback
  implements RequestCallback
{
  @Override
  public void __process(ResponseNode node)
  {
    LongHolder holder = new LongHolder();
    ArrayList<DelMessage> list = new ArrayList<>();
    int i = OfflineMsgClient.__unpackCheckDelData(node, holder, list);
    process(i, holder.get(), list);
  }

  protected abstract void process(int retCode, long value, ArrayList<DelMessage> list);
}
