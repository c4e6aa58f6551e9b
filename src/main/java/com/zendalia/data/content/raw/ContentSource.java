package com.zendalia.data.content.raw;

/**
 * Screen a content request comes from; its ordinal is sent as the "from" parameter.
 */
public enum ContentSource {
    hj_gamecenter, hj_gamedetial
}
