/*
 * Lets the user pick background music from the paged getMusicList feed in a panel that starts
 * hidden and is opened and closed through show() and hide(). A row tap goes from MusicAdapter's
 * item listener to chooseMusic. That method reuses a cached file named music_<id> under
 * AppConfig.MUSIC_PATH, or downloads it first behind a loading dialog. onMusicReady then stores
 * the local path on the bean, passes the bean to the ActionListener and closes the panel.
 * release() cancels the list request, closes any loading dialog and drops the listener, so a
 * download that finishes later is not delivered.
 */
package com.renverex.phonelive.views;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.MusicBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.DownloadUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.WordUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 视频录制-选择背景音乐. 选中的歌先下载到 AppConfig.MUSIC_PATH, 再把本地文件交给 ActionListener
 */
public class VideoMusicViewHolder extends AbsViewHolder {

    private RefreshView mRefreshView;
    private MusicAdapter mAdapter;
    private ActionListener mActionListener;
    private Dialog mLoading;
    /**
     * Mirrors the visibility set by show() and hide(), including a hide triggered by tapping the
     * content view.
     */
    private boolean mShowed;

    public VideoMusicViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_music;
    }

    @Override
    public void init() {
        mContentView.setVisibility(View.GONE);
        //点面板外面收起
        mContentView.setOnClickListener(v -> hide());
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new RefreshView.DataHelper<MusicBean>() {
            @Override
            public RefreshAdapter<MusicBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new MusicAdapter(mContext);
                    // Wired when the adapter is first created, so every row click leads to
                    // chooseMusic with that row's bean.
                    mAdapter.setOnItemClickListener((bean, position) -> chooseMusic(bean));
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.getMusicList(p, callback);
            }

            @Override
            public List<MusicBean> processData(String[] info) {
                try {
                    // Each info element is one JSON object string, and Arrays.toString joins them
                    // into array text. For example, {"{a}","{b}"} becomes "[{a}, {b}]" and parses
                    // into two MusicBean items.
                    return JSON.parseArray(Arrays.toString(info), MusicBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onRefresh(List<MusicBean> list) {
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
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * 显示面板, 第一次显示时加载音乐列表
     */
    public void show() {
        mContentView.setVisibility(View.VISIBLE);
        mShowed = true;
        // Loads only while the data helper has not yet created mAdapter, so a list that is already
        // built is kept across later show() calls.
        if (mAdapter == null) {
            mRefreshView.initData();
        }
    }

    public void hide() {
        mContentView.setVisibility(View.GONE);
        mShowed = false;
    }

    public boolean isShowed() {
        return mShowed;
    }

    /**
     * 已下载过的直接用, 否则先下载
     */
    private void chooseMusic(final MusicBean bean) {
        // A song without a download address cannot be used, so the user gets the same message as
        // for a failed download.
        if (TextUtils.isEmpty(bean.getFile_url())) {
            ToastUtil.show(R.string.video_music_download_failed);
            return;
        }
        File dir = new File(AppConfig.MUSIC_PATH);
        // The cache name depends only on the id. For example, id 42 gives MUSIC_PATH/music_42, so
        // a song picked again is found by file.exists() and not downloaded again.
        String fileName = "music_" + bean.getId();
        File file = new File(dir, fileName);
        if (file.exists()) {
            onMusicReady(bean, file);
            return;
        }
        // Kept in a field so that dismissLoading() can close it from either download callback or
        // from release().
        mLoading = DialogUitl.loadingDialog(mContext, WordUtil.getString(R.string.video_music_downloading));
        mLoading.show();
        // On success the new file goes to onMusicReady together with the bean captured here. On
        // error only the dialog closes and a message shows, and the panel stays open.
        new DownloadUtil().download("downloadMusic", dir, fileName, bean.getFile_url(), new DownloadUtil.Callback() {
            @Override
            public void onSuccess(File file) {
                dismissLoading();
                onMusicReady(bean, file);
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                ToastUtil.show(R.string.video_music_download_failed);
            }
        });
    }

    private void onMusicReady(MusicBean bean, File file) {
        //面板已释放 (录制页已关) 时不再回调
        if (mActionListener == null) {
            return;
        }
        // The absolute path is written onto the bean itself, and the listener reads it from there
        // as the music file.
        bean.setLocalPath(file.getAbsolutePath());
        mActionListener.onChooseMusic(bean);
        hide();
    }

    private void dismissLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
            // Cleared so that a second call does nothing, for example release() after a callback
            // has already closed the dialog.
            mLoading = null;
        }
    }

    @Override
    public void release() {
        super.release();
        HttpUtil.cancel("getMusicList");
        dismissLoading();
        mActionListener = null;
    }

    public interface ActionListener {
        /**
         * 选中了音乐, bean.getLocalPath() 是下载好的文件
         */
        void onChooseMusic(MusicBean bean);
    }

    private static class MusicAdapter extends RefreshAdapter<MusicBean> {

        MusicAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Vh(mInflater.inflate(R.layout.item_video_music, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((Vh) holder).setData(mList.get(position), position);
        }

        class Vh extends RecyclerView.ViewHolder {
            ImageView mCover;
            TextView mTitle;
            TextView mAuthor;

            Vh(View itemView) {
                super(itemView);
                mCover = itemView.findViewById(R.id.cover);
                mTitle = itemView.findViewById(R.id.title);
                mAuthor = itemView.findViewById(R.id.author);
                itemView.setOnClickListener(v -> {
                    // The tag is the position written in setData, so a recycled row reports the
                    // item it currently shows.
                    int position = (int) v.getTag();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                });
            }

            void setData(MusicBean bean, int position) {
                itemView.setTag(position);
                ImgLoader.display(bean.getImg_url(), mCover);
                mTitle.setText(bean.getTitle());
                mAuthor.setText(bean.getAuthor());
            }
        }
    }
}
