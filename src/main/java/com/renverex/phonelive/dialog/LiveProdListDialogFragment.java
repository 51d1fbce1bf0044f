/*
 * Shows the "prodList" argument in one of two modes, chosen by whether a "group" argument is
 * present. With a group, the title is the group name, the change-group button is visible and rows
 * use LiveProdAdapter. Without one, the title is a fixed string, the button is gone and rows use
 * LiveProdAdapter2. The change-group button closes the dialog before calling the host's
 * onChangeGroupItemClick.
 */
package com.renverex.phonelive.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.LiveAdminActivity;
import com.renverex.phonelive.activity.LiveAnchorActivity;
import com.renverex.phonelive.adapter.LiveProdAdapter;
import com.renverex.phonelive.adapter.LiveProdAdapter2;
import com.renverex.phonelive.bean.LiveAddProdBean;
import com.renverex.phonelive.bean.LiveProdGroupBean;

import java.util.List;

/**
 * 直播间商品列表 (参数 "prodList", 可带 "group").
 * 带分组时是主播/管理员管理这组商品 (推荐、下架、上架, 可切换分组); 不带时是观众看主播推的商品去购买
 */
public class LiveProdListDialogFragment extends AbsLiveProdDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_prod_list;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        List<LiveAddProdBean> prodList = getListArgument("prodList");
        // A missing list leaves the title, button and recycler as the layout defines them.
        if (prodList == null) {
            return;
        }
        // Read only after prodList exists; a null result selects the viewer mode in the else
        // branch.
        LiveProdGroupBean group = (LiveProdGroupBean) getArguments().getSerializable("group");
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        View btnChangeGroup = view.findViewById(R.id.btnChangeGroup);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        if (group != null) {
            tvTitle.setText(group.live_goods_group_name);
            btnChangeGroup.setVisibility(View.VISIBLE);
            btnChangeGroup.setOnClickListener(v -> {
                dismiss();
                // Hosts other than these two activities get no call, so the button only closes the
                // dialog.
                if (mContext instanceof LiveAnchorActivity) {
                    ((LiveAnchorActivity) mContext).onChangeGroupItemClick();
                } else if (mContext instanceof LiveAdminActivity) {
                    ((LiveAdminActivity) mContext).onChangeGroupItemClick();
                }
            });
            LiveProdAdapter adapter = new LiveProdAdapter(mContext);
            adapter.setData(prodList);
            recyclerView.setAdapter(adapter);
        } else {
            tvTitle.setText(R.string.live_prod_title);
            btnChangeGroup.setVisibility(View.GONE);
            LiveProdAdapter2 adapter = new LiveProdAdapter2(mContext);
            adapter.setData(prodList);
            recyclerView.setAdapter(adapter);
        }
    }
}
