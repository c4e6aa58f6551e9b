/*
 * Extends the app-list parser for server entries: a server opening tag starts a fresh AppInfo and
 * keeps its attributes in public fields, and the server closing tag copies them onto that AppInfo.
 * Any other tag goes to the parent's handling.
 */
package com.zenlalio.android.gamecenter.xml;

import android.content.Context;

import com.zenlalio.android.gamecenter.model.AppInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ServerAppListXMLDataHandler extends AppListXMLDataHandler {
    public String serverId;
    public String serverName;
    public String picUrl;
    public String intro;
    public String serverTime;
    
    public ServerAppListXMLDataHandler(Context context) {
        super(context);
    }
    
    @Override
    protected void onEndElement(String tag) throws SAXException {
        if(isInBody() == false || result == null) {
            return;
        }
        
        if(tag.equals("server")) {
            app.serverId = serverId;
            app.serverName = serverName;
            // serverName fills both serverName and serviceTitle, and servertime becomes
            // serviceTime.
            app.serviceTitle = serverName;
            app.serviceImageUrl = picUrl;
            app.serviceContent = intro;
            app.serviceTime = serverTime;
        } else {
            super.onEndElement(tag);
        }
    }
    
    @Override
    protected void onStartElement(String tag, Attributes attributes)
            throws SAXException {
        if(tag.equals("server")) {
            // The parent's opening-tag logic is skipped for server tags, and any earlier app is
            // replaced.
            app = new AppInfo();
            serverId = attributes.getValue("serverid");
            serverName = attributes.getValue("servername");
            picUrl = attributes.getValue("picurl");
            intro = attributes.getValue("intro");
            serverTime = attributes.getValue("servertime");
        } else {
            super.onStartElement(tag, attributes);
        }
    }
}
