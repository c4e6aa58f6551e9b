/*
 * Extends the app-list parser so that a gift element opens a fresh AppInfo in the inherited app
 * field. The gift's attributes are buffered in public fields and copied onto that app when the
 * gift element closes. All other elements are handed to the parent handler unchanged.
 */
package com.zenlalio.android.gamecenter.xml;

import android.content.Context;

import com.zenlalio.android.gamecenter.model.AppInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GiftAppListXMLDataHandler extends AppListXMLDataHandler {
    public String giftName; // 礼包名字
    public String giftId; // 礼包id
    public String giftSumNum; // 礼包数量
    public String giftPicUrl; // 礼包的图标
    public String giftIntro; // 礼包介绍
    public String giftCreateTime; // 礼包生成时间

    public GiftAppListXMLDataHandler(Context context) {
        super(context);
    }

    @Override
    protected void onEndElement(String localName) throws SAXException {
        // This guard also covers the delegation below: outside the body, or with no result, the
        // parent's end handling is skipped as well.
        if (!isInBody() || result == null) {
            return;
        }
        // At gift end the buffered values go onto the current app. giftName fills both giftName
        // and giftTitle, and sumNum becomes giftRemainCount.
        if (localName.equals("gift")) {
            app.giftId = giftId;
            app.giftName = giftName;
            app.giftTitle = giftName;
            app.giftRemainCount = giftSumNum;
            app.giftImageUrl = giftPicUrl;
            app.giftContent = giftIntro;
            app.giftTime = giftCreateTime;

        } else {
            super.onEndElement(localName);
        }
    }

    @Override
    protected void onStartElement(String localName, Attributes attributes) throws SAXException {

        if (localName.equals("gift")) {
            app = new AppInfo();
            giftId = (attributes.getValue("giftid"));
            giftName = (attributes.getValue("giftname"));
            giftSumNum = (attributes.getValue("sumNum"));
            giftPicUrl = (attributes.getValue("picurl"));
            giftIntro = (attributes.getValue("intro"));
            giftCreateTime = (attributes.getValue("createTime"));
        } else {
            super.onStartElement(localName, attributes);
        }
    }

}
