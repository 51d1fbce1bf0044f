/*
 * Shows one contest entry's detail screen. It reads match, video and user ids from the launching
 * intent, loads the entry from the server, fills the banner, name, number, rank and vote count,
 * then builds two tabs. Voting, liking and gift sending each show a loading dialog, call the
 * server, update the shown counts from the first reply element and rebuild the tabs. When free
 * votes run out, a gift dialog opens, and a low balance opens a charge dialog. Dialog choices come
 * back through EventBus events and pay callbacks, and a PaySuccessEvent reloads everything.
 */
package com.renverex.phonelive.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.ChargePlanBean;
import com.renverex.phonelive.bean.ChargePlanListBean;
import com.renverex.phonelive.bean.ConfigBean;
import com.renverex.phonelive.bean.GiftBean;
import com.renverex.phonelive.bean.GiftListBean;
import com.renverex.phonelive.bean.MatchInfoBean;
import com.renverex.phonelive.custom.GlideImageLoader;
import com.renverex.phonelive.custom.XSwipeRefreshLayout;
import com.renverex.phonelive.dialog.LiveShareImageDialogFragment1;
import com.renverex.phonelive.dialog.MatchIntegralPowerDialogFragment;
import com.renverex.phonelive.dialog.PayDialogFragment;
import com.renverex.phonelive.event.GetVoteSucceedEvent;
import com.renverex.phonelive.event.GiftSelectEvent;
import com.renverex.phonelive.event.PaySuccessEvent;
import com.renverex.phonelive.event.PlanSelectEvent;
import com.renverex.phonelive.fragment.MatchAreaUserInfoFragment;
import com.renverex.phonelive.fragment.MatchEncourageFragment;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.PayChooseCallback;
import com.renverex.phonelive.mob.ShareData;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.LoginUtil;
import com.renverex.phonelive.utils.StringUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with EventBus from main until onDestroy. Every subscriber runs on the main thread, so
 * the handlers can touch views directly.
 */
public class MatchAreaWorkDetailActivity extends AbsActivity {
	private Banner mBanner;
	private TextView mTvEncourageVote;
	private TextView mTvName;
	private TextView mTvNumber;
	private TextView mTvMatchRank;
	private MagicIndicator mMagicIndicator;
	private XSwipeRefreshLayout mSwipeRefreshLayout;
	private AppBarLayout mAppBarLayout;
	private ViewPager mViewPager;

	private TextView mTvVote;
	private TextView mTvDianzan;
	private ConstraintLayout mConstraintLayoutDianzan;
	private CountdownView mCountdownView;
	private TextView mTvRank;
	private TextView mTvHaibao;


	/**
	 * Created lazily by showVoteDialog from whatever mGiftList holds at that moment, and reused
	 * until a PaySuccessEvent clears it.
	 */
	private MatchIntegralPowerDialogFragment voteDialog;
	/**
	 * Created lazily by setBalance or showRechargeDialog from mChargePlanList. A PaySuccessEvent
	 * clears it so the next instance gets a reloaded plan list.
	 */
	private PayDialogFragment chargeFragment;


	/**
	 * Filled asynchronously by initDataLiwu. It stays null until that request succeeds.
	 */
	private GiftListBean mGiftList;
	/**
	 * Set from GiftSelectEvent only while voteDialog exists. mPayChooseCallback ignores a payment
	 * until it is set.
	 */
	private GiftBean mCurGift;
	private String mVideoId;
	private String mMatchId;
	private String mUid;
	private List<MatchInfoBean> mMatchInfoBeans;
	/**
	 * First element of the last successful initData reply. openShareWindow reads it, so sharing
	 * does nothing before the first load.
	 */
	private MatchInfoBean mMatchInfoBean;



	/**
	 * Stays false until a GetVoteSucceedEvent arrives. Only after that does initData overwrite the
	 * remaining-vote label from uservote.
	 */
	private boolean isInitData = false;
	private ChargePlanListBean mChargePlanList;
	private int mPreVerticalOffset;
	/**
	 * Shared by every request. Each new request replaces it with a fresh dialog, and each onFinish
	 * dismisses whichever one is current at that time.
	 */
	private Dialog mLoading;
	private ChargePlanBean mCurPlan;

