/*
 * Lists product groups with a delete icon on each row, for use inside the add-product screens. Row
 * taps go through one shared listener, which reads the bound group from the row's tag and forwards
 * it to the registered item listener. The delete icon asks for confirmation and calls the
 * group-delete request. On success, the hosting activity reloads its data and closes its popup.
 */
package com.renverex.phonelive.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.LiveAddAdminProdActivity;
import com.renverex.phonelive.activity.LiveAddProdActivity;
import com.renverex.phonelive.bean.LiveProdGroupBean;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.OnItemClickListener;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.ToastUtil;

import java.util.List;

public class LiveProdGroupAdapter extends RecyclerView.Adapter<LiveProdGroupAdapter.Vh> {

    Context mContext;
    private LayoutInflater mInflater;
    private List<LiveProdGroupBean> mGroupList;
    private OnItemClickListener<LiveProdGroupBean> mOnItemClickListener;
    /**
     * A single listener shared by all rows. It can find the right group only because setData
     * stores the bean as the row's tag.
     */
    private View.OnClickListener mOnClickListener;

    public LiveProdGroupAdapter(Context context) {

        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null && mOnItemClickListener != null) {
                    // The position argument is always 0, so receivers must identify the group by
                    // the bean alone.
                    mOnItemClickListener.onItemClick((LiveProdGroupBean) tag, 0);
                }
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener<LiveProdGroupBean> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Stores the reference without notifying. getItemCount and onBindViewHolder need it to be
     * non-null.
     */
    public void setData(List<LiveProdGroupBean> list) {
        mGroupList = list;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_prod_group, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        holder.setData(mGroupList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mGroupList.size();
    }


    class Vh extends RecyclerView.ViewHolder {

        TextView tvGroupName;
        ImageView ivClose;

        public Vh(View itemView) {
            super(itemView);
            tvGroupName = itemView.findViewById(R.id.tvGroupName);
            ivClose = itemView.findViewById(R.id.ivClose);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(LiveProdGroupBean bean, int position) {
            itemView.setTag(bean);
            tvGroupName.setText(bean.live_goods_group_name);
            // Reattached on every bind so the confirm callback deletes the group currently shown
            // in this recycled row.
            ivClose.setOnClickListener(v -> {
                // The dialog asks whether to delete this group, and nothing is sent until the user
                // confirms.
                DialogUitl.showSimpleDialog(mContext, "确定删除该分组？", new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // No entry is removed from the local list here. The visible list changes
                        // only through the host activity's initData.
                        HttpUtil.delGoodsGroup(bean.live_goods_group_id, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info, Data data) {
                                // The reload and popup dismissal happen only when the adapter's
                                // context is one of these two activities. With any other context
                                // the list is not reloaded, but the toast below still shows.
                                if (mContext instanceof LiveAddProdActivity) {
                                    ((LiveAddProdActivity) mContext).initData();
                                    ((LiveAddProdActivity) mContext).popdismiss();
                                } else if (mContext instanceof LiveAddAdminProdActivity) {
                                    ((LiveAddAdminProdActivity) mContext).initData();
                                    ((LiveAddAdminProdActivity) mContext).popdismiss();
                                }
                                // Tells the user the group was deleted.
                                ToastUtil.show("删除成功");
                            }
                        });
                    }
                });
            });


        }
    }

}
