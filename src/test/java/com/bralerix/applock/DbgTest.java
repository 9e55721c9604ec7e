package com.bralerix.applock;

import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.content.*;
import android.content.pm.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    @Test
    public void dbg() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.whatsapp";
        shadowOf(pm).installPackage(info);
        ComponentName c = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(pm).addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN); f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(c, f);
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        System.out.println("DBG " + pm.queryIntentActivities(intent, 0));
        for (ResolveInfo r : pm.queryIntentActivities(intent, 0)) {
            System.out.println("DBG " + r.activityInfo.packageName);
            System.out.println("DBG " + pm.getApplicationLabel(pm.getApplicationInfo(r.activityInfo.packageName, PackageManager.GET_UNINSTALLED_PACKAGES)));
            System.out.println("DBG " + pm.getApplicationIcon(r.activityInfo.packageName));
        }
    }
}
