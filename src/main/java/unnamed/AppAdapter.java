package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import velvovex.applock.R;

/**
 * The lock list: one row per app; a tap on a row toggles its lock and broadcasts
 * "APP_LOCKED" or "APP_UNLOCKED" with the "packageName" extra.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {
    private List<PackageInfo> apps;
    private Activity activity;

    public AppAdapter(List<PackageInfo> apps, Activity activity) {
        this.apps = apps;
        this.activity = activity;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        CheckBox lock;

        ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.app_item_icon);
            name = (TextView) view.findViewById(R.id.app_item_name);
            lock = (CheckBox) view.findViewById(R.id.app_item_lock);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PackageInfo info = apps.get(position);
        PackageManager pm = activity.getPackageManager();
        holder.icon.setImageDrawable(pm.getApplicationIcon(info.applicationInfo));
        holder.name.setText(pm.getApplicationLabel(info.applicationInfo));
        holder.lock.setChecked(LockSettings.isAppLocked(info.packageName));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LockSettings.toggleAppLock(info.packageName);
                boolean locked = LockSettings.isAppLocked(info.packageName);
                holder.lock.setChecked(locked);
                activity.sendBroadcast(new Intent(locked ? "APP_LOCKED" : "APP_UNLOCKED")
                        .putExtra("packageName", info.packageName));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
