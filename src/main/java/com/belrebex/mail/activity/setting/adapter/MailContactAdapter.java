/*
 * Maps positions in the contact list to rows of the platform two-line layout. Count, item, id and
 * row all read the same list at the time they are called, so they agree as long as the screen
 * notifies after changing it.
 */
package com.belrebex.mail.activity.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.router.model.IMailContact;

import java.util.List;

/**
 * Mail contacts: the name over the email address. It shows the list it is given, so the screen
 * changes that list and calls notifyDataSetChanged.
 */
public class MailContactAdapter extends BaseAdapter {
    private final Context context;
    private final List<IMailContact> contacts;

    public MailContactAdapter(Context context, List<IMailContact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public IMailContact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the contact's id rather than its position, so an id stays with its
        // contact when the list order changes.
        return contacts.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its two texts are overwritten. This works
        // because every row uses the same two-line layout.
        View view = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        IMailContact c = contacts.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(c.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(c.getEmail());
        return view;
    }
}
