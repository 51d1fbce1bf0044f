/*
 * Adds a share-channel radio group to the parent's poster dialog and keeps the ShareData type in
 * step with the checked button. onActivityCreated defaults the type to WeChat friends, checks the
 * matching button and installs the listener, all before calling the parent. getButtonId and
 * getType map between type strings and the four radio ids in opposite directions.
 */
package com.renverex.phonelive.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.renverex.phonelive.R;
import com.renverex.phonelive.mob.MobConst;
import com.renverex.phonelive.mob.ShareData;

/**
 * 分享海报 (赛事详情、赛区作品详情用), 参数 "liveBean" 是 ShareData.
 * 海报、小程序码和分享都由 LiveShareImageDialogFragment 完成; 这里只加上分享渠道的选择,
 * 父类分享时按 ShareData 的 type 选平台, 调用方不设 type, 默认微信好友.
 */
public class LiveShareImageDialogFragment1 extends LiveShareImageDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_share_image1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // 父类从同一个 Bundle 取出的是同一个 ShareData 对象, 所以在这里改 type 父类分享时能读到
        ShareData shareData = getArguments() == null ? null : (ShareData) getArguments().getSerializable("liveBean");
        RadioGroup rgType = mRootView.findViewById(R.id.rg_share_type);
        if (shareData == null) {
            // Without ShareData there is nowhere to store a channel, so the choice is hidden.
            rgType.setVisibility(View.GONE);
        } else {
            if (shareData.getType() == null) {
                shareData.setType(MobConst.TYPE_WX);
            }
            // Checked before the listener is attached, so this first check doesn't call setType
            // again.
            rgType.check(getButtonId(shareData.getType()));
            rgType.setOnCheckedChangeListener((group, checkedId) -> shareData.setType(getType(checkedId)));
        }
        super.onActivityCreated(savedInstanceState);
    }

    private int getButtonId(String type) {
        // Any type other than the three listed, including WeChat friends, maps to rb_wx.
        switch (type) {
            case MobConst.TYPE_WX_PYQ:
                return R.id.rb_wchat;
            case MobConst.TYPE_QQ:
                return R.id.rb_qq;
            case MobConst.TYPE_QZONE:
                return R.id.rb_qzone;
            default:
                return R.id.rb_wx;
        }
    }

    private String getType(int buttonId) {
        if (buttonId == R.id.rb_wchat) {
            return MobConst.TYPE_WX_PYQ;
        } else if (buttonId == R.id.rb_qq) {
            return MobConst.TYPE_QQ;
        } else if (buttonId == R.id.rb_qzone) {
            return MobConst.TYPE_QZONE;
        }
        // Any other id, rb_wx included, falls back to WeChat friends.
        return MobConst.TYPE_WX;
    }
}
