/*
 * Backs a product-entry form in a RecyclerView, where each row has an image, a name, a price and a
 * link, prefilled from mList only until the row count is first changed or cleared. Each bound
 * holder registers itself in mViewList, and getLiveProdList later walks those holders in order,
 * checks what is typed and builds upload beans. Tapping a row's image first calls initImageUtil,
 * which binds a fresh ProcessImageUtil to that ImageView, and then showDialog, which uses it. The
 * uploaded image URL is stored on the view so the list can read it back.
 */
package com.renverex.phonelive.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.lzy.okgo.utils.HttpUtils;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.LiveAddProdBean;
import com.renverex.phonelive.bean.LiveProdUploadBean;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.interfaces.ImageResultCallback;
import com.renverex.phonelive.upload.VideoUploadBean;
import com.renverex.phonelive.upload.VideoUploadCallback;
import com.renverex.phonelive.upload.VideoUploadQnImpl;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.ProcessImageUtil;
import com.renverex.phonelive.utils.StringUtil;
import com.renverex.phonelive.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LiveAddProdAdapter extends RefreshAdapter<LiveAddProdBean> {
    /**
     * Number of rows shown while mList is empty, starting at 3 and raised by addCountSize.
     */
    private int mCount = 3;
    /**
     * Blank rows appended after the rows backed by mList.
     */
    private int mAddedCount = 0;
    /**
     * Output list reused across calls and returned by reference from getLiveProdList.
     */
    private List<LiveProdUploadBean> mLiveProdList;
    private ProcessImageUtil mImageUtil;
    private List<Vh> mViewList;
    private Dialog mLoading;
    /**
     * While true, binding copies bean values into the views; once false, holders keep whatever
     * text they already show.
     */
    private boolean isFirstLoad = true;

    public LiveAddProdAdapter(Context context) {
        super(context);
        mLiveProdList = new ArrayList<>();
        mViewList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // Example: with mList empty and two addCountSize calls, mCount is 5, giving 5 rows; with 2
        // beans and one add, the count is 2 + 1 = 3.
        return mList.size() == 0 ? mCount : mList.size() + mAddedCount;
    }

    /**
     * Both counters grow on every call, so the count stays right whichever branch getItemCount
     * takes. The toast above 100 does not stop the increment.
     */
    public void addCountSize(){
        isFirstLoad = false;
        mCount += 1;
        mAddedCount += 1;

        if (mCount > 100){
            ToastUtil.show("\u6700\u591a\u6dfb\u52a0100\u4e2a\u5546\u54c1");
        }

        // The rebind below registers the holders again in setData, in row order, so the list is
        // emptied first.
        mViewList.clear();
        notifyDataSetChanged();
    }

    /**
     * Drops the registered holders and any built results, then rebinds. With isFirstLoad now
     * false, beans are not copied into the views again.
     */
    public void clearView(){
        isFirstLoad = false;
        mViewList.clear();
        mLiveProdList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_live_add_prod, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i, List payloads) {

        Object payload = null;
        // Only the first payload is used, and setData does work only when it is null, so partial
        // updates leave the row untouched.
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }

        // Positions past the end of mList bind a null bean, giving a blank row that is still
        // registered and clickable.
        if (mList.size() >= i + 1) {
            ((Vh) vh).setData(mList.get(i), payload, i);
        } else {
            ((Vh)vh).setData(null, payload, i);
        }
    }


    class Vh extends RecyclerView.ViewHolder {

        ImageView ivPost;
        EditText etProdName, etPrice, etLink;


        public Vh(View itemview) {
            super(itemview);

            ivPost = itemView.findViewById(R.id.ivPost);
            etProdName = itemView.findViewById(R.id.etProdName);
            etPrice = itemView.findViewById(R.id.etPrice);
            etLink = itemView.findViewById(R.id.etLink);
        }

        void setData(LiveAddProdBean bean, Object payload, int position) {
            if (payload == null) {
                // The holder is registered once, so getLiveProdList reads whatever is typed in its
                // views at call time.
                if (!mViewList.contains(this)) {
                    mViewList.add(this);
                }
                if (bean != null && isFirstLoad) {
                    ImgLoader.display(bean.live_goods_post, ivPost);
                    // The image URL is kept as a tag keyed by the view's own id. getLiveProdList
                    // reads it back from here, and a finished upload replaces it.
                    ivPost.setTag(R.id.ivPost, bean.live_goods_post);
                    etProdName.setText(bean.live_goods_name);
                    etPrice.setText(bean.live_goods_price);
                    etLink.setText(bean.live_goods_url);
                }
                // The listener is set on every full bind, so the current holder's ImageView is the
                // one captured for the upload result.
                ivPost.setOnClickListener(v -> {
                    initImageUtil(ivPost);
                    showDialog();
                });

            }
        }

    }

    private void initImageUtil(ImageView ivPost) {
        // A new instance is made on each tap, so mImageUtil and its callback always refer to the
        // image most recently tapped. showDialog depends on this having run first.
        mImageUtil = new ProcessImageUtil((FragmentActivity) mContext);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null) {
                    // The loading dialog is shown before the upload starts and is dismissed on
                    // both success and failure.
                    mLoading = DialogUitl.loadingDialog(mContext, "上传中...");
                    mLoading.show();
                    new VideoUploadQnImpl(AppConfig.getInstance().getConfig()).upload(new VideoUploadBean(file, file),
                            new VideoUploadCallback() {
                                @Override
                                public void onSuccess(VideoUploadBean videoUploadBean) {
                                    //上传成功
                                    HttpUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLoading!= null){
                                                mLoading.dismiss();
                                            }
                                            ImgLoader.display(videoUploadBean.getResultImageUrl(), ivPost);
                                            ivPost.setTag(R.id.ivPost, videoUploadBean.getResultImageUrl());
                                        }
                                    });
                                }

                                @Override
                                public void onFailure() {
                                    if (mLoading!= null){
                                        mLoading.dismiss();
                                    }

                                }

                                @Override
                                public void onUpdateProgress(double v) {
                                }
                            });
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void showDialog() {
        // Maps the chosen entry's string-resource tag to the camera or the album; any tag other
        // than camera goes to the album.
        DialogUitl.showStringArrayDialog(mContext,
                new Integer[]{R.string.camera, R.string.alumb}, (text, tag) -> {
                    if (tag == R.string.camera) {
                        mImageUtil.getImageByCamera();
                    } else {
                        mImageUtil.getImageByAlumb();
                    }
                });
    }

    public List<LiveProdUploadBean> getLiveProdList() {
        // each call lists the rows anew
        mLiveProdList.clear();
        for (int i = 0; i < mViewList.size(); i++) {
            Vh vh = mViewList.get(i);
            String postUrl      = (String) vh.ivPost.getTag(R.id.ivPost);
            String prodName     = vh.etProdName.getText().toString();
            String prodPrice    = vh.etPrice.getText().toString();
            String link         = vh.etLink.getText().toString();

            // A row with all four fields empty is skipped without error.
            if (TextUtils.isEmpty(postUrl) && TextUtils.isEmpty(prodName) && TextUtils.isEmpty(prodPrice) && TextUtils.isEmpty(link)) {
                continue;

            }else{
                // A partly filled row shows a toast naming its 1-based row number, empties the
                // result and stops. Example: row 1 full, row 2 empty, row 3 with only a name gives
                // an empty list and a toast for row 3.
                if ((TextUtils.isEmpty(postUrl) || TextUtils.isEmpty(prodName) || TextUtils.isEmpty(prodPrice) || TextUtils.isEmpty(link))) {
                    ToastUtil.show("请在第" + (i + 1) + "个商品填写完整信息");
                    mLiveProdList.clear();
                    break;
                }
            }
           float price;
           try {
               price = Float.valueOf(prodPrice);
           } catch (NumberFormatException e) {
               // a price that is no number, such as a lone ".", counts as none
               price = 0;
           }
           // A zero or negative price rejects the whole list in the same way.
           if (price <= 0){
               ToastUtil.show("第" + (i + 1) + "个商品的价格不能为0");
               mLiveProdList.clear();
               break;
           }else{
               if (!checkUrl(link)){
                   ToastUtil.show("第" + (i + 1) + "个无效链接");
                   mLiveProdList.clear();
                   break;
               }else{
                   // The price is stored after parsing and formatting, not as the raw text.
                   mLiveProdList.add(new LiveProdUploadBean(postUrl,prodName, StringUtil.format2(price),link));
               }
           }
        }
        return mLiveProdList;
    }

    /**
     * Returns false for an empty string; otherwise the whole string must match, since matches() is
     * used rather than find().
     */
    private boolean checkUrl(String url){
        if(url.isEmpty()){
            return false;
        }else{
            String regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                    + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";
            Pattern patt = Pattern.compile(regex);
            return patt.matcher(url).matches();
        }
    }
    /**
     * Left empty because all binding happens in the payload overload above, which RecyclerView
     * calls instead.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    }
}
