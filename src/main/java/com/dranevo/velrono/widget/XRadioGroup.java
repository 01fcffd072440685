/*
 * Keeps at most one RadioButton checked among buttons nested anywhere below this layout.
 * trackButtons walks the subtree at inflation and for every added child. It gives id-less buttons
 * a generated id and attaches one shared listener. When a button becomes checked, the listener
 * unchecks the previous one by id and records the new id through setCheckedId, which notifies the
 * group listener. mProtectFromCheckedChange makes the listener ignore the unchecking the group
 * causes itself.
 */
package com.dranevo.velrono.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Like RadioGroup, but the RadioButtons may sit anywhere below it, e.g. each inside its own
 * RelativeLayout. One button is checked at a time.
 */
public class XRadioGroup extends LinearLayout {
    /**
     * Id of the checked button, or NO_ID while none has been checked.
     */
    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Shared by every tracked button. Uncheck events are ignored, so only a newly checked button
     * changes state; unchecking the current button in code leaves mCheckedId as it was.
     */
    private final CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mProtectFromCheckedChange || !isChecked) {
                        return;
                    }
                    mProtectFromCheckedChange = true;
                    // Skips the same id, so re-reporting the current button does not uncheck it.
                    if (mCheckedId != View.NO_ID && mCheckedId != buttonView.getId()) {
                        // Unchecking fires this listener again with isChecked false, and that call
                        // returns at the first test.
                        setCheckedStateForView(mCheckedId, false);
                    }
                    mProtectFromCheckedChange = false;
                    setCheckedId(buttonView.getId());
                }
            };

    public interface OnCheckedChangeListener {
        void onCheckedChanged(XRadioGroup group, int checkedId);
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * During inflation, children pass through here and again through onFinishInflate. The repeat
     * is harmless: the listener is set again, and a button whose id equals mCheckedId is skipped.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        trackButtons(child);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        trackButtons(this);
    }

    /**
     * Listens to every RadioButton in the view's subtree; a button already checked (e.g. from
     * XML) becomes the checked one.
     */
    private void trackButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Buttons are tracked and unchecked by id, so an id-less button gets a generated one.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(mChildOnCheckedChangeListener);
            // When several buttons are checked in XML, the last one walked wins. For example, A
            // then B both checked leaves only B checked.
            if (button.isChecked() && button.getId() != mCheckedId) {
                mProtectFromCheckedChange = true;
                if (mCheckedId != View.NO_ID) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mProtectFromCheckedChange = false;
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                trackButtons(group.getChildAt(i));
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches this group's whole subtree, so nested buttons are found.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }
}
