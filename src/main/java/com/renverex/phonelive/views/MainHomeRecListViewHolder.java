/*
 * Shows the home recommended-video feed and, once that feed has loaded, a live-room recommendation
 * popup. init requests the recommended videos, stores them in VideoStorge under a per-instance
 * key, builds the VideoScrollViewHolder in the container and only then calls getLiveRecommend.
 * Until that first response arrives the scroll holder is null, so each forwarding method checks it
 * first. getLiveRecommend treats the first response element as a live recommendation, shown as a
 * dialog and tied to the caller's image and frame. It treats an optional second element as a
 * splash ad, whose image is downloaded into the app files directory and remembered by name in
 * SpUtil.
 */
package com.renverex.phonelive.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.LoginActivity;
import com.renverex.phonelive.activity.MainActivity;
import com.renverex.phonelive.activity.MatchDetailActivity2;
import com.renverex.phonelive.activity.WebViewActivity;
import com.renverex.phonelive.bean.GiftBean;
import com.renverex.phonelive.bean.LiveBean;
import com.renverex.phonelive.bean.MainMatchDetailBean;
import com.renverex.phonelive.bean.SplashAdBean;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.dialog.LiveRecommendDialogFragment;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.LifeCycleAdapter;
import com.renverex.phonelive.interfaces.VideoScrollDataHelper;
import com.renverex.phonelive.presenter.CheckLivePresenter;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.DownloadUtil;
import com.renverex.phonelive.utils.FileUtil;
import com.renverex.phonelive.utils.LiveStorge;
import com.renverex.phonelive.utils.LoginUtil;
import com.renverex.phonelive.utils.SpUtil;
import com.renverex.phonelive.utils.VideoStorge;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainHomeRecListViewHolder extends AbsMainViewHolder {
    /**
     * Used only to delay hiding the refresh spinner by one second after a refresh ends.
     */
    private Handler mHandler;
    private VideoScrollViewHolder mVideoScrollViewHolder;
    /**
     * Shared key for the stored video list and the paging helper in VideoStorge; it includes
     * hashCode so two instances never share a cached list.
     */
    private String mVideoKey;
    /**
     * Start position 0 and page 1 handed to the scroll holder in init; neither is changed
     * afterwards in this class.
     */
    private int position;
    private int page;
    /**
     * Image view supplied by the caller; it is given the recommended live image when the popup is
     * shown.
     */
    private RoundedImageView mIvLive;
    /**
     * Supplied by the caller; it gets a click listener that opens the recommended live room only
     * when a recommendation with is_show 1 arrives.
     */
    private FrameLayout mFrameLayout;
    private VideoScrollDataHelper mVideoScrollDataHelper;
    private CheckLivePresenter mCheckLivePresenter;

    public MainHomeRecListViewHolder(Context context, ViewGroup parentView, RoundedImageView iv, FrameLayout frameLayout) {
        super(context, parentView);
        mIvLive = iv;
        mFrameLayout = frameLayout;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.view_main_recommend_page;
    }

    @Override
    public void init() {
        mHandler = new Handler();
        mVideoKey = "videoRecommend" + hashCode();
        position = 0;
        page = 1;
        // The first feed request shows a loading dialog through showLoadingDialog and
        // createLoadingDialog; onSuccess here does not check code and parses info as is.
        HttpUtil.recommend(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // info holds one JSON object string per video, and Arrays.toString joins them into
                // a JSON array, e.g. {"a":1} and {"a":2} become [{"a":1}, {"a":2}].
                List<VideoBean> list = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                // The list is stored before the scroll holder is built, because the holder is
                // given only the key, not the list.
                VideoStorge.getInstance().put(mVideoKey, list);
                mVideoScrollViewHolder = new VideoScrollViewHolder(mContext, (ViewGroup) findViewById(R.id.container), position, mVideoKey, page);
                mVideoScrollViewHolder.addToParent();
                // The live popup is requested only after the feed loads, so it never appears over
                // an empty page.
                getLiveRecommend();
            }
            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext, "加载中...");
            }
        });
        // Lifecycle calls can arrive before the first feed response, hence the null checks before
        // forwarding.
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onResume() {
                if (mVideoScrollViewHolder!=null) {
                    mVideoScrollViewHolder.onMyResume();
                }
            }

            @Override
            public void onPause() {
                if (mVideoScrollViewHolder!=null) {
                    mVideoScrollViewHolder.onMyPause();
                }
            }
        };
        // The page argument is ignored: every page and every refresh is a new recommend request.
        mVideoScrollDataHelper = new VideoScrollDataHelper() {
            @Override
            public void loadData(int page, HttpCallback callback) {
                HttpUtil.recommend(callback);
            }
        };
        // Registered under the same key as the list so the scroll holder can fetch more data for
        // it.
        VideoStorge.getInstance().putDataHelper(mVideoKey, mVideoScrollDataHelper);
    }

    public void addVote(GiftBean giftBean, int num, String videoId) {
        if (mVideoScrollViewHolder != null) {
            mVideoScrollViewHolder.addVote(giftBean, num, videoId);
        }
    }

    public void deleteVideo(VideoBean bean) {
        if (mVideoScrollViewHolder != null) {
            mVideoScrollViewHolder.deleteVideo(bean);
        }
    }

    /**
     * Does nothing until init's first response has created the scroll holder.
     */
    public void refresh() {
        if (mVideoScrollViewHolder != null) {
            mVideoScrollViewHolder.setRefreshing(true);
            mVideoScrollDataHelper.loadData(1, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info, Data data) {
                    // Only code 0 replaces the list; any other code clears the spinner through
                    // onError.
                    if (code == 0) {
                        List<VideoBean> list = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                        if (mVideoScrollViewHolder != null) {
                            mVideoScrollViewHolder.setList(list);
                            if (mHandler != null) {
                                // The spinner stays for 1000 ms after the new list is set before
                                // it is hidden.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mVideoScrollViewHolder.setRefreshing(false);
                                    }
                                }, 1000);
                            }
                        }
                    } else {
                        // A refused refresh clears the spinner as a failed one does.
                        onError();
                    }
                }

                @Override
                public void onError() {
                    if (mHandler != null) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mVideoScrollViewHolder.setRefreshing(false);
                            }
                        }, 1000);
                    }
                }
            });
        }
    }

    public void setCanResume(boolean canResume) {
        if (mVideoScrollViewHolder != null) {
            mVideoScrollViewHolder.setCanResume(canResume);
        }
    }

    public void setStop(boolean stop) {
        if (mVideoScrollViewHolder != null) {
            mVideoScrollViewHolder.setStop(stop);
        }
    }

    public void clickTogglePlay() {
        if (mVideoScrollViewHolder != null) {
            mVideoScrollViewHolder.clickTogglePlay();
        }
    }

    private void getLiveRecommend() {
        HttpUtil.getLiveRecommendDialog(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // A non-zero code or an empty or null info array shows nothing and downloads
                // nothing.
                if (code == 0 && info != null && info.length > 0) {
                    // first element: live recommendation, second element: splash ad
                    try {
                        // Every element, including a splash ad in the second slot, is parsed as
                        // MainMatchDetailBean, but only the first bean is used.
                        List<MainMatchDetailBean> list = JSON.parseArray(Arrays.toString(info), MainMatchDetailBean.class);
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        // The live recommendation is the first element, with or without a
                        // splash ad after it.
                        if (list.size() > 0) {
                            MainMatchDetailBean bean = list.get(0);
                            // The dialog, the image and the frame listener are all set up only
                            // when is_show equals 1.
                            if (1 == bean.is_show) {
                                LiveRecommendDialogFragment fragment = new LiveRecommendDialogFragment();
                                fragment.setLiveRecommendDialogListener(new LiveRecommendDialogFragment.LiveRecommendDialogListener() {
                                    @Override
                                    public void onClick() {
                                        // A logged-out user is sent to login instead of the room;
                                        // the dialog is dismissed in both cases.
                                        if (!LoginUtil.isLogin()) {
                                            LoginActivity.forward();
                                        } else {
                                            openLiveRoom(bean.liveData);
                                        }
                                        fragment.dismiss();
                                    }

                                    @Override
                                    public void dismiss() {
                                    }
                                });
                                // The same image goes into mIvLive, so after the dialog closes the
                                // frame still leads to this room.
                                ImgLoader.display(bean.image_url,mIvLive);
                                fragment.setImageUrl(bean.image_url);
                                ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().add(fragment, "tag").commitAllowingStateLoss();
                                // Tapping the frame repeats the dialog's login-or-open choice
                                // without showing the dialog again.
                                mFrameLayout.setOnClickListener(v -> {
                                    if (!LoginUtil.isLogin()) {
                                        LoginActivity.forward();
                                    } else {
                                        openLiveRoom(bean.liveData);
                                    }
                                });
                            }
                        }
                        // The splash ad is read from the raw second string, independently of the
                        // list parsed above.
                        if(info.length >= 2){
                            SplashAdBean splashAdBean = JSON.parseObject(info[1], SplashAdBean.class);
                            // The bean is saved under splashAdFileBean even when it is null,
                            // before the checks that follow.
                            SpUtil.getInstance().setObject("splashAdFileBean", splashAdBean);
                            if(splashAdBean == null){
                                return;
                            }
                            String adUrl = splashAdBean.getImage_url();
                            if(TextUtils.isEmpty(adUrl)){
                                return;
                            }
                            String[] adUrls = adUrl.split("/");
                            // At least two path segments are needed because the file name is built
                            // from the last two.
                            if(adUrls.length < 2){
                                return;
                            }

                            // For an image URL ending in "/x1/ad.png" this gives
                            // "splash_adx1_ad.png", so the same image name in another folder still
                            // gets a separate file.
                            String fileName = "splash_ad"+adUrls[adUrls.length - 2] + "_" + adUrls[adUrls.length - 1];
                            String splashAdFileName = SpUtil.getInstance().getStringValue("splashAdFileName");
                            // A name equal to the saved one means this image is already on disk,
                            // so no download starts.
                            if(fileName.equals(splashAdFileName)){
                                return;
                            }
                            new DownloadUtil().download(splashAdBean.getTag(), mContext.getFilesDir(), fileName, splashAdBean.getImage_url(), new DownloadUtil.Callback() {
                                @Override
                                public void onSuccess(File file) {
                                    // The previous file name was read before the download began,
                                    // so the old image is deleted only after the new one succeeds,
                                    // and then the new name is saved.
                                    FileUtil.delFile(mContext.getFilesDir().getAbsolutePath() + "/" + splashAdFileName);
                                    SpUtil.getInstance().setStringValue("splashAdFileName", fileName);
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onProgress(int progress) {

                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A malformed response is only logged, so neither the popup nor the ad
                        // download happens.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows an advert dialog only when is_show is 1; type 1 opens bean.url in a web view, type 2
     * opens match details by match_id, other types just dismiss. Closing the dialog makes the
     * frame visible; the cast requires mContext to be a MainActivity.
     */
    private void openAdvertise(MainMatchDetailBean bean) {
        if (bean == null) {
            return;
        }
        if (1 == bean.is_show) {
            LiveRecommendDialogFragment fragment = new LiveRecommendDialogFragment();
            fragment.setLiveRecommendDialogListener(new LiveRecommendDialogFragment.LiveRecommendDialogListener() {
                @Override
                public void onClick() {
                    if (bean.type == 1) {
                        WebViewActivity.forward(mContext, bean.url, "");
                    } else if (bean.type == 2) {
                        mContext.startActivity(new Intent(mContext,
                                MatchDetailActivity2.class).putExtra("match_id", bean.match_id));
                    }
                    fragment.dismiss();
                }

                @Override
                public void dismiss() {
                    mFrameLayout.setVisibility(View.VISIBLE);
                }
            });
            fragment.setImageUrl(bean.image_url);
            fragment.show(((MainActivity) mContext).getSupportFragmentManager(), "");
        }
    }

    /**
     * A null bean does nothing. The presenter is created on first use and reused; the single bean
     * is stored as a one-item list under "liveHome" and watched from index 0.
     */
    public void openLiveRoom(LiveBean liveBean) {
        if (liveBean != null) {
            if (mCheckLivePresenter == null) {
                mCheckLivePresenter = new CheckLivePresenter(mContext);
            }
            List<LiveBean> list = new ArrayList<>();
            list.add(liveBean);
            LiveStorge.getInstance().put("liveHome", list);
            mCheckLivePresenter.watchLive(list.get(0), "liveHome", 0);
        }
    }

}
