/*
 * Robolectric checks of DataBaseHandler on the phone that Screen prepares. They cover inserting
 * launcher apps one at a time and as a list, the residual count, deletes by class name, and the
 * default app row.
 */
package com.evrotia.goscreenlock.theme.darkpro.getjar;

import static com.evrotia.goscreenlock.theme.testing.Screen.DIALER;
import static com.evrotia.goscreenlock.theme.testing.Screen.MESSAGES;
import static com.evrotia.goscreenlock.theme.testing.Screen.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.evrotia.goscreenlock.theme.darkpro.getjar.data.AppInfo;
import com.evrotia.goscreenlock.theme.darkpro.getjar.data.DataBaseHandler;
import com.evrotia.goscreenlock.theme.testing.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHandlerTest {

    @Test
    public void insertsSkipStoredAppsKeepIconsAndCountAgainstTheLimit() {
        Screen.installDialerAndMessages();
        String notes = Screen.install("com.example.notes", "Notes", null);
        String clock = Screen.install("com.example.clock", "Clock", null);
        Screen.defaultIcon("com.example.clock");
        DataBaseHandler handler = new DataBaseHandler(context());
        // getResidualNum starts at 5 here and drops by one for each app newly stored.
        assertEquals(5, handler.getResidualNum());
        List<ResolveInfo> apps = Global.getLauncherApps(context());
        for (ResolveInfo app : apps) {
            if (app.activityInfo.name.equals(clock)) {
                handler.insertDataBase(app);
                // Inserting the clock a second time does not store it again, so it lowers the
                // residual count only once.
                handler.insertDataBase(app);
            }
        }
        // The list overload shrinks the list passed in to one item.
        handler.insertDataBase(apps);
        assertEquals(1, apps.size());
        // The residual count is 5 minus the clock minus notes, giving 3.
        assertEquals(3, handler.getResidualNum());

        // Only notes and the clock carry icons in the store; the other rows load with a null icon.
        for (AppInfo info : handler.queryAllFromFilter()) {
            if (info.className.equals(notes) || info.className.equals(clock)) {
                assertNotNull(info.icon);
            } else {
                assertNull(info.icon);
            }
        }
    }

    @Test
    public void deletesCountTheirRowsAndAnEmptyStoreQueriesAsNull() {
        Screen.installDialerAndMessages();
        DataBaseHandler handler = new DataBaseHandler(context());
        // Empty and null class names delete nothing and report 0.
        assertEquals(0, handler.deleteAppInfo(""));
        assertEquals(0, handler.deleteAppInfo((String) null));
        assertEquals(1, handler.deleteAppInfo(DIALER + ".Main"));
        // The list delete counts only the row that exists, giving 1.
        assertEquals(1, handler.deleteAppInfo(Arrays.asList(MESSAGES + ".Main", "com.example.None")));
        // With every row gone, queryAllFromFilter gives null, not an empty list.
        assertNull(handler.queryAllFromFilter());
    }

    @Test
    public void defaultAppReadsBackWhatWasWritten() {
        DataBaseHandler handler = new DataBaseHandler(context());
        // Before any update, the default app reads back with the class name default_app.
        assertEquals("default_app", handler.queryDefApp().className);
        AppInfo app = new AppInfo();
        app.className = "com.example.notes.Main";
        app.packageName = "com.example.notes";
        app.icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        handler.updateDefApp(app);
        AppInfo read = handler.queryDefApp();
        assertEquals(app.className, read.className);
        assertEquals(app.packageName, read.packageName);
        // The stored icon survives the round trip at its 4 px width.
        assertEquals(4, read.icon.getWidth());

        app.className = "";
        app.icon = null;
        // An update with an empty class name and no icon brings back the default_app row, which
        // then has an icon of its own.
        handler.updateDefApp(app);
        read = handler.queryDefApp();
        assertEquals("default_app", read.className);
        assertNotNull(read.icon);
    }
}
