/*
 * Shows the home screen's extra-options menu as a focusable popup. It inflates the menu layout and
 * wires each item to the matching IRMoreListener method, followed by dismissing the popup. It dims
 * the host Activity window to 0.7 alpha and places the popup against the screen's right edge,
 * below or above the anchor view. A stored preference flag decides whether the remove-ads item
 * appears and therefore whether the popup is 185dp or 145dp tall. However the popup closes, its
 * dismiss listener restores the window alpha to 1.0.
 */
package com.myapp.fzdt.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.myapp.fzdt.App;
import com.myapp.fzdt.ad.UIUtils;
import com.myapp.fzdt.utils.DisplayUtil;
import com.myapp.fzdt.utils.PreferencesUtil;
import com.zsl.hider.R;

/**
 * 首页右上角扩展
 */
public class RMoreWindow {
    public static void popupWindow(final Context context, View view, final IRMoreListener listener) {
        // Defaults to false when the key is absent, which hides the remove-ads item; the cast
        // expects the stored value to be a Boolean.
        boolean delAdDlg = (Boolean) PreferencesUtil.getInstance().getObjFromSp("CACHE", "CACHE_DEL_AD_DLG_PARAM_NET", Boolean.FALSE);
        View rMore = LayoutInflater.from(context).inflate(R.layout.layout_rmore, null);
        // Width is a fixed 170dp; height grows by 40dp, from 145 to 185, when the extra item is
        // shown. The final true makes the popup focusable, so it takes input while open.
        final PopupWindow popupWindow = new PopupWindow(rMore, DisplayUtil.dip2px(App.sContext, 170),
                DisplayUtil.dip2px(App.sContext, delAdDlg?185:145), true);

        // This visibility must agree with the height chosen above, since both depend on the same
        // flag.
        rMore.findViewById(R.id.rmore_delad).setVisibility(delAdDlg?View.VISIBLE:View.GONE);
        rMore.findViewById(R.id.rmore_delad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each item runs its listener action first and then closes the popup, which in
                // turn restores the window alpha.
                listener.delAd();
                popupWindow.dismiss();
            }
        });

        rMore.findViewById(R.id.rmore_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.feedback();
                popupWindow.dismiss();
            }
        });

        rMore.findViewById(R.id.rmore_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.share();
                popupWindow.dismiss();
            }
        });

        rMore.findViewById(R.id.rmore_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.show();
                popupWindow.dismiss();
            }
        });

        rMore.findViewById(R.id.rmore_hide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.hide();
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);
        // Returning false passes every touch on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        // Restores full opacity whether the popup closes through an item tap, an outside touch or
        // the back key.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(context, 1.0f);
            }
        });
        //设置窗口背景色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The two-argument getDrawable with a theme exists from API 21; older devices use the
            // one-argument form.
            popupWindow.setBackgroundDrawable(App.sContext.getResources().getDrawable(R.color.colorGaryLight, null));
        } else {
            popupWindow.setBackgroundDrawable(App.sContext.getResources().getDrawable(R.color.colorGaryLight));
        }

        // context must be an Activity, because setAlpha casts it. This dims the whole activity
        // window while the popup is open.
        setAlpha(context, 0.7f);
        // 设置好参数之后再show
        int[] pos = calculatePopWindowPos(view, rMore);
        // Shifts the popup a further 50 raw pixels down from the computed position; this is
        // pixels, not dp.
        pos[1] = pos[1] + 50;
        // TOP|START gravity makes pos an offset from the screen's top-left corner.
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.START, pos[0], pos[1]);
    }

    /**
     * 设置窗口透明度
     */
    private static void setAlpha(Context context, float alpha) {
        // Changes the alpha of the whole Activity window; FLAG_DIM_BEHIND is added on every call
        // and is not cleared here.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Returns the popup's top-left screen position. x always puts its right edge at the screen's
     * right edge. y puts it directly below the anchor, or directly above when the space under the
     * anchor is less than the popup's height. Example: screen height 2000 and an anchor at y 1800
     * with height 100 leave 100px below, so a 400px popup opens upward at y 1400.
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = UIUtils.getScreenHeightInPx(anchorView.getContext());
        final int screenWidth = UIUtils.getScreenWidthInPx(anchorView.getContext());
        // 测算contentView的高宽
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }
}
