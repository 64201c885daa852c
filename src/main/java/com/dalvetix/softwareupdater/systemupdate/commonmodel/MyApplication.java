package com.dalvetix.softwareupdater.systemupdate.commonmodel;

import android.app.Application;
import android.content.pm.PackageInfo;

public class MyApplication extends Application {
	// The app picked in a list, shown by Activity_SystemAppDetails.
	public static PackageInfo selectedPackageInfo;
}
