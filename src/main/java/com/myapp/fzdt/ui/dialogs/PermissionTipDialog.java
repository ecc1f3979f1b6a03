/*
 * Shows a frameless dialog pinned to the top of the screen, titled as a permission-use statement,
 * that displays the caller's content text at 15sp. The content is stored in the constructor but
 * applied only in onCreate, after the layout is set and the views exist. The window gravity is set
 * straight away in the constructor.
 */
package com.myapp.fzdt.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.zsl.hider.R;

public class PermissionTipDialog extends Dialog {

    private TextView pri_title;
    private TextView pri_content;
    private Context mContext;

    private String content;

    public PermissionTipDialog(Context context, String content) {
        super(context, R.style.AppTheme_Dialog_NoFrame_Shadow);
        this.mContext = context;
        this.content = content;
        getWindow().setGravity(Gravity.TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);

        pri_title = findViewById(R.id.txTitle);
        pri_content = findViewById(R.id.pri_content);
        pri_title.setText("权限使用声明");
        pri_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        pri_content.setText(content);
    }
}
