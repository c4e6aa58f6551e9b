// Stand-in for the account SDK's score (points) implementation; the app calls none of its operations.
package com.zalrelor.uac.android.api.internal;

import android.content.Context;

import com.zalrelor.uac.android.api.support.ScoreInfo;

public class CoolScoreInfo2 implements ScoreInfo {

    public CoolScoreInfo2(Context context) {
    }
}
