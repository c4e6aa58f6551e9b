/*
 * Sends the app-start request and passes the server's integer "succ" value to
 * SwitcherStore.setSwitchState. createRequest supplies a SendInitTimeTask. Only a successful
 * response can change the switch state; network failures and error responses are only logged.
 */
package com.zendalia.data.switcher;

import android.content.Context;

import com.zendalia.data.common.Logger;
import com.zendalia.data.common.ResponseParser;
import com.zendalia.data.monitor.BaseTask;
import com.zendalia.data.net.BaseRequest;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitcherProcessor extends BaseTask {

    private static final Logger logger = Logger
            .getLogger("HjRequestSwitcherProcessor");
    private Context context = null;

    /**
     * May be null. The response is then still read, but the value is thrown away.
     */
    private SwitcherStore listener = null;

    public SwitcherProcessor(Context context, SwitcherStore listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected BaseRequest createRequest() {
        return new SendInitTimeTask(context);
    }

    @Override
    public void handleResponse(HttpResponse response) {
        JSONObject json = ResponseParser.readJson(response);
        try {
            // A missing or non-integer "succ" throws JSONException before the listener is called,
            // so the stored switch state stays unchanged.
            int succ = json.getInt("succ");
            if (listener != null) {
                listener.setSwitchState(succ);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetworkError() {
        logger.warn("onNetworkError");
    }

    @Override
    public void onErrorReceived(HttpResponse response) {
        // The body is read as text only so it can be logged with the status code.
        String errorInfo = ResponseParser.readString(response);
        logger.warn("onErrorReceived. StatusCode = "
                + response.getStatusLine().getStatusCode() + ";errorInfo = "
                + errorInfo);
    }
}
