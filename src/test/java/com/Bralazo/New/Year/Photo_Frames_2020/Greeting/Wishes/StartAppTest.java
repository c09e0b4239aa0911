/*
 * Resolves the app's launcher entry the way a home screen does, checks that it is unique and is
 * HomeActivity, starts it through setup(), and writes a PNG of its screen. The @Config qualifiers
 * pin a 360x640 dp xhdpi screen, so the image keeps the same size and density from run to run.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Starts the app as a launcher does and writes what its first screen shows to target/start.png. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void launcherOpensTheHomeScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // With flags 0, every activity in this package whose filter matches MAIN together with
        // LAUNCHER is listed. More than one entry, or none, fails the next check.
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        String name = found.get(0).activityInfo.name;
        assertEquals(HomeActivity.class.getName(), name);

        // FLAG_ACTIVITY_NEW_TASK matches a start made from outside any activity, as a launcher's
        // is.
        launch.setClassName(context, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch)
                .setup().get();

        Bitmap bitmap = PortraitEditorTest.screen(activity);

        // The path is relative to the working directory the tests run in.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file shows the PNG was actually written.
        assertTrue(png.length() > 0);
    }
}
