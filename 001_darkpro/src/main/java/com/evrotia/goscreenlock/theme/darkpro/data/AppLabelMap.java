/*
 * Looks up a label key for an app component in a fixed table built once in the static initializer.
 * Keys are a package name, a slash and a fully qualified activity class name, and a lookup must
 * match that string exactly; a short form such as a leading-dot class name finds nothing. Several
 * components share one label, so the mapping runs many-to-one, and a component missing from the
 * table yields null.
 */
package com.evrotia.goscreenlock.theme.darkpro.data;

import java.util.HashMap;

/**
 * Maps "package/activity" component strings to label keys, the names of the theme's icons.
 */
public final class AppLabelMap {
    /**
     * Raw HashMap from component string to label string; it is filled only by the static block
     * below and is never changed afterwards in this class.
     */
    private static HashMap labels;

    /**
     * Returns the label for an exact component key, or null when the key is absent, since that is
     * what HashMap.get gives. A null argument also yields null, because HashMap accepts a null key
     * and none is stored.
     */
    public static String getLabel(String component) {
        return (String) labels.get(component);
    }

    static {
    	// Runs once when the class is initialized, so the table is full before getLabel can be
    	// called. Order matters only for a key put twice, where the later value wins.
    	labels = new HashMap();
        // android general
        labels.put("com.android.browser/com.android.browser.BrowserActivity", "browser"); // Browser
        // This entry and the next map different calculator components to the same label, so both
        // lookups return calculator.
        labels.put("com.android.calculator2/com.android.calculator2.Calculator", "calculator"); // Calculator
        labels.put("com.sec.android.app.calculator/com.sec.android.app.calculator.Calculator", "calculator"); // Calc3
        labels.put("com.android.calendar/com.android.calendar.LaunchActivity", "calendar"); // Calendar
        labels.put("com.htc.calendar/com.htc.calendar.LaunchActivity", "calendar"); // HTC Calendar
        labels.put("com.google.android.calendar/com.android.calendar.LaunchActivity", "calendar"); // google calendar
        labels.put("com.motorola.Camera/com.motorola.Camera.Camera", "camera"); // Motorola Camera
        // One package can appear with more than one activity: com.android.camera is listed with
        // CameraEntry here and with Camera further down, and each key resolves to camera.
        labels.put("com.android.camera/com.android.camera.CameraEntry", "camera"); // Camera
        labels.put("com.sec.android.app.camera/com.sec.android.app.camera.Camera", "camera"); // Samsung Camera
        labels.put("com.google.android.camera/com.android.camera.Camera", "camera"); // Google Camera
        labels.put("com.android.camera/com.android.camera.Camera", "camera"); // Camera2
        labels.put("com.sonyericsson.android.camera/com.sonyericsson.android.camera.CameraActivity", "camera"); // Sony Camera
        labels.put("com.android.alarmclock/com.android.alarmclock.AlarmClock", "clock"); // Alarm Clock
        labels.put("com.htc.android.worldclock/com.htc.android.worldclock.WorldClockTabControl", "clock"); // htc clock
        labels.put("com.sec.android.app.clockpackage/com.sec.android.app.clockpackage.ClockPackage", "clock"); // Samsung clock
        // The class part need not share the package prefix: this key's package is
        // com.google.android.deskclock, while its activity is com.android.deskclock.DeskClock.
        labels.put("com.google.android.deskclock/com.android.deskclock.DeskClock", "clock"); // google clock
        labels.put("com.android.deskclock/com.android.deskclock.DeskClock", "clock"); // Clock2
        labels.put("com.android.contacts/com.android.contacts.DialtactsContactsEntryActivity", "contacts"); // Contacts
        labels.put("com.android.htccontacts/com.android.htccontacts.ContactsTabActivity", "contacts"); // HTC Contacts
        labels.put("com.android.contacts/com.sec.android.app.contacts.PhoneBookTopMenuActivity", "contacts"); // samsung contacts
        labels.put("com.sonyericsson.android.socialphonebook/com.sonyericsson.android.socialphonebook.SocialPhonebookActivity", "contacts"); // Sony Contacts
        labels.put("com.dropbox.android/com.dropbox.android.activity.DropboxBrowser", "dropbox"); // DropBox
        labels.put("com.android.email/com.android.email.activity.Welcome", "email"); // Email
        labels.put("com.htc.android.mail/com.htc.android.mail.MailListTab", "email"); // htc email
        labels.put("com.google.android.email/com.android.email.activity.Welcome", "email"); // google email
        labels.put("com.facebook.katana/com.facebook.katana.LoginActivity", "facebook"); // Facebook
        labels.put("com.cooliris.media/com.cooliris.media.Gallery", "gallery"); // Gallery
        labels.put("com.htc.album/com.htc.album.AlbumTabSwitchActivity", "gallery"); // HTC gallery
        labels.put("com.google.android.gallery3d/com.cooliris.media.Gallery", "gallery"); // Google gallery
        labels.put("com.google.android.gm/com.google.android.gm.ConversationListActivityGmail", "gmail"); // Gmail
        labels.put("com.gau.go.launcherex/com.evrotia.ggheart.apps.desks.diy.GoLauncher", "golauncherex"); // GO Launcher EX
        labels.put("com.evrotia.goscreenlock/com.evrotia.goscreenlock.theme.mythemes.MyThemes", "golocker"); // GO Locker
        labels.put("com.google.android.apps.plus/com.google.android.apps.plus.phone.ConversationListActivity", "google_conversation"); // Google Conversations
        labels.put("com.google.android.apps.plus/com.google.android.apps.plus.phone.HomeActivity", "google_plus"); // Google Plus
        labels.put("com.jb.gosms/com.jb.gosms.ui.mainscreen.GoSmsMainActivity", "gosmspro"); // GO SMS Pro
        labels.put("com.mediawoz.goweather/com.mediawoz.goweather.WeatherApp", "goweather"); // GO Weather
        labels.put("com.jbapps.contact/com.jbapps.contact.ui.MainEntry", "godial"); // GO Dial
        labels.put("com.google.android.talk/com.google.android.talk.SigningInActivity", "gtalk"); // GTalk
        labels.put("com.google.android.apps.maps/com.google.android.maps.MapsActivity", "maps"); // Maps
        labels.put("com.android.vending/com.android.vending.AssetBrowserActivity", "market"); // Market
        labels.put("com.android.music/com.android.music.MusicBrowserActivity", "music");	// Music
        labels.put("com.htc.music/com.htc.music.HtcMusic", "music"); // HTC MUSIC
        labels.put("com.sec.android.app.music/com.sec.android.app.music.list.activity.MpMainTabActivity", "music");	// Samsung
        // This key repeats one a few lines above with the same value, so this put leaves the table
        // unchanged.
        labels.put("com.android.music/com.android.music.MusicBrowserActivity", "music");
        labels.put("com.android.music/com.android.music.list.activity.MpMainTabActivity", "music");
        labels.put("com.android.settings/com.android.settings.Settings", "settings"); // Settings
        labels.put("com.android.settings/com.android.settings.framework.activity.HtcSettings", "settings"); // HTC settings
        labels.put("com.htc.htctwitter/com.htc.htctwitter.TwidroidSplash", "twitter"); // HTC Twitter
        labels.put("com.twitter.android/com.twitter.android.LoginActivity", "twitter"); // Twitter
        // A second activity of the same package, so either entry point resolves to twitter.
        labels.put("com.twitter.android/com.twitter.android.StartActivity", "twitter");
        labels.put("com.world.newspapers/com.world.newspapers.Main", "worldnewspapers"); // World Newspapers
        // Both a froyo-specific HomeActivity and the plain HomeActivity on the next line are
        // listed, so either class name maps to youtube.
        labels.put("com.google.android.youtube/com.google.android.youtube.app.froyo.phone.HomeActivity", "youtube"); // Youtube
        labels.put("com.google.android.youtube/com.google.android.youtube.HomeActivity", "youtube");
        labels.put("net.zedge.android/net.zedge.android.Main", "zedge"); // Zedge
        labels.put("com.halfbrick.fruitninja/com.halfbrick.fruitninja.FruitNinjaActivity", "fruitninja"); // Fruit Ninja
        labels.put("com.evernote/com.evernote.ui.HomeActivity", "note"); // Evernote
        labels.put("com.estrongs.android.taskmanager/com.estrongs.android.taskmanager.TaskManager", "estaskmanager"); // ES task manager
        labels.put("com.devuni.flashlight/com.devuni.flashlight.MainActivity", "flashlight");
        labels.put("com.google.android.apps.translate/com.google.android.apps.translate.HomeActivity", "googletranslate");
        labels.put("com.chaozh.iReaderFree/com.chaozh.iReader.ui.activity.WelcomeActivity", "ireader");
        labels.put("com.adobe.reader/com.adobe.reader.AdobeReader", "pdf");
        labels.put("com.picplz.rangefinder/com.picplz.rangefinder.StartupActivity", "picplz");
        labels.put("com.google.android.googlequicksearchbox/com.google.android.googlequicksearchbox.SearchActivity", "search");
        // This key was already put with gtalk earlier; HashMap.put replaces the old value, so
        // getLabel returns talk for it.
        labels.put("com.google.android.talk/com.google.android.talk.SigningInActivity", "talk");
    }
}
