/*
 * Fetches a whole response body as bytes: fetch asks the subclass for a Request, installs an inner
 * EntityReader as its entity handler and executes it, and the reader copies the entity stream into
 * responseBytes, which fetch then returns.
 */
package com.qihoo360.accounts.api.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public abstract class BaseRequest {

    private Request request;

    private byte[] responseBytes = null;

    public abstract Request createRequest();

    public byte[] fetch() throws IOException, RequestException {
        request = createRequest();
        request.setEntityHandler(new EntityReader());
        request.execute();
        return responseBytes;
    }

    private class EntityReader implements EntityHandler {

        @Override
        public void handle(HttpEntity entity) throws IOException {
            InputStream is = entity.getContent();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int readBytes = 0;
            try {
                while ((readBytes = is.read(buff)) != -1) {
                    os.write(buff, 0, readBytes);
                }
                // If the body does not fit in memory, the OutOfMemoryError is swallowed and
                // responseBytes keeps its previous value, null on the first fetch.
                responseBytes = os.toByteArray();
            } catch (OutOfMemoryError e) {
                // 内存不足时放弃响应数据
            }
        }
    }
}
