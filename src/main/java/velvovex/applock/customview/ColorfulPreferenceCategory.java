/*
 * A preference category header whose title text is drawn in the theme's accent colour instead of
 * the default colour.
 */
package velvovex.applock.customview;

import android.content.Context;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.ThemeManager;

public class ColorfulPreferenceCategory extends PreferenceCategory {
    public ColorfulPreferenceCategory(Context context) {
        super(context);
    }

    public ColorfulPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorfulPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The default row is bound first, and the colour is then set on every bind, so recycled rows
     * also get the accent colour.
     */
    @Override
    public void onBindViewHolder(PreferenceViewHolder view) {
        super.onBindViewHolder(view);
        TextView title = (TextView) (view.findViewById(android.R.id.title));
        title.setTextColor(ThemeManager.getAccentColor());
    }

}
