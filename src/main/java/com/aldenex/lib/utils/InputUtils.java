/*
 * Enables or disables a button depending on whether every one of a set of EditText fields holds
 * text. checkInputEmpty stores the button and fields, builds a Handler, counts the fields already
 * filled and attaches a watcher to each. The watchers adjust the shared inputCount around every
 * edit and post messages. In those messages, what selects one of four styling methods, arg1 of 0
 * disables the button and arg1 of 1 enables it. handler must run before initInput, because
 * initInput posts through inputHandler.
 */
package com.aldenex.lib.utils;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.aldenex.lib.R;

public class InputUtils {
    public  Handler inputHandler;
    /**
     * Number of watched fields currently counted as holding text; reset to 0 at each
     * checkInputEmpty call.
     */
    private int inputCount = 0;
    private TextView mBtn = null;
    private EditText[] mEditTexts = null;


    /**
     * @param mBtn      需要操作的btn组件  主要是对btn的背景
     * @param mEditTexts 需要检查是否为空的组件
     */

    public void checkInputEmpty(int what,TextView mBtn, EditText... mEditTexts) {
        inputCount = 0;
        this.mBtn = mBtn;
        this.mEditTexts = mEditTexts;
        handler();
        initInput(what);
        for (int i = 0; i < mEditTexts.length; i++) {
            mEditTexts[i].addTextChangedListener(new EditTextsCheckWatcher(what,mEditTexts[i]));
        }

    }

    public void checkInputEmpty(TextView mBtn, EditText... mEditTexts) {
        checkInputEmpty(0,mBtn,mEditTexts);
    }

    /**
     * Example with two fields, the first empty and the second filled: a disable message is posted
     * and the count ends at 1, so the enable message is never sent. If both are filled, the count
     * reaches 2 on the last pass and enable is posted.
     */
    private void initInput(int what) {
        for (int i = 0; i < mEditTexts.length; i++) {
            if (TextUtils.isEmpty(mEditTexts[i].getText())) {
                inputHandler.obtainMessage(what, 0, 0).sendToTarget();
            } else {
                inputCount++;
            }

            if (inputCount == mEditTexts.length) {
                inputHandler.obtainMessage(what, 1, 0).sendToTarget();
            }
        }

    }

    /**
     * Uses the calling thread's Looper, so it must be called on a thread that has one, such as the
     * UI thread.
     */
    public void handler() {
        inputHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int arg = msg.arg1;
                int what = msg.what;
                // what 0 and 1 switch backgrounds, while 2 and 3 switch text colours; arg1 of 0 is
                // passed on as true, meaning disable.
                switch (what) {
                    case 0:
                        setInputStatus(arg == 0 ? true : false);
                        break;
                    case 1:
                        setInputStatusUnborder(arg == 0 ? true : false);
                        break;
                    case 2:
                        setInputOnOperator(arg == 0 ? true : false);
                        break;
                    case 3:
                        setInputOnComplete(arg == 0 ? true : false);
                        break;
                    default:
                        break;
                }

            }
        };
    }

    /**
     * true means at least one field is empty: the empty-input background is shown and clicks are
     * blocked.
     */
    public void setInputStatus(boolean status) {
        if (status) {
            mBtn.setBackgroundResource(R.drawable.universal_empty_input_btn);
            mBtn.setEnabled(false);
        } else {
            mBtn.setBackgroundResource(R.drawable.universal_style_click_btn);
            mBtn.setEnabled(true);
        }
    }

    public void setInputStatusUnborder(boolean status) {
        if (status) {
            mBtn.setBackgroundResource(R.color.universal_dark_grey);
            mBtn.setEnabled(false);
        } else {
            mBtn.setBackgroundResource(R.drawable.universal_btnstylecolor_to_btnstylecolorclick);
            mBtn.setEnabled(true);
        }
    }

    public void setInputOnOperator(boolean status) {
        if (status) {
            mBtn.setTextColor(mBtn.getContext().getResources().getColor(R.color.universal_btn_unenable_textcolor));
            mBtn.setEnabled(false);
        } else {
            mBtn.setTextColor(mBtn.getContext().getResources().getColor(R.color.unver_white));
            mBtn.setEnabled(true);
        }
    }

    public void setInputOnComplete(boolean status) {
        if (status) {
            mBtn.setTextColor(mBtn.getContext().getResources().getColor(R.color.universal_btn_unenable_textcolor));
            mBtn.setEnabled(false);
        } else {
            mBtn.setTextColor(mBtn.getContext().getResources().getColor(R.color.unversal_red_light));
            mBtn.setEnabled(true);
        }
    }

    public class EditTextsCheckWatcher implements TextWatcher {
        private EditText mEditText;
        private int what;

        public EditTextsCheckWatcher(int what, EditText mEditText) {
            this.mEditText = mEditText;
            this.what = what;
        }

        /**
         * Fields are matched by identity. If this field holds text before the edit, the count is
         * decremented so that the increment in afterTextChanged cancels it out. Example: with 3
         * filled fields, typing in one takes the count 3 → 2 → 3 and posts enable again.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            for (int i = 0; i < mEditTexts.length; i++) {
                if (mEditText == mEditTexts[i]) {
                    if (TextUtils.isEmpty(mEditTexts[i].getText())) {
                        inputHandler.obtainMessage(what, 0, 0).sendToTarget();
                    } else {
                        inputCount--;
                    }
                }

            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // If the edit empties the field, the count stays at the value from beforeTextChanged
            // and disable is posted. Example: deleting the last character of one of 3 filled
            // fields leaves the count at 2.
            for (int i = 0; i < mEditTexts.length; i++) {
                if (mEditText == mEditTexts[i]) {
                    if (TextUtils.isEmpty(mEditTexts[i].getText())) {
                        inputHandler.obtainMessage(what, 0, 0).sendToTarget();
                    } else {
                        inputCount++;
                    }
                }

            }

            if (inputCount == mEditTexts.length) {
                inputHandler.obtainMessage(what, 1, 0).sendToTarget();
            }
        }
    }

}
