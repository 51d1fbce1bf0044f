/*
 * Shows one user's entry in an area match: the fragment reads a match id and uid from its
 * arguments, binds five views, then requests that user's data through
 * HttpUtil.getAreaMatchUserInfo. On success it fills the head image and four text views from the
 * first parsed entry. On a non-zero code it only shows the server message. Lazy loading is turned
 * on, and the layout comes from fragment_match_area_user_info.
 */
package com.renverex.phonelive.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.MatchInfoBean;
import com.renverex.phonelive.fragment.base.BaseFragment;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

public class MatchAreaUserInfoFragment extends BaseFragment {
    private String mMatchId;

    private String mUid;
    private ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvMatchArea;
    private List<MatchInfoBean.MatchInfoJson> mMatchInfoJsons;
    private TextView mTvMatchGroup;
    private TextView mTvMatchProject;

    /**
     * Stores the ids under the keys match_id and uid, which initView reads back; a fragment built
     * without these arguments binds no views and sends no request.
     */
    public static MatchAreaUserInfoFragment newInstance(String matchId, String uid) {

        Bundle args = new Bundle();
        args.putString("match_id", matchId);
        args.putString("uid", uid);
        MatchAreaUserInfoFragment fragment = new MatchAreaUserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        // Without arguments nothing is bound and no request is made, so the view fields stay null.
        if (getArguments() == null) return;
        mMatchId = getArguments().getString("match_id");
        mUid = getArguments().getString("uid");
        mIvHead = mRootView.findViewById(R.id.iv_head);
        mTvName = mRootView.findViewById(R.id.tv_name);
        mTvMatchArea = mRootView.findViewById(R.id.tv_match_area);
        mTvMatchGroup = mRootView.findViewById(R.id.tv_match_group);
        mTvMatchProject = mRootView.findViewById(R.id.tv_match_project);
        HttpUtil.getAreaMatchUserInfo(mMatchId, mUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] infos, Data data) {
                // Code 0 is treated as success; any other code only shows msg as a toast.
                if (code == 0) {
                    if (infos != null && infos.length > 0) {
                        // The first info entry is a JSON object whose user_entrance_json_data
                        // field is itself a string, and that string is what gets parsed next.
                        String data1 = JSON.parseObject(infos[0]).getString("user_entrance_json_data");
                        // Wrapping the one string in an array and calling Arrays.toString adds
                        // surrounding brackets, so {"name":"A"} becomes [{"name":"A"}], which
                        // parseArray accepts as a one-element list.
                        mMatchInfoJsons = JSON.parseArray(Arrays.toString(new String[]{data1}), MatchInfoBean.MatchInfoJson.class);
                        if (mMatchInfoJsons != null && !mMatchInfoJsons.isEmpty()) {
                            MatchInfoBean.MatchInfoJson matchInfoJson = mMatchInfoJsons.get(0);
                            // The element itself may be null, so it is checked before any view is
                            // filled.
                            if (matchInfoJson != null) {
                                // Only the first head image is shown; a missing or empty array
                                // leaves the image view as it was.
                                if (matchInfoJson.headimg != null && matchInfoJson.headimg.length > 0)
                                    ImgLoader.display(matchInfoJson.headimg[0], mIvHead);
                                mTvName.setText(matchInfoJson.name);
                                mTvMatchArea.setText(matchInfoJson.area);
                                mTvMatchGroup.setText(matchInfoJson.group);
                                mTvMatchProject.setText(matchInfoJson.project);
                            }
                        }
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_match_area_user_info;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }
}
