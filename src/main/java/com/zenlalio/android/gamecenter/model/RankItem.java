/*
 * XmlResult record of a ranked entry with its name, icon URL and URL.
 */
package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlResult;

public class RankItem extends XmlResult {

    public int rank;
    public String name;
    public String iconUrl;
    public String url;
}
