/*
 * Abstract Robolectric cases for the multi-select app picker, which is found by reflection as the
 * ".data.AppListMultiple" activity of the package under test; subclasses supply the list, OK and
 * cancel view ids and the limit message. Each test seeds the simulated package manager and the
 * provider store through Screen, then opens the picker with open(), which waits until the list
 * adapter has been set. Rows are found by their label text and clicked. The store is then read
 * back with Screen.stored() to check what OK, cancel, screen-off and the seven-app limit leave
 * behind.
 */
package com.evrotia.goscreenlock.theme.testing;

import static com.evrotia.goscreenlock.theme.testing.Screen.context;
import static com.evrotia.goscreenlock.theme.testing.Screen.find;
import static com.evrotia.goscreenlock.theme.testing.Screen.install;
import static com.evrotia.goscreenlock.theme.testing.Screen.label;
import static com.evrotia.goscreenlock.theme.testing.Screen.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The app picker that the plus row opens. Each part runs these against its own layout ids.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppPickerCases {
    protected abstract int listId();

    protected abstract int okId();

    protected abstract int cancelId();

    /** The toast shown past the 7-app limit. */
    protected abstract int limitText();

    /**
     * The class is resolved at run time from the application's package name, so one test body
     * serves every part whose picker sits at that relative name; if the class is absent,
     * ClassNotFoundException fails the test.
     */
    private static Class<? extends Activity> pickerType() throws ClassNotFoundException {
        return Class.forName(context().getPackageName() + ".data.AppListMultiple").asSubclass(Activity.class);
    }

    private Activity open() throws Exception {
        // setup() runs create, start and resume, but the adapter arrives later, so await sleeps
        // and idles the main looper until it is set, up to 100 rounds, and fails after that.
        Activity picker = Robolectric.buildActivity(pickerType()).setup().get();
        ListView list = picker.findViewById(listId());
        Screen.await(() -> list.getAdapter() != null);
        return picker;
    }

    /**
     * Builds a new row view for each adapter position, passing no view to reuse, and returns the
     * first row whose label text matches. Because every call builds the views again, what a caller
     * reads reflects the adapter's current state rather than a view kept from an earlier click.
     */
    private View item(Activity picker, String label) {
        ListView list = picker.findViewById(listId());
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, list);
            if (label.equals(label(item).getText().toString())) {
                return item;
            }
        }
        throw new AssertionError("no item " + label);
    }

    private boolean checked(Activity picker, String label) {
        // The first CheckBox in the row's view tree decides whether the row counts as checked.
        return find(item(picker, label), CheckBox.class).get(0).isChecked();
    }

    /**
     * Setup: the store holds the dialer and messages entries, so size 2 is asserted; Notes is
     * installed but not stored, and it gets the platform default icon, which is not a bitmap.
     */
    @Test
    public void pickerListsAppsCheckedWhenStoredAndOkSavesTheChoice() throws Exception {
        Screen.installDialerAndMessages();
        String notes = install("com.example.notes", "Notes", null);
        Screen.defaultIcon("com.example.notes");
        assertEquals(2, stored().size());
        Activity picker = open();
        assertTrue(checked(picker, "Phone") && checked(picker, "Messages"));
        assertFalse(checked(picker, "Notes"));
        // Notes' icon view must still carry a background even though its icon is the default
        // drawable.
        assertNotNull(find(item(picker, "Notes"), ImageView.class).get(0).getBackground());

        // Clicks toggle rows: Notes turns on and Messages turns off, which leaves Phone and Notes
        // checked.
        item(picker, "Notes").performClick();
        item(picker, "Messages").performClick();
        assertTrue(checked(picker, "Notes"));
        assertFalse(checked(picker, "Messages"));
        picker.findViewById(okId()).performClick();
        Screen.await(picker::isFinishing);
        // The rows are compared as sets so that store order doesn't matter; the stored Notes row
        // must also hold a non-empty icon blob, converted from the default drawable.
        assertEquals(new HashSet<>(Arrays.asList(Screen.DIALER + ".Main", notes)), new HashSet<>(stored()));
        Cursor cursor = context().getContentResolver().query(Screen.uri("tb_app_info"), new String[] {"icon"},
                "className=?", new String[] {notes}, null);
        assertTrue(cursor.moveToNext());
        assertTrue(cursor.getBlob(0).length > 0);
        cursor.close();
    }

    /**
     * Two stored rows plus six newly checked apps gives eight, one past the limit of seven.
     */
    @Test
    public void moreThanSevenCheckedShowsTheLimitAndSavesNothing() throws Exception {
        Screen.installDialerAndMessages();
        for (int i = 1; i <= 6; i++) {
            install("com.example.app" + i, "App " + i, null);
        }
        assertEquals(2, stored().size());
        Activity picker = open();
        for (int i = 1; i <= 6; i++) {
            item(picker, "App " + i).performClick();
        }
        picker.findViewById(okId()).performClick();
        // OK is refused: the latest toast is the limit text, the picker stays open and the store
        // still holds 2 rows.
        assertEquals(context().getString(limitText()), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        assertEquals(2, stored().size());

        // Unchecking App 6 brings the count to 2 + 5 = 7, which OK accepts and saves.
        item(picker, "App 6").performClick();
        picker.findViewById(okId()).performClick();
        Screen.await(picker::isFinishing);
        assertEquals(7, stored().size());
    }

    @Test
    public void cancelScreenOffAndSwallowedKeysLeaveTheStoreAlone() throws Exception {
        Screen.installDialerAndMessages();
        assertEquals(2, stored().size());
        Activity picker = open();
        // Each of these keys must be consumed, with dispatchKeyEvent returning true, and none of
        // them may close the picker.
        for (int key : new int[] {KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_CALL, KeyEvent.KEYCODE_MENU,
                KeyEvent.KEYCODE_SEARCH, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN}) {
            assertTrue(picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        }
        assertFalse(picker.isFinishing());
        item(picker, "Messages").performClick();
        // Cancel finishes the picker even after a toggle, and the toggle is not saved.
        picker.findViewById(cancelId()).performClick();
        assertTrue(picker.isFinishing());

        Activity other = open();
        // A second picker must close when screen-off is broadcast; idle() delivers the broadcast
        // on the main looper.
        context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Screen.idle();
        assertTrue(other.isFinishing());
        assertEquals(2, stored().size());
    }

    @Test
    public void screenOffWhileTheAppsLoadClosesThePickerCleanly() throws Exception {
        Screen.installDialerAndMessages();
        assertEquals(2, stored().size());
        // The ShadowPackageManager field is static, hence get(null); its monitor is held for the
        // whole block below.
        Field packagesLock = ShadowPackageManager.class.getDeclaredField("lock");
        packagesLock.setAccessible(true);
        // The picker's loading thread waits for the simulated package manager until it is closed.
        synchronized (packagesLock.get(null)) {
            ActivityController<? extends Activity> picker = Robolectric.buildActivity(pickerType()).setup();
            context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            Screen.idle();
            assertTrue(picker.get().isFinishing());
            // The activity is destroyed while the lock is still held, that is, before the apps
            // have loaded.
            picker.pause().stop().destroy();
        }
        // Once the lock is released at the end of the block, the latest dialog must stop showing
        // within await's window, and the store must still hold 2 rows.
        Screen.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, stored().size());
    }
}
