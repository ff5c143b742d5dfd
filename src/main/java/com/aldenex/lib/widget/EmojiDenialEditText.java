/*
 * An EditText that, while emoji are disallowed, undoes any insertion of two or more characters
 * that containsEmoji flags. A TextWatcher snapshots the text before each change, checks the
 * inserted span afterwards, and on a hit shows a toast and restores the snapshot. The resetText
 * flag marks the change caused by that restore, so the watcher neither snapshots nor rechecks it.
 */
package com.aldenex.lib.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.aldenex.lib.utils.ValidateUtil;

/**
 * 禁掉EditText的Emoji表情符号
 */
public class EmojiDenialEditText extends EditText {
    /**
     * Starts true, so no filtering happens until setAllow(false) is called.
     */
    private boolean isAllow = true;
    /**
     * True only between starting a restore and the watcher seeing that restore's own change.
     */
    private boolean resetText;
    private int cursorPos;
    /**
     * Whole text before the latest change; it is written back when an emoji insertion is rejected.
     */
    private String inputAfterText;

    public EmojiDenialEditText(Context context) {
        super(context);
        init(context);
    }

    public EmojiDenialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiDenialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public boolean isAllow() {
        return isAllow;
    }

    /**
     * 是否允许输入Emoji表情符号
     * @param allow
     */
    public void setAllow(boolean allow) {
        isAllow = allow;
        postInvalidate();
    }

    private void init(final Context context) {
        // 监听始终注册，是否过滤在输入时按isAllow判断，以便setAllow生效
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Skipped during a restore so the snapshot is not overwritten with the text being
                // restored.
                if (!resetText) {
                    cursorPos = getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    try {
                        // Single-character insertions are never checked.
                        if (!isAllow() && count >= 2) {//表情符号的字符长度最小为2
                            // The inserted text starts at start and spans count chars; any
                            // exception is caught below.
                            CharSequence input = s.subSequence(start, start + count);
                            if (containsEmoji(input.toString())) {
                                // Set before setText so the callbacks that setText fires are
                                // skipped rather than treated as user input.
                                resetText = true;
                                //是表情符号就将文本还原为输入表情符号之前的内容
                                Toast.makeText(context, "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                                EmojiDenialEditText.this.setText(inputAfterText);
                                // After restoring, the cursor goes to the end of the text, not
                                // back to cursorPos.
                                CharSequence text = EmojiDenialEditText.this.getText();
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Clears the flag on the restore's own change, so the next user edit is
                    // checked again.
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * <br> Methods name: containsEmoji
     * <br> Description:  检测是否有emoji表情
     *
     * @param source
     * @return boolean
     */
    public static boolean containsEmoji(String source) {
        // Returns true at the first char for which ValidateUtil.isEmojiCharacter returns false,
        // and false for an empty string. Chars are UTF-16 units tested one at a time, so a
        // surrogate pair is checked as two separate chars.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!ValidateUtil.isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }


}
