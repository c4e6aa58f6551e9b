package com.zendalia.data.content.raw.info;

/**
 * An article's detail: a is the title, b the HTML content, i the time in milliseconds.
 */
public class d {
    public String a = "";
    public String b = "";
    public long i = 0;
}
