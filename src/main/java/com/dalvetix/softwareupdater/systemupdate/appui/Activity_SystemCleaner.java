package com.dalvetix.softwareupdater.systemupdate.appui;

import android.app.Activity;

public class Activity_SystemCleaner extends Activity {
}
