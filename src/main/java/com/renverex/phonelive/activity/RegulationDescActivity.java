/*
 * Shows the rules page of one match passed in the launching Intent under "match". The parcelable
 * bean is read once in main(), each label is looked up, and the bean's fields are written into the
 * labels. Sponsor, supporter and co-founder name lists are joined with "、", and the start and end
 * times are formatted through DateFormatUtil.times2. If no bean was passed, every label keeps
 * whatever the layout gives it.
 */
package com.renverex.phonelive.activity;

import android.view.View;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.MainMatchDetailBean;
import com.renverex.phonelive.utils.DateFormatUtil;

public class RegulationDescActivity extends AbsActivity {

    private TextView tvMatchName;
    private TextView tvTime, tvHost, tvSponsor, tvSupporter, tvAssociation;
    private TextView tvMatchRule, tvPrizeRule, tvPrizeDesc, tvWinnerList;
    private MainMatchDetailBean mMatch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regulation_desc;
    }

    @Override
    protected void main() {
        setTitle("活动规则");

        // This is null when the caller supplied no "match" extra, and the whole binding block
        // below is then skipped.
        mMatch = getIntent().getParcelableExtra("match");

        tvMatchName = (TextView) findViewById(R.id.tvMatchName);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvHost = (TextView) findViewById(R.id.tvHost);
        tvSponsor = (TextView) findViewById(R.id.tvSponsor);
        tvSupporter = (TextView) findViewById(R.id.tvSupporter);
        tvAssociation = (TextView) findViewById(R.id.tvAssociation);
        tvMatchRule = (TextView) findViewById(R.id.tvMatchRule);
        tvPrizeRule = (TextView) findViewById(R.id.tvPrizeRule);
        tvPrizeDesc = (TextView) findViewById(R.id.tvPrizeDesc);
        tvWinnerList = (TextView) findViewById(R.id.tvWinnerList);

        if (mMatch != null) {
            // Each name is appended with a one-character "、" after it, so ["A", "B"] builds "A、B、"
            // and the substring below trims it to "A、B". An empty list leaves the buffer at length
            // zero.
            StringBuffer sponsor = new StringBuffer();
            StringBuffer supporter = new StringBuffer();
            StringBuffer association = new StringBuffer();
            for (String s : mMatch.match_sponsor)
                sponsor.append(s + "、");
            for (String s : mMatch.match_supporter)
                supporter.append(s + "、");
            for (String s : mMatch.match_association)
                association.append(s + "、");
            tvMatchName.setText(mMatch.match_name);
            // Both ends go through the same formatter and are joined by a dash into one
            // "start—end" line.
            tvTime.setText("赛事时间:" + DateFormatUtil.times2(mMatch.start_time) + "—" + DateFormatUtil.times2(mMatch.end_time));
            tvHost.setText("主办方：" + mMatch.match_manger_name);
            // Drop the trailing separator; hide the line when the list is empty
            if (sponsor.length() > 0)
                tvSponsor.setText("赞助商：" + sponsor.substring(0, sponsor.length() - 1));
            else
                tvSponsor.setVisibility(View.GONE);
            if (supporter.length() > 0)
                tvSupporter.setText("支持单位：" + supporter.substring(0, supporter.length() - 1));
            else
                tvSupporter.setVisibility(View.GONE);
            if (association.length() > 0)
                tvAssociation.setText("联合发起单位：" + association.substring(0, association.length() - 1));
            else
                tvAssociation.setVisibility(View.GONE);
            // The four rule texts are set as given with no emptiness check, so these views are
            // never hidden, unlike the three list lines above.
            tvMatchRule.setText(mMatch.match_rule);
            tvPrizeRule.setText(mMatch.match_prize_rule);
            tvPrizeDesc.setText(mMatch.match_prize_desc);
            tvWinnerList.setText(mMatch.match_winner_list);
        }
    }
}
