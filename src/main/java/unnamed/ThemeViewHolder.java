package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import velvovex.applock.R;

/**
 * Caches the four child views of R.layout.theme_item so binding avoids repeated lookups.
 */
public class ThemeViewHolder extends RecyclerView.ViewHolder {
    View accentPreview, primaryPreview;
    TextView nameView;
    Button selectButton;

    public ThemeViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.theme_item_name);
        selectButton = (Button) itemView.findViewById(R.id.theme_item_select_button);
        accentPreview = itemView.findViewById(R.id.theme_item_preview_color_accent);
        primaryPreview = itemView.findViewById(R.id.theme_item_preview_color_primary);
    }
}
