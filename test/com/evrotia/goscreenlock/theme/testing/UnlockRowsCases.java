/*
 * Abstract Robolectric tests for the unlock rows of the settings screen, run once for each row
 * class a subclass returns from rowType(). Each test installs packages and stores app records
 * through the Screen helpers, shows a LockHost built from settings(), and finds rows by their
 * label, filtered to rowType(). Results are checked through the unlock broadcasts the context has
 * sent, the next activity the host started, the vibrator pattern, drawn pixels, and whether the
 * ScrollView intercepts a swipe.
 */
package com.evrotia.goscreenlock.theme.testing;

import static com.evrotia.goscreenlock.theme.testing.Screen.BADGE;
import static com.evrotia.goscreenlock.theme.testing.Screen.DIALER;
import static com.evrotia.goscreenlock.theme.testing.Screen.FRAME;
import static com.evrotia.goscreenlock.theme.testing.Screen.PHONE;
import static com.evrotia.goscreenlock.theme.testing.Screen.context;
import static com.evrotia.goscreenlock.theme.testing.Screen.drag;
import static com.evrotia.goscreenlock.theme.testing.Screen.find;
import static com.evrotia.goscreenlock.theme.testing.Screen.install;
import static com.evrotia.goscreenlock.theme.testing.Screen.label;
import static com.evrotia.goscreenlock.theme.testing.Screen.labels;
import static com.evrotia.goscreenlock.theme.testing.Screen.press;
import static com.evrotia.goscreenlock.theme.testing.Screen.settings;
import static com.evrotia.goscreenlock.theme.testing.Screen.show;
import static com.evrotia.goscreenlock.theme.testing.Screen.shows;
import static com.evrotia.goscreenlock.theme.testing.Screen.store;
import static com.evrotia.goscreenlock.theme.testing.Screen.stored;
import static com.evrotia.goscreenlock.theme.testing.Screen.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import locker.host.LockHost;
import locker.host.LockHostStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Arrays;
import java.util.List;

