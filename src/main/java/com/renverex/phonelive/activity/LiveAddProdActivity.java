/*
 * Lets the user manage product links sorted into named groups, reading and writing them through
 * HttpUtil. Startup loads the group list, selects the first group and binds a RefreshView whose
 * loader fetches that group's goods; with no groups it opens the create-group dialog instead. The
 * selected group id is shared state: loading, clearing and saving all use whichever group was
 * picked last in the popup. Creating a group reloads the whole group list, which moves the
 * selection back to the first group.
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
import android.view.ViewGroup;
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
 * Handles its own button clicks and the item clicks from the group popup's adapter, so both kinds
 * of event update the same selection fields.
 */
public class LiveAddProdActivity  extends AbsActivity implements View.OnClickListener,OnItemClickListener<LiveProdGroupBean> {

    private ImageView ivArrowDown, ivArrowUp;
    private Button btnAddMore;
    private PopupWindow popupWindow;
    /**
     * Assigned only when the RefreshView asks the helper for an adapter, so it stays null until
     * some group's goods have been bound.
     */
    private LiveAddProdAdapter mAdapter;
    private LinearLayout llData;
    RefreshView refreshView;
    private  RelativeLayout rlGrouping;
    private TextView tvGroupName;
    private NestedScrollView scrollView;
    /**
     * Holds the groups from the latest successful fetch; null until that fetch returns.
     */
    private List<LiveProdGroupBean> mGroupList;
    /**
     * Id of the selected group, read at request time by loadData, the clear action and save.
     */
    private String mGroupId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_add_prod;
    }

    @Override
    protected void main() {
        setTitle("商品链接");
        ivArrowDown = (ImageView) findViewById(R.id.ivArrowDown);
        ivArrowUp = (ImageView) findViewById(R.id.ivArrowUp);
        btnAddMore = findViewById(R.id.btnAddMore);
        llData = (LinearLayout) findViewById(R.id.llData);
        refreshView = (RefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is off so the list scrolls along with the surrounding NestedScrollView
        // rather than on its own.
        refreshView.setNestedScrollingEnabled(false);
        rlGrouping = (RelativeLayout) findViewById(R.id.rlGrouping);
        tvGroupName = (TextView) findViewById(R.id.tvGroupName);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        rlGrouping.setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
        btnAddMore.setOnClickListener(this);
        findViewById(R.id.btnClearAll).setOnClickListener(this);
        initData();
    }


    public void initData(){
        //初始化商品分组数据
        HttpUtil.getGoodsGroup(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // Each element of info is one JSON object text, and Arrays.toString wraps them
                // into a JSON array, e.g. two entries {"a":1} and {"a":2} become "[{"a":1},
                // {"a":2}]".
                mGroupList = JSON.parseArray(Arrays.toString(info), LiveProdGroupBean.class);
                if (mGroupList!=null&& mGroupList.size()>0){
                    llData.setVisibility(View.VISIBLE);
                    tvGroupName.setText(mGroupList.get(0).live_goods_group_name);
                    // The first group becomes the selection before getGoods runs, because its
                    // loader reads mGroupId.
                    mGroupId = mGroupList.get(0).live_goods_group_id;
                    getGoods();
                }else {
                    tvGroupName.setText("添加分组");
                    llData.setVisibility(View.GONE);
                    // With no groups the data area is hidden and the user is asked straight away
                    // to create one.
                    showDialog();
                }
            }
        });
    }
    /**
     * Installs a new data helper on every call, which happens each time initData finds groups, and
     * then starts a load.
     */
    private void getGoods() {
        refreshView.setDataHelper(new RefreshView.DataHelper<LiveAddProdBean>() {

            @Override
            public RefreshAdapter<LiveAddProdBean> getAdapter() {
                mAdapter = new LiveAddProdAdapter(LiveAddProdActivity.this);
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p is ignored, so each load requests the whole selected group.
                HttpUtil.getGoods(mGroupId, callback);
            }

            @Override
            public void getData(Data data) {

            }

            @Override
            public List<LiveAddProdBean> processData(String[] info) {
                try {
                    // A malformed response yields null instead of throwing into the refresh flow.
                    return JSON.parseArray(Arrays.toString(info),LiveAddProdBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onRefresh(List<LiveAddProdBean> list) {

            }

            @Override
            public void onLoadDataCompleted(int dataCount) {

            }

            @Override
            public void onNoData(boolean isNoData) {
            }
        });
        refreshView.initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnAddMore:
                mAdapter.addCountSize();
                // Posting defers the scroll until the row added by addCountSize has been laid out,
                // so fullScroll reaches the new bottom.
                scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
                break;
            case R.id.rlGrouping:
                // with no groups (none loaded yet, or the request failed) the create dialog opens
                if (mGroupList == null || mGroupList.size()==0){
                    showDialog();
                }else {
                    showPopWin();
                    // The arrows swap when the popup opens; the popup's dismiss listener puts the
                    // down arrow back.
                    if (ivArrowDown.getVisibility() == View.VISIBLE) {
                        ivArrowDown.setVisibility(View.GONE);
                        ivArrowUp.setVisibility(View.VISIBLE);
                    } else {
                        ivArrowDown.setVisibility(View.VISIBLE);
                        ivArrowUp.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.btnSave:
                save();
                break;
            case R.id.btnClearAll:
                // With no selected group there is nothing to clear, so no dialog is shown.
                if (TextUtils.isEmpty(mGroupId))return;
                DialogUitl.showSimpleDialog(mContext, "确定清除当前页面内容？", (dialog, content) -> {
                    HttpUtil.clearGoodsGroup(mGroupId, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info, Data data) {
                            // Reloads the current group so the list shows it after clearing.
                            refreshView.initData();
                            ToastUtil.show("清除完成");
                        }
                    });

                });
                break;
        }
    }

    /**
     * Uploads the rows the adapter collected as one JSON array, together with the selected group
     * id.
     */
    private void save() {
        if (mAdapter == null)return;
        List<LiveProdUploadBean> liveProdist = mAdapter.getLiveProdList();
        // An empty collection sends no request.
        if (liveProdist.size() == 0)return;
        L.e(JSONObject.toJSON(liveProdist).toString());
        HttpUtil.uploadGoods(JSONObject.toJSON(liveProdist).toString(), mGroupId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // Code 0 means success and reloads the saved goods; any other code clears the
                // adapter's rows and shows the server's message.
                if (code == 0){
                    refreshView.initData();
                    ToastUtil.show("保存成功");
                }else {
                    mAdapter.clearView();
                    ToastUtil.show(msg);
                }
            }
        });
    }


    private void showPopWin() {
        // A new popup and adapter are built on each open, so the list always reflects the current
        // mGroupList.
        View popView = LayoutInflater.from(mContext).inflate(R.layout.view_live_prod_group, null);
        RecyclerView recyclerView = popView.findViewById(R.id.recyclerView);
        TextView tvAddGroup = popView.findViewById(R.id.tvAddGroup);
        recyclerView.setHasFixedSize(true);
        // Reverse layout draws items from the bottom up, so the first group sits nearest the
        // bottom of the popup.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, true));
        LiveProdGroupAdapter adapter = new LiveProdGroupAdapter(this);
        adapter.setData(mGroupList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(rlGrouping, DpUtil.dp2px(0), DpUtil.dp2px(-10));

        tvAddGroup.setOnClickListener(v -> {
            // The limit is checked against the loaded list, so with five groups no create dialog
            // opens.
            if (mGroupList.size()>=5){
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
     * On confirm, empty text only shows a toast and leaves the dialog open.
     */
    public void showDialog() {
        DialogUitl.showSimpleInputDialog(mContext, "输入分组名称", "生活/百货/办公",
                0, 8, new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        if (!TextUtils.isEmpty(content)){
                            HttpUtil.addGoodsGroup(content, new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info, Data data) {
                                    // Refetches the groups, which reselects the first group and
                                    // rebinds the goods list, then closes the dialog and any open
                                    // group popup.
                                    initData();
                                    dialog.dismiss();
                                    if (popupWindow != null){
                                        popupWindow.dismiss();
                                    }
                                }
                            });
                        }else {
                            ToastUtil.show("请输入分组名称");
                        }
                    }
                }
        );
    }

    /**
     * Dismisses the group popup if one has been created, so it can be called before any popup
     * exists.
     */
    public void popdismiss(){
        if (popupWindow!=null){
            popupWindow.dismiss();
        }
    }

    @Override
    public void onItemClick(LiveProdGroupBean bean, int position) {
        tvGroupName.setText(bean.live_goods_group_name);
        mGroupId = bean.live_goods_group_id;
        // Reloading after mGroupId changes makes loadData fetch the newly picked group.
        refreshView.initData();
        popupWindow.dismiss();
    }
}
