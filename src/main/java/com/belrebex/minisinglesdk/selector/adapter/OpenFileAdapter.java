/*
 * Fills an AdapterView list with apps that can open a file, one row per OpenFileVo. Each row shows
 * the app icon and label loaded from the item's ResolveInfo through the PackageManager. The label
 * is tidied by cleanAppName before display. Row views are reused through a ViewHolder kept in the
 * view tag.
 */
package com.belrebex.minisinglesdk.selector.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.selector.model.OpenFileVo;

import java.util.List;

public class OpenFileAdapter extends BaseAdapter {

    private List<OpenFileVo> files;
    private LayoutInflater inflater;
    private PackageManager packageManager;

    public OpenFileAdapter(Context context, List<OpenFileVo> files) {
        this.files = files;
        this.inflater = LayoutInflater.from(context);
        packageManager = context.getPackageManager();
    }


    /**
     * Returns an empty string for null. A label ending in the fixed suffix is cut down to that
     * suffix alone, dropping any text before it, and the result is then trimmed of whitespace.
     */
    private String cleanAppName(String appName) {
        if (appName == null) {
            return "";
        }

        if (appName.endsWith("UC浏览器")) {
            appName = "UC浏览器";
        }
        return appName.trim();
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is inflated only when there is no view to reuse; a reused row gets its holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.miniapp_activity_choiceopen_file_app_listitem, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.choicelist_icon);
            holder.label = (TextView) convertView.findViewById(R.id.choicelist_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        OpenFileVo bean = files.get(position);
        ResolveInfo resolveInfo = bean.resolveInfo;
        holder.icon.setImageDrawable(resolveInfo.loadIcon(packageManager));
        holder.label.setText(cleanAppName(resolveInfo.loadLabel(packageManager).toString()));
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView label;

    }
}
