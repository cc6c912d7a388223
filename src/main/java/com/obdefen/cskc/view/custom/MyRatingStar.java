package com.obdefen.cskc.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdefen.cskc.R;

/**
 * A row of five stars showing a score. When editable, tapping a star sets that grade; otherwise
 * the stars take no taps and a tap reaches the row.
 */
public class MyRatingStar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private boolean isEdit;
    private OnRatingChangeListener changeListener;

    public interface OnRatingChangeListener {
        void onRatingChange(int grade);
    }

    public MyRatingStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int grade = i + 1;
            ImageView starIv = new ImageView(context);
            starIv.setOnClickListener(v -> {
                if (isEdit) {
                    setScore(grade);
                }
            });
            starIv.setClickable(isEdit);
            addView(starIv);
        }
        setScore(0);
    }

    /**
     * Fills the stars up to the score rounded to whole stars and, like Android's RatingBar,
     * reports that grade to the change listener.
     */
    public void setScore(float score) {
        int grade = Math.round(score);
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < grade ? R.drawable.ic_rating_star_full : R.drawable.ic_rating_star_empty);
        }
        if (changeListener != null) {
            changeListener.onRatingChange(grade);
        }
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        for (int i = 0; i < STAR_COUNT; i++) {
            getChildAt(i).setClickable(isEdit);
        }
    }

    public void setChangeListener(OnRatingChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
