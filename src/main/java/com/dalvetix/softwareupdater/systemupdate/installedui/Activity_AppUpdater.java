package com.dalvetix.softwareupdater.systemupdate.installedui;

import android.app.Activity;

public class Activity_AppUpdater extends Activity {
}
