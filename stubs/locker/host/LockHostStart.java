/*
 * Start of the locker host stand-in: runs LockHost with this part's theme under Robolectric, on a
 * simulated phone that has a dialer and a messaging app. The settings come from system properties
 * (-Distime24=1 -Dcall=2 ...). It prints what the lock screen shows and saves it as
 * target/lockscreen.png. Not a test: the test command does not run it.
 */
package locker.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class LockHostStart {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        installApp(context, "com.android.dialer", "com.android.dialer.Dialer", "Phone", Intent.ACTION_DIAL);
        installApp(context, "com.android.messaging", "com.android.messaging.Messages", "Messages", Intent.CATEGORY_APP_MESSAGING);
        Bundle settings = new Bundle();
        for (String key : new String[] {"isdisplaydate", "isquake"}) {
            settings.putBoolean(key, Boolean.parseBoolean(System.getProperty(key, "true")));
        }
        for (String key : new String[] {"islocksound", "isunlocksound"}) {
            settings.putBoolean(key, Boolean.getBoolean(key));
        }
        settings.putString("dateformat", System.getProperty("dateformat", "default"));
        settings.putString("name", System.getProperty("name", ""));
        for (String key : new String[] {"istime24", "call", "sms", "batterystate", "batterylevel", "lockbg"}) {
            settings.putInt(key, Integer.getInteger(key, 0));
        }
        ActivityController<LockHost> controller = Robolectric.buildActivity(LockHost.class,
                new Intent(context, LockHost.class).putExtra(LockHost.EXTRA_SETTINGS, settings)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = controller.get().getWindow().getDecorView();
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/lockscreen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/lockscreen.png");
        controller.pause().stop().destroy();
    }

    /**
     * Puts a launcher app with a bitmap icon on the simulated phone; extra is the action or
     * category of a second filter, such as ACTION_DIAL for a dialer.
     */
    public static void installApp(Context context, String packageName, String className, String label, String extra) {
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        ComponentName component = new ComponentName(packageName, className);
        ActivityInfo info = packages.addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        info.icon = 1;
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.rgb(label.length() * 40 % 256, 120, 200));
        packages.addDrawableResolution(packageName, 1, new BitmapDrawable(context.getResources(), icon));
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(component, launcher);
        if (extra != null) {
            boolean category = extra.startsWith("android.intent.category");
            IntentFilter filter = new IntentFilter(category ? Intent.ACTION_MAIN : extra);
            if (category) {
                filter.addCategory(extra);
            }
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addIntentFilterForActivity(component, filter);
        }
    }

    /** One line for each shown text: text views, and the theme's own views by their text field. */
    private static void print(View view) throws IllegalAccessException {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (!view.getClass().getName().startsWith("android.")) {
            System.out.println(view.getClass().getSimpleName() + ": " + text(view));
        }
    }

    /** The text one of the theme's own views draws, which it keeps in its one String field. */
    public static String text(View view) throws IllegalAccessException {
        for (Field field : view.getClass().getDeclaredFields()) {
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                return (String) field.get(view);
            }
        }
        throw new AssertionError("no text in " + view);
    }
}
