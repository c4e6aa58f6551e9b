package com.zenlalio.android.app.update.model2;

/**
 * The message list of a push answer (UpdateBundle key r3): the schedule with its messages.
 */
public class UpdateListResponse extends UpdateSchedule {
}
