/*
 * Actions that RMoreWindow's popup invokes, one per menu item.
 */
package com.myapp.fzdt.ui.dialogs;

public interface IRMoreListener {
    void show();  //显示应用
    void hide(); //隐藏应用
    void share(); // 应用分享
    void feedback();
    void delAd();
}
