/*
 * Caches child-view lookups in a SparseArray stored as the parent view's tag, so findViewById runs
 * once per id. The tag must hold nothing else, or the cast fails.
 */
package com.belrebex.minisinglesdk.myminipopfunction.picselect;

import android.util.SparseArray;
import android.view.View;

public class ViewCache {

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewCached(View view, int id) {
		SparseArray<View> viewCache = (SparseArray<View>) view.getTag();//获得和view相关联的缓存
		if (viewCache == null) {
			viewCache = new SparseArray<View>();
			view.setTag(viewCache);
		}

		View cachedView = viewCache.get(id);//按id取缓存的view
		if (cachedView == null) {
			cachedView = view.findViewById(id);
			viewCache.put(id, cachedView);
		}

		return (T) cachedView;
	}
}
