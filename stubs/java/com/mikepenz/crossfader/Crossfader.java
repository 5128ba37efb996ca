// Stand-in for com.mikepenz.crossfader (not served here): a panel beside the content that shows
// either the wide (first) or the narrow (second) view and swaps them, without animation.
package com.mikepenz.crossfader;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class Crossfader {
    private static final String KEY_CROSSFADED = "bundle_crossfaded";

    private View content;
    private View first;
    private int firstWidth;
    private View second;
    private int secondWidth;
    private Bundle savedInstance;
    private FrameLayout panel;
    private boolean crossFaded;

    public Crossfader withContent(View content) {
        this.content = content;
        return this;
    }

    public Crossfader withFirst(View view, int widthPx) {
        first = view;
        firstWidth = widthPx;
        return this;
    }

    public Crossfader withSecond(View view, int widthPx) {
        second = view;
        secondWidth = widthPx;
        return this;
    }

    public Crossfader withSavedInstance(Bundle savedInstance) {
        this.savedInstance = savedInstance;
        return this;
    }

    /**
     * Puts a horizontal row where the content was: the panel holding both views, then the
     * content filling the rest.
     */
    public Crossfader build() {
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeView(content);

        LinearLayout row = new LinearLayout(content.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        panel = new FrameLayout(content.getContext());
        addToPanel(first);
        addToPanel(second);
        row.addView(panel, new LinearLayout.LayoutParams(secondWidth,
                ViewGroup.LayoutParams.MATCH_PARENT));
        row.addView(content, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        parent.addView(row, index, params);

        show(savedInstance != null && savedInstance.getBoolean(KEY_CROSSFADED, false));
        return this;
    }

    private void addToPanel(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        panel.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the wide view when crossFaded, else the narrow one, and sizes the panel to it. */
    private void show(boolean crossFaded) {
        this.crossFaded = crossFaded;
        first.setVisibility(crossFaded ? View.VISIBLE : View.GONE);
        second.setVisibility(crossFaded ? View.GONE : View.VISIBLE);
        panel.getLayoutParams().width = crossFaded ? firstWidth : secondWidth;
        panel.requestLayout();
    }

    public void crossFade() {
        show(!crossFaded);
    }

    public boolean isCrossFaded() {
        return crossFaded;
    }

    public Bundle saveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_CROSSFADED, crossFaded);
        return outState;
    }
}
