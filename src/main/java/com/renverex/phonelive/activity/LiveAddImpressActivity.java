/*
 * Hosts a LiveAddImpressViewHolder in an empty container for the user given as toUid, forwarding
 * lifecycle events to it and loading its data; without toUid the page stays empty. On back,
 * RESULT_OK is returned only when the holder reports updated impressions, so the caller can tell a
 * change happened.
 */
package com.renverex.phonelive.activity;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.views.LiveAddImpressViewHolder;

public class LiveAddImpressActivity extends AbsActivity {

    private LiveAddImpressViewHolder mLiveAddImpressViewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty;
    }

    @Override
    protected void main() {
        String toUid = getIntent().getStringExtra("toUid");
        if (TextUtils.isEmpty(toUid)) {
            return;
        }
        mLiveAddImpressViewHolder = new LiveAddImpressViewHolder(mContext, (ViewGroup) findViewById(R.id.container));
        addLifeCycleListener(mLiveAddImpressViewHolder.getLifeCycleListener());
        mLiveAddImpressViewHolder.addToParent();
        mLiveAddImpressViewHolder.setToUid(toUid);
        mLiveAddImpressViewHolder.loadData();
    }

    @Override
    public void onBackPressed() {
        // The holder is null when main returned early for a missing toUid, and back then behaves
        // normally.
        if (mLiveAddImpressViewHolder != null && mLiveAddImpressViewHolder.isUpdatedImpress()) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
