package com.dalvetix.softwareupdater.systemupdate.appsystem;

import com.dalvetix.softwareupdater.systemupdate.installedui.Activity_AppUpdater;

// The app list; Activity_MainMenu's systemPending flag makes it list the system apps.
public class Activity_SystemApp extends Activity_AppUpdater {
}
