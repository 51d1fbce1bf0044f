/*
 * Shows the image at the "url" extra in one ImageView through ImgLoader, with a back area, rlBack,
 * that closes the screen.
 */
package com.renverex.phonelive.activity;

import android.view.View;
import android.widget.ImageView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.glide.ImgLoader;

public class ImagePreViewActivity extends AbsActivity {
    private ImageView ivImg;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_pre_view;
    }

    @Override
    protected void main() {
        ivImg = findViewById(R.id.ivImg);
        // The URL is handed to ImgLoader as it arrives in the intent.
        ImgLoader.display(getIntent().getStringExtra("url"),ivImg);
        findViewById(R.id.rlBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
