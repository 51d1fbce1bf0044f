/*
 * Runs a three-page form for creating or editing a match: page one holds names, host, fee, shop,
 * category, start and end times, cover and license images; page two holds the description and rule
 * texts; page three holds three behind-the-scenes videos. The "editFrom" extra picks a mode
 * ("draft", "refuse" or "pass") that loads an existing match into the form, and "pass" also locks
 * most fields. Each page copies its fields into the shared mLaunchGameBean when the user moves on,
 * and uploaded image and video URLs are stored there too. Save and submit both run the chain
 * setVideo, setVideo2, setVideo3 and then publish, which registers any video that has no id yet,
 * joins the three ids and sends the bean to one of four endpoints. Recorded videos arrive as a
 * VideoUploadEvent and go into the slot held in CURR_VIDEO.
 */
package com.renverex.phonelive.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.CategoryBean;
import com.renverex.phonelive.bean.LaunchGameBean;
import com.renverex.phonelive.bean.LaunchGameEditBean;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.custom.VideoViewWrapper;
import com.renverex.phonelive.event.EmptyEvent;
import com.renverex.phonelive.event.VideoUploadEvent;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.ImageResultCallback;
import com.renverex.phonelive.upload.VideoUploadBean;
import com.renverex.phonelive.upload.VideoUploadCallback;
import com.renverex.phonelive.upload.VideoUploadQnImpl;
import com.renverex.phonelive.upload.VideoUploadStrategy;
import com.renverex.phonelive.utils.DateFormatUtil;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.PermissionHelper;
import com.renverex.phonelive.utils.ProcessImageUtil4;
import com.renverex.phonelive.utils.ProcessImageUtil5;
import com.renverex.phonelive.utils.ProcessResultUtil;
import com.renverex.phonelive.utils.SoftKeyboardUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.VideoUploadUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus at the end of main and unregisters in onDestroy, so onEvent only
 * receives VideoUploadEvent while the activity exists.
 */
public class LaunchGameActivity extends AbsActivity implements View.OnClickListener {
    private View page1;
    private View page2;
    private View page3;
    private LinearLayout llCategory;
    private RelativeLayout rlBeginTime;
    private RelativeLayout rlEndTime;
    private RelativeLayout rlVideo1;
    private RelativeLayout rlVideo2;
    private RelativeLayout rlVideo3;
    private RelativeLayout rlLisence;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView ivClose1;
    private ImageView ivClose2;
    private ImageView ivClose3;
    private ImageView ivCatCover;
    private ImageView ivCover;
    private ImageView ivCatAuthorization;
    private ImageView ivAuthorization;
    private Button btnNextPage1;
    private Button btnLastPage2;
    private Button btnNextPage2;
    private Button btnSubmit;
    private Button btnSave;
    private TextView tvRejectReason;
    private TextView tvBeginTime;
    private TextView tvEndTime;
    private TextView tvGameCategory;
    private EditText etMatchDec;
    private EditText etMatchSposor;
    private EditText etMatchSposor2;
    private EditText etPartner;
    private EditText etRequest;
    private EditText etRegulation;
    private EditText etPrize;
    private EditText etPrizeWay;
    private EditText etGameName;
    private EditText etSubTitle;
    private EditText etHost;
    private EditText etFee;
    private EditText etShopLink;
    private EditText etShopName;
    private TimePickerView pvTime;
    /**
     * Filled by the getMatchCategory response; it stays null until then, and its order matches the
     * entries of the category popup, so a popup position indexes this list directly.
     */
    private List<CategoryBean> matchList;
    private ListPopupWindow popupWindow1;
    /**
     * Id of the match being edited; it is only used when from is "draft", "refuse" or "pass".
     */
    private String match_id;
    /**
     * Never null: a missing "editFrom" extra becomes "", so every from.equals check below works
     * without a null test, and "" falls into the new-match branch of publish.
     */
    private String from;
    private LaunchGameBean mLaunchGameBean;
    private ProcessImageUtil4 mImageUtil;//图片处理类
    private ProcessImageUtil5 mImageUtil2;//图片处理类
    private ProcessResultUtil mProcessResultUtil;// 申请权限
    /**
     * Page numbers used by showPage and onBackPressed; CURR_PAGE always holds the page that is
     * currently visible.
     */
    private final int PAGE_1 = 1;
    private final int PAGE_2 = 2;
    private final int PAGE_3 = 3;
    private int CURR_PAGE = PAGE_1;
    private Dialog mLoading;
    /**
     * Set by the save or submit click just before the upload chain starts, and read only in
     * publish to choose between the draft endpoint and a publish endpoint.
     */
    private boolean isPublish = false;
    /**
     * Server ids of the three videos, by slot; a null or empty entry means that slot still has to
     * be registered by the setVideo chain.
     */
    private List<String> IdList;
    /**
     * Non-null while the matching slot holds a video; save and submit both require all three to be
     * non-null before anything is sent.
     */
    private VideoUploadBean videoUploadBean1;
    private VideoUploadBean videoUploadBean2;
    private VideoUploadBean videoUploadBean3;
    private final int CHOOSE_VIDEO1 = 1;
    private final int CHOOSE_VIDEO2 = 2;
    private final int CHOOSE_VIDEO3 = 3;
    /**
     * Remembers which of the three slots the next recorded video belongs to; chooseVideo sets it
     * and onEvent reads it when the upload finishes.
     */
    private int CURR_VIDEO = CHOOSE_VIDEO1;
    private VideoViewWrapper videoWrapper1;
    private VideoViewWrapper videoWrapper2;
    private VideoViewWrapper videoWrapper3;
    private StringBuffer stringBuffer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch_game;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    @Override
    protected void main() {
        // Sets the title of page one; showPage changes it whenever the page changes.
        setTitle("赛事要素");
        match_id = getIntent().getStringExtra("match_id");
        // getStringExtra is read twice so that a missing extra becomes "" rather than null.
        from = TextUtils.isEmpty(getIntent().getStringExtra("editFrom")) ? "" : getIntent().getStringExtra("editFrom");
        page1 = findViewById(R.id.page1);
        page2 = findViewById(R.id.page2);
        page3 = findViewById(R.id.page3);

        // Three null placeholders, so that IdList.get(0) to get(2) work for a new match and each
        // slot counts as not yet registered.
        IdList = new ArrayList<>();
        IdList.add(null);
        IdList.add(null);
        IdList.add(null);

        btnNextPage1 = findViewById(R.id.btnNextPage1);
        etGameName = findViewById(R.id.etGameName);
        etSubTitle = findViewById(R.id.etSubTitle);
        etHost = findViewById(R.id.etHost);
        etFee = findViewById(R.id.etFee);
        etShopLink = findViewById(R.id.etShopLink);
        etShopName = findViewById(R.id.etShopName);
        tvRejectReason = findViewById(R.id.tvRejectReason);
        tvGameCategory = findViewById(R.id.tvGameCategory);
        tvBeginTime = findViewById(R.id.tvBeginTime);
        tvEndTime = findViewById(R.id.tvEndTime);
        ivCatCover = findViewById(R.id.ivCatCover);
        ivCover = findViewById(R.id.ivCover);
        ivCatAuthorization = findViewById(R.id.ivCatAuthorization);
        ivAuthorization = findViewById(R.id.ivAuthorization);
        rlLisence = findViewById(R.id.rlLisence);
        rlBeginTime = findViewById(R.id.rlBeginTime);
        rlEndTime = findViewById(R.id.rlEndTime);
        llCategory = findViewById(R.id.llCategory);
        btnNextPage1.setOnClickListener(this);
        rlBeginTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);
        tvGameCategory.setOnClickListener(this);
        ivCatCover.setOnClickListener(this);
        ivCatAuthorization.setOnClickListener(this);
        // The popup opens under the category text; it only gets entries once the category request
        // in initData succeeds.
        popupWindow1 = new ListPopupWindow(this);
        popupWindow1.setAnchorView(tvGameCategory);
        popupWindow1.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow1.setModal(true);
        // Runs the runnable passed to requestPermissions once the listed permissions are granted,
        // which is how the image rows and chooseVideo start their pickers.
        mProcessResultUtil = new ProcessResultUtil(this);

