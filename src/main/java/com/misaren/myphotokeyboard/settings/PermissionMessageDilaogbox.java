/*
 * A title-less dialog whose message is fixed at construction and whose two buttons forward to an
 * optional onDialogclickListener. The buttons do not dismiss the dialog, so the listener decides
 * whether to close it. The listener may be set before or after show, because each click reads the
 * field at the moment it happens.
 */
package com.misaren.myphotokeyboard.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.misaren.myphotokeyboard.R;

/**
 * Explains why a permission is needed, with an allow and a cancel button.
 */
public class PermissionMessageDilaogbox extends Dialog {

    /**
     * onPermissionclick answers the allow button and onCancleclick answers the cancel button.
     */
    public interface onDialogclickListener {
        void onPermissionclick();

        void onCancleclick();
    }

    private final String message;
    private onDialogclickListener listener;

    public PermissionMessageDilaogbox(Context context, String message) {
        super(context);
        this.message = message;
        // requestWindowFeature has to run before the content view is set, which happens later in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void SetOnDialogclickListener(onDialogclickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        ((TextView) findViewById(R.id.txt_message)).setText(message);
        findViewById(R.id.btn_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing, and the dialog stays open.
                if (listener != null) listener.onPermissionclick();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancleclick();
            }
        });
    }
}
