package com.jeremyfeinstein.slidingmenu.lib.app;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Stand-in for SlidingMenu's SlidingFragmentActivity (the ActionBarSherlock flavour): the behind
 * view is added to the window over the content, full size and hidden; toggle() shows or hides it
 * (no slide), and back closes it when it is shown. Call setBehindContentView after setContentView.
 */
public class SlidingFragmentActivity extends SherlockFragmentActivity {

    private View behindView;

    public void setBehindContentView(int layoutResId) {
        setBehindContentView(getLayoutInflater().inflate(layoutResId, null));
    }

    public void setBehindContentView(View view) {
        behindView = view;
        if (view.getBackground() == null) {
            view.setBackgroundColor(Color.WHITE);
        }
        view.setClickable(true); // touches on the menu do not reach the content under it
        view.setVisibility(View.GONE);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            behindView.setVisibility(View.VISIBLE);
        }
    }

    public void showContent() {
        behindView.setVisibility(View.GONE);
    }

    public boolean isMenuShowing() {
        return behindView != null && behindView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onBackPressed() {
        if (isMenuShowing()) {
            showContent();
        } else {
            super.onBackPressed();
        }
    }
}
