package com.obdefen.cskc.view.custom;

/**
 * The two buttons of a dialog.
 */
public interface IBtnClickListenerRecall {
    void cancelBtnClickListener();

    void okBtnClickListener();
}
