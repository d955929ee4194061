/*
 * Robolectric checks of AppInfoStore on a phone prepared by Screen. One test saves a launcher list
 * and reads the entries back; the other covers deletes by class name and how an emptied store
 * loads.
 */
package com.evrotia.goscreenlock.theme.darkpro;

import static com.evrotia.goscreenlock.theme.testing.Screen.DIALER;
import static com.evrotia.goscreenlock.theme.testing.Screen.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.pm.ResolveInfo;

import com.evrotia.goscreenlock.theme.darkpro.data.AppEntry;
import com.evrotia.goscreenlock.theme.darkpro.data.AppInfoStore;
import com.evrotia.goscreenlock.theme.testing.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppInfoStoreTest {

    @Test
    public void saveAppListSkipsStoredAppsAndKeepsTheIconsOfNewOnes() {
        Screen.installDialerAndMessages();
        String notes = Screen.install("com.example.notes", "Notes", null);
        AppInfoStore store = new AppInfoStore(context());
        List<ResolveInfo> apps = ThemeUtils.queryLauncherApps(context());
        // The assertion shows that saveAppList leaves one item in the list it was given. The store
        // then holds three entries in all.
        store.saveAppList(apps);
        assertEquals(1, apps.size());

        List<AppEntry> entries = store.loadAppInfos();
        assertEquals(3, entries.size());
        // Only the notes app, added by this save, carries an icon; every other entry loads with a
        // null icon.
        for (AppEntry entry : entries) {
            if (entry.className.equals(notes)) {
                assertEquals("com.example.notes", entry.packageName);
                assertNotNull(entry.icon);
            } else {
                assertNull(entry.icon);
            }
        }
    }

    @Test
    public void deletesCountTheirRowsAndAnEmptyStoreLoadsAsNull() {
        Screen.installDialerAndMessages();
        AppInfoStore store = new AppInfoStore(context());
        // Empty and null class names delete nothing and report 0.
        assertEquals(0, store.deleteByClassName(""));
        assertEquals(0, store.deleteByClassName(null));
        assertEquals(1, store.deleteByClassName(DIALER + ".Main"));
        // A list with one unknown name counts only the row that matched, giving 1.
        assertEquals(1, store.deleteByClassNames(Arrays.asList(Screen.MESSAGES + ".Main", "com.example.None")));
        assertEquals(0, store.deleteByClassNames(null));
        // Once every row is gone, loadAppInfos gives null, not an empty list.
        assertNull(store.loadAppInfos());
    }
}
