/*
 * Wraps an EditText and a clear button in a frame layout that extends ChildStateFrameLayout. init
 * builds the EditText from the same XML attributes, then an ImageView pinned to the right whose
 * 50dp width matches the text's right margin, so the two never overlap. The button shows only
 * while the field is focused and holds text: a focus listener and a text watcher both apply that
 * rule. Tapping it empties the field, which the watcher answers by hiding it again. getText
 * returns trimmed text.
 */
package com.caldador.agent.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caldador.agent.R;
import com.caldador.core.base.vo.BaseTextWatcher;

/**
 * 仿google等带有一键清除的EditText实现
 *
 */
public class InputEditText extends ChildStateFrameLayout {
    EditText editText;
    ImageView btnClear;

    public InputEditText(Context context) {
        super(context);
        init(context, null);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Passing the layout's attributes lets XML settings such as hint or input type reach the
        // inner EditText; the setters that follow override its padding, colors and size.
        editText = new EditText(context, attrs);
        editText.setId(R.id.et_input);
        FrameLayout.LayoutParams lpEt = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 15dp converted to pixels, so 30 px at density 2.0; right padding is 0 because the right
        // margin already leaves room.
        int defPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        editText.setPadding(defPadding, defPadding, 0, defPadding);
        editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        editText.setBackgroundDrawable(null);
        editText.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
        editText.setTextColor(getResources().getColor(R.color.white));
        editText.setTextSize(14);

        // The same 50dp serves as the text's right margin and the button's width, so the button
        // fills exactly the space the text leaves free.
        int marginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        lpEt.setMargins(0, 0, marginRight, 0);
        editText.setLayoutParams(lpEt);

        btnClear = new ImageView(context);
        // The shared click listener recognises the clear button by this id.
        btnClear.setId(R.id.btn_clear_input);
        btnClear.setBackgroundResource(R.drawable.item_bg);
        btnClear.setImageResource(R.drawable.ic_clear_input);
        FrameLayout.LayoutParams lpClear = new FrameLayout.LayoutParams(marginRight, ViewGroup.LayoutParams.MATCH_PARENT);
        btnClear.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        lpClear.gravity = Gravity.RIGHT;
        btnClear.setLayoutParams(lpClear);
        btnClear.setOnClickListener(clickListener);

        //获得焦点显示清除按钮,无焦点或文本长度为0则不显示
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String value = editText.getText().toString();
                if (hasFocus && !TextUtils.isEmpty(value)) {
                    btnClear.setVisibility(VISIBLE);
                } else {
                    btnClear.setVisibility(GONE);
                }
            }
        });

        addView(editText);
        addView(btnClear);
        // The button starts hidden, and the listeners decide when it appears.
        btnClear.setVisibility(GONE);
        setBackgroundColor(Color.TRANSPARENT);


        editText.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                if (TextUtils.isEmpty(value)) {
                    btnClear.setVisibility(GONE);
                } else {
                    // hasFocus() on this layout also counts focus held by the inner EditText; text
                    // set while unfocused leaves the button hidden.
                    if (hasFocus()) {
                        btnClear.setVisibility(VISIBLE);
                    }
                }
            }
        });

    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * init attaches it.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_clear_input:
                    // Setting empty text fires afterTextChanged, which hides the button.
                    editText.setText("");
                    break;
            }
        }
    };

    public String getText() {
        // Trimmed, so "  ab " returns "ab", while setText stores its value untouched.
        return editText.getText().toString().trim();
    }

    public void setText(String value) {
        editText.setText(value);
    }

}
