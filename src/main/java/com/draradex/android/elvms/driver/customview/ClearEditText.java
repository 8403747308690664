/*
 * An EditText that shows a clear icon at its right end only while it has focus and holds text, and
 * empties itself when a tap ends on that icon. The view is its own focus listener and text
 * watcher, and both callbacks recompute the icon's visibility. The touch handler checks that the
 * right drawable is currently set, so a hidden icon cannot be tapped.
 */
package com.draradex.android.elvms.driver.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.draradex.android.elvms.driver.R;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 is the right compound drawable; one set in the layout is used as the clear icon,
        // otherwise the default resource is loaded.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.mipmap.ico_dele);
        }
        // The icon is a square 1.2 times the text size, e.g. 20px text gives a 24px icon.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        // The view registers itself as focus listener, so a later setOnFocusChangeListener by a
        // caller replaces this one.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            float x = event.getX();
            // The icon sits between the total right padding, which includes the drawable and its
            // gap, and the plain right padding; e.g. width 300, total right padding 40 and padding
            // 10 give a tap band of x between 260 and 290.
            if (x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight()) {
                setText("");
            }
        }
        // The event still reaches EditText, so focus and cursor handling go on as usual.
        return super.onTouchEvent(event);
    }

    /**
     * 焦点变化时显示或隐藏清除图标(外部设置了自己的焦点监听时由它转调)
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses isFocused because text can change while the view has no focus, such as when it is
        // set from code.
        setClearIconVisible(isFocused() && s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot is swapped and the other three drawables are kept;
        // setCompoundDrawables relies on the bounds set in the constructor.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}
