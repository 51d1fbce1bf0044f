/*
 * Lists the vote rounds of a match. Each card shows the round name, its voting window and an
 * action button whose text comes from the bean and whose background follows match_btn_state.
 * Button taps go to an OnItemClickListener, which gets the whole list and the tapped position.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.MainMatchDetailBean;
import com.renverex.phonelive.utils.DateFormatUtil;
import com.renverex.phonelive.utils.DpUtil;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.List;

public class MatchAreaVoteAdapter extends RefreshAdapter<MainMatchDetailBean> {

    private OnItemClickListener onItemClickListener;

    public MatchAreaVoteAdapter(Context context) {
        super(context);
    }

    @Override
    public void setList(List<MainMatchDetailBean> list) {
        // As in the rank list, a null or empty list is ignored and the current rows stay; a
        // non-empty one replaces them.
        if (mList == null || list == null || list.size() <= 0) {
            return;
        }
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_match_choice_area, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        private TextView tvVoteTitle;
        private TextView tvVoteDate;
        private TextView tvVoteBtn;
        private ConstraintLayout constraintLayout;

        public Vh(View itemView) {
            super(itemView);
            tvVoteTitle = itemView.findViewById(R.id.tv_vote_title);
            tvVoteDate = itemView.findViewById(R.id.tv_vote_date);
            tvVoteBtn = itemView.findViewById(R.id.tv_vote_btn);
            constraintLayout=itemView.findViewById(R.id.constraintLayout);

        }

        void setData(MainMatchDetailBean bean, int position) {
            tvVoteTitle.setText(bean.match_name);
            // Both ends of the voting window are formatted with times2 and joined by a hyphen.
            tvVoteDate.setText("投票时间：" + DateFormatUtil.times2(bean.vote_start_time) + "-" + DateFormatUtil.times2(bean.vote_end_time));
            tvVoteBtn.setText(bean.match_btn_text);
            // States 1, 4 and 5 use bg_btn_vote_un, and 2 and 3 use bg_btn_orage; any other state
            // keeps the background the recycled row had, while the button text is always replaced.
            if (bean.match_btn_state == 1 || bean.match_btn_state == 4 || bean.match_btn_state == 5) {
                tvVoteBtn.setBackgroundResource(R.drawable.bg_btn_vote_un);
            } else if (bean.match_btn_state == 2 || bean.match_btn_state == 3) {
                tvVoteBtn.setBackgroundResource(R.drawable.bg_btn_orage);
            }

            // Reapplied on every bind with a white fill and the text14 shadow colour; the two
            // sizes are converted from dp to pixels by DpUtil, and the last two arguments are
            // zero.
            ShadowDrawable.setShadowDrawable(constraintLayout,
                    ContextCompat.getColor(mContext, R.color.white),
                    DpUtil.dp2px(10),
                    ContextCompat.getColor(mContext, R.color.text14),
                    DpUtil.dp2px(5),
                    0, 0);

            // Set on each bind rather than in the constructor, with getLayoutPosition read at tap
            // time; the listener receives mList itself along with that position.
            tvVoteBtn.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(mList, getLayoutPosition());
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(List<MainMatchDetailBean> bean, int position);
    }
}
