/*
 * Immutable value holder pairing an index, title, icon resource and launch Intent for one list
 * entry.
 */
package com.torranex.model;

import android.content.Intent;

public class EntryItem {
	public final int index;
	public final String title;
	public final int icon;
	public final Intent intent;
	
	public EntryItem(int index,String title,int icon,Intent intent) {
		this.index = index;
		this.title = title;
		this.icon = icon;
		this.intent = intent;
	}
}
