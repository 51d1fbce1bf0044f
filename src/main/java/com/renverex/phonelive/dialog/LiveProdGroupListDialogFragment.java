/*
 * Lists the product groups from the "groupList" argument. On a tap it closes itself and passes the
 * chosen group to the host activity's onProdItemClick.
 */
package com.renverex.phonelive.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.LiveAdminActivity;
import com.renverex.phonelive.activity.LiveAnchorActivity;
import com.renverex.phonelive.adapter.LiveProdGroupAdapter2;
import com.renverex.phonelive.bean.LiveProdGroupBean;

import java.util.List;

/**
 * 直播间商品分组 (参数 "groupList"). 选一个分组后交给宿主 (主播直播间或管理商品页) 打开这组商品
 */
public class LiveProdGroupListDialogFragment extends AbsLiveProdDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_prod_group_list;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // With no list, the recycler gets no layout manager or adapter, so the dialog opens empty.
        List<LiveProdGroupBean> groupList = getListArgument("groupList");
        if (groupList == null) {
            return;
        }
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        LiveProdGroupAdapter2 adapter = new LiveProdGroupAdapter2(mContext);
        adapter.setData(groupList);
        adapter.setOnItemClickListener((bean, position) -> {
            // The dialog is dismissed before the host is called. A host that is neither of the two
            // activities gets no call, so the tap only closes the dialog.
            dismiss();
            if (mContext instanceof LiveAnchorActivity) {
                ((LiveAnchorActivity) mContext).onProdItemClick(bean);
            } else if (mContext instanceof LiveAdminActivity) {
                ((LiveAdminActivity) mContext).onProdItemClick(bean);
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
