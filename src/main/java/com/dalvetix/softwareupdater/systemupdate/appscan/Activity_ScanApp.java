package com.dalvetix.softwareupdater.systemupdate.appscan;

import com.dalvetix.softwareupdater.systemupdate.installedui.Activity_AppUpdater;

// The app list; Activity_MainMenu's scanPending flag makes it list every app.
public class Activity_ScanApp extends Activity_AppUpdater {
}
