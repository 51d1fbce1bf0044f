/*
 * Shows the join-match dialog and, when the match has no entry form, replaces the parent's empty
 * form with a fixed set of rows. The setters keep their own copies of the match, id and callback
 * while still passing them to the parent. setIsStart and setIsEnd must be called before confirm is
 * pressed, because both default to false and a false start blocks submission. onActivityCreated
 * picks the mode from userEntranceJsonData.AppForm before the parent builds its views, then adds
 * the simple rows. On confirm, the simple path checks the three required fields and the agreement
 * box, then hands a MatchEntryBean, or its JSON, to the callback and closes.
 */
package com.renverex.phonelive.dialog;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.MainMatchDetailBean;
import com.renverex.phonelive.bean.MatchEntryBean;
import com.renverex.phonelive.interfaces.MatchEntryChooseCallback;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 我要参赛: 简化报名弹窗 (MatchDetailActivity2).
 * 赛事带报名表单时就是 JoinMatchAppfromDialogFragment 的表单 (entranceMatch, 有报名费去现金支付);
 * 没有表单时填姓名、手机号、性别等几项, 交给宿主按赛豆报名费报名 (63 号赛事交 content).
 */
public class JoinMatchMeituDialogFragment extends JoinMatchAppfromDialogFragment {

    /**
     * Null means setMatchBean never ran before the dialog was shown, which onActivityCreated
     * checks first.
     */
    private MainMatchDetailBean mMatch;
    /**
     * Compared against "63" in submitSimple to choose whether the callback gets a JSON string or
     * the bean itself.
     */
    private String mMatchId;
    private MatchEntryChooseCallback mCallback;
    /**
     * Together with mIsEnd this gates the confirm button in onClick: confirm works only while this
     * is true and mIsEnd is false.
     */
    private boolean mIsStart;
    private boolean mIsEnd;
    /**
     * 没有报名表单, 用简化表单
     */
    private boolean mSimple;
    private EditText mEtName;
    private EditText mEtMobile;
    private EditText mEtSex;
    private EditText mEtIDNum;
    private EditText mEtPlace;
    private EditText mEtDesc;

    @Override
    public void setMatchBean(MainMatchDetailBean matchBean) {
        super.setMatchBean(matchBean);
        mMatch = matchBean;
    }

    @Override
    public void setMatchId(String matchId) {
        super.setMatchId(matchId);
        mMatchId = matchId;
    }

    @Override
    public void setJoinMatchCallback(MatchEntryChooseCallback callback) {
        super.setJoinMatchCallback(callback);
        mCallback = callback;
    }

    public void setIsStart(boolean isStart) {
        mIsStart = isStart;
    }

    public void setIsEnd(boolean isEnd) {
        mIsEnd = isEnd;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (mMatch == null) {
            // 系统重建的弹窗没有赛事和回调, 父类把它关掉
            super.onActivityCreated(savedInstanceState);
            return;
        }
        MainMatchDetailBean.UserEntranceJsonData form = mMatch.userEntranceJsonData;
        // Simple mode applies when the form object, its AppForm list or the list's items are
        // missing; for example, a match whose AppForm is an empty list still counts as simple.
        mSimple = form == null || form.AppForm == null || form.AppForm.isEmpty();
        if (mSimple) {
            // 父类按 AppForm 逐项建表单: 给它一个空表单, 它只搭起提示、价格和按钮, 表单行在下面加
            if (form == null) {
                // Created and stored back on the match, so the parent and submitSimple, which
                // reads Agreement from it, get a non-null form.
                form = new MainMatchDetailBean.UserEntranceJsonData();
                mMatch.userEntranceJsonData = form;
            }
            // Replaced even when already empty, so the parent gets a non-null list with no items.
            form.AppForm = new ArrayList<>();
        }
        // Must run after the form is patched and before initSimpleForm, which adds rows to the
        // layout_content view found in mRootView.
        super.onActivityCreated(savedInstanceState);
        if (mSimple) {
            initSimpleForm();
        }
    }

