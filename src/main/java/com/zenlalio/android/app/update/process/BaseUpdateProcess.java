package com.zenlalio.android.app.update.process;

import android.content.Context;

/**
 * One step of handling a push message: execute checks the message and carries it out, returning whether it did.
 */
public abstract class BaseUpdateProcess {

    public abstract boolean execute(Context context);
}
