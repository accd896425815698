/*
 * Passes an empty ChatRecord list and a LongHolder with the response node to
 * OfflineMsgClient.__unpackGetChatList, then hands the returned code, the list and the holder's
 * value to the subclass's process.
 */
package com.belrebex.protocol.offlinemsg;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.protocol.msgstruct.ChatRecord;

import java.util.ArrayList;

public abstract class GetChatListCallback
  implements RequestCallback
{
  @Override
  public void __process(ResponseNode node)
  {
    ArrayList<ChatRecord> list = new ArrayList<>();
    LongHolder holder = new LongHolder();
    int i = OfflineMsgClient.__unpackGetChatList(node, list, holder);
    process(i, list, holder.get());
  }

  protected abstract void process(int retCode, ArrayList<ChatRecord> list, long value);
}
