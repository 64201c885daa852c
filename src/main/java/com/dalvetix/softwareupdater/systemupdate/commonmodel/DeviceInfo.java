package com.dalvetix.softwareupdater.systemupdate.commonmodel;

// One device property: its name and its value.
public class DeviceInfo {
	public final String name;
	public final String value;

	public DeviceInfo(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