	@Override
	protected boolean isStatusBarWhite() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_match_work_deatail;
	}


	/**
	 * The three ids must be read before the first initData call, because every request here uses
	 * them. The loading dialog shown below is closed by initData's onFinish.
	 */
	@Override
	protected void main() {
		super.main();
		setTitle("作品详情");
		mMatchId = getIntent().getStringExtra("match_id");
		mVideoId = getIntent().getStringExtra("video_id");
		mUid = getIntent().getStringExtra("uid");

		mBanner = findViewById(R.id.banner);
		mTvEncourageVote = findViewById(R.id.tv_encourage_vote);
		mTvName = findViewById(R.id.tv_name);
		mTvNumber = findViewById(R.id.tv_number);
		mTvMatchRank = findViewById(R.id.tv_match_rank);
		mMagicIndicator = findViewById(R.id.magicIndicator);
		mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
		mAppBarLayout = findViewById(R.id.appBarLayout);
		mViewPager = findViewById(R.id.viewPager);
		mTvVote = findViewById(R.id.tv_vote);
		mTvDianzan = findViewById(R.id.tv_dianzan);
		mCountdownView = findViewById(R.id.cv_countdownViewTestHasBg);
		mConstraintLayoutDianzan = findViewById(R.id.constraintLayout_dianzan);
		mTvRank = findViewById(R.id.tv_rank);
		mTvHaibao = findViewById(R.id.tv_haibao);
		mBanner.setImageLoader(new GlideImageLoader());
		// Registration comes before any request starts, so events posted by the dialogs and
		// fragments are not missed.
		EventBus.getDefault().register(this);
		// Pull-to-refresh reloads everything through initData, whose onFinish turns the spinner
		// off again.
		mSwipeRefreshLayout.setOnRefreshListener(() -> {
			mSwipeRefreshLayout.setRefreshing(true);
			initData();
		});
		// The offset is 0 when the app bar is fully expanded and negative while it collapses.
		// Refresh is therefore allowed only at full expansion, so pulling down inside a collapsed
		// header scrolls instead of refreshing.
		mAppBarLayout.addOnOffsetChangedListener((layout, verticalOffset) -> {
			boolean enable = verticalOffset >= 0;
			mSwipeRefreshLayout.setEnabled(enable);
		});
		mLoading = DialogUitl.loadingDialog(mContext,"加载中...");
		mLoading.show();

		initData();

		// A tap on the vote label sends a single vote with gift id "1" through
		// updateAddOrSubtract.
		mTvVote.setOnClickListener(v ->  updateAddOrSubtract());
		mConstraintLayoutDianzan.setOnClickListener(v ->  addLike());
		mTvHaibao.setOnClickListener(v ->  openShareWindow());
		mTvRank.setOnClickListener(v -> {
			Intent intent = new Intent(this, MatchAreaRankActivity.class);
			intent.putExtra("match_id",mMatchId);
			startActivity(intent);
		});
	}

	/**
	 * isInitData is set before reloading so that this reload also refreshes the remaining-vote
	 * label.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetVoteSucceedEvent(GetVoteSucceedEvent event) {
		isInitData = true;
		initData();
	}

	/**
	 * Gives a 130 ms buzz after a successful vote or gift.
	 */
	private void vibrate() {
		//振动
		Vibrator vibrator = (Vibrator) this.mContext.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(130);
	}

	/**
	 * Every reply's message is toasted. On code 0, the first reply element supplies the rank,
	 * total votes and remaining free votes, and the tabs are rebuilt so the encourage list
	 * reloads. On code 1006, the label is set to zero remaining and the gift dialog opens.
	 */
	private void updateAddOrSubtract() {
		mLoading = DialogUitl.loadingDialog(mContext,"加载中...");
		mLoading.show();
		HttpUtil.gdsmAddVotes(mVideoId, "1", 1, new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String[] info, Data data) {
				ToastUtil.show(msg);
				if (code == 0) {
					if (info != null && info.length > 0) {
						JSONObject jsonObject = JSONObject.parseObject(info[0]);
						if (jsonObject != null) {
							String sorts = jsonObject.getString("sorts");
							String votes = jsonObject.getString("votes");
							String votes_free = jsonObject.getString("votes_free");
							mTvMatchRank.setText(sorts);
							mTvEncourageVote.setText(votes);
							// votes_free must parse as a long. A missing or non-numeric value
							// throws here, after rank and votes have already been shown.
							mTvVote.setText("余" + StringUtil.toWan3(Long.parseLong(votes_free)) + "票");
							vibrate();
							initTabs();
						}
					}
				} else if (code == 1006) {
					mTvVote.setText("余" + 0 + "票");
					showVoteDialog();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (mLoading != null) {
					mLoading.dismiss();
				}
			}
		});
	}

	//更新票数
	public void addVote(GiftBean gift, int num, String votes_id) {

		// Sends num units of the chosen gift to the entry votes_id. mPayChooseCallback calls this
		// with mVideoId.
		LoginUtil.checkUidAndToken();

		mLoading = DialogUitl.loadingDialog(mContext,"加载中...");
		mLoading.show();
		HttpUtil.gdsmAddVotes(votes_id, gift.id, num, new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String[] info, Data data) {
				// Code 0 updates rank, votes, remaining free votes and balance. Code 1005 opens
				// the charge dialog. Any other code only shows the message.
				switch (code) {
					case 0:{ //成功
						if (info != null && info.length > 0) {
							JSONObject jsonObject = JSONObject.parseObject(info[0]);
							if (jsonObject != null) {
								String sorts = jsonObject.getString("sorts");
								String votes = jsonObject.getString("votes");
								String votes_free = jsonObject.getString("votes_free");
								mTvMatchRank.setText(sorts);
								mTvEncourageVote.setText(votes);
								mTvVote.setText("余" + StringUtil.toWan3(Long.parseLong(votes_free)) + "票");

								// user_coin may carry a fraction. It is parsed as a float and
								// truncated, so "12.9" becomes 12, and a missing or unparsable
								// value leaves 0.
								String user_coin = jsonObject.getString("user_coin");	//用户钻石
								int coin = 0;
								try{
									coin = (int)Float.parseFloat(user_coin);
								}catch (Exception e){
									e.printStackTrace();
								}
								// setBalance creates the charge dialog if needed, so the balance
								// is already in place when that dialog is later shown.
								setBalance(coin);

								// The total is the gift's per-unit votes times num. For example, a
								// gift worth 10 votes sent 3 times reports 30.
								ToastUtil.show( "赠送了" + num + "个" + gift.present_name + ",共" + Integer.valueOf(gift.votes) * num + "票");
								vibrate();
								initTabs();
							}
						}
						break;
					}
					case 1005:{ //余额不足弹出充值窗口
						ToastUtil.show(msg);
						showRechargeDialog();
						break;
					}
					default: {
						ToastUtil.show(msg);
						break;
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (mLoading != null) {
					mLoading.dismiss();
				}
			}
		});
	}


	public void openShareWindow() {
		ConfigBean configBean = AppConfig.getInstance().getConfig();
		// Without a loaded config, or before the work's info has loaded, nothing is shared.
		if (configBean == null || mMatchInfoBean == null || mMatchInfoBean.info == null) {
			return;
		}
		// The description uses the entry title, and the first head image serves as both image and
		// thumbnail. The path carries the match, user and video ids plus isshare=1, and the web
		// link is the app download URL from config.
		ShareData data = new ShareData();
		data.setTitle("第二届《中国影视歌曲》歌手大赛广东赛区");
		data.setDes("选手：" + mMatchInfoBean.info.title);
		if (mMatchInfoBean.headimg != null && mMatchInfoBean.headimg.length > 0) {
			data.setImgUrl(mMatchInfoBean.headimg[0]);
			data.setThumb(mMatchInfoBean.headimg[0]);
		}
		data.setWxPath("pages/signWorksInfo/signWorksInfo?isshare=1&match_id=" + mMatchId + "&uid=" + mUid + "&video_id=" + mVideoId);
		data.setWebUrl(configBean.getDownloadApkUrl());
		LiveShareImageDialogFragment1 fragment = new LiveShareImageDialogFragment1();
		Bundle bundle = new Bundle();
		// The share dialog reads the payload under the key liveBean.
		bundle.putSerializable("liveBean",data);
		fragment.setArguments(bundle);
		fragment.show(getSupportFragmentManager(),"LiveShareDialogFragment1");
	}

	/**
	 * On code 0, the first reply element gives the new vote count and the seconds until the next
	 * like is allowed, which restart the countdown. A confirmation dialog then shows and the tabs
	 * are rebuilt. On code 1008, only the countdown restarts before a failure dialog shows the
	 * server message.
	 */
	private void addLike() {
		mLoading = DialogUitl.loadingDialog(mContext,"加载中...");
		mLoading.show();
		HttpUtil.addLike(mVideoId, new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String[] info, Data data) {
				switch (code) {
					case 0: {
						// Arrays.toString joins the info strings as "[a, b]". fastjson reads that
						// as a JSON array when each element is a JSON object.
						List<Data> infos = JSON.parseArray(Arrays.toString(info), Data.class);
						if (infos != null && !infos.isEmpty()) {
							Data datas = infos.get(0);
							if (datas != null) {
								mTvEncourageVote.setText(datas.getCurrent_votes());
								DynamicConfig.Builder builder = new DynamicConfig.Builder();
								mCountdownView.dynamicShow(builder.build());
								startCountdown(datas.getApart());
								new AlertDialog.Builder(MatchAreaWorkDetailActivity.this)
										.setTitle("点赞成功")
										.setMessage(msg)
										.setPositiveButton("我知道了", (dialog, which) -> {
											dialog.dismiss();
										})
										.create()
										.show();

								initTabs();
							}
						}
						break;
					}
					case 1008: {
						List<Data> infos = JSON.parseArray(Arrays.toString(info), Data.class);
						if (infos != null && !infos.isEmpty()) {
							Data datas = infos.get(0);
							if (datas != null) {
								DynamicConfig.Builder builder = new DynamicConfig.Builder();
								mCountdownView.dynamicShow(builder.build());
								// An empty wait time returns before the failure dialog, so that
								// reply shows nothing. When the reply has no first element, the
								// dialog still appears.
								if (datas.getApart().isEmpty()) return;
								startCountdown(datas.getApart());
							}
						}
						new AlertDialog.Builder(MatchAreaWorkDetailActivity.this)
								.setTitle("点赞失败")
								.setMessage(msg)
								.setPositiveButton("我知道了", (dialog, which) -> {
									dialog.dismiss();
								})
								.create()
								.show();
						break;
					}
					default: {
						ToastUtil.show(msg);
						break;
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (mLoading != null) {
					mLoading.dismiss();
				}
			}
		});
	}

	/**
	 * apart is in seconds and is converted to milliseconds, so "90" runs a 90000 ms countdown. A
	 * null or empty value does nothing.
	 */
	private void startCountdown(String time) {
		if (TextUtils.isEmpty(time)) {
			return;
		}
		refreshTime(mCountdownView, Long.parseLong(time) * 1000);
	}

	/**
	 * The only caller passes mCountdownView. A positive time swaps the like label for the running
	 * countdown and restores the label when it ends. Zero or less stops the view and shows all
	 * zeros.
	 */
	private void refreshTime(CountdownView countdownView, long initTime) {
		if (countdownView == null) {
			return;
		}
		if (initTime > 0) {
			mCountdownView.setVisibility(View.VISIBLE);
			mTvDianzan.setText("");
			countdownView.start(initTime);
			countdownView.setOnCountdownEndListener(cv -> {
				mCountdownView.setVisibility(View.GONE);
				mTvDianzan.setText("点赞");
			});
		} else {
			countdownView.stop();
			countdownView.allShowZero();
		}
	}

	/**
	 * Loads the entry for the three ids. When the reply has at least one element, it fills the
	 * header and banner, reloads the gift and charge-plan lists, and rebuilds the tabs. Any
	 * nonzero code is toasted. onFinish runs on every outcome, stopping the refresh spinner and
	 * closing the current loading dialog.
	 */
	private void initData() {
		HttpUtil.getAreaMatchdatabase(mMatchId, mVideoId, mUid, new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String[] info, Data data) {
				if (code == 0) {
					if (info != null && info.length > 0) {
						mMatchInfoBeans = JSON.parseArray(Arrays.toString(info), MatchInfoBean.class);
						if (mMatchInfoBeans != null && !mMatchInfoBeans.isEmpty()) {
							mMatchInfoBean = mMatchInfoBeans.get(0);
							if (mMatchInfoBean.info != null) {
								mTvName.setText(mMatchInfoBean.info.title);
								mTvNumber.setText(mMatchInfoBean.info.contestants_number);
								// Concatenation turns the value into text. A bare int passed to
								// setText would be treated as a string resource id.
								mTvMatchRank.setText(mMatchInfoBean.info.current_ranking + "");
								mTvEncourageVote.setText(mMatchInfoBean.info.votes);
							}
							if (isInitData) {
								mTvVote.setText("余" + StringUtil.toWan3(Long.parseLong(mMatchInfoBean.uservote)) + "票");
							}
							if (mMatchInfoBean.headimg != null && mMatchInfoBean.headimg.length > 0) {
								// The banner gets a mutable copy of the image array and restarts
								// with it on every load.
								List<String> imgList = new ArrayList<>(Arrays.asList(mMatchInfoBean.headimg));
								mBanner.setImages(imgList);
								mBanner.start();
							}
							//礼物数据 充值数据
							initDataLiwu();
							//tablayout
							initTabs();
						}
					}
				} else {
					ToastUtil.show(msg);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
					mSwipeRefreshLayout.setRefreshing(false);
				}
				if (mLoading != null) {
					mLoading.dismiss();
				}
			}
		});
	}

	/**
	 * Creates new fragment instances, a new navigator and a new adapter on every call. This is how
	 * each vote, gift or like reloads both pages. Title index 0 pairs with the encourage list and
	 * index 1 with the profile page.
	 */
	private void initTabs() {
		String[] titleArray = {"鼓励榜", "个人信息"};
		List<Fragment> fragments = new ArrayList<>();
		fragments.add(MatchEncourageFragment.newInstance(mMatchId, mUid, mVideoId));
		fragments.add(MatchAreaUserInfoFragment.newInstance(mMatchId, mUid));
		CommonNavigator commonNavigator = new CommonNavigator(this);
		commonNavigator.setPadding(0, 0, 0, UIUtil.dip2px(this, 10));
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return titleArray.length;
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				ColorTransitionPagerTitleView colorTitleView = new ColorTransitionPagerTitleView(context);
				colorTitleView.setNormalColor(Color.GRAY);
				colorTitleView.setSelectedColor(Color.BLACK);
				colorTitleView.setText(titleArray[index]);
				colorTitleView.setTextSize(14);
				// A title click moves the pager. ViewPagerHelper.bind below moves the indicator
				// when the pager scrolls.
				colorTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
				return colorTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setColors(ContextCompat.getColor(context, R.color.text13));
				indicator.setYOffset(2);
				indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				indicator.setLineHeight(UIUtil.dip2px(context, 5));
				indicator.setLineWidth(UIUtil.dip2px(context, 20));
				indicator.setStartInterpolator(new AccelerateInterpolator());
				indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
				return indicator;
			}
		});
		mMagicIndicator.setNavigator(commonNavigator);
		ViewPagerHelper.bind(mMagicIndicator, mViewPager);
		// The limit equals the page count, so both pages stay alive while swiping between them.
		mViewPager.setOffscreenPageLimit(fragments.size());
		mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int i) {
				return fragments.get(i);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

		});
	}

	//礼物数据 充值数据
	private void initDataLiwu() {
		// These two requests run independently and are not awaited. A dialog created before they
		// finish gets the earlier or null list. Only the first reply element is read, and a JSON
		// parse error keeps the previous value.
		HttpUtil.getVotesPresentList("58",new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String[] info, Data data) {
				if(code == 0) {
					try {
						JSONObject object = JSON.parseObject(info[0]);
						mGiftList = JSON.toJavaObject(object, GiftListBean.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		HttpUtil.getChargePlan(0,new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String[] info, Data data) {
				if(code == 0) {
					try {
						JSONObject object = JSON.parseObject(info[0]);
						mChargePlanList = JSON.toJavaObject(object, ChargePlanListBean.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 支付完成
	 */
	private PayChooseCallback mPayChooseCallback = new PayChooseCallback() {
		@Override
		public void onPay(int num) {
			// A payment with no gift selected is dropped. Otherwise num units of that gift go to
			// the current video.
			if(mCurGift == null)
				return;
			addVote(mCurGift,num,mVideoId);
		}
	};
	/**
	 * Reuses the dialog until a PaySuccessEvent clears it. executePendingTransactions makes
	 * isAdded reflect any show still queued, so a quick second call does not add the dialog twice.
	 */
	public void showVoteDialog() {
		if (voteDialog == null) {
			voteDialog = MatchIntegralPowerDialogFragment.newInstance(mGiftList);
		}
		voteDialog.setPayChooseCallback(mPayChooseCallback);
		getSupportFragmentManager().executePendingTransactions();
		if (!voteDialog.isAdded()) {
			voteDialog.show(getSupportFragmentManager(), "PayDialogFragment");
		}
	}

	/**
	 * Creates the charge dialog without showing it, only so it holds the latest balance.
	 */
	public void setBalance(int balance){
		if(chargeFragment == null){
			chargeFragment = new PayDialogFragment(mChargePlanList);
		}
		chargeFragment.setBalance(balance);
	}


	/**
	 * Attaches mRechargeCallback, so choosing an amount in this dialog opens the payment screen
	 * for the selected plan.
	 */
	public void showRechargeDialog() {
		if(chargeFragment == null){
			chargeFragment = new PayDialogFragment(mChargePlanList);
		}
		chargeFragment.setPayChooseCallback(mRechargeCallback);
		if(!chargeFragment.isAdded()){
			chargeFragment.show(getSupportFragmentManager(),"PayDialogFragment");
		}
	}
	/***
	 * 赠送  会回调
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(GiftSelectEvent e){
		// The gift is stored only while a vote dialog exists. Selections made without one are
		// ignored.
		if(voteDialog != null) {
			mCurGift = e.getGift();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PlanSelectEvent e){
		// The plan is recorded only while a charge dialog exists. mRechargeCallback reads it
		// when starting payment.
		if(chargeFragment != null){
			chargeFragment.setSelectPlan(e.getPlan());
			mCurPlan = e.getPlan();
		}
	}



	/**
	 * Clearing both dialogs makes the next show build them again, from the gift and plan lists
	 * that this reload fetches.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PaySuccessEvent e){
		//支付成功后刷新数据
		initData();
		voteDialog = null;
		chargeFragment = null;
	}

	/**
	 * Opens the payment screen with the selected plan id, the count from the dialog and
	 * business_charge set to 0. mCurPlan must have been set by a PlanSelectEvent before this runs.
	 */
	private PayChooseCallback mRechargeCallback = new PayChooseCallback() { //用户充值
		@Override
		public void onPay(int num) {
			Intent intent = new Intent(MatchAreaWorkDetailActivity.this, ChoosePayWayActivity.class);
			intent.putExtra("plan_id",mCurPlan.plan_id);
			intent.putExtra("plan_num",num);
			intent.putExtra("business_charge",0);
			startActivity(intent);
		}
	};

	/**
	 * Unregistering here pairs with the registration in main, so no events reach the destroyed
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
