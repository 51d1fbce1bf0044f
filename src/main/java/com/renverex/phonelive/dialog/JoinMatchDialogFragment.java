/*
 * A centred dialog that collects entry details. initViews binds the fields and shows the fee from
 * mSaidouNum, so setSaidouNum must be called before the view is created, or the text shows "null".
 * Confirm checks name, birthday and mobile in that order and stops at the first empty one. It then
 * builds a MatchEntryBean and hands it to the callback, but does not dismiss itself; only cancel
 * does that.
 */
package com.renverex.phonelive.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.MatchEntryBean;
import com.renverex.phonelive.interfaces.MatchEntryChooseCallback;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.ToastUtil;

/**
 * 报名参赛: 填写报名信息, 显示要付的赛豆, 确认后把报名信息交给宿主提交 (报名成功后由宿主关闭)
 */
public class JoinMatchDialogFragment extends AbsCenterDialogFragment implements View.OnClickListener {

    /**
     * The fee text, read once in initViews.
     */
    private String mSaidouNum;
    /**
     * May be null; confirm then only validates.
     */
    private MatchEntryChooseCallback mCallback;
    private EditText mEtName;
    private RadioGroup mRgGender;
    private TextView mTvBirthday;
    private EditText mEtMobile;
    private EditText mEtOrganization;
    private EditText mEtAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_join_match;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    public void initViews(View view) {
        mEtName = view.findViewById(R.id.et_name);
        mRgGender = view.findViewById(R.id.rg_gender);
        mTvBirthday = view.findViewById(R.id.tv_birthday);
        mEtMobile = view.findViewById(R.id.et_mobile);
        mEtOrganization = view.findViewById(R.id.et_organization);
        mEtAddress = view.findViewById(R.id.et_address);
        TextView tvSaidou = view.findViewById(R.id.tv_saidou);
        // Built when the view is created, so a later setSaidouNum does not change the shown text.
        tvSaidou.setText("报名费：" + mSaidouNum + "赛豆");
        mTvBirthday.setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    /**
     * 报名费 (赛豆)
     */
    public void setSaidouNum(String saidouNum) {
        mSaidouNum = saidouNum;
    }

    public void setJoinMatchCallback(MatchEntryChooseCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_birthday) {
            // The picked date string goes straight into the birthday text, which confirm reads
            // later.
            DialogUitl.showDatePickerDialog(mContext, date -> mTvBirthday.setText(date));
        } else if (i == R.id.btn_cancel) {
            dismiss();
        } else if (i == R.id.btn_confirm) {
            // canClick guards against repeated confirm taps.
            if (canClick()) {
                confirm();
            }
        }
    }

    private void confirm() {
        String name = mEtName.getText().toString().trim();
        // The name is trimmed, so a name of only spaces counts as empty and shows an error on the
        // field.
        if (TextUtils.isEmpty(name)) {
            mEtName.setError("请输入姓名");
            mEtName.requestFocus();
            return;
        }
        String birthday = mTvBirthday.getText().toString();
        // Birthday is a TextView, so it uses a toast instead of a field error; it is not trimmed.
        if (TextUtils.isEmpty(birthday)) {
            ToastUtil.show("请选择出生日期");
            return;
        }
        String mobile = mEtMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            mEtMobile.setError("请输入手机号码");
            mEtMobile.requestFocus();
            return;
        }
        // 1男 2女
        int gender = mRgGender.getCheckedRadioButtonId() == R.id.rb_female ? 2 : 1;
        // Organization and address are optional and passed trimmed, so they may be empty strings.
        if (mCallback != null) {
            mCallback.onConfirmClick(new MatchEntryBean(name, gender, birthday, mobile,
                    mEtOrganization.getText().toString().trim(),
                    mEtAddress.getText().toString().trim()));
        }
    }
}
