/*
 * Gives SuggestionActivity its back button, title, text field and submit button from the layout
 * and clears them again. The one-argument constructor searches under the activity's window decor
 * view.
 */
package com.obdefen.cskc.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdefen.cskc.R;

/**
 * 意见投诉页
 */
public class SuggestionActivity_ViewBinding implements Unbinder {
    private SuggestionActivity target;

    public SuggestionActivity_ViewBinding(SuggestionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SuggestionActivity_ViewBinding(SuggestionActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or the view has the wrong type, so
        // layout mismatches show up at bind time.
        target.backBtnIV = Utils.findRequiredViewAsType(source, R.id.iv_back_btn, "field 'backBtnIV'", ImageView.class);
        target.titleACTV = Utils.findRequiredViewAsType(source, R.id.actv_title_content, "field 'titleACTV'", AppCompatTextView.class);
        target.suggestionContentET = Utils.findRequiredViewAsType(source, R.id.et_suggestion_content, "field 'suggestionContentET'", EditText.class);
        target.submitBtnACTV = Utils.findRequiredViewAsType(source, R.id.actv_suggestion_submitBtn, "field 'submitBtnACTV'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        SuggestionActivity target = this.target;
        // A second unbind throws, since the first one has already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.backBtnIV = null;
        target.titleACTV = null;
        target.suggestionContentET = null;
        target.submitBtnACTV = null;
    }
}
