/*
 * Shows a popup built from layout_popup, 120 dp wide and below the anchor view. Each of its three
 * buttons passes the same AppBean to one listener method (open, del or over) and then dismisses
 * the popup. Nothing is returned, so the caller cannot close the popup itself.
 */
package com.myapp.fzdt.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.myapp.fzdt.beans.AppBean;
import com.zsl.hider.R;

/**
 * The long-press popup of a hidden app on the main grid.
 */
public class SelectUtil {

    public interface IPopupListener {
        void open(AppBean appBean);

        void del(AppBean appBean);

        void over(AppBean appBean);
    }

    public static void popupWindow(Activity activity, View anchor, final AppBean appBean, final IPopupListener listener) {
        View content = LayoutInflater.from(activity).inflate(R.layout.layout_popup, null);
        // The last argument makes the popup focusable, so the back key and touches outside it
        // close it instead of reaching the activity.
        final PopupWindow popupWindow = new PopupWindow(content, DisplayUtil.dip2px(activity, 120),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.colorGaryLight, null));
        content.findViewById(R.id.popup_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs while the popup is still showing; the dismiss comes after it,
                // and the same order is used for all three buttons.
                listener.open(appBean);
                popupWindow.dismiss();
            }
        });
        content.findViewById(R.id.popup_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.del(appBean);
                popupWindow.dismiss();
            }
        });
        content.findViewById(R.id.popup_over).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.over(appBean);
                popupWindow.dismiss();
            }
        });
        // Places the popup's top-left corner at the anchor's bottom-left corner.
        popupWindow.showAsDropDown(anchor);
    }
}