/**
 * The unlock rows: what they hold, dragging them, the plus row and deleting a row. Each part runs
 * these against its own row class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class UnlockRowsCases {
    /**
     * Package name used as a prefix: the plus-row test appends 1 to 6 to it to get six distinct
     * packages.
     */
    private static final String NOTES = "com.example.notes";
    /**
     * Passed to store() as the record's icon, then searched for as a pixel value in drawn rows.
     */
    private static final int OWN_ICON = 0xFF8E24AA;
    /**
     * Pixel value that the spring-back test looks for in the drawn Unlock row, within the range 0
     * to 80 passed to Screen.shows.
     */
    private static final int UNLOCK_ICON = 0xFFCFD8DC;

    /**
     * Every row lookup and label list filters by this class, so the same tests cover each
     * subclass's row.
     */
    protected abstract Class<? extends ViewGroup> rowType();

    private ViewGroup row(LockHost host, String label) {
        return Screen.row(host, rowType(), label);
    }

    /**
     * Counts every ACTION_UNLOCK broadcast the context has sent so far, so the total only grows
     * within a test; the drag test therefore expects 1, then 2, then 3.
     */
    private static int requests() {
        int count = 0;
        for (Intent intent : shadowOf(context()).getBroadcastIntents()) {
            count += LockHost.ACTION_UNLOCK.equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }

    /**
     * A point 5 pixels inside the row's right edge, which the tests use as the end zone; a row 480
     * wide gives 475.
     */
    private static float end(View row) {
        return row.getWidth() - 5;
    }

    @Test
    public void rowsAreHeaderPlusStoredAppsNewestFirstAndUnlockLast() {
        // Notes is installed but never stored, so it must not get a row; only the seeded Messages
        // and Phone appear between the plus row and Unlock.
        Screen.installDialerAndMessages();
        install(NOTES, "Notes", null);
        LockHost host = show(settings()).get();
        assertEquals(Arrays.asList("Add apps", "Messages", "Phone", "Unlock"), labels(host, rowType()));
        // The first child of the scroll content is not a row of the tested class, which shows a
        // header sits above the rows.
        ViewGroup list = (ViewGroup) find(host, ScrollView.class).get(0).getChildAt(0);
        assertFalse(rowType().isInstance(list.getChildAt(0)));
    }

    @Test
    public void plusRowShowsOnlyWhileFewerThanSevenAppsAreStored() {
        // Six stored apps and no dialer, so nothing is seeded and the plus row must still be
        // present.
        for (int i = 1; i <= 6; i++) {
            store(NOTES + i, install(NOTES + i, "Notes " + i, null), OWN_ICON);
        }
        ViewGroup first = row(show(settings()).get(), "Add apps");
        // Storing a seventh app removes the plus row: 7 app rows plus Unlock give 8 labels, and
        // the newest, Notes, comes first.
        store(NOTES, install(NOTES, "Notes", null), OWN_ICON);
        List<String> labels = labels(show(settings()).get(), rowType());
        assertEquals(8, labels.size());
        assertFalse(labels.contains("Add apps"));
        assertEquals("Notes", labels.get(0));
        // The row captured from the earlier host keeps its "Add apps" text after the new screen is
        // built.
        assertEquals("Add apps", label(first).getText().toString());
    }

    @Test
    public void seedTakesTheFirstDialerAndMessagingAppButNotTheExcludedOnes() {
        // These excluded apps are installed before the others, so they would be the first dialer
        // and messaging app if the exclusion did not apply.
        LockHostStart.installApp(context(), "com.jbapps.contact", "com.jbapps.contact.ui.MainEntry", "Excluded Dialer", Intent.ACTION_DIAL);
        LockHostStart.installApp(context(), "com.jb.gosms", "com.jb.gosms.ui.mainscreen.GoSmsMainActivity", "Excluded Messages", Intent.CATEGORY_APP_MESSAGING);
        Screen.installDialerAndMessages();
        install("com.example.dialer", "Phone 2", Intent.ACTION_DIAL);
        install(NOTES, "Notes", null);
        List<String> labels = labels(show(settings()).get(), rowType());
        assertEquals(4, labels.size());
        assertTrue(labels.contains("Messages"));
        // With two dialers installed, exactly one may be seeded; 4 labels means the plus row,
        // Messages, one dialer and Unlock.
        assertTrue(labels.contains("Phone") ^ labels.contains("Phone 2"));
    }

    @Test
    public void rowIconsAreThemeImagesThemeIconsOrOwnIconsInTheFrame() {
        Screen.installDialerAndMessages();
        LockHostStart.installApp(context(), "com.jbapps.contact", "com.jbapps.contact.ui.MainEntry", "Excluded Dialer", Intent.ACTION_DIAL);
        // The excluded dialer is stored with its own icon, so it must show the frame and OWN_ICON
        // rather than the PHONE image, even though it handles ACTION_DIAL.
        store("com.jbapps.contact", "com.jbapps.contact.ui.MainEntry", OWN_ICON);
        LockHostStart.installApp(context(), "com.android.browser", "com.android.browser.BrowserActivity", "Browser", null);
        store("com.android.browser", "com.android.browser.BrowserActivity", OWN_ICON);
        store(NOTES, install(NOTES, "Notes", null), OWN_ICON);
        LockHost host = show(settings()).get();
        // Reads the pixel at (0, 0) of the package's "browser" drawable; the Browser row must show
        // that image instead of the icon stored with its record.
        int browser = BitmapFactory.decodeResource(context().getResources(), context().getResources()
                .getIdentifier("browser", "drawable", context().getPackageName())).getPixel(0, 0);

        assertTrue(shows(row(host, "Phone"), PHONE));
        for (String own : new String[] {"Excluded Dialer", "Notes"}) {
            assertTrue(shows(row(host, own), FRAME) && shows(row(host, own), OWN_ICON));
            assertFalse(shows(row(host, own), PHONE));
        }
        assertTrue(shows(row(host, "Browser"), browser));
        assertFalse(shows(row(host, "Browser"), OWN_ICON));
    }

    @Test
    public void rowsOfUninstalledAppsAreDroppedAndTheirRecordsDeleted() throws Exception {
        Screen.installDialerAndMessages();
        String notes = install(NOTES, "Notes", null);
        store(NOTES, notes, OWN_ICON);
        // The package is removed after its record is stored, so the next screen has to notice it
        // is missing.
        shadowOf(context().getPackageManager()).removePackage(NOTES);
        assertFalse(labels(show(settings()).get(), rowType()).contains("Notes"));
        // Record deletion is waited for rather than asserted at once, so it may finish after the
        // screen is shown.
        Screen.await(() -> !stored().contains(notes));
    }

    @Test
    public void draggingToTheEndAsksTheHostToUnlockAndOpenTheRowsApp() {
        Screen.installDialerAndMessages();
        String notes = install(NOTES, "Notes", null);
        store(NOTES, notes, OWN_ICON);
        LockHost host = show(settings()).get();

        ViewGroup unlock = row(host, "Unlock");
        // Releasing Unlock in the end zone sends one request and finishes the host without
        // starting any activity.
        drag(unlock, end(unlock));
        assertEquals(1, requests());
        assertTrue(host.isFinishing());
        assertNull(shadowOf(host).getNextStartedActivity());

        // Other rows are dragged to the Unlock row's end point; install() returned the activity
        // class name that the started component must match.
        drag(row(host, "Notes"), end(unlock));
        assertEquals(2, requests());
        assertEquals(notes, shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        drag(row(host, "Phone"), end(unlock));
        assertEquals(3, requests());
        // The seeded dialer row opens its package, checked by package name rather than by class.
        assertEquals(DIALER, shadowOf(host).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void endZoneVibratesOnceWithQuakeAndAShortReleaseSpringsBack() {
        LockHost host = show(settings()).get();
        ViewGroup unlock = row(host, "Unlock");
        Vibrator vibrator = (Vibrator) context().getSystemService(android.content.Context.VIBRATOR_SERVICE);
        // Pressing straight into the end zone vibrates once with the pattern {50, 50}.
        press(unlock, end(unlock));
        assertArrayEquals(new long[] {50, 50}, shadowOf(vibrator).getPattern());
        ShadowVibrator.reset();
        // After a reset, moving 2 pixels while still in the zone must not vibrate again; the
        // following release sends the test's one request.
        touch(unlock, MotionEvent.ACTION_MOVE, end(unlock) - 2, unlock.getHeight() / 2f);
        assertNull(shadowOf(vibrator).getPattern());
        touch(unlock, MotionEvent.ACTION_UP, end(unlock) - 2, unlock.getHeight() / 2f);

        // At x 160 the icon has moved out of 0 to 80; released there, short of the end, it springs
        // back after idle and no second request is sent.
        press(unlock, 160);
        assertFalse(Screen.shows(Screen.draw(unlock), UNLOCK_ICON, 0, 80));
        touch(unlock, MotionEvent.ACTION_UP, 160, unlock.getHeight() / 2f);
        Screen.idle();
        assertTrue(Screen.shows(Screen.draw(unlock), UNLOCK_ICON, 0, 80));
        assertEquals(1, requests());

        Bundle settings = settings();
        // With isquake false, the same press into the end zone does not vibrate.
        settings.putBoolean("isquake", false);
        unlock = row(show(settings).get(), "Unlock");
        ShadowVibrator.reset();
        press(unlock, end(unlock));
        assertNull(shadowOf(vibrator).getPattern());
    }

    @Test
    public void whileDraggingTheLettersScatterAndTheListHoldsStill() {
        Screen.installDialerAndMessages();
        // The stored app has an empty label, so the test can also check a nameless row at the end.
        store(NOTES, install(NOTES, "", null), OWN_ICON);
        LockHost host = show(settings()).get();
        ViewGroup unlock = row(host, "Unlock");
        ScrollView list = find(host, ScrollView.class).get(0);
        press(unlock, 200);
        Screen.idle();
        Screen.draw(unlock);
        assertEquals(View.GONE, label(unlock).getVisibility());
        int letters = 0;
        for (int i = 0; i < unlock.getChildCount(); i++) {
            View child = unlock.getChildAt(i);
            // Counts visible children that are neither TextView nor ImageView, taken as the
            // scattered letters; there must be six, one per letter of "Unlock".
            letters += child instanceof TextView || child instanceof ImageView || child.getVisibility() != View.VISIBLE ? 0 : 1;
        }
        assertEquals("Unlock".length(), letters);
        assertFalse(scrolls(list));

        touch(unlock, MotionEvent.ACTION_UP, 200, unlock.getHeight() / 2f);
        Screen.idle();
        assertEquals(View.VISIBLE, label(unlock).getVisibility());
        // The ACTION_UP sent to the list ends the earlier gesture before scrolls() starts a new
        // one.
        list.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(scrolls(list));

        // Even with an empty label, the press hides the label; drawing before and after idle
        // covers both frames.
        ViewGroup nameless = row(host, "");
        press(nameless, 200);
        Screen.draw(nameless);
        Screen.idle();
        Screen.draw(nameless);
        assertEquals(View.GONE, label(nameless).getVisibility());
    }

    /** Whether the list takes over a vertical swipe, as it does when no row is dragged. */
    private static boolean scrolls(ScrollView list) {
        // A down at y 150 followed by a move to y 20 is a 130-pixel upward swipe, far beyond touch
        // slop, so a free list intercepts it.
        list.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 150, 0));
        return list.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 20, 0));
    }

    @Test
    public void plusRowDraggedToTheEndOpensTheAppPicker() {
        LockHost host = show(settings()).get();
        ViewGroup plus = row(host, "Add apps");
        // The plus row opens the AppListMultiple activity in the test package and sends no unlock
        // request.
        drag(plus, end(plus));
        Intent picker = shadowOf(host).getNextStartedActivity();
        assertEquals(context().getPackageName() + ".data.AppListMultiple", picker.getComponent().getClassName());
        assertEquals(0, requests());

        // A press and release at x 25, far from the end, starts nothing even after idle.
        touch(plus, MotionEvent.ACTION_DOWN, 25, plus.getHeight() / 2f);
        touch(plus, MotionEvent.ACTION_UP, 25, plus.getHeight() / 2f);
        Screen.idle();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void leftFlingOnAnAppRowOffersDeleteWhichDeletesTheRowKeepingBadges() {
        Screen.installDialerAndMessages();
        LockHost host = show(settings()).get();
        // Gives the host a count of 2 for "call", which the Phone row must still show as BADGE
        // after the delete rebuilds the rows.
        host.monitor("call", 2);
        // A left fling on the plus row or on Unlock leaves their button gone, so neither can be
        // deleted.
        for (String label : new String[] {"Add apps", "Unlock"}) {
            Screen.flingLeft(row(host, label));
            assertEquals(View.GONE, find(row(host, label), Button.class).get(0).getVisibility());
        }
        Button delete = find(row(host, "Messages"), Button.class).get(0);
        Screen.flingLeft(row(host, "Messages"));
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        Screen.idle();
        assertEquals(Arrays.asList("Add apps", "Phone", "Unlock"), labels(host, rowType()));
        // Only the seeded Phone record remains stored once Messages is deleted.
        assertEquals(1, stored().size());
        assertTrue(shows(row(host, "Phone"), BADGE));
    }
}
