/*
 * Lets the user pick a local video from the system media store and returns its path to the caller,
 * or hands the path on through onVideoChosen in a subclass. main sets up a four-column grid, then
 * loadVideos queries the store on a background thread. The finished list is posted back to the UI
 * thread, where the adapter is filled and the no-data view is shown or hidden. A tap goes through
 * the listener set in main, which rejects any video longer than mMaxDuration before onVideoChosen
 * runs.
 */
package com.renverex.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.WordUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择本地视频: 从系统媒体库列出手机里的视频, 选中后把 "videoPath" 回传给上一页.
 * 时长超过 "videoDuration" (毫秒) 的视频不能选
 */
public class VideoChooseActivity extends AbsActivity {

    /**
     * Default limit in milliseconds (60 seconds), used when the caller passes no "videoDuration".
     */
    protected static final int MAX_DURATION = 60000;

    private RecyclerView mRecyclerView;
    private View mNoData;
    private VideoAdapter mAdapter;
    /**
     * Maximum selectable length in milliseconds, compared against VideoItem.duration, which the
     * media store also gives in milliseconds.
     */
    private long mMaxDuration;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_choose;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.video_choose));
        mMaxDuration = getIntent().getIntExtra("videoDuration", MAX_DURATION);
        mNoData = findViewById(R.id.no_data);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdapter = new VideoAdapter(mContext);
        mAdapter.setOnItemClickListener((bean, position) -> {
            if (bean.duration > mMaxDuration) {
                // The toast shows the limit in whole seconds: 60000 ms shows 60, and because of
                // integer division 90500 would show 90.
                ToastUtil.show(getString(R.string.video_choose_too_long, mMaxDuration / 1000));
                return;
            }
            onVideoChosen(bean.path);
        });
        mRecyclerView.setAdapter(mAdapter);
        loadVideos();
    }

    /**
     * 在子线程读媒体库, 新的在前
     */
    private void loadVideos() {
        // The cursor is read off the main thread. The list is built locally and only reaches the
        // adapter inside runOnUiThread, so this thread never touches the adapter's data.
        new Thread(() -> {
            final List<VideoItem> list = new ArrayList<>();
            // The column order here fixes the indexes read below: 0 is the file path and 1 is the
            // duration.
            String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                        null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Rows with no path, or whose file is gone although the media store still
                        // lists it, are skipped, so the grid only shows files that exist on disk.
                        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                            list.add(new VideoItem(path, cursor.getLong(1)));
                        }
                    }
                }
            } catch (Exception e) {
                // If the query fails part way, the rows read so far stay in list and are still
                // delivered below.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            runOnUiThread(() -> {
                // The screen may have been closed while the query ran; in that case the result is
                // dropped instead of being bound.
                if (isFinishing()) {
                    return;
                }
                mAdapter.setList(list);
                // An empty list, including one left by a failed query, shows the no-data view.
                mNoData.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            });
        }).start();
    }

    /**
     * 选中了一个视频
     */
    protected void onVideoChosen(String path) {
        // Result contract for the caller: RESULT_OK with the chosen path under "videoPath".
        Intent intent = new Intent();
        intent.putExtra("videoPath", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 媒体库里的一个视频, duration 是毫秒
     */
    protected static class VideoItem {
        String path;
        long duration;

        VideoItem(String path, long duration) {
            this.path = path;
            this.duration = duration;
        }
    }

    private static class VideoAdapter extends RefreshAdapter<VideoItem> {

        VideoAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Vh(mInflater.inflate(R.layout.item_video_choose, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((Vh) holder).setData(mList.get(position), position);
        }

        /**
         * setData stores the bound position in the item view's tag, and the click listener set
         * once in the constructor reads it back, so a recycled view reports the position it was
         * last bound to.
         */
        class Vh extends RecyclerView.ViewHolder {
            ImageView mCover;
            TextView mDuration;

            Vh(View itemView) {
                super(itemView);
                mCover = itemView.findViewById(R.id.cover);
                mDuration = itemView.findViewById(R.id.duration);
                itemView.setOnClickListener(v -> {
                    int position = (int) v.getTag();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                });
            }

            void setData(VideoItem bean, int position) {
                itemView.setTag(position);
                ImgLoader.display(new File(bean.path), mCover);
                long seconds = bean.duration / 1000;
                // Shown as mm:ss from whole seconds. For example, 125400 ms gives 125 s and
                // "02:05"; past 99 minutes the minutes field simply grows wider.
                mDuration.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            }
        }
    }
}
