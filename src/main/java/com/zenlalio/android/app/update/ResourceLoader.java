package com.zenlalio.android.app.update;

import android.content.Context;

/**
 * Looks up resource ids by name ("R.type.name") in the app's own package, so the update code needs no R class.
 */
public class ResourceLoader {

    private static final ResourceLoader INSTANCE = new ResourceLoader();

    private Context context;

    public static ResourceLoader getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** Id of the resource written as "R.type.name", or 0 if there is none. */
    public int getIdValue2(String name) {
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
