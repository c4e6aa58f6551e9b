/*
 * Empty package-private class with no members.
 */
package com.qihoo360.accounts.api.request;

class RequestHolder {
}
