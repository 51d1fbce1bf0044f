/*
 * Builds a fixed menu of live-room function entries, chosen in the constructor by
 * live_status_empty and hasGame. A value of 0 yields two entries, 1 yields five plus a game entry
 * when hasGame is true, and any other value leaves the list empty. Each row stores its bean's
 * numeric id as the item view's tag. One shared click listener reads that tag back and passes the
 * id on to the registered OnItemClickListener, always with position 0.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.LiveFunctionBean;
import com.renverex.phonelive.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LiveFunctionAdapter extends RecyclerView.Adapter<LiveFunctionAdapter.Vh> {

    /**
     * Filled only in the constructor; nothing here changes it afterwards.
     */
    private List<LiveFunctionBean> mList = new ArrayList<>();
    private OnItemClickListener<Integer> mOnItemClickListener;
    private View.OnClickListener mOnClickListener;
    private LayoutInflater mInflater;

    /**
     * The ids passed to each LiveFunctionBean are what the click listener later reports, so
     * callers dispatch on these numbers and not on row positions.
     */
    public LiveFunctionAdapter(Context context, boolean hasGame, int live_status_empty) {
        if (live_status_empty == 0){
            mList.add(new LiveFunctionBean(2011, R.mipmap.icon_guanli, R.string.report));
            mList.add(new LiveFunctionBean(2009, R.mipmap.icon_qingping, R.string.live_clear));
        }else if (live_status_empty == 1){
            mList.add(new LiveFunctionBean(2001, R.mipmap.icon_live_func_beauty, R.string.live_beauty));
            mList.add(new LiveFunctionBean(2002, R.mipmap.icon_live_func_camera, R.string.live_camera));
            mList.add(new LiveFunctionBean(2009, R.mipmap.icon_qp, R.string.live_clear));
            mList.add(new LiveFunctionBean(2010, R.mipmap.icon_gl, R.string.live_manager));
            mList.add(new LiveFunctionBean(2003, R.mipmap.icon_live_func_flash, R.string.live_flash));
            if (hasGame) {
                mList.add(new LiveFunctionBean(2006, R.mipmap.icon_live_func_game, R.string.live_game));
            }
        }
        mInflater = LayoutInflater.from(context);
        // One listener instance is shared by every row, so it tells rows apart only by the tag
        // that setData places on the view.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // A view that has not been bound yet has no tag and is ignored.
                if (tag != null) {
                    int id = (int) tag;
                    if (mOnItemClickListener != null) {
                        // The second argument is always 0, not the row position.
                        mOnItemClickListener.onItemClick(id, 0);
                    }
                }
            }
        };
    }


    /**
     * May be set after construction, since the listener checks for null at click time.
     */
    public void setOnItemClickListener(OnItemClickListener<Integer> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_function, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        holder.setData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView mIcon;
        TextView mName;

        public Vh(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mName = itemView.findViewById(R.id.name);
            // Attached once per holder; the tag, not the listener, changes when the holder is
            // rebound.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(LiveFunctionBean bean) {
            // Set before the icon and name so that a recycled holder reports the id of its current
            // bean.
            itemView.setTag(bean.getID());
            mIcon.setImageResource(bean.getIcon());
            mName.setText(bean.getName());
        }
    }
}
