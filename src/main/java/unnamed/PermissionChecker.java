package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.AppOpsManagerCompat;

public final class PermissionChecker
{
    public static int checkAppPermission(Context context, String permission)
    {
        return checkPermissionForUid(context, permission, android.os.Process.myPid(), android.os.Process.myUid(), context.getPackageName());
    }

    public static int checkPermissionForUid(Context context, String permission, int pid, int uid, String packageName)
    {
        int result;

        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED)
        {
            result = PackageManager.PERMISSION_DENIED;
        }
        else
        {
            String op = AppOpsManagerCompat.permissionToOp(permission);
            if (op == null)
            {
                result = PackageManager.PERMISSION_GRANTED;
            }
            else
            {
                if (packageName == null)
                {
                    String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
                    if (packageNames == null || packageNames.length <= 0)
                    {
                        return PackageManager.PERMISSION_DENIED;
                    }

                    packageName = packageNames[0];
                }

                int mode = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
                // -2: denied by the app op
                result = (mode == AppOpsManager.MODE_ALLOWED) ? PackageManager.PERMISSION_GRANTED : -2;
            }
        }
        return result;
    }
}
