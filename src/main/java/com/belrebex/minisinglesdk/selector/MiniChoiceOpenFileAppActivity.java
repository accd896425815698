/*
 * Lists the installed apps that can view or receive a given file, and hands the file to the one
 * the user taps. onCreate reads the path from the "openfilepath" extra, resolves its MIME type,
 * and queries activities for ACTION_VIEW and then ACTION_SEND. The results are filtered by package
 * into openFiles and openFileMap, then sorted and shown in a list. onItemClick builds an explicit
 * intent for the chosen package and action with a media-store URI from getMediaUri, starts it and
 * closes. The cancel button or a missing path closes the screen.
 */
package com.belrebex.minisinglesdk.selector;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.belrebex.minisinglesdk.AppBaseActivity;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.selector.adapter.OpenFileAdapter;
import com.belrebex.minisinglesdk.selector.model.OpenFileVo;
import com.belrebex.minisinglesdk.utils.FileUtils3;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiniChoiceOpenFileAppActivity extends AppBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private OpenFileAdapter adapter;
    private TextView cancelButton;
    private String filePath;

    /**
     * openFiles holds the rows in display order, and openFileMap indexes the same entries by
     * package so the SEND pass can skip packages the VIEW pass already added.
     */
    private List<OpenFileVo> openFiles = new ArrayList<OpenFileVo>();
    private Map<String, OpenFileVo> openFileMap = new HashMap<String, OpenFileVo>();

    /**
     * Looks up the media-store URI of the file (the image store for a picture, else the files
     * table), inserting a MediaStore entry if none exists.
     */
    public static Uri getMediaUri(Context context, File f) {
        // Matches the exact absolute path against "_data" in that store. When nothing matches, a
        // new row is inserted. Insert may return null, which the caller treats as "do nothing".
        String filePath = f.getAbsolutePath();
        String[] projection = {"_id"};
        // String.valueOf turns a null MIME type into the text "null", so an unknown type falls
        // through to the files table instead of throwing.
        Uri storeUri = String.valueOf(FileUtils3.getMimeType(filePath)).startsWith("image/")
                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Files.getContentUri("external");
        Cursor cursor = context.getContentResolver().query(
                storeUri, projection, "_data=? ",
                new String[]{filePath}, null);
        Uri mediaUri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first matching row is used, and its _id is appended as a path segment;
                // for example, id 42 gives storeUri followed by "/42".
                int index = cursor.getColumnIndex("_id");
                int id = cursor.getInt(index);
                mediaUri = Uri.withAppendedPath(storeUri, "" + id);
            }
            cursor.close();
        }

        if (mediaUri == null) {
            ContentValues values = new ContentValues();
            values.put("_data", filePath);
            mediaUri = context.getContentResolver().insert(
                    storeUri, values);
        }
        return mediaUri;
    }


    /**
     * The path travels in the "openfilepath" extra that onCreate reads back.
     */
    public static void launch(Context context, String filepath) {
        final Intent intent = new Intent(context, MiniChoiceOpenFileAppActivity.class);
        intent.putExtra("openfilepath", filepath);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miniapp_activity_choiceopen_file_app);
        cancelButton = findViewById(R.id.choiceapp_cancel);
        cancelButton.setOnClickListener(this);
        listView = findViewById(R.id.choiceapp_listview);
        filePath = getIntent().getStringExtra("openfilepath");
        if (!TextUtils.isEmpty(filePath)) {
            String mime = FileUtils3.getMimeType(filePath);
            Intent intent;
            if (!TextUtils.isEmpty(mime) && !TextUtils.equals(mime, "file/*")) {
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri shareuri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String auth = getPackageName() + ".belrebexMiniAppFileProvider";
                    shareuri = FileProvider.getUriForFile(this, auth, new File(filePath));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(shareuri, mime);
                } else {
                    intent.setDataAndType(Uri.fromFile(new File(filePath)), mime);
                }
                List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent,
                        PackageManager.GET_RESOLVED_FILTER);
                if (resInfo != null && resInfo.size() > 0) {
                    // The VIEW pass drops this app's own package and the two packages named by
                    // string resources read through MiniSdk's context.
                    for (ResolveInfo info : resInfo) {
                        if (info.activityInfo.packageName.equals(getPackageName())) {
                            continue;
                        }
                        if (info.activityInfo.packageName.equals(MiniSdk.getContext().getString(R.string.miniapp_qq_packageName))) {
                            continue;
                        }
                        if (info.activityInfo.packageName.equals(MiniSdk.getContext().getString(R.string.miniapp_wechat_packageName))) {
                            continue;
                        }
                        OpenFileVo fileVo = new OpenFileVo(info, "android.intent.action.VIEW", info.activityInfo.packageName);
                        openFileMap.put(info.activityInfo.packageName, fileVo);
                        openFiles.add(fileVo);
                    }
                }
            }

            // The second pass sets up the same URI for ACTION_SEND, and packages already added by
            // the VIEW pass keep their VIEW action. Here only this app's own package is filtered
            // by name.
            if (!TextUtils.isEmpty(mime) && !TextUtils.equals(mime, "file/*")) {
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                Uri shareuri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String auth = getPackageName() + ".belrebexMiniAppFileProvider";
                    shareuri = FileProvider.getUriForFile(this, auth, new File(filePath));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(shareuri, mime);
                } else {
                    intent.setDataAndType(Uri.fromFile(new File(filePath)), mime);
                }
                List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent,
                        PackageManager.GET_RESOLVED_FILTER);
                if (resInfo != null && resInfo.size() > 0) {
                    for (ResolveInfo info : resInfo) {
                        if (info.activityInfo.packageName.equals(getPackageName())) {
                            continue;
                        }
                        if (openFileMap.containsKey(info.activityInfo.packageName)) {
                            continue;
                        }
                        OpenFileVo fileVo = new OpenFileVo(info, "android.intent.action.SEND", info.activityInfo.packageName);
                        openFileMap.put(info.activityInfo.packageName, fileVo);
                        openFiles.add(fileVo);
                    }
                }
            }
            if (openFiles.size() > 0) {
                // Ordering comes from OpenFileVo's own comparison, and an empty list skips the
                // sort.
                Collections.sort(openFiles);
            }
            // The adapter is set even when nothing was found, so the user then sees an empty list
            // with only the cancel button.
            adapter = new OpenFileAdapter(MiniChoiceOpenFileAppActivity.this, openFiles);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        } else {
            // With no path there is nothing to offer, so the screen closes at once.
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position indexes openFiles, the same sorted list the adapter displays.
            OpenFileVo fileVo = openFiles.get(position);
            String mime = FileUtils3.getMimeType(filePath);
            Intent intent = new Intent();
            intent.setPackage(fileVo.packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(fileVo.action);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The launched app gets a media-store file URI, not the FileProvider URI used for the
            // queries. This may insert a new media-store row.
            Uri uri = getMediaUri(MiniChoiceOpenFileAppActivity.this, new File(filePath));
            // For SEND the URI also goes into EXTRA_STREAM, and this happens before the null check
            // below.
            if (fileVo.action.equals(Intent.ACTION_SEND)) {
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            // A null URI, such as a failed media-store insert, returns without starting anything
            // and leaves this screen open.
            if (uri == null) {
                return;
            }
            intent.setDataAndType(uri, mime);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Log.e("--", e.getMessage());
        }
    }

}
