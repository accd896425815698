/*
 * Describes a media folder by name, path, display name, cover URI, item count and sort order, and
 * orders folders ascending by sortOrder.
 */
package com.belrebex.minisinglesdk.myminipopfunction.model;

import java.io.Serializable;

public class Folder implements Serializable, Comparable<Folder> {
	public String name;
	public String path;
	public String displayName;
	public Cover cover;
	public int sortOrder;//排序
	public int count;

	@Override
	public int compareTo(Folder another) {
		// Ascending by sortOrder. Equal values compare as equal.
		return Integer.compare(this.sortOrder, another.sortOrder);
	}

	public static class Cover implements Serializable {
		public String uri;
	}
}
