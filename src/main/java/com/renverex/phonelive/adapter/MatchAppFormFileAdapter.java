/*
 * Backs a grid of picked images for a match application form, followed by an add tile while fewer
 * than maxSize images are present. The list passed in is held, not copied, so deleting a tile also
 * removes the entry from the caller's list.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.glide.ImgLoader;

import java.util.List;

public class MatchAppFormFileAdapter extends BaseAdapter {

    private List<String> mList;
    private int maxSize;
    private Context mContext;
    private LayoutInflater inflater;

    public MatchAppFormFileAdapter(Context mContext, List<String> res, int maxSize) {
        this.mContext = mContext;
        this.mList = res;
        this.maxSize = maxSize;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // With maxSize 3, two images give 3 tiles, the last being the add tile; three images give
        // extra 4, which exceeds 3, so only the 3 images show.
        int extra = 1;
        if (mList != null) {
            extra = extra + mList.size();    //多出一个添加按钮
        }

        if (extra > maxSize) {
            return mList.size();
        }
        return extra;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        convertView = inflater.inflate(R.layout.item_join_match_appfrom_file_item, parent, false);
        ImageView ivPic = convertView.findViewById(R.id.iv_pic);
        ImageView ivDelete = convertView.findViewById(R.id.iv_delete);


        // Positions past the last image can only be the add tile, which hides its delete button.
        if (position < mList.size()) {
            ImgLoader.display(mList.get(position), ivPic);
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivPic.setImageResource(R.mipmap.match_appform_add_file);
            ivDelete.setVisibility(View.GONE);
        }


        ivDelete.setOnClickListener(v -> {
            mList.remove(position);
            notifyDataSetChanged();
        });
        return convertView;
    }

}
