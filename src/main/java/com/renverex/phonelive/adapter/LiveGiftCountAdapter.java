/*
 * Shows a fixed list of gift quantity choices as text rows and reports the tapped quantity to a
 * registered listener. The constructor creates one click listener that every view holder attaches
 * to its row. Each bind stores the row's quantity string as the view tag, so the listener reads
 * the value from the tapped view rather than from a position.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.interfaces.OnItemClickListener;

public class LiveGiftCountAdapter extends RecyclerView.Adapter<LiveGiftCountAdapter.Vh> {

    private LayoutInflater mInflater;
    private String[] mArray;
    private OnItemClickListener<String> mOnItemClickListener;
    private View.OnClickListener mOnClickListener;

    public LiveGiftCountAdapter(Context context) {
        // Seven preset quantities in display order; getItemCount returns the array length, so a
        // value added here becomes a new row.
        mArray = new String[]{
                "1", "10", "66", "88", "100", "520", "1314"
        };
        mInflater = LayoutInflater.from(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null && mOnItemClickListener != null) {
                    // The position argument is always 0, so callers get the choice only through
                    // the string: tapping the row showing "520" passes "520". A tap before any
                    // bind, or with no listener set, does nothing.
                    mOnItemClickListener.onItemClick((String) tag, 0);
                }
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener<String> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_gift_count, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        vh.setData(mArray[position]);
    }

    @Override
    public int getItemCount() {
        return mArray.length;
    }

    class Vh extends RecyclerView.ViewHolder {

        public Vh(View itemView) {
            super(itemView);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(String s) {
            // The tag is reset on every bind because a recycled row still carries the value it
            // showed before; the cast below needs the inflated row root to be a TextView.
            itemView.setTag(s);
            ((TextView) itemView).setText(s);
        }
    }

}
