/*
 * Runs a left-to-right calculator in which every key press goes through onKey, while mTyped
 * records the raw key sequence. On "=" that sequence is first compared with the saved password. A
 * match opens MainActivity and closes this screen; otherwise calculate folds the current number
 * into mResult using the pending operator. Division by zero sets mError, which makes the next key
 * clear everything first.
 */
package com.myapp.fzdt.ui;

import android.content.Intent;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.myapp.fzdt.utils.PreferencesUtil;
import com.zsl.hider.R;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * 伪装用的计算器。输入保存的密码后按 "=" 进入主界面，否则照常显示计算结果。
 */
public class CalculateActivity extends BaseActivity {

    /**
     * Seventeen keys, added to the grid in this order; only "=" spans four columns.
     */
    private static final String[] KEYS = {"7", "8", "9", "÷", "4", "5", "6", "×",
            "1", "2", "3", "−", "C", "0", ".", "+", "="};

    private TextView mTxDisplay;
    private BigDecimal mResult = BigDecimal.ZERO;
    private String mOperator;
    private StringBuilder mInput = new StringBuilder();
    // Every key since the last clear or result, compared with the password on "=".
    private StringBuilder mTyped = new StringBuilder();
    private boolean mError;

    @Override
    public int initLayout() {
        return R.layout.activity_calculate;
    }

    @Override
    public void initView() {
        mTxDisplay = getView(R.id.tx_calc_display);
        GridLayout keys = getView(R.id.gl_calc_keys);
        for (final String key : KEYS) {
            Button button = new Button(this);
            button.setText(key);
            button.setOnClickListener(v -> onKey(key));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Width 0 with a column weight of 1 lets the grid share each row's width among its
            // buttons.
            params.width = 0;
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, key.equals("=") ? 4 : 1, 1f);
            keys.addView(button, params);
        }
    }

    @Override
    public void initData() {
        clear();
    }

    private void onKey(String key) {
        // After an error any key clears first; "C" stops there, and any other key is then handled
        // normally.
        if (mError || key.equals("C")) {
            clear();
            if (key.equals("C")) {
                return;
            }
        }
        if (key.equals("=")) {
            String password = (String) PreferencesUtil.getInstance().getObjFromSp("CACHE", "CACHE_PASSWORD_LOCAL", "");
            // An empty or missing password never matches, so a bare "=" cannot open the app. For
            // example, the password 1234 opens on 1, 2, 3, 4, = but not on 1, 2, +, 3, 4, =,
            // because operators are recorded too.
            if (password != null && !password.isEmpty() && password.contentEquals(mTyped)) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
                return;
            }
            if (calculate()) {
                mOperator = null;
                // After a result the typed sequence starts again, so the password must be entered
                // fresh.
                mTyped.setLength(0);
                mTxDisplay.setText(mResult.stripTrailingZeros().toPlainString());
            }
            return;
        }
        mTyped.append(key);
        if (key.equals(".")) {
            if (mInput.indexOf(".") < 0) {
                // For example, "." typed first gives "0."; a second "." in the same number is
                // ignored, though it is still recorded in mTyped.
                mInput.append(mInput.length() == 0 ? "0." : ".");
            }
            mTxDisplay.setText(mInput);
        } else if (Character.isDigit(key.charAt(0))) {
            // A lone leading 0 is replaced, so 0 then 5 shows 5, not 05.
            if (mInput.toString().equals("0")) {
                mInput.setLength(0);
            }
            mInput.append(key);
            mTxDisplay.setText(mInput);
        } else if (calculate()) {
            mOperator = key;
            mTxDisplay.setText(mResult.stripTrailingZeros().toPlainString());
        }
    }

    /**
     * Applies the pending operator to the number being typed. Returns false on division by zero.
     */
    private boolean calculate() {
        // With nothing typed, the new operator simply replaces the pending one; for example, 2 + ×
        // keeps 2 and uses ×.
        if (mInput.length() == 0) {
            return true;
        }
        BigDecimal value = new BigDecimal(mInput.toString());
        mInput.setLength(0);
        // Left to right like a pocket calculator, no × ÷ precedence.
        if (mOperator == null) {
            mResult = value;
        } else if (mOperator.equals("+")) {
            mResult = mResult.add(value);
        } else if (mOperator.equals("−")) {
            mResult = mResult.subtract(value);
        } else if (mOperator.equals("×")) {
            mResult = mResult.multiply(value);
        } else if (value.signum() == 0) {
            mError = true;
            mTxDisplay.setText("错误");
            return false;
        } else {
            // DECIMAL64 rounds to 16 digits, so 1 ÷ 3 gives 0.3333333333333333 instead of throwing
            // on a decimal that never ends.
            mResult = mResult.divide(value, MathContext.DECIMAL64);
        }
        return true;
    }

    private void clear() {
        mResult = BigDecimal.ZERO;
        mOperator = null;
        mInput.setLength(0);
        mTyped.setLength(0);
        mError = false;
        mTxDisplay.setText("0");
    }
}
