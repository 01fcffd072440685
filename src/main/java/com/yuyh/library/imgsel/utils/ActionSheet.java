/*
 * Builds a bottom-anchored menu dialog entirely in code: a vertical root holding a grey panel of
 * item buttons, with the cancel button placed below it. The window is full width and wrap height,
 * with a transparent background, so only the buttons and their margins show. addItems appends
 * buttons and tags each one with its index in items. onClick closes the sheet first and then
 * passes that tag to the listener, for item buttons only. Items can be added before or after
 * showMenu, since each call extends the same panel.
 */
package com.yuyh.library.imgsel.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that slides up from the bottom of the screen: one button per item and a cancel button
 * below them. A tap on an item closes the menu and reports the item's position.
 */
public class ActionSheet extends Dialog implements View.OnClickListener {

    public interface MenuItemClickListener {
        void onItemClick(int itemPosition);
    }

    private LinearLayout itemsLayout;
    private Button cancelButton;
    private List<String> items = new ArrayList<>();
    private MenuItemClickListener itemClickListener;

    /**
     * @param cancelable whether the back key (and, once allowed, a touch outside) closes the menu
     */
    public ActionSheet(Context context, boolean cancelable) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        setCancelable(cancelable);

        // Converts dp to pixels: at density 2.0 the 8 dp margin becomes 16 px, and the 48 dp
        // button height used below becomes 96 px.
        float density = context.getResources().getDisplayMetrics().density;
        int margin = (int) (8 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, margin, margin, margin);

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackgroundColor(Color.parseColor("#DDDDDD"));
        root.addView(itemsLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The cancel button is the only button created here; setCancelButtonTitle later replaces
        // its text.
        cancelButton = newButton(context, "取消", Color.parseColor("#E53935"));
        cancelButton.setOnClickListener(this);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density));
        cancelParams.topMargin = margin;
        root.addView(cancelButton, cancelParams);

        setContentView(root);
        Window window = getWindow();
        // The dialog theme's own frame would otherwise show behind the padded root.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width with BOTTOM gravity pins the sheet to the screen's lower edge instead of
        // centring it.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    private Button newButton(Context context, String title, int textColor) {
        Button button = new Button(context);
        button.setText(title);
        button.setTextSize(17);
        button.setTextColor(textColor);
        button.setAllCaps(false);
        // White at rest, grey while pressed.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#EEEEEE")));
        background.addState(new int[]{}, new ColorDrawable(Color.WHITE));
        button.setBackground(background);
        return button;
    }

    public void setCancelButtonTitle(String title) {
        cancelButton.setText(title);
    }

    public void addItems(String... titles) {
        float density = getContext().getResources().getDisplayMetrics().density;
        for (String title : titles) {
            Button button = newButton(getContext(), title, Color.parseColor("#1E88E5"));
            // The tag is taken before the title is added to items, so tags and list indices match:
            // addItems("A") followed by addItems("B", "C") gives tags 0, 1 and 2.
            button.setTag(items.size());
            button.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density));
            // The first button of a later call also gets the gap, because the check uses items
            // rather than the loop index; the 1 is raw pixels, not dp.
            if (!items.isEmpty()) {
                // The 1px gap shows the grey behind the buttons as a divider.
                params.topMargin = 1;
            }
            itemsLayout.addView(button, params);
            items.add(title);
        }
    }

    /**
     * Returns the internal list itself; editing it does not change the buttons already added.
     */
    public List<String> getItems() {
        return items;
    }

    public void setItemClickListener(MenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setCancelableOnTouchMenuOutside(boolean cancelable) {
        // On Android, passing true here also makes the dialog cancelable if it was not already.
        setCanceledOnTouchOutside(cancelable);
    }

    public void showMenu() {
        show();
    }

    @Override
    public void onClick(View v) {
        // The sheet closes before the listener runs, so a listener that opens another dialog does
        // so after this one is gone.
        dismiss();
        if (v != cancelButton && itemClickListener != null) {
            // Only the item buttons and the cancel button have this listener, so every view that
            // reaches this line carries an Integer tag.
            itemClickListener.onItemClick((Integer) v.getTag());
        }
    }
}
