/*
 * Shows a dialog anchored at the bottom of the screen with four tappable tiles, and reports which
 * tile was tapped as a number from 1 to 4. The constructor only stores the context and theme.
 * onCreate sets the content view, passes sizing and gravity settings to DialogSizeUtli, and then
 * wires all four tiles to this dialog's own onClick. onClick maps each tile id to its number and
 * forwards it to the share() method of the listener.
 */
package com.melvenix.maifangjinbao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.utils.DialogSizeUtli;

public class CustomShareDialog extends Dialog implements android.view.View.OnClickListener {

    private Context context;
    private RelativeLayout dialogShare1, dialogShare2, dialogShare3, dialogShare4;
    public OnShareClickListener onShareClickListener;

    public CustomShareDialog(Context context, int theme) {

        super(context, theme);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        DialogSizeUtli.dialogSize(CustomShareDialog.this, 1.0, "width");
        DialogSizeUtli.dialogLocation(CustomShareDialog.this, Gravity.BOTTOM, 0, 0);
        // initView must run after setContentView, because findViewById searches the content view
        // and would return null before it is set.
        initView(context);

    }

    private void initView(Context context) {

        dialogShare1 = (RelativeLayout) findViewById(R.id.dialogShare1);
        dialogShare2 = (RelativeLayout) findViewById(R.id.dialogShare2);
        dialogShare3 = (RelativeLayout) findViewById(R.id.dialogShare3);
        dialogShare4 = (RelativeLayout) findViewById(R.id.dialogShare4);

        dialogShare1.setOnClickListener(CustomShareDialog.this);
        dialogShare2.setOnClickListener(CustomShareDialog.this);
        dialogShare3.setOnClickListener(CustomShareDialog.this);
        dialogShare4.setOnClickListener(CustomShareDialog.this);

    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so setOnShareClickListener has to be called
        // before any tile can be tapped. Ids other than the four tiles are ignored.
        switch (v.getId()) {
            case R.id.dialogShare1:
                onShareClickListener.share(1);
                break;

            case R.id.dialogShare2:
                onShareClickListener.share(2);
                break;

            case R.id.dialogShare3:
                onShareClickListener.share(3);
                break;

            case R.id.dialogShare4:
                onShareClickListener.share(4);
                break;
        }
    }

    public interface OnShareClickListener {


        public void share(int platform);

    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

}