    /**
     * Appends six rows in order, with name, mobile and sex marked required and ID number, region
     * and intro optional, then overwrites the price label with entrance_coin.
     */
    private void initSimpleForm() {
        LinearLayout lay = mRootView.findViewById(R.id.layout_content);
        mEtName = addRow(lay, "姓名", "请输入真实姓名", true);
        mEtMobile = addRow(lay, "手机号", "请输入手机号码", true);
        mEtMobile.setInputType(InputType.TYPE_CLASS_PHONE);
        mEtSex = addRow(lay, "性别", "请选择性别", true);
        // Not focusable, so tapping opens no keyboard; instead a two-choice picker opens and the
        // chosen text fills the field.
        mEtSex.setFocusable(false);
        mEtSex.setOnClickListener(v -> DialogUitl.showStringArrayDialog(mContext,
                new Integer[]{R.string.man, R.string.women},
                (text, tag) -> mEtSex.setText(text)));
        mEtIDNum = addRow(lay, "身份证号", "请输入身份证号", false);
        mEtPlace = addRow(lay, "所在地区", "请输入所在地区", false);
        mEtDesc = addRow(lay, "个人简介", "请输入个人简介", false);
        // 这种赛事的报名费是赛豆
        TextView tvPrice = mRootView.findViewById(R.id.tvPrice);
        // For example, entrance_coin 20 shows "20赛豆".
        tvPrice.setText(mMatch.entrance_coin + "赛豆");
    }

    /**
     * Inflates one form row without attaching it, sets its label and hint, then adds it. INVISIBLE
     * hides the required marker but keeps its space.
     */
    private EditText addRow(LinearLayout lay, String name, String hint, boolean required) {
        View view = getLayoutInflater().inflate(R.layout.item_join_match_appfrom, lay, false);
        view.findViewById(R.id.tvRequired).setVisibility(required ? View.VISIBLE : View.INVISIBLE);
        ((TextView) view.findViewById(R.id.tvName)).setText(name);
        EditText etName = view.findViewById(R.id.etName);
        etName.setHint(hint);
        lay.addView(view);
        return etName;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is intercepted. Every other click goes to the parent, and so
        // does confirm in form mode once the time checks pass.
        if (v.getId() == R.id.btn_confirm) {
            // 报名只在比赛进行中提交
            if (!mIsStart) {
                ToastUtil.show("比赛未开始，暂不能参加比赛");
                return;
            }
            if (mIsEnd) {
                ToastUtil.show("比赛已结束");
                return;
            }
            if (mSimple) {
                // When canClick returns false, the click is dropped and never reaches the parent.
                if (canClick()) {
                    submitSimple();
                }
                return;
            }
        }
        super.onClick(v);
    }

    private void submitSimple() {
        // Required fields are checked in screen order, and the first empty one stops submission
        // and shows its hint as an error.
        String name = getRequired(mEtName);
        if (name == null) {
            return;
        }
        String mobile = getRequired(mEtMobile);
        if (mobile == null) {
            return;
        }
        String sex = getRequired(mEtSex);
        if (sex == null) {
            return;
        }
        // 赛事数据里带了协议时, 和表单报名一样要先勾选
        MainMatchDetailBean.UserEntranceJsonData.Agreement agreement = mMatch.userEntranceJsonData.Agreement;
        // Only an Agreement with isshow equal to 1 requires the checkbox; with no agreement the
        // box is not read at all.
        if (agreement != null && agreement.isshow == 1
                && !((CheckBox) mRootView.findViewById(R.id.cbAgreement)).isChecked()) {
            ToastUtil.show("请阅读并同意" + agreement.name);
            return;
        }
        // The argument order differs from the screen order: the description comes before the ID
        // number and the region.
        MatchEntryBean bean = new MatchEntryBean(name, mobile, sex,
                mEtDesc.getText().toString().trim(),
                mEtIDNum.getText().toString().trim(),
                mEtPlace.getText().toString().trim());
        // With no callback the entry is dropped, but the dialog still closes.
        if (mCallback != null) {
            // 宿主确认赛豆报名费后提交; 63 号赛事走 userEntranceMatchNew, 报名信息作为 content
            if ("63".equals(mMatchId)) {
                mCallback.onConfirmClick(JSON.toJSONString(bean));
            } else {
                mCallback.onConfirmClick(bean);
            }
        }
        // Unlike dismiss, dismissAllowingStateLoss also closes the dialog if the host has already
        // saved its state.
        dismissAllowingStateLoss();
    }

    /**
     * 必填项为空时提示并返回 null
     */
    private String getRequired(EditText et) {
        // The value is trimmed, so input of only spaces counts as empty.
        String value = et.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            et.setError(et.getHint());
            et.requestFocus();
            return null;
        }
        return value;
    }
}
