/*
 * Abstract Robolectric cases that show a theme inside LockHost through Screen.show, pass it a
 * settings Bundle, and read its views back by class. Subclasses name the row, clock, text and
 * charging view classes and set the date pattern. Views are located with Screen.find in tree
 * order, text is read with LockHostStart.text, and colours are checked by drawing views into
 * bitmaps with native graphics. Calls to host.monitor(key, value) and lifecycle steps on the
 * controller drive the changes, and the main looper is idled or awaited so that delayed and
 * threaded work can finish.
 */
package com.evrotia.goscreenlock.theme.testing;

import static com.evrotia.goscreenlock.theme.testing.Screen.BADGE;
import static com.evrotia.goscreenlock.theme.testing.Screen.context;
import static com.evrotia.goscreenlock.theme.testing.Screen.find;
import static com.evrotia.goscreenlock.theme.testing.Screen.row;
import static com.evrotia.goscreenlock.theme.testing.Screen.settings;
import static com.evrotia.goscreenlock.theme.testing.Screen.shows;
import static com.evrotia.goscreenlock.theme.testing.Screen.show;
import static locker.host.LockHostStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import locker.host.LockHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The lock screen as the host drives it: clock, weekday, date, alarm, charging bar, badges and the
 * lifecycle. Each part runs these against its own classes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class LockScreenCases {
    /**
     * Exact pixel colours that Screen.shows looks for in the drawn clock, to tell whether the am
     * image or the pm image is shown.
     */
    private static final int AM = 0xFFFFD54F;
    private static final int PM = 0xFF7E57C2;

    /**
     * Rows are matched to this class and then picked out by their label through Screen.row.
     */
    protected abstract Class<? extends ViewGroup> rowType();

    protected abstract Class<? extends View> clockType();

    /** The theme's text view: the date, the weekday and the alarm line, in that order. */
    protected abstract Class<? extends View> textType();

    protected abstract Class<? extends View> chargingType();

    /** Sets the date pattern that the theme reads on each refresh. */
    protected abstract void setDateFormat(String pattern);

    /**
     * Formats the current time with the default locale and time zone, so the expected text comes
     * from the same clock the theme reads.
     */
    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * The theme's root is the first child of the content frame; tests read its background and
     * check that destroy empties it.
     */
    private View theme(LockHost host) {
        return ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * batterystate 1 with batterylevel 60 must make the charging bar visible with the text "60%".
     */
    @Test
    public void lockScreenShowsBackgroundClockWeekdayDateAndChargingBar() throws Exception {
        Bundle settings = settings();
        settings.putInt("batterystate", 1);
        settings.putInt("batterylevel", 60);
        LockHost host = show(settings).get();
        assertNotNull(theme(host).getBackground());
        // With the settings() defaults the clock is twelve-hour: a two-digit hour and minute
        // followed by AM or PM.
        assertTrue(text(find(host, clockType()).get(0)).matches("\\d\\d:\\d\\d (AM|PM)"));
        List<? extends View> texts = find(host, textType());
        // The "default" dateformat from settings() is rendered as yyyy-MM-dd, and the weekday as
        // its full name.
        assertEquals(now("yyyy-MM-dd"), text(texts.get(0)));
        assertEquals(now("EEEE"), text(texts.get(1)));
        View charging = find(host, chargingType()).get(0);
        assertEquals(View.VISIBLE, charging.getVisibility());
        assertEquals("60%", text(charging));
    }

    @Test
    public void clockIsTwelveHourWithAmPmImageOrTwentyFourHour() throws Exception {
        ActivityController<LockHost> twelve = show(settings());
        View clock = find(twelve.get(), clockType()).get(0);
        // The expected image is chosen from the clock text's suffix: that colour must be drawn and
        // the other must not, so the test holds on either side of noon.
        boolean am = text(clock).endsWith("AM");
        assertTrue(shows(clock, am ? AM : PM));
        assertFalse(shows(clock, am ? PM : AM));
        // The first host is torn down before the second is shown, so find on the new host sees
        // only its own clock.
        twelve.pause().stop().destroy();

        Bundle settings = settings();
        // istime24 = 1 drops the suffix; only the first two characters, the hour, are compared
        // with now().
        settings.putInt("istime24", 1);
        clock = find(show(settings).get(), clockType()).get(0);
        assertTrue(text(clock).matches("\\d\\d:\\d\\d"));
        assertEquals(now("HH:mm").substring(0, 2), text(clock).substring(0, 2));
        assertFalse(shows(clock, AM) || shows(clock, PM));
    }

    @Test
    public void dateFormatBackgroundAndDisplayDateFollowTheSettings() throws Exception {
        Bundle settings = settings();
        // A custom pattern is applied, lockbg 1 removes the root background, and with
        // isdisplaydate false the text views and the clock are all GONE, yet the date text is
        // still filled in.
        settings.putString("dateformat", "dd/MM/yyyy");
        settings.putBoolean("isdisplaydate", false);
        settings.putInt("lockbg", 1);
        LockHost host = show(settings).get();
        assertEquals(now("dd/MM/yyyy"), text(find(host, textType()).get(0)));
        assertNull(theme(host).getBackground());
        List<View> dated = new ArrayList<View>(find(host, textType()));
        dated.add(find(host, clockType()).get(0));
        for (View view : dated) {
            assertEquals(View.GONE, view.getVisibility());
        }
    }

    @Test
    public void alarmLineAppearsAfterTheDelayedUpdate() throws Exception {
        final LockHost host = show(settings()).get();
        // The third text view, the alarm line, starts hidden because no next alarm is set.
        assertEquals(View.GONE, find(host, textType()).get(2).getVisibility());
        // The alarm is written as a millisecond string, and the line must show that instant as "EE
        // HH:mm". It appears only after a delayed update, which is why the check uses await.
        Settings.System.putString(context().getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "1700000000000");
        final String expected = new SimpleDateFormat("EE HH:mm").format(new Date(1700000000000L));
        Screen.await(() -> {
            try {
                View alarm = find(host, textType()).get(2);
                return alarm.getVisibility() == View.VISIBLE && expected.equals(text(alarm));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // The time-tick receiver stays registered while the theme is shown.
        assertTrue(shadowOf(context()).hasReceiverForIntent(new Intent(Intent.ACTION_TIME_TICK)));
    }

    @Test
    public void timeTickRefreshesTheDate() throws Exception {
        LockHost host = show(settings()).get();
        // The pattern changes after the theme is shown, so the new text can only come from the
        // refresh that a time-tick triggers.
        setDateFormat("yyyy");
        context().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Screen.idle();
        assertEquals(now("yyyy"), text(find(host, textType()).get(0)));
    }

    /**
     * Notes is stored with a solid icon so that it appears as a row; only Phone and Messages may
     * take badges from the call and sms counts, and neither Unlock nor Notes may.
     */
    @Test
    public void monitorSetsBadgesOnDialerAndMessagingRowsAndTheChargingBar() throws Exception {
        Screen.installDialerAndMessages();
        Screen.store("com.example.notes", Screen.install("com.example.notes", "Notes", null), 0xFF8E24AA);
        ActivityController<LockHost> controller = show(settings());
        LockHost host = controller.get();
        host.monitor("call", 3);
        host.monitor("sms", 2);
        // batterystate 3 shows the bar at level 45, and state 2 hides it again.
        host.monitor("batterystate", 3);
        host.monitor("batterylevel", 45);
        View charging = find(host, chargingType()).get(0);
        assertEquals(View.VISIBLE, charging.getVisibility());
        assertEquals("45%", text(charging));
        host.monitor("batterystate", 2);
        // The same checks run twice, the second time after pause and resume, so the badges and the
        // hidden bar must survive the rows being rebuilt.
        for (int pass = 0; pass < 2; pass++) {
            assertEquals(View.GONE, charging.getVisibility());
            assertTrue(shows(row(host, rowType(), "Phone"), BADGE));
            assertTrue(shows(row(host, rowType(), "Messages"), BADGE));
            assertFalse(shows(row(host, rowType(), "Unlock"), BADGE) || shows(row(host, rowType(), "Notes"), BADGE));
            controller.pause().resume();
            Screen.idle();
        }
        // A call count of zero clears Phone's badge.
        host.monitor("call", 0);
        assertFalse(shows(row(host, rowType(), "Phone"), BADGE));
    }

    @Test
    public void chargingBarAnimatesOnOneThreadOnlyWhileShown() throws Exception {
        // Charging loops already running before this host is shown are excluded, so only loops
        // that this host starts are counted.
        Set<Thread> before = chargingLoops(Collections.<Thread>emptySet());
        LockHost host = show(settings()).get();
        host.monitor("batterystate", 1);
        host.monitor("batterystate", 3);
        // Two charging states in a row must still leave exactly one loop after 300 ms, and state 0
        // must end that loop.
        Thread.sleep(300);
        assertEquals(1, chargingLoops(before).size());
        host.monitor("batterystate", 0);
        Screen.await(() -> chargingLoops(before).isEmpty());
    }

    /** The threads, other than those given, that run the charging bar's animation loop. */
    private Set<Thread> chargingLoops(Set<Thread> others) {
        // Scans every live thread's stack for a frame whose class name starts with the charging
        // view's package plus ".Charging" and whose method is run; threads in others are skipped,
        // and the set records each matching thread once.
        Set<Thread> loops = new HashSet<Thread>();
        String prefix = chargingType().getPackage().getName() + ".Charging";
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(prefix) && frame.getMethodName().equals("run")
                        && !others.contains(thread.getKey())) {
                    loops.add(thread.getKey());
                }
            }
        }
        return loops;
    }

    @Test
    public void pauseStopsAnimationsResumeRebuildsRowsDestroyReleases() throws Exception {
        Screen.installDialerAndMessages();
        Bundle settings = settings();
        settings.putInt("batterystate", 1);
        ActivityController<LockHost> controller = show(settings);
        LockHost host = controller.get();
        // The rows are captured before the pause, to prove that resume replaces them with new
        // instances.
        List<? extends ViewGroup> rows = find(host, rowType());

        controller.pause();
        // After the pause no ImageView in the window has an animation, and the bar is GONE even
        // though batterystate is 1.
        assertTrue(animated(host.getWindow().getDecorView()).isEmpty());
        assertEquals(View.GONE, find(host, chargingType()).get(0).getVisibility());

        controller.resume();
        // The Phone row after resume is none of the old instances; each new row animates exactly
        // one image, and the bar is visible again.
        assertFalse(rows.contains(row(host, rowType(), "Phone")));
        for (ViewGroup row : find(host, rowType())) {
            assertEquals(1, animated(row).size());
        }
        assertEquals(View.VISIBLE, find(host, chargingType()).get(0).getVisibility());

        Intent tick = new Intent(Intent.ACTION_TIME_TICK);
        assertTrue(shadowOf(context()).hasReceiverForIntent(tick));
        View theme = theme(host);
        // Destroy must empty the theme root and unregister the time-tick receiver.
        controller.pause().stop().destroy();
        assertEquals(0, ((ViewGroup) theme).getChildCount());
        assertFalse(shadowOf(context()).hasReceiverForIntent(tick));
    }

    /**
     * Collects the ImageViews under root, in tree order, whose animation is not null.
     */
    private static List<ImageView> animated(View root) {
        List<ImageView> animated = new ArrayList<ImageView>();
        for (ImageView view : find(root, ImageView.class)) {
            if (view.getAnimation() != null) {
                animated.add(view);
            }
        }
        return animated;
    }
}
