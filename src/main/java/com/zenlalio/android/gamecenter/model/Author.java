/*
 * Plain XmlResult record of an author's nickname, intro, avatar, city and two URLs.
 */
package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlResult;

public class Author extends XmlResult {

    public String nickname;
    public String intro;
    public String avatar;
    public String city;
    public String url;
    public String imageUrl;
}
