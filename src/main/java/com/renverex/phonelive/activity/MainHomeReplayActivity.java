/*
 * Lists the replays of one match in a paged RefreshView and opens RePlayActivity for the tapped
 * one. The match id comes from the "match_id" extra. Each page is fetched by match id and parsed
 * into ReplayBean, a LiveBean that also carries video_id. ReplayAdapter binds cover, title and
 * name, and reports clicks through a single listener that reads the row position from the view's
 * tag.
 */
package com.renverex.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.LiveBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 赛事的直播回放列表, 点一条进入 RePlayActivity 播放
 */
public class MainHomeReplayActivity extends AbsActivity {

    private RefreshView mRefreshView;
    private ReplayAdapter mAdapter;
    private String mMatchId;

    public static void forward(Context context, String matchId) {
        context.startActivity(new Intent(context, MainHomeReplayActivity.class).putExtra("match_id", matchId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_home_replay;
    }

    @Override
    protected void main() {
        setTitle("精彩回放");
        // If the extra is missing this is null and is passed to the request unchanged.
        mMatchId = getIntent().getStringExtra("match_id");
        mRefreshView = (RefreshView) findViewById(R.id.refreshView);
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new RefreshView.DataHelper<LiveBean>() {
            @Override
            public RefreshAdapter<LiveBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new ReplayAdapter(mContext);
                    // The cast holds because processData only yields ReplayBean instances.
                    mAdapter.setOnItemClickListener((bean, position) ->
                            RePlayActivity.forward(mContext, ((ReplayBean) bean).video_id));
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.getReturnLiveList(mMatchId, p, callback);
            }

            @Override
            public List<LiveBean> processData(String[] info) {
                try {
                    // Parsed as the subclass so video_id is kept, then copied into an
                    // ArrayList<LiveBean>, since a List<ReplayBean> is not a List<LiveBean> in
                    // Java generics. Arrays.toString joins the strings into "[..., ...]" array
                    // text, and a parse error returns null.
                    return new ArrayList<LiveBean>(JSON.parseArray(Arrays.toString(info), ReplayBean.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onRefresh(List<LiveBean> list) {

            }

            @Override
            public void onNoData(boolean noData) {

            }

            @Override
            public void onLoadDataCompleted(int dataCount) {

            }

            @Override
            public void getData(Data data) {

            }
        });
        mRefreshView.initData();
    }

    @Override
    protected void onDestroy() {
        HttpUtil.cancel("getReturnLiveList");
        super.onDestroy();
    }

    /**
     * 一条回放: LiveBean 加上交给 RePlayActivity 的回放视频 id
     */
    public static class ReplayBean extends LiveBean {
        /**
         * Public and named like the response key, so fastjson fills it directly by field name.
         */
        public String video_id;
    }

    /**
     * 回放条目: 封面、标题、主播
     */
    private static class ReplayAdapter extends RefreshAdapter<LiveBean> {

        /**
         * One listener is shared by all rows; setData stores each row's position in the item
         * view's tag for it to read.
         */
        private View.OnClickListener mClickListener;

        ReplayAdapter(Context context) {
            super(context);
            mClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    // A view without a tag, or an adapter with no item listener set, ignores the
                    // click.
                    if (tag != null && mOnItemClickListener != null) {
                        int position = (int) tag;
                        // The position comes from the last bind, so it indexes the current mList.
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            };
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Vh(mInflater.inflate(R.layout.item_main_home_replay, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            ((Vh) vh).setData(mList.get(position), position);
        }

        class Vh extends RecyclerView.ViewHolder {

            ImageView ivThumb;
            TextView tvTitle;
            TextView tvName;

            Vh(View itemView) {
                super(itemView);
                ivThumb = itemView.findViewById(R.id.ivThumb);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvName = itemView.findViewById(R.id.tvName);
                // The listener is attached once per view holder, and the row is identified through
                // the tag rather than a captured position.
                itemView.setOnClickListener(mClickListener);
            }

            void setData(LiveBean bean, int position) {
                // The tag is refreshed on every bind, because a recycled view shows a different
                // position.
                itemView.setTag(position);
                ImgLoader.display(bean.getThumb(), ivThumb);
                tvTitle.setText(bean.getTitle());
                tvName.setText(bean.getUserNiceName());
            }
        }
    }
}
