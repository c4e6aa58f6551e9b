package com.zenlalio.android.app.update.model2;

/**
 * The version pair of a push answer (UpdateBundle key c4).
 */
public class PairInfo extends UpdatePair {
}
