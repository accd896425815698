/*
 * Loads images and, optionally, videos from the Android media store into MultiItem lists through
 * one lazily created shared loader. Items are cached by file path, so repeated loads return the
 * same objects for the same files. New items are also grouped by bucket id, and every video goes
 * under "-1". loadImages calls loadVideos when videos are wanted, sorts the combined list, and can
 * put a "camera" placeholder first. clear() empties both caches and drops the instance, so the
 * next getInstance() starts fresh.
 */
package com.belrebex.minisinglesdk.myminipopfunction.picselect;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;

import com.belrebex.minisinglesdk.config.MiniSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaLoader {

	/**
	 * Column order matters: loadImages reads the columns by index, as 0 id, 1 path, 2 date taken,
	 * 3 size and 4 bucket id.
	 */
	private static final String[] IMAGE_PROJECTION = {MediaStore.Images
			.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media
			.DATE_TAKEN, MediaStore.Images.Media.SIZE, MediaStore.Images
			.Media.BUCKET_ID};

	/**
	 * loadVideos reads these columns by index, as 0 id, 1 path, 2 date taken, 3 duration and 4
	 * size.
	 */
	private static final String[] VIDEO_PROJECTION = {MediaStore.Video.Media._ID,
			MediaStore.Video.Media.DATA, MediaStore.Video
			.Media.DATE_TAKEN, MediaStore.Video.Media.DURATION, MediaStore.Video
			.Media.SIZE};

	/**
	 * Keyed by file path, plus the "camera" placeholder and any item added through putItem.
	 */
	private Map<String, com.belrebex.minisinglesdk.myminipopfunction.picselect.MultiItem> itemsByPath = new HashMap<>();
	/**
	 * Only newly created items are added here, so a path appears in its bucket list at most once
	 * across repeated loads.
	 */
	private Map<String, List<com.belrebex.minisinglesdk.myminipopfunction.picselect.MultiItem>> itemsByBucket = new HashMap<>();
	private static MediaLoader instance;

	private MediaLoader() {
	}

	/**
	 * Created on first use with no locking.
	 */
	public static MediaLoader getInstance() {
		if (instance == null) {
			instance = new MediaLoader();
		}
		return instance;
	}

	public void clear() {
		itemsByPath.clear();
		itemsByBucket.clear();
		// Callers that still hold the old instance keep working, but it is no longer the one
		// getInstance() returns.
		instance = null;
	}

	/**
	 * Only files that exist on disk are returned. Any other exception stops loading and returns
	 * what was gathered so far.
	 */
	public List<com.belrebex.minisinglesdk.myminipopfunction.picselect.MultiItem> loadImages(Context context, boolean showVideo, boolean
			 needCapture) {
		List<com.belrebex.minisinglesdk.myminipopfunction.picselect.MultiItem> result = new ArrayList<>();
		Cursor cursor = null;
		try {
			ContentResolver contentResolver = context.getContentResolver();
			cursor = contentResolver.query(MediaStore.Images.Media
							.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null,
					MediaStore.Images.Media.DATE_TAKEN + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					long id = cursor.getLong(0);
					String path = cursor.getString(1);
					long time = cursor.getLong(2);
					long size = cursor.getLong(3);
					String bucketId = cursor.getString(4);
					// A row without a path is skipped like a file that is gone.
					File file = path == null ? null : new File(path);
					if (file != null && file.exists()) {
						// On a cache hit the existing item is returned again and is not added to
						// its bucket a second time.
						com.belrebex.minisinglesdk.myminipopfunction.picselect.MultiItem item = itemsByPath.get(path);
						if (item == null) {
							//尚未缓存
							item = new com.belrebex.minisinglesdk.myminipopfunction.picselect.MultiItem(id, path, time, size);
							itemsByPath.put(path, item);//存放当前图片的路径所对应的item
							List<com.belrebex.minisinglesdk.myminipopfunction.picselect.MultiItem> bucketItems = itemsByBucket.get(bucketId);
							if (bucketItems == null) {
								bucketItems = new ArrayList<>();
								itemsByBucket.put(bucketId, bucketItems);//按文件夹id分组存放图片
							}
							bucketItems.add(item);
						}
						result.add(item);
					}
				}
			}

			if(showVideo) {
				List<MultiItem> videos = loadVideos(context);
				result.addAll(videos);
			}

			// Sorting uses MultiItem's natural ordering, which replaces the query's newest-first
			// order and mixes the videos in among the images.
			Collections.sort(result);
			// The placeholder is added after sorting so it stays at index 0. Its id of 0 is what
			// SelectedImageAdapter checks to draw the camera cell.
			if(needCapture){
				com.belrebex.minisinglesdk.myminipopfunction.picselect.MultiItem item = new com.belrebex.minisinglesdk.myminipopfunction.picselect.MultiItem(0L,
						"camera");
				itemsByPath.put("camera",item);
				result.add(0, item);
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 获取媒体库中的视频
	 */
	public List<com.belrebex.minisinglesdk.myminipopfunction.picselect.MultiItem> loadVideos(Context context) {
		List<MultiItem> result = new ArrayList<>();
		Cursor cursor = null;
		try {
			ContentResolver contentResolver = context
					.getContentResolver();
			cursor = contentResolver.query(MediaStore
							.Video.Media.EXTERNAL_CONTENT_URI,
					VIDEO_PROJECTION, null, null,
					MediaStore.Video.Media.DATE_TAKEN + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					long id = cursor.getLong(0);
					String path = cursor.getString(1);
					long time = cursor.getLong(2);
					long duration = cursor.getLong(3);// video time
					long size = cursor.getLong(4);

					File file = path == null ? null : new File(path);
					if (file != null && file.exists()) {
						MultiItem item = itemsByPath.get(path);
						if (item == null) {
							item = new MultiItem(id, path, time, size);
							itemsByPath.put(path, item);
							// All videos share bucket "-1" instead of a bucket read from the media
							// store.
							String bucketId = "-1";
							List<MultiItem> bucketItems = itemsByBucket
									.get(bucketId);
							if (bucketItems == null) {
								bucketItems = new ArrayList<>();
								itemsByBucket.put(bucketId, bucketItems);
							}
							bucketItems.add(item);
						}
						// When the media store gives no duration, it is read from the file.
						// prepare() blocks until the file is opened. A file that can't be opened
						// keeps duration 0, and the videos after it are still loaded.
						if (duration <= 0) {
							// MediaPlayer reports the duration in milliseconds. release() in
							// finally frees the player whether or not prepare() succeeds.
							MediaPlayer mp = new MediaPlayer();
							try {
								mp.setDataSource(MiniSdk.getContext(), Uri.fromFile(file));
								mp.prepare();
								duration = mp.getDuration();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								mp.release();
							}
						}
						// This runs on cache hits as well, so a cached video gets its duration set
						// again on each load. The checked flag marks the item as a video for
						// PhotoPageFragment.bindItem.
						item.setSourceId(duration);
						item.checked = true;
						result.add(item);
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Returns null for an unknown path. "camera" resolves once loadImages has run with
	 * needCapture.
	 */
	public com.belrebex.minisinglesdk.myminipopfunction.picselect.MultiItem getByPath(String path) {
		return itemsByPath.get(path);
	}

	/**
	 * Replaces any item with the same path. The bucket map is left unchanged.
	 */
	public void putItem(com.belrebex.minisinglesdk.myminipopfunction.picselect.MultiItem item){
		itemsByPath.put(item.getPath(),item);
	}
}
