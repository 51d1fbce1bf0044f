/*
 * Renders a match-detail page as a vertical run of content blocks, where each block's type string
 * picks one of four view holders. Text blocks show their data as text. Image blocks show a bundled
 * resource or a downloaded file in a zoomable view. Video blocks show a cover thumbnail.
 * Video-list blocks parse their data as JSON into a nested three-column grid. Taps on images,
 * video covers and grid items all go to the one OnBlockClickListener given to
 * setVideoViewListener.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.MainMatchDetailBean;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.custom.ItemDecoration;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.utils.DpUtil;
import com.renverex.phonelive.utils.ScreenDimenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MatchDetailAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<MainMatchDetailBean.MatchTagContent> mList;
    private LayoutInflater mInflater;

    /**
     * View types returned by getItemViewType; 0 is returned for any type string not listed here.
     */
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_VIDEO = 3;
    private static final int TYPE_VIDEO_LIST = 4;

    private OnBlockClickListener videoViewListener;

    public MatchDetailAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        String currentType = mList.get(position).type;
        switch (currentType) {
            case "text":
                return TYPE_TEXT;
            case "img":
                return TYPE_IMAGE;
            case "video":
                return TYPE_VIDEO;
            case "videoList":
                return TYPE_VIDEO_LIST;
            default:break;
        }
        // A type string outside the four known values falls through to 0, which onCreateViewHolder
        // meets in its default branch.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder vh;
        switch (i) {
            case TYPE_TEXT:
                vh = new TextViewHolder(mInflater.inflate(R.layout.item_match_detail_text, viewGroup, false));
                break;
            case TYPE_IMAGE:
                vh = new ImageViewHolder(mInflater.inflate(R.layout.item_match_detail_img, viewGroup, false));
                break;
            case TYPE_VIDEO:
                vh = new VideoViewHolder(mInflater.inflate(R.layout.item_match_detail_video, viewGroup, false));
                break;
            case TYPE_VIDEO_LIST:
                vh = new VideoListViewHolder(mInflater.inflate(R.layout.layout_recyclerview, viewGroup, false));
                break;
            default:vh = null;break;
        }
        return vh;
    }

    /**
     * Every holder extends Vh, so this cast reaches the subclass's setData override for the
     * block's type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        ((Vh) vh).setData(mList.get(i), i);
    }

    public void setVideoViewListener(OnBlockClickListener videoViewListener) {
        this.videoViewListener = videoViewListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * A null or empty list is ignored, leaving the current blocks in place.
     */
    public void setList(List<MainMatchDetailBean.MatchTagContent> mList) {
        if (this.mList != null && mList != null && mList.size()>0) {
            this.mList.clear();
            this.mList.addAll(mList);
            notifyDataSetChanged();
        }
    }

    /**
     * Base holder whose setData does nothing, so the shared bind path can call it for every block
     * type.
     */
    class Vh extends RecyclerView.ViewHolder {

        public Vh(View itemView) {
            super(itemView);
        }

        void setData(MainMatchDetailBean.MatchTagContent bean, int p) {

        }
    }

    class TextViewHolder extends Vh {

        private TextView mTvText;

        public TextViewHolder(View itemView) {
            super(itemView);
            mTvText = itemView.findViewById(R.id.tv_text);
        }

        @Override
        void setData(MainMatchDetailBean.MatchTagContent bean, int p) {
            super.setData(bean, p);
            mTvText.setText(bean.data);
        }
    }

    class ImageViewHolder extends Vh {

        private SubsamplingScaleImageView ivImage;
        /**
         * The Glide load of the block this holder was bound to last.
         */
        private Target<File> mLoad;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);

        }

        @Override
        void setData(MainMatchDetailBean.MatchTagContent bean, int p) {
            super.setData(bean, p);
            // A load still running for the block this holder showed before must not set its
            // image on the block shown now.
            Glide.with(mContext).clear(mLoad);
            ivImage.setZoomEnabled(false);
            // A non-zero imageId means a bundled resource: it gets a 15dp top margin and is shown
            // at once, with no download.
            if (bean.imageId != 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ivImage.getLayoutParams();
                layoutParams.setMargins(0, DpUtil.dp2px(15), 0, 0);
                ivImage.setLayoutParams(layoutParams);
                ivImage.setImage(ImageSource.resource(bean.imageId));
            } else {
                // The image is fetched as a file, not a bitmap, so the scale view can decode it
                // from disk. The request is kept in mLoad so the next bind can cancel it.
                mLoad = Glide.with(mContext).asFile().load(bean.data).listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        int width = BitmapFactory.decodeFile(resource.getAbsolutePath()).getWidth();
                        int height = BitmapFactory.decodeFile(resource.getAbsolutePath()).getHeight();
                        // Integer division in the ratio test: on a 2340px-high screen, a 1080x3500
                        // file passes (3500/1080 = 3) and is centre-cropped, while 1080x3239 gives
                        // 2 and uses the custom scale type.
                        if (height >= ScreenDimenUtil.getInstance().getScreenHeight() && height / width >= 3) {
                            ivImage.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                            // Starts the view at scale 0 and centre (0,0), so a tall image opens
                            // at its top instead of its middle.
                            ivImage.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0f, new PointF(0, 0), 0));
                        } else {
                            ivImage.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                            ivImage.setImage(ImageSource.uri(Uri.fromFile(resource)));
                            ivImage.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER_IMMEDIATE);
                        }
                        // Returning false leaves Glide to finish the request normally; the image
                        // was already handed to the view above.
                        return false;
                    }
                }).preload();
            }
            // Reports the block position captured at bind time to the listener, which receives
            // only the position.
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoViewListener != null) {
                        videoViewListener.onImageView(p);
                    }
                }
            });
        }


    }





    class VideoListViewHolder extends Vh {

        private RecyclerView recyclerView;

        public VideoListViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }

        @Override
        void setData(MainMatchDetailBean.MatchTagContent bean, int p) {
            super.setData(bean, p);
            // Three columns. A new layout manager and adapter are created on each bind; the
            // decoration is added on the holder's first bind only, as each one adds its spacing.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            if (recyclerView.getItemDecorationCount() == 0) {
                ItemDecoration itemDecoration = new ItemDecoration(mContext, Color.TRANSPARENT, 4f,4);
                itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
                recyclerView.addItemDecoration(itemDecoration);
            }
            VideoMatchAdapter matchAdapter = new VideoMatchAdapter(mContext, true);
            // The block's data is a JSON array of videos. The parsed list is captured so a tap
            // reports the whole list together with the tapped index.
            List<VideoBean> list = JSON.parseArray(bean.data, VideoBean.class);
            matchAdapter.setList(list);
            recyclerView.setAdapter(matchAdapter);
            matchAdapter.setOnItemClickListener(new RefreshAdapter.OnItemClickListener<VideoBean>() {
                @Override
                public void onItemClick(VideoBean bean, int position) {
                    if (videoViewListener != null) {
                        videoViewListener.onItemClick(list, position);
                    }
                }
            });
        }


    }

    /**
     * One listener serves all block types: a video cover tap gives the block and its position, a
     * grid tap gives the video list and index, and an image tap gives the block position.
     */
    public interface OnBlockClickListener {
        void onVideoView(MainMatchDetailBean.MatchTagContent bean, int p);
        void onItemClick(List<VideoBean> list, int position);
        void onImageView(int p);
    }

    public class VideoViewHolder extends Vh {

        public PrepareView prepareView;
        //视频遮罩
        public ImageView mThumb;
        /**
         * Its click listener is set once here and reads the position at click time, so it always
         * reports the block currently shown.
         */
        public ConstraintLayout constraintLayout;


        public VideoViewHolder(View itemView) {
            super(itemView);
            prepareView = itemView.findViewById(R.id.prepare_view);
            constraintLayout = itemView.findViewById(R.id.constraintLayout);
            mThumb = prepareView.findViewById(R.id.thumb);
            constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoViewListener != null) {
                        videoViewListener.onVideoView(mList.get(getLayoutPosition()), getLayoutPosition());
                    }
                }
            });
            // Tags the item view with this holder, so code holding only the view can reach
            // prepareView and mThumb.
            itemView.setTag(this);
        }


        void setData(MainMatchDetailBean.MatchTagContent bean, int p) {
            super.setData(bean, p);
            // Only the cover image is loaded here; the holder itself starts no playback.
            ImgLoader.display(bean.thumb, mThumb);
        }

    }

}
