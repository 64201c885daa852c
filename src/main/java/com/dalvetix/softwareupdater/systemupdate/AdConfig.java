package com.dalvetix.softwareupdater.systemupdate;

public class AdConfig {
	public static boolean adsEnabled = true;
	public static String privacyHtml = "<u>Privacy Policy</u>";
	public static String privacyUrl = "https://ads.example/privacy_policy.html";
	// The ad service that Activity_MoreApps asks for the apps to show.
	public static String moreAppsUrl = "http://ads.example/lifestyle_adservice/getad.php";
}
