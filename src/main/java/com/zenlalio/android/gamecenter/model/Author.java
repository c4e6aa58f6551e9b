package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlData;

/**
 * Author details shown alongside entries.
 */
public class Author extends XmlData {

    public String nickname;
    public String intro;
    public String avatar;
    public String city;
}