        etMatchDec = findViewById(R.id.etMatchDec);
        etMatchSposor = findViewById(R.id.etMatchSposor);
        etMatchSposor2 = findViewById(R.id.etMatchSposor2);
        etPartner = findViewById(R.id.etPartner);
        etRequest = findViewById(R.id.etRequest);
        etRegulation = findViewById(R.id.etRegulation);
        etPrize = findViewById(R.id.etPrize);
        etPrizeWay = findViewById(R.id.etPrizeWay);
        etRequest.setNestedScrollingEnabled(false);
        etRegulation.setNestedScrollingEnabled(false);
        etPrize.setNestedScrollingEnabled(false);
        etPrizeWay.setNestedScrollingEnabled(false);
        findViewById(R.id.btnLastPage2).setOnClickListener(this);
        findViewById(R.id.btnNextPage2).setOnClickListener(this);

        iv1 = findViewById(R.id.iv1);
        iv2 = findViewById(R.id.iv2);
        iv3 = findViewById(R.id.iv3);
        ivClose1 = findViewById(R.id.ivClose1);
        ivClose2 = findViewById(R.id.ivClose2);
        ivClose3 = findViewById(R.id.ivClose3);
        videoWrapper1 = findViewById(R.id.videoWrapper1);
        videoWrapper2 = findViewById(R.id.videoWrapper2);
        videoWrapper3 = findViewById(R.id.videoWrapper3);
        rlVideo1 = findViewById(R.id.rlVideo1);
        rlVideo2 = findViewById(R.id.rlVideo2);
        rlVideo3 = findViewById(R.id.rlVideo3);
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        ivClose1.setOnClickListener(this);
        ivClose2.setOnClickListener(this);
        ivClose3.setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);//保存草稿
        findViewById(R.id.btnSubmit).setOnClickListener(this);//发布
        // Created before initData, because the edit callbacks write server values into this bean.
        mLaunchGameBean=new LaunchGameBean();
        // initData only starts network requests, so the time picker and listeners set up on the
        // next lines are in place before any response is applied.
        initData();
        initTimeSelecter();
        initListener();
        EventBus.getDefault().register(this);
    }

    private void initData() {
        // The three mode checks are separate ifs, but from holds one value, so at most one of the
        // edit requests is sent; a missing match_id skips edit loading altogether.
        if (from.equals("draft") && !TextUtils.isEmpty(match_id)) {
            mLoading = DialogUitl.loadingDialog(mContext, "加载中...");
            mLoading.show();
            HttpUtil.getMatchDraft(match_id, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info, Data data) {
                    // The first info entry is parsed as the whole match; initEditData then copies
                    // it into the form and into mLaunchGameBean.
                    LaunchGameEditBean bean = JSON.toJavaObject(JSON.parseObject(info[0]), LaunchGameEditBean.class);
                    initEditData(bean);

                    mLoading.dismiss();
                }

                @Override
                public void onError() {
                    mLoading.dismiss();
                }
            });
        }
        if (from.equals("refuse") && !TextUtils.isEmpty(match_id)) {
            // The category row is hidden when editing a rejected or approved match, so the
            // category taken from the server data is kept unchanged.
            llCategory.setVisibility(View.GONE);
            mLoading = DialogUitl.loadingDialog(mContext, "加载中...");
            mLoading.show();
            HttpUtil.getMatchPendingInfo(match_id, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info, Data data) {
                    LaunchGameEditBean bean = JSON.toJavaObject(JSON.parseObject(info[0]), LaunchGameEditBean.class);
                    // The rejection reason is only shown when the server sends a non-empty one.
                    if (!TextUtils.isEmpty(bean.reason)) {
                        tvRejectReason.setVisibility(View.VISIBLE);
                        tvRejectReason.setText("不通过原因："+bean.reason);
                    }

                    initEditData(bean);
                    mLoading.dismiss();
                }

                @Override
                public void onError() {
                    mLoading.dismiss();
                }
            });
        }
        if (from.equals("pass") && !TextUtils.isEmpty(match_id)) {
            llCategory.setVisibility(View.GONE);
            mLoading = DialogUitl.loadingDialog(mContext, "加载中...");
            mLoading.show();
            HttpUtil.getMatchFullInfo(match_id, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info, Data data) {
                    LaunchGameEditBean bean = JSON.toJavaObject(JSON.parseObject(info[0]), LaunchGameEditBean.class);
                    //禁用
                    etGameName.setEnabled(false);
                    etSubTitle.setEnabled(false);
                    etHost.setEnabled(false);
                    etFee.setEnabled(false);
                    etShopLink.setEnabled(false);
                    etShopName.setEnabled(false);
                    rlBeginTime.setEnabled(false);
                    rlEndTime.setEnabled(false);
                    // The license row is hidden, so the license image cannot be replaced in this
                    // mode.
                    rlLisence.setVisibility(View.GONE);
                    etMatchDec.setEnabled(false);
                    etRequest.setEnabled(false);
                    etRegulation.setEnabled(false);
                    etPrize.setEnabled(false);
                    etPrizeWay.setEnabled(false);

                    //设置输入框灰色
                    etGameName.setTextColor(getResources().getColor(R.color.black888));
                    etSubTitle.setTextColor(getResources().getColor(R.color.black888));
                    etHost.setTextColor(getResources().getColor(R.color.black888));
                    etFee.setTextColor(getResources().getColor(R.color.black888));
                    etShopLink.setTextColor(getResources().getColor(R.color.black888));
                    etShopName.setTextColor(getResources().getColor(R.color.black888));
                    etMatchDec.setTextColor(getResources().getColor(R.color.black888));
                    etRequest.setTextColor(getResources().getColor(R.color.black888));
                    etRegulation.setTextColor(getResources().getColor(R.color.black888));
                    etPrize.setTextColor(getResources().getColor(R.color.black888));
                    etPrizeWay.setTextColor(getResources().getColor(R.color.black888));
                    tvBeginTime.setTextColor(getResources().getColor(R.color.black888));
                    tvEndTime.setTextColor(getResources().getColor(R.color.black888));

                    initEditData(bean);
                    mLoading.dismiss();
                }

                @Override
                public void onError() {
                    mLoading.dismiss();
                }
            });
        }
        // The category list is fetched in every mode; it has no onError override, so on failure
        // the popup simply stays empty.
        HttpUtil.getMatchCategory(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // Arrays.toString joins the info entries as "[a, b]", which parseArray reads as a
                // JSON array when each entry is a JSON object; for example two object strings
                // become "[{...}, {...}]" and a two-item list.
                matchList = JSON.parseArray(Arrays.toString(info), CategoryBean.class);
                List<String> strs = new ArrayList<>();
                for (int i = 0; i < matchList.size(); i++) {
                    strs.add(matchList.get(i).category_name);
                }
                // The adapter lists the names in the same order as matchList, which the item
                // listener in initListener depends on.
                popupWindow1.setAdapter(new ArrayAdapter<String>(LaunchGameActivity.this, android.R.layout.simple_list_item_1, strs));
            }
        });
    }

    /**
     * Copies the ids and the server-held values (category, times, image URLs) straight into
     * mLaunchGameBean, and puts the text values into the inputs; nextPage1 and nextPage2 later
     * read the text back from the inputs into the bean.
     */
    private void initEditData(LaunchGameEditBean bean) {
        if (bean != null) {
            mLaunchGameBean.match_id = bean.match_id;
            mLaunchGameBean.match_draft_id = bean.match_draft_id;
            mLaunchGameBean.match_pending_id = bean.match_pending_id;
            // Only the first entry of the server's category list is kept.
            mLaunchGameBean.match_category = bean.match_category.get(0);
            mLaunchGameBean.start_time = bean.start_time;
            mLaunchGameBean.end_time = bean.end_time;
            mLaunchGameBean.match_post = bean.match_post;
            mLaunchGameBean.match_license = bean.match_license;

            etGameName.setText(bean.match_name);
            etSubTitle.setText(bean.match_name_second);
            etHost.setText(bean.match_manger_name);
            etFee.setText(bean.entrance_fee);
            etShopLink.setText(bean.match_shop);
            etShopName.setText(bean.match_shop_name);
            // The bean keeps the raw timestamps, which nextPage1 compares as seconds, while the
            // time rows show them in formatted form.
            tvBeginTime.setText(DateFormatUtil.timedate(bean.start_time));
            tvEndTime.setText(DateFormatUtil.timedate(bean.end_time));
            ivCover.setVisibility(View.VISIBLE);
            ImgLoader.display(bean.match_post, ivCover);
            ivAuthorization.setVisibility(View.VISIBLE);
            ImgLoader.display(bean.match_license, ivAuthorization);

            etMatchDec.setText(bean.match_desc);

            // Each list is joined with "、" and the trailing separator is cut off: ["A","B"] builds
            // "A、B、" of length 4, and substring(0, 3) gives "A、B". The size check keeps the cut
            // from running on an empty buffer.
            if (bean.match_sponsor != null && bean.match_sponsor.size() > 0) {
                StringBuffer stringBuffer = new StringBuffer();
                for (String s : bean.match_sponsor) {
                    stringBuffer.append(s + "、");
                }
                etMatchSposor.setText(stringBuffer.toString().substring(0, stringBuffer.length() - 1));
            }

            if (bean.match_supporter != null && bean.match_supporter.size() > 0) {
                StringBuffer stringBuffer = new StringBuffer();
                for (String s : bean.match_supporter) {
                    stringBuffer.append(s + "、");
                }
                etMatchSposor2.setText(stringBuffer.toString().substring(0, stringBuffer.length() - 1));
            }

            if (bean.match_association != null && bean.match_association.size() > 0) {
                StringBuffer stringBuffer = new StringBuffer();
                for (String s : bean.match_association) {
                    stringBuffer.append(s + "、");
                }
                etPartner.setText(stringBuffer.toString().substring(0, stringBuffer.length() - 1));
            }
            // Null rule texts are skipped so the input keeps its current contents.
            if (bean.match_rule != null) {
                etRequest.setText(bean.match_rule);
            }

            if (bean.match_prize_rule != null) {
                etRegulation.setText(bean.match_prize_rule);
            }

            if (bean.match_prize_desc != null) {
                etPrize.setText(bean.match_prize_desc);
            }

            if (bean.match_winner_list != null) {
                etPrizeWay.setText(bean.match_winner_list);
            }

            //处理三个视频
            if (bean.match_behind_video != null && bean.match_behind_video.size() > 0) {
                IdList = bean.match_behind_video;
                // The three info requests run in parallel; finalI ties each reply to its own slot,
                // so replies can arrive in any order.
                for (int i = 0; i < 3; i++) {
                    final int finalI = i;
                    HttpUtil.getVideoNanoInfo(bean.match_behind_video.get(finalI), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info, Data data) {
                            VideoBean bean = JSON.toJavaObject(JSON.parseObject(info[0]), VideoBean.class);
                            switch (finalI) {
                                case 0:
                                    // Filling the bean marks the slot as present for the
                                    // three-video check in onClick; the add button is hidden and
                                    // the preview row shown in its place.
                                    videoUploadBean1 = new VideoUploadBean(bean.video_thumb, bean.getHref());

                                    iv1.setVisibility(View.GONE);
                                    rlVideo1.setVisibility(View.VISIBLE);
                                    videoWrapper1.setResource(bean.video_thumb,bean.getHref());
                                    break;
                                case 1:
                                    videoUploadBean2 = new VideoUploadBean(bean.video_thumb, bean.getHref());

                                    iv2.setVisibility(View.GONE);
                                    rlVideo2.setVisibility(View.VISIBLE);
                                    videoWrapper2.setResource(bean.video_thumb,bean.getHref());
                                    break;
                                case 2:
                                    videoUploadBean3 = new VideoUploadBean(bean.video_thumb, bean.getHref());

                                    iv3.setVisibility(View.GONE);
                                    rlVideo3.setVisibility(View.VISIBLE);
                                    videoWrapper3.setResource(bean.video_thumb,bean.getHref());
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Sets up the shop-link prefill, the category choice and the two image pickers, one for the
     * cover and one for the license.
     */
    private void initListener() {
        etShopLink.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(etShopLink.getText().toString())) {
                        etShopLink.setText("http://");
                    }
                }
            }
        });
        popupWindow1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The visible text is the category name, but the bean stores category_id, which is
                // what gets sent.
                tvGameCategory.setText(matchList.get(position).category_name);
                mLaunchGameBean.match_category = matchList.get(position).category_id;
                popupWindow1.dismiss();
            }
        });
        // The cover picker: the chosen file is uploaded through VideoUploadQnImpl with the same
        // file given as both parts of the bean, and only getResultImageUrl is used afterwards.
        mImageUtil = new ProcessImageUtil4(this);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {
                Log.e("########@", "###############beforeCamera");
            }

            @Override
            public void onSuccess(File file) {
                if (file != null) {
                    // mLoading is replaced here, so it always points to the dialog of the most
                    // recent operation.
                    mLoading = DialogUitl.loadingDialog(mContext, "处理中...");
                    mLoading.show();
                    VideoUploadStrategy uploadStrategy = new VideoUploadQnImpl(AppConfig.getInstance().getConfig());
                    uploadStrategy.upload(new VideoUploadBean(file, file), new VideoUploadCallback() {
                        @Override
                        public void onSuccess(final VideoUploadBean bean) {
                            // The result goes through runOnUiThread because it changes views and
                            // the bean that the UI thread reads.
                            LaunchGameActivity.this.runOnUiThread(() -> {
                                // nextPage1 requires match_post to be set, so this URL has to
                                // arrive before the user can leave page one.
                                mLaunchGameBean.match_post = bean.getResultImageUrl();
                                if (mLoading != null)
                                    mLoading.dismiss();
                                ivCover.setVisibility(View.VISIBLE);
                                ImgLoader.display(mLaunchGameBean.match_post, ivCover);
                            });

                        }

                        @Override
                        public void onFailure() {
                            // A failed upload only closes the dialog; match_post keeps its earlier
                            // value.
                            if (mLoading != null)
                                mLoading.dismiss();
                        }

                        @Override
                        public void onUpdateProgress(double progress) {

                        }
                    });
                }
            }

            @Override
            public void onFailure() {
                Log.e("########@", "###############onFailure");
            }
        });
        // The license picker works like the cover picker but writes match_license and shows
        // ivAuthorization.
        mImageUtil2 = new ProcessImageUtil5(this);
        mImageUtil2.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {
                Log.e("########@", "###############beforeCamera");
            }

            @Override
            public void onSuccess(File file) {
                if (file != null) {
                    mLoading = DialogUitl.loadingDialog(mContext, "处理中...");
                    mLoading.show();
                    VideoUploadStrategy uploadStrategy = new VideoUploadQnImpl(AppConfig.getInstance().getConfig());
                    uploadStrategy.upload(new VideoUploadBean(file, file), new VideoUploadCallback() {
                        @Override
                        public void onSuccess(final VideoUploadBean bean) {
                            LaunchGameActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // No page check requires match_license, so an empty license
                                    // does not block moving on.
                                    mLaunchGameBean.match_license = bean.getResultImageUrl();
                                    if (mLoading != null)
                                        mLoading.dismiss();
                                    ivAuthorization.setVisibility(View.VISIBLE);
                                    ImgLoader.display(mLaunchGameBean.match_license, ivAuthorization);
                                }
                            });

                        }

                        @Override
                        public void onFailure() {
                            if (mLoading != null)
                                mLoading.dismiss();
                        }

                        @Override
                        public void onUpdateProgress(double progress) {

                        }
                    });
                }
            }

            @Override
            public void onFailure() {
                Log.e("########@", "###############onFailure");
            }
        });
    }

    /**
     * One picker is shared by both time rows; the view passed to pvTime.show comes back as v, so
     * its id tells which time was picked.
     */
    private void initTimeSelecter() {
        Calendar calendar = Calendar.getInstance();
        //时间选择器
        pvTime = new TimePickerView.Builder(this, (date, v) -> {
            ((TextView) v).setText(getTimes(date));
            if (v.getId()==R.id.tvBeginTime){
                // date.getTime() is in milliseconds; while that value has 13 digits, its first 10
                // digits are the whole seconds, which is the unit nextPage1 compares against
                // currentTimeMillis divided by 1000.
                mLaunchGameBean.start_time=String.valueOf(date.getTime()).substring(0,10);
            }
            if (v.getId()==R.id.tvEndTime){
                mLaunchGameBean.end_time=String.valueOf(date.getTime()).substring(0,10);
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(getResources().getColor(R.color.color_line))
                .setContentSize(16)
                .setCancelColor(getResources().getColor(R.color.colorPrimary))
                .setSubmitColor(getResources().getColor(R.color.colorPrimary))
                .setDate(calendar)// 如果不设置的话，默认是系统时间
                .setDecorView(null)
                .build();
    }

    /**
     * Formats for display only, with two spaces between the date and the time, hour in 24-hour
     * form; the bean keeps its own seconds value.
     */
    private String getTimes(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        return format.format(date);
    }

    /**
     * Single handler for every clickable view set up in main.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLastPage2:
                showPage(PAGE_1);
                break;
            case R.id.btnNextPage1://下一页
                nextPage1();
                break;
            case R.id.btnNextPage2:
                nextPage2();
                break;
            case R.id.btnSave:
                // Save and submit differ only in isPublish and the dialog text; both need all
                // three videos and then start the chain at setVideo, which ends in publish.
                isPublish=false;
                if (videoUploadBean1 != null && videoUploadBean2 != null && videoUploadBean3 != null) {
                    mLoading=DialogUitl.loadingDialog(mContext,"处理中...");
                    mLoading.show();
                    stringBuffer=new StringBuffer();
                    setVideo(videoUploadBean1);
                } else {
                    // Without three videos nothing is sent and no dialog is shown.
                    ToastUtil.show("需要上传三个花絮视频");
                }
                break;
            case R.id.btnSubmit:
                isPublish=true;
                if (videoUploadBean1 != null && videoUploadBean2 != null && videoUploadBean3 != null) {
                    mLoading=DialogUitl.loadingDialog(mContext,"发布中...");
                    mLoading.show();
                    stringBuffer=new StringBuffer();
                    setVideo(videoUploadBean1);
                } else {
                    ToastUtil.show("需要上传三个花絮视频");
                }
                break;
            case R.id.iv1:
                chooseVideo(CHOOSE_VIDEO1);
                break;
            case R.id.iv2:
                chooseVideo(CHOOSE_VIDEO2);
                break;
            case R.id.iv3:
                chooseVideo(CHOOSE_VIDEO3);
                break;
            // Clearing a slot nulls its bean, which blocks saving until a new video is recorded;
            // the id in IdList stays until onEvent clears it for the new recording.
            case R.id.ivClose1:
                videoUploadBean1=null;
                iv1.setVisibility(View.VISIBLE);
                rlVideo1.setVisibility(View.GONE);
                break;
            case R.id.ivClose2:
                videoUploadBean2=null;
                iv2.setVisibility(View.VISIBLE);
                rlVideo2.setVisibility(View.GONE);
                break;
            case R.id.ivClose3:
                videoUploadBean3=null;
                iv3.setVisibility(View.VISIBLE);
                rlVideo3.setVisibility(View.GONE);
                break;
            case R.id.rlBeginTime:
                // The keyboard is hidden first so it does not cover the picker.
                SoftKeyboardUtil.hideSoftKeyboard(this);
                // The TextView passed here is the v that the picker callback receives.
                pvTime.show(tvBeginTime);
                break;
            case R.id.rlEndTime:
                SoftKeyboardUtil.hideSoftKeyboard(this);
                pvTime.show(tvEndTime);
                break;
            case R.id.tvGameCategory:
                popupWindow1.show();
                break;
            case R.id.ivCatCover:
                // checkPermission returns true when it has shown its settings dialog, and then no
                // request is made.
                if (checkPermission()) {
                    return;
                }
                // Once storage access is granted, mPictureRunnable opens the album for the cover.
                mProcessResultUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, mPictureRunnable);
                break;
            case R.id.ivCatAuthorization:
                if (checkPermission()) {
                    return;
                }
                // Same flow as the cover, but mPictureRunnable2 opens the album for the license
                // image.
                mProcessResultUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, mPictureRunnable2);
                break;
        }
    }

    /**
     * shouldShowRequestPermissionRationale is true when the user has denied the permission before,
     * so in that case a dialog offers the app's settings screen and the method returns true;
     * otherwise it returns false and the caller requests the permissions normally.
     */
    private boolean checkPermission() {
        boolean show = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean show2 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (show || show2) {
            new AlertDialog.Builder(this)
                    .setMessage("需要开启“读书手机存储”权限才能使用此功能")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A "package" URI with this app's name opens the details screen of
                            // this app in system settings.
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
            return true;
        }
        return false;
    }

    /**
     * Run by mProcessResultUtil after the cover permissions are granted; the result comes back
     * through mImageUtil's callback set in initListener.
     */
    private Runnable mPictureRunnable = new Runnable() {
        @Override
        public void run() {
            mImageUtil.getImageByAlumb();
        }
    };
    /**
     * Same as mPictureRunnable but through mImageUtil2, whose callback fills the license.
     */
    private Runnable mPictureRunnable2 = new Runnable() {
        @Override
        public void run() {
            mImageUtil2.getImageByAlumb();
        }
    };

    /**
     * First link of the chain; when slot 0 already has an id, from edit data or an earlier
     * attempt, it goes straight on, so a retry after a later failure only registers the slots that
     * are still missing.
     */
    private void setVideo(VideoUploadBean bean) {
        if (TextUtils.isEmpty(IdList.get(0))) {
            // Registers the uploaded thumbnail and video URLs with the server and keeps the
            // returned "id" in slot 0. The chain goes on only when code is 0 and info has an
            // entry; otherwise it ends with the loading dialog closed and a message.
            HttpUtil.saveUploadVideoInfo(null, bean.getResultImageUrl(), bean.getResultVideoUrl(), 0, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info, Data data) {
                    if (code==0 && info.length>0){
                        IdList.set(0,JSON.parseObject(info[0]).getString("id"));
                        setVideo2(videoUploadBean2);
                    } else {
                        mLoading.dismiss();
                        ToastUtil.show(code==0 ? "发布失败，请重试" : msg);
                    }
                }

                @Override
                public void onError() {
                    mLoading.dismiss();
                    ToastUtil.show("发布失败，请重试");
                }
            });
        } else {
            setVideo2(videoUploadBean2);
        }
    }

    /**
     * Second link: registers slot 1 if it has no id yet, then continues with slot 2; any failure
     * stops the chain, closes the dialog and leaves the ids stored so far in place.
     */
    private void setVideo2(VideoUploadBean bean) {
        if (TextUtils.isEmpty(IdList.get(1))) {
            // The server result gives the id stored in slot 1; code 0 with an empty info is
            // treated as a failure too.
            HttpUtil.saveUploadVideoInfo(null, bean.getResultImageUrl(), bean.getResultVideoUrl(), 0, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info, Data data) {
                    if (code==0 && info.length>0){
                        IdList.set(1,JSON.parseObject(info[0]).getString("id"));
                        setVideo3(videoUploadBean3);
                    } else {
                        mLoading.dismiss();
                        ToastUtil.show(code==0 ? "发布失败，请重试" : msg);
                    }
                }

                @Override
                public void onError() {
                    mLoading.dismiss();
                    ToastUtil.show("发布失败，请重试");
                }
            });
        } else {
            setVideo3(videoUploadBean3);
        }
    }

    /**
     * Last link: registers slot 2 if needed, and publish only runs once this slot has an id.
     */
    private void setVideo3(VideoUploadBean bean) {
        if (TextUtils.isEmpty(IdList.get(2))) {
            HttpUtil.saveUploadVideoInfo(null, bean.getResultImageUrl(), bean.getResultVideoUrl(), 0, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info, Data data) {
                    if (code==0 && info.length>0){
                        IdList.set(2,JSON.parseObject(info[0]).getString("id"));
                        publish();
                    } else {
                        mLoading.dismiss();
                        ToastUtil.show(code==0 ? "发布失败，请重试" : msg);
                    }
                }

                @Override
                public void onError() {
                    mLoading.dismiss();
                    ToastUtil.show("发布失败，请重试");
                }
            });
        } else {
            publish();
        }
    }

    /**
     * Joins the three ids with "|" and drops the last separator: ["11","12","13"] gives
     * "11|12|13|" and then "11|12|13".
     */
    private void publish() {
        StringBuffer stringBuffer = new StringBuffer();
        for (String s : IdList) {
            stringBuffer.append(s + "|");
        }
        mLaunchGameBean.match_behind_video=stringBuffer.substring(0,stringBuffer.length()-1);
        // Endpoint choice: save always goes to the draft endpoint; submit goes to the pending-edit
        // endpoint for "refuse", the match-edit endpoint for "pass", and to the new-match endpoint
        // otherwise, which includes "draft" mode.
        if (isPublish){
            if (from.equals("refuse")){//审核不通过编辑保存竞赛信息
                HttpUtil.EditMatchPendingInfo(mLaunchGameBean, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info, Data data) {
                        mLoading.dismiss();
                        ToastUtil.show(msg);
                        // EmptyEvent is posted after any server reply, even a non-zero code, while
                        // the activity only closes on code 0, so on an error the user stays on the
                        // form with the server message.
                        EventBus.getDefault().post(new EmptyEvent());
                        if (code==0){
                            finish();
                        }
                    }

                    @Override
                    public void onError() {
                        mLoading.dismiss();
                        ToastUtil.show("发布失败，请重试");
                    }
                });
            }else if (from.equals("pass")){//通过竞赛编辑保存竞赛信息
                HttpUtil.EditMatchInfo(mLaunchGameBean, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info, Data data) {
                        mLoading.dismiss();
                        ToastUtil.show(msg);
                        EventBus.getDefault().post(new EmptyEvent());
                        if (code==0){
                            finish();
                        }
                    }

                    @Override
                    public void onError() {
                        mLoading.dismiss();
                        ToastUtil.show("发布失败，请重试");
                    }
                });
            }else {//发布新竞赛
                // Used for new matches and for drafts being submitted; both send the same bean,
                // with match_draft_id set when the draft was loaded.
                HttpUtil.uploadMatchInfo(mLaunchGameBean, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info, Data data) {
                        mLoading.dismiss();
                        ToastUtil.show(msg);
                        EventBus.getDefault().post(new EmptyEvent());
                        if (code==0){
                            finish();
                        }
                    }

                    @Override
                    public void onError() {
                        mLoading.dismiss();
                        ToastUtil.show("发布失败，请重试");
                    }
                });
            }
        }else {//保存草稿
            // Drafts skip the publish checks on the server side of this screen, but the
            // three-video check in onClick and both page checks still had to pass to reach page
            // three.
            HttpUtil.uploadMatchDraft(mLaunchGameBean, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info, Data data) {
                    mLoading.dismiss();
                    ToastUtil.show(msg);
                    EventBus.getDefault().post(new EmptyEvent());
                    if (code==0){
                        finish();
                    }
                }

                @Override
                public void onError() {
                    mLoading.dismiss();
                    ToastUtil.show("保存失败，请重试");
                }
            });
        }
    }

    /**
     * CURR_VIDEO is set before any permission step, so onEvent places any later VideoUploadEvent
     * in this slot; when PermissionHelper.checkRecordPermission returns true the method stops
     * here, as checkPermission does for the image rows.
     */
    private void chooseVideo(int index) {
        CURR_VIDEO = index;
        if (PermissionHelper.checkRecordPermission(this)) {
            return;
        }
        // Storage, camera and audio permissions are all requested before the recorder opens.
        mProcessResultUtil.requestPermissions(
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, () -> {
                    // Opens VideoRecordActivity with "pub_match" set to true.
                    startActivity(new Intent(mContext, VideoRecordActivity.class).putExtra("pub_match", true));
                });
    }

    /**
     * Copies the page-one text into the bean before validating, so the bean holds the typed values
     * even when a check fails; category, times and cover already live in the bean.
     */
    private void nextPage1() {
        mLaunchGameBean.match_name = etGameName.getText().toString();
        mLaunchGameBean.match_name_second = etSubTitle.getText().toString();
        mLaunchGameBean.match_manger_name = etHost.getText().toString();
        mLaunchGameBean.entrance_fee = etFee.getText().toString();
        mLaunchGameBean.match_shop = etShopLink.getText().toString();
        mLaunchGameBean.match_shop_name = etShopName.getText().toString();
        // Checks stop at the first failure: the error goes on the input and focus moves there, or
        // a toast for values that have no input.
        if (TextUtils.isEmpty(etGameName.getText().toString().trim())) {
            etGameName.setError("请输入赛事名称");
            etGameName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(etSubTitle.getText().toString().trim())) {
            etSubTitle.setError("请输入赛事副标题");
            etSubTitle.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(etHost.getText().toString().trim())) {
            etHost.setError("请输入主办方");
            etHost.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(mLaunchGameBean.match_category)) {
            ToastUtil.show("请选择赛事类别");
            return;
        }
        if (TextUtils.isEmpty(mLaunchGameBean.start_time)) {
            ToastUtil.show("请选择开始时间");
            return;
        }
        if (TextUtils.isEmpty(mLaunchGameBean.end_time)) {
            ToastUtil.show("请选择结束时间");
            return;
        }
        if (TextUtils.isEmpty(mLaunchGameBean.match_post)) {
            ToastUtil.show("请选择赛事封面");
            return;
        }
        // The fee is optional; when present it may be at most 10000, so 10000 passes and 10000.5
        // fails. The untrimmed text is parsed.
        if (!TextUtils.isEmpty(etFee.getText().toString().trim())) {
            if (Double.valueOf(etFee.getText().toString()) > 10000) {
                ToastUtil.show("报名费不能大于10000");
                return;
            }
        }
        // start_time is in seconds, so it is multiplied by 1000 before comparing with
        // currentTimeMillis. "pass" mode skips this and the next two checks, since its time rows
        // are locked.
        if (!from.equals("pass") && Long.valueOf(mLaunchGameBean.start_time) * 1000 < System.currentTimeMillis()) {
            ToastUtil.show("开始时间不能是过去时间");
            return;
        }
        // The start must be earlier than the end; equal values are rejected separately just below.
        if (!from.equals("pass") && (Long.valueOf(mLaunchGameBean.start_time) > Long.valueOf(mLaunchGameBean.end_time))) {
            ToastUtil.show("开始时间不能大于结束时间");
            return;
        }
        if (!from.equals("pass") && (Long.valueOf(mLaunchGameBean.start_time).equals(Long.valueOf(mLaunchGameBean.end_time)))) {
            ToastUtil.show("开始时间和结束时间不能相同");
            return;
        }
        showPage(PAGE_2);
    }

    /**
     * Copies all page-two text into the bean; sponsor, supporter and partner are optional and sent
     * as typed, including any "、" separators from loaded data.
     */
    private void nextPage2() {
        mLaunchGameBean.match_desc = etMatchDec.getText().toString();
        mLaunchGameBean.match_sponsor = etMatchSposor.getText().toString();
        mLaunchGameBean.match_supporter = etMatchSposor2.getText().toString();
        mLaunchGameBean.match_association = etPartner.getText().toString();
        mLaunchGameBean.match_rule = etRequest.getText().toString();
        mLaunchGameBean.match_prize_rule = etRegulation.getText().toString();
        mLaunchGameBean.match_prize_desc = etPrize.getText().toString();
        mLaunchGameBean.match_winner_list = etPrizeWay.getText().toString();
        if (TextUtils.isEmpty(etMatchDec.getText().toString().trim())) {
            etMatchDec.setError("请输入赛事说明");
            etMatchDec.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(etRequest.getText().toString().trim())) {
            etRequest.setError("请输入参赛要求");
            etRequest.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(etRegulation.getText().toString().trim())) {
            etRegulation.setError("请输入中奖规则");
            etRegulation.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(etPrize.getText().toString().trim())) {
            etPrize.setError("请输入奖品内容");
            etPrize.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(etPrizeWay.getText().toString().trim())) {
            etPrizeWay.setError("请输入获奖公布方式");
            etPrizeWay.requestFocus();
            return;
        }
        // Page three is where the videos and the save and submit buttons are.
        showPage(PAGE_3);
    }


    /**
     * The only place CURR_PAGE changes; it sets the title and shows exactly one of the three
     * pages.
     */
    private void showPage(int page_index) {
        switch (page_index) {
            case PAGE_1:
                CURR_PAGE = PAGE_1;
                setTitle("赛事要素");
                page1.setVisibility(View.VISIBLE);
                page2.setVisibility(View.GONE);
                page3.setVisibility(View.GONE);
                break;
            case PAGE_2:
                CURR_PAGE = PAGE_2;
                setTitle("赛事简介");
                page1.setVisibility(View.GONE);
                page2.setVisibility(View.VISIBLE);
                page3.setVisibility(View.GONE);
                break;
            case PAGE_3:
                CURR_PAGE = PAGE_3;
                setTitle("赛事视频");
                page1.setVisibility(View.GONE);
                page2.setVisibility(View.GONE);
                page3.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Handles a recorded video on the main thread: the file is uploaded with a thumbnail from
     * VideoUploadUtil.makeBitmap, and on success it fills the slot named by CURR_VIDEO.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoUploadEvent event) {
        String s = event.getResultVideoUrl();
        // The dialog is shown before the null check on the path.
        mLoading = DialogUitl.loadingDialog(mContext, "处理中...");
        mLoading.show();
        VideoUploadStrategy uploadStrategy = new VideoUploadQnImpl(AppConfig.getInstance().getConfig());
        if (s != null) {
            uploadStrategy.upload(new VideoUploadBean(new File(s), VideoUploadUtil.makeBitmap(s)), new VideoUploadCallback() {
                @Override
                public void onSuccess(final VideoUploadBean bean) {
                    if (mLoading != null) {
                        // The result is applied through runOnUiThread because it changes views and
                        // the slot fields.
                        LaunchGameActivity.this.runOnUiThread(() -> {
                            mLoading.dismiss();
                            switch (CURR_VIDEO) {
                                case CHOOSE_VIDEO1:
                                    videoUploadBean1 = bean;
                                    iv1.setVisibility(View.GONE);
                                    rlVideo1.setVisibility(View.VISIBLE);
                                    videoWrapper1.setResource(bean.getResultImageUrl(),bean.getResultVideoUrl());
                                    // The slot's id is cleared so that the setVideo chain
                                    // registers the new video instead of reusing the id of the one
                                    // it replaces.
                                    IdList.set(0,null);
                                    break;
                                case CHOOSE_VIDEO2:
                                    videoUploadBean2 = bean;
                                    iv2.setVisibility(View.GONE);
                                    rlVideo2.setVisibility(View.VISIBLE);
                                    videoWrapper2.setResource(bean.getResultImageUrl(),bean.getResultVideoUrl());
                                    IdList.set(1,null);
                                    break;
                                case CHOOSE_VIDEO3:
                                    videoUploadBean3 = bean;
                                    iv3.setVisibility(View.GONE);
                                    rlVideo3.setVisibility(View.VISIBLE);
                                    videoWrapper3.setResource(bean.getResultImageUrl(),bean.getResultVideoUrl());
                                    IdList.set(2,null);
                                    break;
                            }
                        });
                    }
                }

                @Override
                public void onFailure() {
                    // A failed upload leaves the slot as it was.
                    ToastUtil.show("上传失败");
                    if (mLoading != null) {
                        mLoading.dismiss();
                    }
                }

                @Override
                public void onUpdateProgress(double progress) {
                }
            });
        }
    }

    /**
     * Back moves one page back; only on page one does it ask for confirmation and then close the
     * activity.
     */
    @Override
    public void onBackPressed() {
        switch (CURR_PAGE) {
            case PAGE_1:
                DialogUitl.showSimpleDialog(mContext, "是否退出本次编辑？", new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // Calls finish only after the user confirms, so leaving from page one
                        // never happens by accident.
                        LaunchGameActivity.super.finish();
                    }
                });
                break;
            case PAGE_2:
                showPage(PAGE_1);
                break;
            case PAGE_3:
                showPage(PAGE_2);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of main.
        EventBus.getDefault().unregister(this);
    }
}
