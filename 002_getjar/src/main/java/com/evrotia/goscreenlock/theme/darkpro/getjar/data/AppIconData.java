/*
 * Maps Android launch components, written as a package name, a slash and a full activity class
 * name, to short icon names, so one themed icon can cover the same kind of app from several device
 * makers. The static block fills one shared HashMap once when the class loads, and matching is the
 * only read path afterwards, returning the icon name for an exact key or null. Several keys share
 * a value, and a few keys are put twice, where the last put decides the result.
 */
package com.evrotia.goscreenlock.theme.darkpro.getjar.data;

import java.util.HashMap;

public class AppIconData {
	/**
	 * Same string as the GO SMS key in the map, so matching(GO_SMS) returns "gosmspro".
	 */
	public static final String GO_SMS = "com.jb.gosms/com.jb.gosms.ui.mainscreen.GoSmsMainActivity";
	/**
	 * Same string as the map's dialer key, so matching(GO_Dialer) returns "godial".
	 */
	public static final String GO_Dialer = "com.jbapps.contact/com.jbapps.contact.ui.MainEntry";
	/**
	 * No entry in the map uses this string, so matching(GO_Dialer2) returns null.
	 */
	public static final String GO_Dialer2 = "com.jbapps.contactpro/com.jbapps.contactpro.ui.MainEntry";
	

	/**
	 * The key is the whole component string and the value is the icon name. Only the static block
	 * fills it, so its contents are fixed after class load. Values repeat: for example, six camera
	 * activities from different makers all give "camera".
	 */
	private static HashMap<String, String> iconData = new HashMap<String, String>();

