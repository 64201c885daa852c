package com.dalvetix.softwareupdater.systemupdate;

public class AdConfig {
	public static boolean adsEnabled = true;
	public static String privacyHtml = "<u>Privacy Policy</u>";
	public static String privacyUrl = "https://ads.example/privacy_policy.html";
}
