/*
 * Looks up resource IDs by name at run time in the calling app's package, so code can reach
 * layouts, views, styles, colors and strings without a compiled R class. Each typed helper passes
 * its resource type to getResId.
 */
package com.zenberix;

import android.content.Context;

public class IkkAssets {

    /**
     * Returns 0 when the name is not found or the lookup throws; 0 is never a valid resource ID,
     * so callers can test for it.
     */
    public static int getResId(Context mContext, String type, String name) {
        int id = 0;
        try {
            id = mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
        } catch (Exception e) {

        }
        return id;
    }

    public static int getLayoutId(Context mContext, String name) {
        return getResId(mContext, "layout", name);
    }

    public static int getID(Context mContext, String name) {
        return getResId(mContext, "id", name);
    }

    public static int getDrawableId(Context mContext, String name) {
        return getResId(mContext, "drawable", name);
    }

    public static int getColorId(Context mContext, String name) {
        return getResId(mContext, "color", name);
    }

    public static int getStyleId(Context mContext, String name) {
        return getResId(mContext, "style", name);
    }

    public static int getAnimId(Context mContext, String name) {
        return getResId(mContext, "anim", name);
    }


    public static int getStringId(Context mContext, String name) {
        return getResId(mContext, "string", name);
    }
}