	static {
		// Runs once when the class is initialized, so the map is complete before any call to
		// matching can reach it. Order matters only where a key repeats, because HashMap.put
		// replaces the older value.
		iconData.put("com.android.browser/com.android.browser.BrowserActivity",
				"browser");
		iconData.put(
				"com.android.calculator2/com.android.calculator2.Calculator",
				"calculator");
		iconData.put(
				"com.sec.android.app.calculator/com.sec.android.app.calculator.Calculator",
				"calculator");
		iconData.put("com.android.calendar/com.android.calendar.LaunchActivity",
				"calendar");
		iconData.put("com.htc.calendar/com.htc.calendar.LaunchActivity",
				"calendar");
		iconData.put(
				"com.google.android.calendar/com.android.calendar.LaunchActivity",
				"calendar");
		iconData.put("com.motorola.Camera/com.motorola.Camera.Camera", "camera");
		iconData.put("com.android.camera/com.android.camera.CameraEntry",
				"camera");
		iconData.put(
				"com.sec.android.app.camera/com.sec.android.app.camera.Camera",
				"camera");
		iconData.put("com.google.android.camera/com.android.camera.Camera",
				"camera");
		iconData.put("com.android.camera/com.android.camera.Camera", "camera");
		iconData.put(
				"com.sonyericsson.android.camera/com.sonyericsson.android.camera.CameraActivity",
				"camera");
		iconData.put("com.android.alarmclock/com.android.alarmclock.AlarmClock",
				"clock");
		iconData.put(
				"com.htc.android.worldclock/com.htc.android.worldclock.WorldClockTabControl",
				"clock");
		iconData.put(
				"com.sec.android.app.clockpackage/com.sec.android.app.clockpackage.ClockPackage",
				"clock");
		iconData.put("com.google.android.deskclock/com.android.deskclock.DeskClock",
				"clock");
		iconData.put("com.android.deskclock/com.android.deskclock.DeskClock",
				"clock");
		iconData.put(
				"com.android.contacts/com.android.contacts.DialtactsContactsEntryActivity",
				"contacts");
		iconData.put(
				"com.android.htccontacts/com.android.htccontacts.ContactsTabActivity",
				"contacts");
		// The class here lies outside the package named before the slash. The key is compared as
		// one whole string, so both halves must match exactly.
		iconData.put(
				"com.android.contacts/com.sec.android.app.contacts.PhoneBookTopMenuActivity",
				"contacts");
		iconData.put(
				"com.sonyericsson.android.socialphonebook/com.sonyericsson.android.socialphonebook.SocialPhonebookActivity",
				"contacts");
		iconData.put(
				"com.dropbox.android/com.dropbox.android.activity.DropboxBrowser",
				"dropbox");
		iconData.put("com.android.email/com.android.email.activity.Welcome",
				"email");
		iconData.put("com.htc.android.mail/com.htc.android.mail.MailListTab",
				"email");
		iconData.put(
				"com.google.android.email/com.android.email.activity.Welcome",
				"email");
		iconData.put(
				"com.facebook.katana/com.facebook.katana.LoginActivity",
				"facebook");
		iconData.put("com.cooliris.media/com.cooliris.media.Gallery", "gallery");
		iconData.put("com.htc.album/com.htc.album.AlbumTabSwitchActivity",
				"gallery");
		iconData.put(
				"com.google.android.gallery3d/com.cooliris.media.Gallery",
				"gallery");
		iconData.put("com.google.android.gm/com.google.android.gm.ConversationListActivityGmail",
				"gmail");
		iconData.put("com.gau.go.launcherex/com.evrotia.ggheart.apps.desks.diy.GoLauncher",
				"golauncherex");
		iconData.put("com.evrotia.goscreenlock/com.evrotia.goscreenlock.theme.mythemes.MyThemes", 
				"golocker");
		iconData.put(
				"com.google.android.apps.plus/com.google.android.apps.plus.phone.ConversationListActivity",
				"google_conversation");
		iconData.put(
				"com.google.android.apps.plus/com.google.android.apps.plus.phone.HomeActivity",
				"google_plus");
		iconData.put(
				"com.jb.gosms/com.jb.gosms.ui.mainscreen.GoSmsMainActivity",
				"gosmspro");
		iconData.put(
				"com.mediawoz.goweather/com.mediawoz.goweather.WeatherApp",
				"goweather");
		iconData.put(
				"com.jbapps.contact/com.jbapps.contact.ui.MainEntry",
				"godial");
		// A later put for this same key stores "talk" in place of "gtalk", so matching returns
		// "talk" for this component.
		iconData.put(
				"com.google.android.talk/com.google.android.talk.SigningInActivity",
				"gtalk");
		iconData.put("com.google.android.apps.maps/com.google.android.maps.MapsActivity",
				"maps");
		iconData.put("com.android.vending/com.android.vending.AssetBrowserActivity",
				"market");
		iconData.put("com.android.music/com.android.music.MusicBrowserActivity",
				"music");
		iconData.put("com.htc.music/com.htc.music.HtcMusic", "music");
		iconData.put(
				"com.sec.android.app.music/com.sec.android.app.music.list.activity.MpMainTabActivity",
				"music");
		// Same key and value as the earlier music browser entry, so this put leaves the map
		// unchanged.
		iconData.put("com.android.music/com.android.music.MusicBrowserActivity",
				"music");
		iconData.put(
				"com.android.music/com.android.music.list.activity.MpMainTabActivity",
				"music");
		iconData.put("com.android.settings/com.android.settings.Settings", "settings");
		iconData.put("com.android.settings/com.android.settings.framework.activity.HtcSettings",
				"settings");
		iconData.put("com.htc.htctwitter/com.htc.htctwitter.TwidroidSplash",
				"twitter");
		iconData.put(
				"com.twitter.android/com.twitter.android.LoginActivity",
				"twitter");
		iconData.put("com.twitter.android/com.twitter.android.StartActivity",
				"twitter");
		iconData.put(
				"com.world.newspapers/com.world.newspapers.Main",
				"worldnewspapers");
		iconData.put(
				"com.google.android.youtube/com.google.android.youtube.app.froyo.phone.HomeActivity",
				"youtube");
		iconData.put(
				"com.google.android.youtube/com.google.android.youtube.HomeActivity",
				"youtube");
		iconData.put("net.zedge.android/net.zedge.android.Main", "zedge");
		iconData.put("com.halfbrick.fruitninja/com.halfbrick.fruitninja.FruitNinjaActivity",
				"fruitninja");
		iconData.put("com.evernote/com.evernote.ui.HomeActivity", "note");
		iconData.put("com.estrongs.android.taskmanager/com.estrongs.android.taskmanager.TaskManager",
				"estaskmanager");
		iconData.put("com.devuni.flashlight/com.devuni.flashlight.MainActivity", "flashlight");
		iconData.put("com.google.android.apps.translate/com.google.android.apps.translate.HomeActivity",
				"googletranslate");
		iconData.put("com.chaozh.iReaderFree/com.chaozh.iReader.ui.activity.WelcomeActivity",
				"ireader");
		iconData.put("com.adobe.reader/com.adobe.reader.AdobeReader", "pdf");
		
		iconData.put("com.picplz.rangefinder/com.picplz.rangefinder.StartupActivity",
				"picplz");
		iconData.put("com.google.android.googlequicksearchbox/com.google.android.googlequicksearchbox.SearchActivity",
				"search");
		iconData.put("com.google.android.talk/com.google.android.talk.SigningInActivity",
				"talk");
	}

	/**
	 * Does an exact, case-sensitive HashMap lookup on the full component string. A short form with
	 * a leading dot after the slash, an unlisted class, or a null argument gets null because no
	 * such key is stored. Example: "com.htc.music/com.htc.music.HtcMusic" returns "music".
	 */
	public static String matching(String component) {
		return iconData.get(component);
	}

}
