/*
 * Lists the phone's contacts as name and number rows. loadData() checks READ_CONTACTS and either
 * clears the list and shows a permission hint, or queries the phone-number table sorted by display
 * name and shows an empty-list hint when nothing comes back. The private adapter only swaps in a
 * new list and redraws.
 */
package com.renverex.phonelive.views;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverex.phonelive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 找朋友的 "通讯录" 页: 手机通讯录里的联系人 (姓名、号码).
 * 权限由 ContactActivity 申请, 每次选中本页时重新读, 没权限时显示提示.
 */
public class ContactFriendViewHolder extends AbsViewHolder {

    private RecyclerView mRecyclerView;
    private TextView mNoData;
    private ContactAdapter mAdapter;

    public ContactFriendViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_contact_friend;
    }

    @Override
    public void init() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mNoData = (TextView) findViewById(R.id.tv_no_data);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ContactAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void loadData() {
        // Without the permission the list is emptied, so rows from an earlier successful read
        // don't stay on screen.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            mAdapter.setList(new ArrayList<>());
            mNoData.setText("没有读取通讯录的权限");
            mNoData.setVisibility(View.VISIBLE);
            return;
        }
        List<String[]> list = readContacts();
        mAdapter.setList(list);
        mNoData.setText("通讯录里没有联系人");
        // The hint text is set on each call because the same TextView also carries the permission
        // message.
        mNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 每项是 {姓名, 号码}, 按姓名排序
     */
    private List<String[]> readContacts() {
        List<String[]> list = new ArrayList<>();
        // The column order here fixes the indexes read below: 0 is the name and 1 is the number.
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = null;
        try {
            // Rows come from the phone data table, so a contact with several numbers appears once
            // per number.
            cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(new String[]{cursor.getString(0), cursor.getString(1)});
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released on every path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.Vh> {

        private List<String[]> mList = new ArrayList<>();

        /**
         * Keeps the caller's list object rather than copying it, then redraws every row.
         */
        void setList(List<String[]> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Vh(LayoutInflater.from(mContext).inflate(R.layout.item_contact_friend, parent, false));
        }

        @Override
        public void onBindViewHolder(Vh holder, int position) {
            String[] contact = mList.get(position);
            holder.mName.setText(contact[0]);
            holder.mPhone.setText(contact[1]);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class Vh extends RecyclerView.ViewHolder {

            TextView mName;
            TextView mPhone;

            Vh(View itemView) {
                super(itemView);
                // The item_contact_friend layout must contain views with the ids tv_name and
                // tv_phone.
                mName = itemView.findViewById(R.id.tv_name);
                mPhone = itemView.findViewById(R.id.tv_phone);
            }
        }
    }
}
