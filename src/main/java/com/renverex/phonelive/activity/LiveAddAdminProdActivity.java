/*
 * Lets a live-room manager edit product links, grouped by name, for the uid and token passed in
 * the intent. initData fetches the groups, selects the first one and calls getGoods, which
 * installs a RefreshView helper that loads that group's goods into a LiveAddProdAdapter; with no
 * groups it opens the create-group dialog instead. mGroupId is the shared state read by loading,
 * clearing and saving, and picking a group in the popup only changes it and reloads. Save sends
 * the adapter's rows as JSON for the current group, and leaving the page asks for confirmation
 * first.
 */
package com.renverex.phonelive.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.LiveAddProdAdapter;
import com.renverex.phonelive.adapter.LiveProdGroupAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.LiveAddProdBean;
import com.renverex.phonelive.bean.LiveProdGroupBean;
import com.renverex.phonelive.bean.LiveProdUploadBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.OnItemClickListener;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.DpUtil;
import com.renverex.phonelive.utils.L;
import com.renverex.phonelive.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 直播间管理者的商品链接编辑页
 */
public class LiveAddAdminProdActivity extends AbsActivity implements View.OnClickListener, OnItemClickListener<LiveProdGroupBean> {
    /**
     * Replaced each time the RefreshView asks getGoods' helper for an adapter; add-more, save and
     * save's error path all act on this reference.
     */
    private LiveAddProdAdapter mAdapter;
    private String mToken;
    RefreshView refreshView; // 列表view
    /**
     * Null until the first group request succeeds, which is why the grouping click checks it
     * before opening the popup.
     */
    private List<LiveProdGroupBean> mGroupList; // 分组列表
    private RelativeLayout rlGrouping;
    private TextView tvGroupName;
    private ImageView ivArrowDown; // 下箭头
    private ImageView ivArrowUp; // 上箭头
    private NestedScrollView scrollView;
    private String mUid;
    private PopupWindow popupWindow;
    /**
     * Read by loadData, clear-all and save at the time they run, so changing it and calling
     * refreshView.initData is enough to show another group.
     */
    private String mGroupId; // 当前分组id
    private LinearLayout llData;
    private Button btnAddMore;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_add_prod;
    }

    @Override
    protected void main() {
        setTitle("直播间管理者 -- 商品链接");
        mUid = getIntent().getStringExtra("uid");
        mToken = getIntent().getStringExtra("token");

        ivArrowDown = findViewById(R.id.ivArrowDown);
        ivArrowUp = findViewById(R.id.ivArrowUp);
        btnAddMore = findViewById(R.id.btnAddMore);
        llData = findViewById(R.id.llData);
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Turned off so the list scrolls as part of the surrounding NestedScrollView; btnAddMore
        // relies on scrolling that outer view to reach new rows.
        refreshView.setNestedScrollingEnabled(false);

        rlGrouping = findViewById(R.id.rlGrouping);
        tvGroupName = findViewById(R.id.tvGroupName);
        scrollView = findViewById(R.id.scrollView);

        rlGrouping.setOnClickListener(this); // 分组
        findViewById(R.id.btnSave).setOnClickListener(this); // 保存
        btnAddMore.setOnClickListener(this); // 添加更多
        findViewById(R.id.btnClearAll).setOnClickListener(this); // 清除当页所有内容

        initData();
    }

    /**
     * 获取分组
     */
    public void initData() {
        HttpUtil.getGoodsGroupAdmin(mUid, mToken, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data d) {
                // Runs on start and again after a group is created, so a new group appears in the
                // list, but the selection always resets to the first group in the returned order.
                mGroupList = JSON.parseArray(Arrays.toString(info), LiveProdGroupBean.class);
                if (mGroupList != null && mGroupList.size() > 0) {
                    llData.setVisibility(View.VISIBLE);
                    tvGroupName.setText(mGroupList.get(0).live_goods_group_name);
                    mGroupId = mGroupList.get(0).live_goods_group_id;
                    // Each call installs a new DataHelper and reloads, so goods are only requested
                    // once a group id is known.
                    getGoods();
                } else {
                    tvGroupName.setText("添加分组");
                    llData.setVisibility(View.GONE);
                    // With no groups there is nothing to edit, so the data area is hidden and the
                    // user is sent straight to naming a first group.
                    showDialog();
                }
            }
        });
    }

    /**
     * 获取商品
     */
    private void getGoods() {
        refreshView.setDataHelper(new RefreshView.DataHelper<LiveAddProdBean>() {
            @Override
            public RefreshAdapter<LiveAddProdBean> getAdapter() {
                mAdapter = new LiveAddProdAdapter(LiveAddAdminProdActivity.this);
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p is not passed on; each load asks for the group identified by
                // mGroupId.
                HttpUtil.getGoodsAdmin(mUid, mToken, mGroupId, callback);
            }

            @Override
            public List<LiveAddProdBean> processData(String[] info) {
                try {
                    return JSON.parseArray(Arrays.toString(info), LiveAddProdBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onRefresh(List<LiveAddProdBean> list) {

            }

            @Override
            public void onNoData(boolean b) {

            }

            @Override
            public void getData(Data d) {

            }

            @Override
            public void onLoadDataCompleted(int dataCount) {

            }
        });
        refreshView.initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddMore: // 添加更多
                // Grows the adapter's row count so more rows can be filled in, then scrolls to the
                // bottom; the scroll is posted so it runs after the new rows are laid out.
                mAdapter.addCountSize();
                scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
                break;
            case R.id.btnClearAll: // 清除当页所有内容
                if (TextUtils.isEmpty(mGroupId)) return;
                // The server-side clear runs only after the user confirms, and the list is then
                // reloaded from the server.
                DialogUitl.showSimpleDialog(mContext, "确定清除当前页面内容？", (dialog, name) -> HttpUtil.clearGoodsGroup(mUid, mToken, mGroupId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info, Data d) {
                        refreshView.initData();
                        ToastUtil.show("清除完成");
                    }
                }));
                break;
            case R.id.btnSave: // 保存
                save();
                break;
            case R.id.rlGrouping: // 分组
                // With no groups (none loaded yet, or the request failed), open the create dialog
                // rather than an empty popup.
                if (mGroupList == null || mGroupList.size() == 0){
                    showDialog();
                    return;
                }
                showPopWin();
                // The arrows mirror the popup state; the popup's dismiss listener resets them to
                // the down arrow however the popup closes.
                if (ivArrowDown.getVisibility() == View.VISIBLE){
                    ivArrowDown.setVisibility(View.GONE);
                    ivArrowUp.setVisibility(View.VISIBLE);
                } else {
                    ivArrowDown.setVisibility(View.VISIBLE);
                    ivArrowUp.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 保存
     */
    private void save() {
        if (mAdapter == null) return;
        List<LiveProdUploadBean> prodist = mAdapter.getLiveProdList();
        // Nothing is uploaded when the adapter reports no rows.
        if (prodist.size() == 0) return;

        L.e(JSONObject.toJSON(prodist).toString());
        // The rows are serialised by fastjson into one JSON array string and sent with the current
        // group id; the same text is logged just above.
        HttpUtil.uploadGoods(mUid, mToken, JSONObject.toJSON(prodist).toString(), mGroupId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data d) {
                // Code 0 reloads the group from the server so the list shows what was stored; any
                // other code clears the adapter's views and shows the server's message.
                if (code == 0){
                    refreshView.initData();
                    ToastUtil.show("保存成功");
                } else {
                    mAdapter.clearView();
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 选择分组/创建分组
     */
    private void showPopWin() {
        View contentview = LayoutInflater.from(mContext).inflate(R.layout.view_live_prod_group, null);
        RecyclerView recyclerView = contentview.findViewById(R.id.recyclerView);
        TextView tvAddGroup = contentview.findViewById(R.id.tvAddGroup);

        recyclerView.setHasFixedSize(true);
        // reverseLayout is true, so the first group is drawn at the bottom of the popup and later
        // ones above it: groups A, B, C read C, B, A from the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true));
        LiveProdGroupAdapter adapter = new LiveProdGroupAdapter(mContext);
        adapter.setData(mGroupList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        popupWindow = new PopupWindow(contentview, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        // Anchored below the grouping row and raised by 10dp so it overlaps the row's bottom edge.
        popupWindow.showAsDropDown(rlGrouping, DpUtil.dp2px(0), DpUtil.dp2px(-10));

        // 创建分组
        tvAddGroup.setOnClickListener(v -> {
            // Creating from the popup is capped at five groups; the no-groups paths reach
            // showDialog without this check because the count is then zero.
            if (mGroupList.size() >= 5){
                ToastUtil.show("最多添加5个分组");
                return;
            }
            showDialog();
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivArrowDown.setVisibility(View.VISIBLE);
                ivArrowUp.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 弹出创建分组弹窗
     */
    public void showDialog() {
        DialogUitl.showSimpleInputDialog(mContext, "输入分组名称", "生活/百货/办公", 0, 8, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (!TextUtils.isEmpty(content)) {
                    HttpUtil.addGoodsGroup(mUid, mToken, content, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info, Data d) {
                            // Once the server accepts the group, the group list is reloaded
                            // (reselecting the first group) and both the dialog and any open popup
                            // are closed.
                            initData();
                            dialog.dismiss();
                            if (popupWindow != null) popupWindow.dismiss();
                        }
                    });
                } else ToastUtil.show("请输入分组名称");
            }
        });
    }

    /**
     * 关闭popwin
     */
    public void popdismiss() {
        // The popup exists only after showPopWin has run once, hence the null check.
        if (popupWindow != null) popupWindow.dismiss();
    }

    @Override
    public void onItemClick(LiveProdGroupBean bean, int position) {
        tvGroupName.setText(bean.live_goods_group_name);
        // Switching groups only changes the shared id and reloads the list; popupWindow is
        // non-null here because these clicks come from the popup's adapter.
        mGroupId = bean.live_goods_group_id;
        refreshView.initData();
        popupWindow.dismiss();
    }


    @Override
    public void onBackPressed() { // 返回
        // The activity closes only when the confirmation dialog is accepted; otherwise the back
        // press has no effect.
        DialogUitl.showSimpleDialog(mContext, "确认退出？", "退出将会导致未保存的信息丢失", true, (dialog, content) -> {
            super.onBackPressed();
        });
    }

}
