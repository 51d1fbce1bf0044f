/*
 * Variant of the picker that does not return the path: it opens VideoCutActivity with the chosen
 * file marked as a match entry, passes on this screen's "match_id", then closes itself.
 */
package com.renverex.phonelive.activity;

import android.content.Intent;

/**
 * 参赛选视频: 选中本地视频后去剪辑, 剪好后发布并参加 "match_id" 这个比赛
 */
public class VideoChooseActivity2 extends VideoChooseActivity {

    @Override
    protected void onVideoChosen(String path) {
        startActivity(new Intent(mContext, VideoCutActivity.class)
                .putExtra("videoPath", path)
                .putExtra("fromRecord", true)
                .putExtra("joinMatch", true)
                .putExtra("match_id", getIntent().getStringExtra("match_id")));
        finish();
    }
}
