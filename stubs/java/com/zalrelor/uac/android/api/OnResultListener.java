// Stand-in for the account SDK's result callback.
package com.zalrelor.uac.android.api;

import android.os.Bundle;

public interface OnResultListener {
    void onResult(Bundle data);

    void onError(ErrInfo err);

    void onCancel();
}
