// Stand-in for the account SDK's score (points) interface; the app calls none of its operations.
package com.zalrelor.uac.android.api.support;

public interface ScoreInfo {
}
