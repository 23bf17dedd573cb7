/*
 * Two-button confirm dialog. The constructor only stores the message and button texts. onCreate
 * runs when the dialog is first created or shown. It inflates the layout, applies each non-empty
 * text over the layout's default and sets the width to 81% of the screen. Button taps are
 * forwarded to the AllClickListenInterface given to setAllClickListener.
 */
package com.galvolin.clzy.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galvolin.clzy.R;

public class MyDialog extends AlertDialog {

    private String message;
    private String confirmBtnText;
    private String cancleBtnText;
    private Context context;

    public MyDialog(Context context,String message,String confirmBtnText,String cancleBtnText) {
        super(context);
        this.context=context;
        this.message=message;
        this.confirmBtnText=confirmBtnText;
        this.cancleBtnText=cancleBtnText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = getLayoutInflater().inflate(R.layout.mydialog_layout,null);
        setContentView(view);

        TextView tvMessage = (TextView) view.findViewById(R.id.tv_dialog_message);
        Button btnCancle = (Button) view.findViewById(R.id.btn_mydialog_ok1);
        Button btnConfirm= (Button) view.findViewById(R.id.btn_mydialog_ok2);

        // One listener class serves both buttons by switching on the view id.
        btnCancle.setOnClickListener(new ButtonClickListener());
        btnConfirm.setOnClickListener(new ButtonClickListener());

        // A null or empty text keeps whatever the layout defines for that view.
        if (!TextUtils.isEmpty(this.message)){
            tvMessage.setText(this.message);
        }
        if (!TextUtils.isEmpty(this.confirmBtnText)){
            btnConfirm.setText(this.confirmBtnText);
        }
        if (!TextUtils.isEmpty(this.cancleBtnText)){
            btnCancle.setText(this.cancleBtnText);
        }
        setWindowSize(0.81);
    }

    /**
     * The width becomes a fraction of the screen width in pixels, truncated: 0.81 on a 1080-pixel
     * screen gives 874. The height stays as the window already has it.
     */
    public void setWindowSize(double windowSize){
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        p.width = (int)(metrics.widthPixels * windowSize);
        dialogWindow.setAttributes(p);
    }

    private class ButtonClickListener implements View.OnClickListener {
        public void onClick(View view) {
            // ok1 is the cancel button and ok2 the confirm button. Neither tap dismisses the
            // dialog here, so closing it is left to the listener.
            switch (view.getId()){
                case R.id.btn_mydialog_ok1:
                    allClickListenInterface.doCancle();
                    break;
                case R.id.btn_mydialog_ok2:
                    allClickListenInterface.doConfirm();
                    break;
            }

        }
    }
    public  interface ClickListenInterface {
        public void doConfirm();
    }
    public  interface  AllClickListenInterface{
        public void doConfirm();
        public void  doCancle();
    }
    /**
     * This is null until setAllClickListener is called, so it must be set before either button is
     * pressed.
     */
    private AllClickListenInterface allClickListenInterface;
    public void setAllClickListener(AllClickListenInterface allClickListenInterface){
        this.allClickListenInterface=allClickListenInterface;
    }
}
