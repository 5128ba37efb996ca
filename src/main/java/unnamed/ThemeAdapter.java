package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import velvovex.applock.R;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeViewHolder> {
    private Activity activity;
    private List<Theme> themes;

    public ThemeAdapter(Activity activity, List<Theme> themes) {
        this.activity = activity;
        this.themes = themes;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.theme_item, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, final int position) {
        holder.nameView.setText(themes.get(position).displayName);
        holder.primaryPreview.setBackgroundColor(Color.parseColor(themes.get(position).primaryColor));
        holder.accentPreview.setBackgroundColor(Color.parseColor(themes.get(position).accentColor));
        // The theme whose key matches the stored name gets a disabled "selected" button; every
        // other row gets an enabled one.
        if (LockSettings.getThemeName().equals(themes.get(position).themeName)) {
            holder.selectButton.setText(R.string.selected);
            holder.selectButton.setEnabled(false);
        } else {
            holder.selectButton.setText(R.string.select);
            holder.selectButton.setEnabled(true);
        }
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures position, so it applies the theme at the position it was
                // bound for.
                ThemeManager.applyTheme(
                        themes.get(position).themeName,
                        themes.get(position).primaryColor,
                        themes.get(position).primaryDarkColor,
                        themes.get(position).accentColor,
                        themes.get(position).isDark);
                // Sets the flag before the restart so the recreated screen can tell that a theme
                // change caused it.
                LockSettings.setThemeChanged(true);
                PackageUtils.restartActivity(activity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }
}
