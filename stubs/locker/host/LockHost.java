/*
 * Stand-in for the locker host app, which is not part of this project and is served nowhere. It
 * does only what the theme needs of its host: it loads the theme's view.RootView by name into its
 * lock window, drives it through onStart/onResume/onMonitor/onPause/onStop/onDestroy, and on the
 * theme's unlock request closes the window and opens the activity the request carries.
 */
package locker.host;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class LockHost extends Activity {
    /** The theme's unlock request and the Intent it carries. */
    public static final String ACTION_UNLOCK = "com.evrotia.goscreenlock.theme.ACTION_UNLOCK";
    public static final String EXTRA_INTENT = "intent";
    /** The settings bundle this window hands to the theme's onStart. */
    public static final String EXTRA_SETTINGS = "settings";

    private View theme;

    private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent target = intent.getParcelableExtra(EXTRA_INTENT);
            finish();
            if (target != null) {
                startActivity(target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            theme = (View) Class.forName(getPackageName() + ".view.RootView")
                    .getConstructor(Context.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no theme in " + getPackageName(), e);
        }
        setContentView(theme);
        registerReceiver(unlockReceiver, new IntentFilter(ACTION_UNLOCK), Context.RECEIVER_EXPORTED);
        call("onStart", getIntent().getBundleExtra(EXTRA_SETTINGS));
    }

    @Override
    protected void onResume() {
        super.onResume();
        call("onResume");
    }

    /** Passes a call, sms, batterystate or batterylevel change to the theme. */
    public void monitor(String type, int param) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("param", param);
        call("onMonitor", bundle);
    }

    @Override
    protected void onPause() {
        call("onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        call("onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(unlockReceiver);
        call("onDestroy");
        super.onDestroy();
    }

    private void call(String method, Bundle... bundle) {
        try {
            Class<?>[] types = bundle.length == 0 ? new Class<?>[0] : new Class<?>[] {Bundle.class};
            theme.getClass().getMethod(method, types).invoke(theme, (Object[]) bundle);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(method, e);
        }
    }
}
