/*
 * A DialogFragment that shows a new version's name and description. The caller's listener receives
 * the cancel and update taps, and neither tap dismisses the dialog here.
 */
package com.obdefen.cskc.view.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.obdefen.cskc.R;

/**
 * Offers a new version: its name and description with cancel and update buttons.
 */
public class AppUpdateDialog extends DialogFragment {
    private String versionName;
    private String versionDesc;
    /**
     * These are held in fields rather than fragment arguments, so a fragment rebuilt by the system
     * starts without them.
     */
    private IBtnClickListenerRecall btnClickListener;

    /**
     * The texts and listener are stored before show is called because onCreateView reads them when
     * the fragment builds its view.
     */
    public void show(String versionName, String versionDesc, FragmentManager fragmentManager, IBtnClickListenerRecall listener) {
        this.versionName = versionName;
        this.versionDesc = versionDesc;
        this.btnClickListener = listener;
        show(fragmentManager, "AppUpdateDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_app_update, container, false);
        ((TextView) view.findViewById(R.id.tv_app_update_title)).setText("发现新版本 " + versionName);
        ((TextView) view.findViewById(R.id.tv_app_update_content)).setText(versionDesc);
        view.findViewById(R.id.tv_app_update_cancelBtn).setOnClickListener(v -> btnClickListener.cancelBtnClickListener());
        view.findViewById(R.id.tv_app_update_okBtn).setOnClickListener(v -> btnClickListener.okBtnClickListener());
        return view;
    }
}
