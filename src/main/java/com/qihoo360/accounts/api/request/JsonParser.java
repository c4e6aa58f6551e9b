/*
 * Converts JSON text into an instance of the requested class; ObjectRequest asks its subclass for
 * one on each fetch.
 */
package com.qihoo360.accounts.api.request;

public interface JsonParser {
    <T> T parse(Class<T> clazz, String data);
}
