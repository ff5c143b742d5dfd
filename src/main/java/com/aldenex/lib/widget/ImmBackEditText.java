package com.aldenex.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 能监听返回键的输入框：软键盘弹出时按返回键也能收到回调
 */
public class ImmBackEditText extends EditText {
    private BackListener backListener;

    public ImmBackEditText(Context context) {
        super(context);
    }

    public ImmBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImmBackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * The back key reaches this before the IME takes it. The listener hears the key release and
     * the event goes on as usual, so the IME still closes.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && backListener != null) {
            backListener.back(this);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface BackListener {
        void back(EditText editText);
    }
}
