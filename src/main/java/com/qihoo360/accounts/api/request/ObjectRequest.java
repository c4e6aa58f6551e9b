/*
 * Fetches a response string through StringHttpRequest and turns it into an object of the class
 * given at construction, using a parser the subclass creates anew on each fetchObject call.
 */
package com.qihoo360.accounts.api.request;

import java.io.IOException;

public abstract class ObjectRequest<T> extends StringHttpRequest {

    private final Class<T> responseClass;

    public ObjectRequest(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    public T fetchObject() throws IOException, RequestException {
        String response = super.getResponseString();
        return createParser().parse(responseClass, response);
    }

    protected abstract JsonParser createParser();
}
