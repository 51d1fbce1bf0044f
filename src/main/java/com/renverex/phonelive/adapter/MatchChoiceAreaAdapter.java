/*
 * Shows a list of area names in one of two modes, chosen at construction, where tapping a row
 * highlights it and clears the row highlighted before. In left mode selection changes both
 * background and text colour. In right mode it changes only the text colour. A click repaints just
 * the old and new rows, using notifyItemChanged with a string payload that the three-argument
 * onBindViewHolder turns into colour changes. After the highlight is handled, the bean and its
 * position go to the listener set with setOnItemClickListener.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.AreaListBean;

import java.util.ArrayList;
import java.util.List;

public class MatchChoiceAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<AreaListBean> mList;
    private LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;
    /**
     * Last highlighted row for each mode. Both start at 0, so the first row counts as the previous
     * selection on the first click; setList puts the right one back to 0 for its new rows.
     */
    private int mLeftOldPosition = 0;
    private int mRightOldPosition = 0;
    /**
     * Fixed for the adapter's life; it picks the styling in setData and the payload pair
     * ("old"/"new" or "right_old"/"right_new") a click sends.
     */
    private boolean mIsLeft;

    /**
     * mList is created in the constructor, so this always runs. A null or empty list still clears
     * the rows and refreshes, leaving zero items.
     */
    public void setList(List<AreaListBean> list) {
        if (mList != null) {
            mList.clear();
            mRightOldPosition = 0;
            if (list != null && list.size() > 0) {
                mList.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    public MatchChoiceAreaAdapter(Context mContext, boolean isLeft) {
        this.mContext = mContext;
        this.mIsLeft = isLeft;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_bottom_dialog_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // An empty payload list means a full rebind. Otherwise only the first payload is read,
        // even when several updates for the row were merged.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            String payload = payloads.get(0).toString();
            switch (payload) {
                // Left-mode pair: besides recolouring, these set the bean's select flag, so a
                // later full rebind in setData draws the same state.
                case "old":
                    mList.get(position).setSelect(false);
                    ((Vh) holder).textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.region_selection_bg));
                    ((Vh) holder).textView.setTextColor(ContextCompat.getColor(mContext, R.color.black999));
                    break;
                case "new":
                    mList.get(position).setSelect(true);
                    ((Vh) holder).textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    ((Vh) holder).textView.setTextColor(ContextCompat.getColor(mContext, R.color.text13));
                    break;
                // Right-mode pair only recolours; the click handler has already set the select
                // flags before notifying.
                case "right_old":
                    ((Vh) holder).textView.setTextColor(ContextCompat.getColor(mContext, R.color.black999));
                    break;
                case "right_new":
                    ((Vh) holder).textView.setTextColor(ContextCompat.getColor(mContext, R.color.text13));
                    break;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.onItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        private TextView textView;

        public Vh(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_dialog_text);
        }

        void setData(AreaListBean bean, int position) {
            if (mIsLeft) {
                if (bean.isSelect()) {
                    textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.text13));
                } else {
                    textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.region_selection_bg));
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.black999));
                }
            } else {
                // Right mode keeps the layout's background and switches only the text colour.
                int i = bean.isSelect() ? R.color.text13 : R.color.black999;
                textView.setTextColor(ContextCompat.getColor(mContext, i));
            }
            textView.setText(bean.getFullname());
            // Left-mode example: previous row 0, tap row 3. Row 0 gets "old" (flag false, grey),
            // mLeftOldPosition becomes 3, and row 3 gets "new" (flag true, white). Tapping row 3
            // again skips this block because its flag is already set.
            textView.setOnClickListener(v -> {
                if (mIsLeft && !bean.isSelect()) {
                    notifyItemChanged(mLeftOldPosition, "old");
                    mLeftOldPosition = getLayoutPosition();
                    notifyItemChanged(getLayoutPosition(), "new");
                }
                if (onItemClickListener != null) {
                    // Right-mode selection is updated only when a listener is present; without
                    // one, right-mode taps change nothing.
                    if (!mIsLeft) {
                        // Tapping the recorded row, such as row 0 on the first tap after setList,
                        // marks it selected and recolours it directly, since no other row needs
                        // clearing.
                        if (mRightOldPosition == getLayoutPosition()) {
                            mList.get(mRightOldPosition).setSelect(true);
                            textView.setTextColor(ContextCompat.getColor(mContext, R.color.text13));
                        } else {
                            mList.get(mRightOldPosition).setSelect(false);
                            notifyItemChanged(mRightOldPosition, "right_old");
                            mRightOldPosition = getLayoutPosition();
                            mList.get(mRightOldPosition).setSelect(true);
                            notifyItemChanged(mRightOldPosition, "right_new");
                        }
                    }
                    // Reports the position captured when this row was bound, not the current
                    // layout position.
                    onItemClickListener.onItemClick(bean, position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AreaListBean bean, int position);
    }
}
