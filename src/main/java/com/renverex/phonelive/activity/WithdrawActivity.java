/*
 * Shows the withdrawable balance and the bound bank card for one income type, and submits a
 * withdrawal amount for that type. Each onResume reloads the info through getWithdrawInfo into
 * mWithdrawBean, and showInfo then renders it. The card, "all" and submit clicks do nothing until
 * a load has succeeded and set mWithdrawBean. submit checks the card, the text format and the
 * amount in cents, then calls setWithdraw with a two-decimal yuan string and closes the page on
 * success.
 */
package com.renverex.phonelive.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.WithdrawBean;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.StringUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.WordUtil;

import java.util.Locale;

/**
 * 提现到绑定的银行卡. "type" 为收入类型 (钱包为 entry_yunnan, 收入明细为 entry/gift/live,
 * 不传为默认账户), 可提现金额和银行卡由 getWithdrawInfo 按类型给出
 */
public class WithdrawActivity extends AbsActivity implements View.OnClickListener {

    private TextView tvBank;
    private TextView tvBalance;
    private EditText etMoney;
    /**
     * Income type sent with both requests; an absent extra becomes an empty string.
     */
    private String mType;
    /**
     * Last info from the server; null until the first successful load, replaced on each later one.
     */
    private WithdrawBean mWithdrawBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    @Override
    protected void main() {
        setTitle("提现");
        String type = getIntent().getStringExtra("type");
        mType = type == null ? "" : type;
        tvBank = findViewById(R.id.tvBank);
        tvBalance = findViewById(R.id.tvBalance);
        etMoney = findViewById(R.id.etMoney);
        tvBank.setOnClickListener(this);
        findViewById(R.id.tvAll).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从绑卡页回来时银行卡可能变了, 每次回到前台都重新取
        loadData();
    }

    private void loadData() {
        HttpUtil.getWithdrawInfo(mType, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // Only the first element of info is parsed. A non-zero code or an empty info just
                // shows the server message and keeps the previous bean.
                if (code == 0 && info != null && info.length > 0) {
                    mWithdrawBean = JSON.parseObject(info[0], WithdrawBean.class);
                    showInfo();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void showInfo() {
        if (mWithdrawBean == null) {
            return;
        }
        if (hasBankCard()) {
            // A missing card tail shows as empty brackets rather than "null".
            String last = mWithdrawBean.bank_last_num == null ? "" : mWithdrawBean.bank_last_num;
            tvBank.setText(mWithdrawBean.bank_name + "（" + last + "）");
        } else {
            tvBank.setText(R.string.withdraw_bind_card);
        }
        tvBalance.setText("可提现金额 ￥" + StringUtil.toYuan(mWithdrawBean.cent_all));
    }

    private boolean hasBankCard() {
        return mWithdrawBean != null && !TextUtils.isEmpty(mWithdrawBean.bank_name);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvBank) {
            // The card row opens card management only when a loaded bean has no card; with a card
            // bound the tap does nothing.
            if (mWithdrawBean != null && !hasBankCard()) {
                startActivity(new Intent(this, BankCardManagerActivity.class));
            }
        } else if (id == R.id.tvAll) {
            if (mWithdrawBean != null) {
                String all = StringUtil.toYuan(mWithdrawBean.cent_all);
                etMoney.setText(all);
                // Moves the cursor to the end of the filled-in amount.
                etMoney.setSelection(all.length());
            }
        } else if (id == R.id.btnSubmit) {
            // Submit first passes the base class canClick check.
            if (canClick()) {
                submit();
            }
        }
    }

    private void submit() {
        if (mWithdrawBean == null) {
            return;
        }
        if (!hasBankCard()) {
            ToastUtil.show(R.string.withdraw_bind_card);
            startActivity(new Intent(this, BankCardManagerActivity.class));
            return;
        }
        String money = etMoney.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            ToastUtil.show(R.string.withdraw_money_empty);
            return;
        }
        // 最多两位小数的正数
        if (!money.matches("^\\d+(\\.\\d{1,2})?$")) {
            ToastUtil.show(R.string.withdraw_money_error);
            return;
        }
        // Example: "12.3" becomes 1230 cents. Rounding absorbs floating error, so 0.29 * 100 =
        // 28.999... still becomes 29.
        long cent = Math.round(Double.parseDouble(money) * 100);
        // The pattern accepts "0" and "0.00", which arrive here as 0 cents and are rejected.
        if (cent <= 0) {
            ToastUtil.show(R.string.withdraw_money_error);
            return;
        }
        // The balance is rounded to whole cents before the comparison.
        if (cent > Math.round(mWithdrawBean.cent_all)) {
            ToastUtil.show(R.string.withdraw_money_over);
            return;
        }
        // 按分换回元, 两位小数, 如 1234 -> "12.34"
        String yuan = String.format(Locale.US, "%d.%02d", cent / 100, cent % 100);
        HttpUtil.setWithdraw(mType, yuan, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code == 0) {
                    // An empty server message falls back to the local success text.
                    ToastUtil.show(TextUtils.isEmpty(msg) ? WordUtil.getString(R.string.withdraw_success) : msg);
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled by name before the base class tears down.
        HttpUtil.cancel("getWithdrawInfo");
        HttpUtil.cancel("setWithdraw");
        super.onDestroy();
    }
}
