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
		// Ascending by sortOrder. Equal values count as greater, so two folders never compare as
		// equal.
		return this.sortOrder < another.sortOrder ? -1 : 1;
	}

	public static class Cover implements Serializable {
		public String uri;
	}
}
