/*
 * Fixed record of one navigation entry: an index, a name, an int icon and the Intent it carries,
 * all set once by the constructor.
 */
package com.zalvetor.model;

import android.content.Intent;

public class NavigatorItem {
    public final int index;
    public final String name;
    public final int icon;
    public final Intent intent;

    public NavigatorItem(int index, String name, int icon, Intent intent) {
        this.index = index;
        this.name = name;
        this.icon = icon;
        this.intent = intent;
    }
}
