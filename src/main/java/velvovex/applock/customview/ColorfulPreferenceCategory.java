package velvovex.applock.customview;

import android.content.Context;
import android.support.v7.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.ThemeManager;
import unnamed.md;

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

    @Override
    public void a(md view) {
        super.a(view);
        TextView title = (TextView) (view.a(android.R.id.title));
        title.setTextColor(ThemeManager.getPrimaryColor());
    }

}
