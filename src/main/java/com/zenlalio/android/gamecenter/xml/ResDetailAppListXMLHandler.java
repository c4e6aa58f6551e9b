/*
 * Extends the app-list parser with six identifier tags (robid, giftid, serverid, reviewid,
 * strategyid and promotionid), each stored as text on the inherited app. Every other tag goes to
 * the parent's closing-tag logic.
 */
package com.zenlalio.android.gamecenter.xml;

import android.content.Context;

import org.xml.sax.SAXException;

public class ResDetailAppListXMLHandler extends AppListXMLDataHandler {

    public ResDetailAppListXMLHandler(Context context) {
        super(context);
    }
    
    @Override
    protected void onEndElement(String tag) throws SAXException {
        // The parent is reached only for tags inside the body while a result exists.
        if(isInBody() == false || result == null) {
            return;
        }
        
        if(tag.equals("robid")) {
            app.robId = readText();
        } else if(tag.equals("giftid")) {
            app.giftId = readText();
        }
        else if(tag.equals("serverid")) {
            app.serverId = readText();
        } else if(tag.equals("reviewid")) {
            app.reviewId = readText();
        } else if(tag.equals("strategyid")) {
            app.strategyId = readText();
        } else if(tag.equals("promotionid")) {
            app.promotionId = readText();
        } else {
            super.onEndElement(tag);
        }
    }
}
