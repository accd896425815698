/*
 * Static helpers for files under the app's storage area: resolving cache and work folders, reading
 * and writing files and streams, listing and deleting, formatting sizes, and mapping paths to
 * extensions and MIME types. Most folder getters start from getStorageDirectory, which prefers
 * external cache storage and falls back to internal cache, then place a named folder inside or
 * beside that base and create it when absent. The text readers chain openFileInputStream, an
 * InputStreamReader and copyLarge into a FastStringWriter. Class initialization computes
 * tbsTempDir from MiniSdk.getContext(), so that context must be usable before any member of this
 * class is first touched.
 */
package com.belrebex.minisinglesdk.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.belrebex.minisinglesdk.SdkFlags;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.threads.task.SimpleTask;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FileUtils3 {

	/**
	 * Path of the TbsReaderTemp folder inside the storage directory, fixed at class load; being
	 * public and non-final it can be reassigned, and getTempDir and ensureTempDir then follow the
	 * new value.
	 */
	public static String tbsTempDir;
	static {
		tbsTempDir = getStorageDirectory(MiniSdk.getContext())+File.separator+"TbsReaderTemp";
	}

	/**
	 * Compares by exact string equality with getFileExtension's result, which is lowercase and has
	 * no dot, so accepted entries must look like "jpg"; a name without a usable dot yields the
	 * whole lowercased name, which rarely matches.
	 */
	public static boolean isExtensionIn(String fileName, List<String> acceptedExtensions) {
		String extension = FileUtils3.getFileExtension(fileName);
		return acceptedExtensions.contains(extension);
	}

	/**
	 * Only builds a File with a random UUID name ending in .jpg inside local_image; nothing is
	 * written to disk. Returns null when getLocalImageDir reports no storage directory.
	 */
	public static File createTempImageFile(Context ctx) {
		String localDir = getLocalImageDir(ctx);

		if (!TextUtils.isEmpty(localDir)) {
			return new File(localDir, UUID.randomUUID().toString() + ".jpg");
		}
		return null;
	}

	public static File createImageFile(Context ctx) { return createTempImageFile(ctx); }

	/**
	 * The SDK's temp directory (see tbsTempDir), created when missing.
	 */
	public static File getTempDir(Context ctx) {
		ensureTempDir();
		return new File(tbsTempDir);
	}

	/**
	 * Existence, type and readability are checked before opening so each case gets its own
	 * exception: FileNotFoundException when absent, a plain IOException for a directory or an
	 * unreadable file.
	 */
	public static FileInputStream openFileInputStream(File file)
			throws IOException {
		if (file.exists()) {
			if (file.isDirectory()) {
				throw new IOException("File '" + file
						+ "' exists but is a directory");
			} else {
				if (file.canRead()) {
					return new FileInputStream(file);
				} else {
					throw new IOException("File '" + file
							+ "' cannot be read");
				}
			}
		} else {
			throw new FileNotFoundException("File '" + file
					+ "' does not exist");
		}
	}

	public static String readFile(File file, String encoding)
			throws IOException {
		// Charset.forName throws an unchecked exception for an unknown or null encoding name,
		// before the file is opened.
		return readFileToString(file, Charset.forName(encoding));
	}

	public static String readFileToString(File file, Charset charset)
			throws IOException {
		// Stays null if opening throws; closeQuietly accepts null, so the finally block works in
		// that case too.
		FileInputStream inputStream = null;
		try {
			inputStream = FileUtils3.openFileInputStream(file);
			return FileUtils3.readInputStreamToString(inputStream, charset);
		} finally {
			FileUtils3.closeQuietly(inputStream);
		}
	}

	public static String readInputStreamToString(InputStream input,
			Charset charset) throws IOException {
		// Decodes with the given charset into a FastStringWriter; the input stream is not closed
		// here, which is left to the caller as readFileToString does.
		FastStringWriter sw = new FastStringWriter();
		FileUtils3.copyStream(input, sw, charset);
		return sw.toString();
	}

	/**
	 * Creates missing parent folders and the file, then overwrites it with b. Any exception,
	 * including a path with no parent folder, is only printed and the File object is still
	 * returned (null only if the File itself could not be built), so a non-null result does not
	 * prove the bytes were written.
	 */
	public static File writeBytesToFile(byte[] b, String outputFile) {
		File file = null;
		FileOutputStream fileOutputStream = null;
		BufferedOutputStream stream = null;
		try {
			file = new File(outputFile);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			fileOutputStream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fileOutputStream);
			stream.write(b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the buffered stream flushes it and also closes fileOutputStream, so the
			// second close acts on an already closed stream.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		String message = "file : " + file;
		return file;
	}

	/**
	 * Uses mkdir, so only the last folder is created and the storage directory must already exist;
	 * if mkdir fails the method still returns normally with no signal to the caller.
	 */
	public static void ensureTempDir() {
		File toFeTemp = new File(tbsTempDir);
		if (!toFeTemp.exists()) {
			String message = "准备创建 " + tbsTempDir;
			boolean mkdir = toFeTemp.mkdir();
			if (!mkdir) {
				String error = "创建" + tbsTempDir + "失败！！！！！";
			}
		}
	}

	/**
	 * Swallows the IOException from close so cleanup in a finally block cannot replace an
	 * exception already in flight; null is ignored.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ioe) {
		}
	}

	public static String formatFileSize(long sizeInBytes) {
		// Fixed '.' separator so the formatted text can be parsed back as a double in any locale
		DecimalFormat d = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
		// Units are checked from the largest down; 1024*1024*1024 still fits in an int. The round
		// trip through Double.valueOf drops trailing zeros: 1610612736 bytes formats as "1.50" and
		// returns "1.5GB".
		if (sizeInBytes >= 1024 * 1024 * 1024) {
			String gb = d.format(sizeInBytes * 1.0 / (1024 * 1024 * 1024));
			return Double.valueOf(gb) + "GB";
		}
		if (sizeInBytes >= 1024 * 1024) {
			String mb = d.format(sizeInBytes * 1.0 / (1024 * 1024));
			return Double.valueOf(mb) + "MB";
		}
		// Below 1 MB the value is shown in KB: 512 bytes formats as ".50" under "#.00", parses to
		// 0.5 and returns "0.5KB"; zero is special-cased to "0KB" instead of "0.0KB".
		double kb = Double.valueOf(d.format(sizeInBytes * 1.0 / 1024));
		if (sizeInBytes == 0)
			return "0KB";
		return kb + "KB";
	}

	public static int copyReader(Reader input, Writer output)
			throws IOException {
		// The whole reader is copied first; a count above Integer.MAX_VALUE is then reported as -1
		// even though all characters were written.
		long count = copyLarge(input, output);
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}

	public static void copyStream(InputStream input, Writer output,
			Charset inputEncoding) throws IOException {
		InputStreamReader in = new InputStreamReader(input, inputEncoding);
		copyReader(in, output);
	}

	public static long copyLarge(Reader input, Writer output)
			throws IOException {
		// Each call allocates its own 4096-char buffer.
		return copyLarge(input, output, new char[1024 * 4]);
	}

	public static long copyLarge(Reader input, Writer output, char[] buffer)
			throws IOException {
		long count = 0;
		int n = 0;
		// Loops until read returns -1; the count is a long so inputs longer than Integer.MAX_VALUE
		// characters are tallied without overflow.
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	/**
	 * A missing path returns at once; a regular file is deleted, and for a directory each entry is
	 * visited recursively, so only files are ever passed to delete. A null from listFiles is
	 * treated like an empty folder.
	 */
	public static void deleteRecursively(File f) {
		if (!f.exists()) {
			return;
		}
		if (f.isFile()) {
			f.delete();
		} else if (f.isDirectory()) {
			File[] files = f.listFiles();
			if (files != null && files.length > 0) {
				for (File file : files) {
					deleteRecursively(file);
				}
			}
		}
	}

	public static void deleteFile(File f) { deleteRecursively(f); }

	/**
	 * Keys are lowercase extensions without a dot and values are uppercase hex strings of leading
	 * file bytes; filled once by the static block below, and public and mutable afterwards.
	 */
	public static final Map<String, String> FILE_HEADER_MAP = new HashMap<String, String>();

	static {
		initHeaderSignatures();
	}

	private static void initHeaderSignatures() {
		FILE_HEADER_MAP.put("jpg", "FFD8FF");
		FILE_HEADER_MAP.put("png", "89504E47");
		FILE_HEADER_MAP.put("gif", "47494638");
		FILE_HEADER_MAP.put("tif", "49492A00");
		FILE_HEADER_MAP.put("bmp", "424D");
		FILE_HEADER_MAP.put("dwg", "41433130");
		FILE_HEADER_MAP.put("html", "68746D6C3E");
		FILE_HEADER_MAP.put("rtf", "7B5C727466");
		FILE_HEADER_MAP.put("xml", "3C3F786D6C");
		FILE_HEADER_MAP.put("zip", "504B0304");
		FILE_HEADER_MAP.put("rar", "52617221");
		FILE_HEADER_MAP.put("psd", "38425053");
		FILE_HEADER_MAP.put("eml", "44656C69766572792D646174653A");
		FILE_HEADER_MAP.put("dbx", "CFAD12FEC5FD746F");
		FILE_HEADER_MAP.put("pst", "2142444E");
		FILE_HEADER_MAP.put("xls", "D0CF11E0");
		FILE_HEADER_MAP.put("doc", "D0CF11E0");
		FILE_HEADER_MAP.put("mdb", "5374616E64617264204A");
		FILE_HEADER_MAP.put("wpd", "FF575043");
		FILE_HEADER_MAP.put("eps", "252150532D41646F6265");
		FILE_HEADER_MAP.put("ps", "252150532D41646F6265");
		FILE_HEADER_MAP.put("pdf", "255044462D312E");
		FILE_HEADER_MAP.put("qdf", "AC9EBD8F");
		FILE_HEADER_MAP.put("pwl", "E3828596");
		FILE_HEADER_MAP.put("wav", "57415645");
		FILE_HEADER_MAP.put("avi", "41564920");
		FILE_HEADER_MAP.put("ram", "2E7261FD");
		FILE_HEADER_MAP.put("rm", "2E524D46");
		FILE_HEADER_MAP.put("mpg", "000001BA");
		FILE_HEADER_MAP.put("mov", "6D6F6F76");
		FILE_HEADER_MAP.put("asf", "3026B2758E66CF11");
		FILE_HEADER_MAP.put("mid", "4D546864");
		// A second put for "html": the HashMap keeps only this later value, replacing the one set
		// above.
		FILE_HEADER_MAP.put("html", "3C21444F43545950");
	}
	
	/**
	 * Order of choice: the app's external cache dir when external storage is mounted, the external
	 * storage root if that cache dir is unavailable, and the internal cache dir when storage is
	 * not mounted, or "" if even that is null. The FROYO check guards getExternalCacheDir, which
	 * older API levels lack.
	 */
	public static String getStorageDirectory(Context c) {
		String cacheDirPath;
		final String state = Environment.getExternalStorageState();
		if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				File externalCacheDir = c.getExternalCacheDir();
				cacheDirPath = (externalCacheDir == null) ? "" : externalCacheDir.getAbsolutePath();
				if (TextUtils.isEmpty(cacheDirPath)) {
					cacheDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
				}
			} else {
				cacheDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			}
		} else {
			cacheDirPath = c.getCacheDir() == null ? "" : c.getCacheDir().getAbsolutePath();
		}
		return cacheDirPath;
	}

	/**
	 * 获取聊天文件
	 *
	 * @param miniDataCallback
	 */
	public static void loadFilePaths(DataCallback2<String[]> miniDataCallback) {
		// Runs on a background task; each non-empty listing is posted to the UI thread as its own
		// callback, so onDataReceived may fire from zero to six times, in the order below, with no
		// final call marking the end.
		SimpleTask.create(() -> {
			final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "tencent";
			//微信
			String  mPath = filePath + File.separator	+ "MicroMsg";
			String[] weixinPaths = listFilePaths(mPath);
			if (weixinPaths != null && weixinPaths.length > 0) {
				ThreadUtils.runOnUiThread(() -> {
					miniDataCallback.onDataReceived(weixinPaths);
				});
			}
			String[] wxDownloadPaths = listFilePaths(mPath + File.separator + "Download");
			if (wxDownloadPaths != null && wxDownloadPaths.length > 0) {
				ThreadUtils.runOnUiThread(() -> {
					miniDataCallback.onDataReceived(wxDownloadPaths);
				});
			}
			String[] wxPaths = listFilePaths(mPath + File.separator + "WeiXin");
			if (wxPaths != null && wxPaths.length > 0) {
				ThreadUtils.runOnUiThread(() -> {
					miniDataCallback.onDataReceived(wxPaths);
				});
			}
			// Among the entries of the base folder the longest name is chosen; because the
			// comparison is strict, the first of equally long names in list() order wins, and its
			// video subfolder is then listed.
			File microFolder = new File(mPath);
			if (microFolder.isDirectory()) {
				String[] folders = microFolder.list();
				if (folders == null) {
					folders = new String[0];
				}
				String max = "";
				for (String item : folders) {
					if (TextUtils.isEmpty(item)) {
						continue;
					}
					if (max.length() < item.length()) {
						max = item;
					}
				}
				if (!TextUtils.isEmpty(max)) {
					String[] microPaths = listFilePaths(mPath + File.separator + max + File.separator + "video");
					if (microPaths != null && microPaths.length > 0) {
						ThreadUtils.runOnUiThread(() -> {
							miniDataCallback.onDataReceived(microPaths);
						});
					}
				}
			}
			//QQ
			String  mPath1 = filePath + File.separator	+ "QQfile_recv";
			String[] qqPaths = listFilePaths(mPath1);
			if (qqPaths != null && qqPaths.length > 0) {
				ThreadUtils.runOnUiThread(() -> {
					miniDataCallback.onDataReceived(qqPaths);
				});
			}
			String  mPath2 = filePath + File.separator	+ "QQ_Images";
			String[] qqImagePaths = listFilePaths(mPath2);
			if (qqImagePaths != null && qqImagePaths.length > 0) {
				ThreadUtils.runOnUiThread(() -> {
					miniDataCallback.onDataReceived(qqImagePaths);
				});
			}
		}).execute();
	}

	/**
	 * Lowercases with the default locale and returns the text after the last dot, e.g. "Photo.JPG"
	 * gives "jpg". With no dot or a trailing dot the whole lowercased input comes back ("a." gives
	 * "a."), null and "" are returned unchanged, and since the whole path is searched
	 * "dir.v2/readme" gives "v2/readme".
	 */
	public static String getFileExtension(String filePath) {
		String resultFileExtension;
		if (filePath != null && filePath.length() > 0) {
			resultFileExtension = filePath.toLowerCase();
			int i = resultFileExtension.lastIndexOf('.');
			if (i > -1 && i < resultFileExtension.length() - 1) {
				resultFileExtension = resultFileExtension.substring(i + 1);
			}
		} else {
			resultFileExtension = filePath;
		}
		return resultFileExtension;
	}

	//本地二进制文件读取的方法
	public static byte[] readFileBytes(String path){
		byte[] buffer = null;
		File file = new File(path);
		if (!file.exists()){
			return buffer;
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			buffer = new byte[fis.available()];
			fis.read(buffer);
		} catch (Exception e) {
			e.printStackTrace();
			buffer = null;
		}finally {
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return buffer;
	}

	/**
	 * 获取文件本地缓存路径，会去掉url的token和e
	 *
	 * @param url
	 * @param fileName
	 * @return
	 */
	public static String getCachePathStrippingToken(String fileName, String url) {
		try {
			String urlNotoken = url;
			Uri parse = Uri.parse(url);
			String token = parse.getQueryParameter("token");
			String e = parse.getQueryParameter("e");
			if (!TextUtils.isEmpty(token)) {
				urlNotoken = url.replace(token, "");
			}
			if (!TextUtils.isEmpty(e)) {
				urlNotoken = urlNotoken.replace(e, "");
			}
			url = urlNotoken;
		} catch (Exception e) {
			// ignore
		}
		String cacheFileName = HashUtils.hash(url);
		return getCachePath(fileName, cacheFileName);
	}

	/**
	 * 获取文件本地缓存路径
	 *
	 * @param url
	 * @param fileName
	 * @return
	 */
	public static String getCachePath(String url, String fileName) {
		String tag = getStorageDirectory(MiniSdk.getContext());
		String ext = getFileExtension(url);
		String path = tag+File.separator+ fileName + "." + ext;
		return new File(path).getAbsolutePath();
	}

	/**
	 * Returns null for a missing path or an empty or unreadable folder, a one-element array for a
	 * plain file, and otherwise the entry names rewritten in place into full paths.
	 */
	private static String[] listFilePaths(final String down) {
		File downDir = new File(down);
		if (!downDir.exists()) {
			return null;
		}
		if (downDir.isFile()) {
			return new String[] { down };
		}
		if (downDir.isDirectory()) {
			String[] files = downDir.list();
			if (files != null && files.length > 0) {
				//这里列出的文件仅仅是name列表，因此在转路径时，需要拼接全路径
				for (int i = 0; i < files.length; i++) {
					files[i] = down + File.separator + files[i];
				}
				return files;
			}
		}
		return null;
	}

	/**
	 * 0 stands for both a missing file and an empty one.
	 */
	public static long getFileLength(File file) {
		if (file.exists()) {
			return file.length();
		}
		return 0;
	}

	/**
	 * Returns null, not an empty list, for a missing, unreadable or empty folder. Directories sort
	 * before files, then names compare case-sensitively, so "B.txt" precedes "a.txt".
	 */
	public static ArrayList<File> listFilesSorted(String down) {
		File downDir = new File(down);
		File[] files = downDir.listFiles();
		if (files == null || files.length == 0) {
			return null;
		}
		ArrayList<File> result = new ArrayList<>();
		Collections.addAll(result, files);
		Collections.sort(result, (o1, o2) -> {
			if (o1.isDirectory() && o2.isFile()) {
				return -1;
			} else if (o1.isFile() && o2.isDirectory()) {
				return 1;
			} else {
				return o1.getName().compareTo(o2.getName());
			}
		});
		return result;
	}

	/**
	 * 拍照时生成文件到路径
	 *
	 * @param ctx
	 * @return 路径
	 */
	public static String getLocalImageDir(Context ctx) {
		String tag = getStorageDirectory(ctx);
		if (!TextUtils.isEmpty(tag)) {
			String folder = tag + File.separator + "local_image";
			File zeodFile = new File(folder);
			if (!zeodFile.exists()) {
				zeodFile.mkdir();
			}
			return zeodFile.getAbsolutePath();
		}
		return "";
	}

	/**
	 * Directory of the photos taken with the camera (getLocalImageDir).
	 */
	public static File getCameraDir(Context ctx) {
		return new File(getLocalImageDir(ctx));
	}

	/**
	 * Directory "image_cache" in the storage directory, for downloaded, picked and compressed
	 * pictures; created when missing.
	 */
	public static String getImageCachePath(Context ctx) {
		// Uses mkdirs, so missing parents are created too, unlike the single-level mkdir in the
		// other folder getters.
		File dir = new File(getStorageDirectory(ctx), "image_cache");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	public static File getImageCacheDir(Context ctx) {
		return new File(getImageCachePath(ctx));
	}

	/**
	 * The base is the storage directory when SdkFlags.enabled is set and the internal cache dir
	 * otherwise, and mini_app is placed beside it, not inside: a base of "/data/data/pkg/cache"
	 * gives "/data/data/pkg/mini_app". Any exception is printed and "" returned.
	 */
	public static String getMiniAppRootPath(Context ctx) {
		try {
			String tag;
			if (SdkFlags.enabled) {
				tag = getStorageDirectory(ctx);
			} else {
				tag = ctx.getCacheDir().getAbsolutePath();
			}
			if (!TextUtils.isEmpty(tag)) {
				String folder = new File(tag).getParentFile() + File.separator + "mini_app";
				File file = new File(folder);
				if (!file.exists()) {
					file.mkdir();
				}
				return file.getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Same base choice, sibling placement and error handling as getMiniAppRootPath, with the
	 * folder mini_app_cards.
	 */
	public static String getMiniAppCardsDir(Context ctx) {
		try {
			String tag;
			if (SdkFlags.enabled) {
				tag = getStorageDirectory(ctx);
			} else {
				tag = ctx.getCacheDir().getAbsolutePath();
			}
			if (!TextUtils.isEmpty(tag)) {
				String folder = new File(tag).getParentFile() + File.separator + "mini_app_cards";
				File file = new File(folder);
				if (!file.exists()) {
					file.mkdir();
				}
				return file.getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 读取assets文件夹下的文件
	 *
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static String readAssetAsString(Context context, String fileName) {
		InputStream in = null;
		ByteArrayOutputStream os = null;
		try {
			in = context.getAssets().open(fileName);
			os = new ByteArrayOutputStream();
			int len = -1;
			byte[] buff = new byte[2048];
			while ((len = in.read(buff)) != -1) {
				os.write(buff, 0, len);
			}
			return new String(os.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 根据文件路径获取mimetype
	 *
	 * @param path 文件路径
	 * @return mimetype
	 */
	public static String getMimeType(String path) {
		String extension = getFileExtensionOfPath(path);
		if (extension == null) {
			return "file/*";
		}
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		String mineType = mime.getMimeTypeFromExtension(extension);
		if (mineType != null && !TextUtils.isEmpty(mineType)) {
			return mineType;
		}
		return "file/*";
	}

	/**
	 * 根据路径获取扩展名
	 *
	 * @param uri 路径
	 * @return 扩展名 ("." 之后的字符串) 如果没有则返回null
	 */
	private static String getFileExtensionOfPath(String uri) {
		File file = null;
		try {
			file = new File(uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (file == null || !file.exists() || file.isDirectory()) {
			return null;
		}

		String fileName = file.getName();
		if (fileName.equals("") || fileName.endsWith(".")) {
			return null;
		}
		int extIndex = fileName.lastIndexOf(".");
		if (extIndex == -1) {
			return null;
		}
		return fileName.substring(extIndex + 1).toLowerCase(Locale.US);
	}

	/**
	 * Like the mini_app getters, local_record is placed beside the storage directory, in its
	 * parent, not inside it; returns null when no storage directory is known.
	 */
	public static File getLocalRecordDir(Context context) {
		String tag = getStorageDirectory(context);
		if (!TextUtils.isEmpty(tag)) {
			String folder = new File(tag).getParentFile() + File.separator + "local_record";
			File zeodFile = new File(folder);
			if (!zeodFile.exists()) {
				zeodFile.mkdir();
			}
			return zeodFile;
		}
		return null;
	}

}
