/*
 * A six-box verification-code input. Typing goes into one EditText with its cursor hidden, and
 * each text change copies one character into each box. It also tells the listener whether the code
 * is full. Both the listener and the boxes are only updated from afterTextChanged, so they follow
 * the EditText's current text.
 */
package com.weltania.zmdialect.widget.verify;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltania.zmdialect.R;

public class VerifyCodeView extends RelativeLayout {

    /**
     * The array is sized from this value, but initView fills slots 0 to 5 by hand, so both must
     * match the layout's tv_0 to tv_5.
     */
    private static int codeLength = 6;
    private TextView[] textViews;
    private EditText editText;
    private String editContent;
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.view_verify_code, this);
        textViews = new TextView[codeLength];
        textViews[0] = findViewById(R.id.tv_0);
        textViews[1] = findViewById(R.id.tv_1);
        textViews[2] = findViewById(R.id.tv_2);
        textViews[3] = findViewById(R.id.tv_3);
        textViews[4] = findViewById(R.id.tv_4);
        textViews[5] = findViewById(R.id.tv_5);
        editText = findViewById(R.id.edit_text_view);
        editText.setCursorVisible(false);
        addTextWatcher();
    }

    private void addTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editContent = editText.getText().toString();
                if (null != inputCompleteListener) {
                    // Uses >=, so text longer than six characters still counts as complete, though
                    // only the first six appear. The listener is called on every change, so
                    // onIncomplete repeats while typing.
                    if (editContent.length() >= codeLength) {
                        inputCompleteListener.onComplete();
                    } else {
                        inputCompleteListener.onIncomplete();
                    }
                }
                // Clears the boxes past the end of the text so deletions show; e.g. text "12"
                // fills boxes 0 and 1 and empties 2 to 5.
                for (int i = 0; i < codeLength; i++) {
                    if (i < editContent.length()) {
                        textViews[i].setText(String.valueOf(editContent.charAt(i)));
                    } else {
                        textViews[i].setText("");
                    }
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public interface InputCompleteListener {
        void onComplete();

        void onIncomplete();
    }

    /**
     * Null until the first text change, since editContent is only set in afterTextChanged.
     */
    public String getEditContent() {
        return editContent;
    }
}
