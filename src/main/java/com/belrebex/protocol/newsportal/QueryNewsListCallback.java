/*
 * Passes an empty list and a LongHolder with the response node to
 * InformationServiceClient.__unpackQueryNewsList, then hands its returned code, the list and the
 * holder's value to the subclass's process.
 */
package com.belrebex.protocol.newsportal;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class QueryNewsListCallback
  implements RequestCallback
{
  @Override
  public void __process(ResponseNode node)
  {
    ArrayList<NewsPortal> list = new ArrayList<>();
    LongHolder holder = new LongHolder();
    int i = InformationServiceClient.__unpackQueryNewsList(node, list, holder);
    process(i, list, holder.get());
  }

  protected abstract void process(int retCode, ArrayList<NewsPortal> list, long value);
}
