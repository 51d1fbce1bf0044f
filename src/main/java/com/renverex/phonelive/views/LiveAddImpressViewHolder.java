/*
 * Shows impression tags for a target user in a three-column grid and saves the tags the user
 * picks. setToUid() must come before loadData() or save(), because both send mToUid. loadData
 * fills the adapter from getUserImpress, taps flip each tag's isselect flag in place, and save()
 * posts the selected ids and sets the flag that isUpdatedImpress() returns. Both requests are
 * cancelled by name when the host forwards onDestroy.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renverex.phonelive.R;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.LifeCycleAdapter;
import com.renverex.phonelive.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 给用户添加印象: 点标签选中/取消, 保存后 isUpdatedImpress() 为 true
 */
public class LiveAddImpressViewHolder extends AbsViewHolder {

    private String mToUid;
    /**
     * Set once a save succeeds and never cleared, so it stays true for the life of this holder.
     */
    private boolean mUpdatedImpress;
    private ImpressAdapter mAdapter;

    public LiveAddImpressViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_add_impress;
    }

    @Override
    public void init() {
        TextView titleView = findViewById(R.id.titleView);
        titleView.setText(R.string.live_impress_title);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new ImpressAdapter();
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onDestroy() {
                HttpUtil.cancel("getUserImpress");
                HttpUtil.cancel("setUserImpress");
            }
        };
    }

    public void setToUid(String toUid) {
        mToUid = toUid;
    }

    @Override
    public void loadData() {
        HttpUtil.getUserImpress(mToUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // A non-zero code shows the server message and leaves the current tags unchanged.
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // A null parse result becomes an empty list in setList.
                mAdapter.setList(JSON.parseArray(Arrays.toString(info), ImpressBean.class));
            }
        });
    }

    /**
     * The selection is read straight from the adapter's beans; no separate selection state is
     * kept.
     */
    private void save() {
        List<String> ids = new ArrayList<>();
        for (ImpressBean bean : mAdapter.mList) {
            if (bean.isselect == 1) {
                ids.add(bean.id);
            }
        }
        // With nothing selected, no request is sent and the user only gets a hint.
        if (ids.isEmpty()) {
            ToastUtil.show(R.string.live_impress_empty);
            return;
        }
        // Ids are sent joined with commas; for example, selected ids 3 and 7 are sent as "3,7".
        HttpUtil.setUserImpress(mToUid, TextUtils.join(",", ids), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code == 0) {
                    mUpdatedImpress = true;
                    ToastUtil.show(R.string.live_impress_saved);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 保存过印象
     */
    public boolean isUpdatedImpress() {
        return mUpdatedImpress;
    }

    /**
     * 印象标签, isselect 为 1 是选中
     */
    public static class ImpressBean {
        public String id;
        public String name;
        public int isselect;
    }

    private class ImpressAdapter extends RecyclerView.Adapter<ImpressAdapter.Vh> {

        private List<ImpressBean> mList = new ArrayList<>();

        void setList(List<ImpressBean> list) {
            // Null is replaced with an empty list, so getItemCount and save() never meet null.
            mList = list != null ? list : new ArrayList<>();
            notifyDataSetChanged();
        }

        @Override
        public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Vh(LayoutInflater.from(mContext).inflate(R.layout.item_live_impress, parent, false));
        }

        @Override
        public void onBindViewHolder(Vh vh, int position) {
            vh.setData(mList.get(position));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class Vh extends RecyclerView.ViewHolder {

            TextView mName;

            Vh(View itemView) {
                super(itemView);
                // The root view of the item layout must itself be the TextView.
                mName = (TextView) itemView;
                // The listener is made once per Vh and finds its bean through the tag, so it
                // follows whichever row the Vh is rebound to.
                itemView.setOnClickListener(v -> {
                    ImpressBean bean = (ImpressBean) v.getTag();
                    // Any value other than 1 counts as unselected, so 0 or any other value becomes
                    // 1, and 1 becomes 0.
                    bean.isselect = bean.isselect == 1 ? 0 : 1;
                    // Rebinding just this row repaints its colours from the updated flag.
                    notifyItemChanged(getAdapterPosition());
                });
            }

            void setData(ImpressBean bean) {
                itemView.setTag(bean);
                mName.setText(bean.name);
                boolean selected = bean.isselect == 1;
                mName.setBackgroundColor(ContextCompat.getColor(mContext, selected ? R.color.color_text_red : R.color.color_bg_1));
                mName.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.white : R.color.black333));
            }
        }
    }
}
