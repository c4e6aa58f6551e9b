/*
 * Full-width popup menu shown at the bottom of a parent view, with setting, update, feedback and
 * about items. Each item gets a listener that holds this window, reads its context and dismisses
 * it after acting. toggle shows or dismisses the window.
 */
package com.zenlalio.android.gamecenter.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenlalio.android.gamecenter.R;

public class MenuPopWindonw extends PopupWindow {
    
    View contentView;
    Context context;
    LinearLayout settingItem;
    LinearLayout updateItem;
    LinearLayout feedbackItem;
    LinearLayout aboutItem;
    
    public MenuPopWindonw(Context context) {
        
        this.context = context;
        
        contentView = LayoutInflater.from(context).inflate(
                R.layout.popup_menu, null);
        
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);

        setOutsideTouchable(true);
        setFocusable(true);
        // A background drawable, even an empty one, is what lets PopupWindow dismiss on outside
        // touches and the back key.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.PopupAnimation);
        
        initViews();
        
        // Focusable in touch mode so the content view can receive key events; otherwise
        // MenuKeyListener would never see the menu key that closes the menu.
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new MenuKeyListener(this));
    }
    
    private void initViews() {
        settingItem = (LinearLayout) contentView.findViewById(R.id.menuSetting);
        updateItem = (LinearLayout) contentView.findViewById(R.id.menuUpdate);
        feedbackItem = (LinearLayout) contentView.findViewById(R.id.menuFeedback);
        aboutItem = (LinearLayout) contentView.findViewById(R.id.menuAbout);
        settingItem.setOnClickListener(new MenuSettingListener(this));
        updateItem.setOnClickListener(new MenuUpdateListener(this));;
        feedbackItem.setOnClickListener(new MenuFeedbackListener(this));
        aboutItem.setOnClickListener(new MenuAboutListener(this));
    }
    
    public void toggle(View parent) {
        if (!isShowing()) {
            // Anchored to the bottom of the parent's window with no offset.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }
}
