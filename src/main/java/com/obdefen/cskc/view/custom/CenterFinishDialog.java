/*
 * A dialog that shows the finish layout and closes itself when its confirm button is tapped.
 */
package com.obdefen.cskc.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.obdefen.cskc.R;

/**
 * Centred dialog saying that the rating was submitted.
 */
public class CenterFinishDialog extends Dialog {

    public CenterFinishDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_center_finish);
        // findViewById only finds the button once setContentView has run, so these two lines must
        // stay in this order.
        findViewById(R.id.tv_center_finish_confirmBtn).setOnClickListener(v -> dismiss());
    }
}
