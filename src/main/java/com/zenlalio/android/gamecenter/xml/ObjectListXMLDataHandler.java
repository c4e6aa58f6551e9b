/*
 * Builds a list of entries from a SAX stream of ad XML. Each opening ad tag creates an EntryBase
 * with one typed payload chosen by its type attribute, caches the type, id and picurl attributes,
 * and adds the entry to the ObjectListResult returned by createData(). Child tags then fill the
 * current entry's payload, using the section's nested app when there is no app, with attributes
 * read at start tags and element text read at end tags. The closing ad tag copies the cached
 * attributes onto the payload, and picUrls gathers picurl texts between a pics start and end.
 */
package com.zenlalio.android.gamecenter.xml;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.Author;
import com.zenlalio.android.gamecenter.model.CategoryInfo;
import com.zenlalio.android.gamecenter.model.EntryBase;
import com.zenlalio.android.gamecenter.model.PromotionInfo;
import com.zenlalio.android.gamecenter.util.NumberUtils;
import com.zenlalio.android.gamecenter.util.ResourceUtils;
import com.zenlalio.android.gamecenter.util.StringUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 广告列表
 */
public class ObjectListXMLDataHandler extends BaseXmlHandler
{
    /**
     * Entry currently being filled; each opening ad tag replaces it, so later child tags write
     * into the newest ad.
     */
    protected EntryBase ad;
    private String      adType;
    private String      adId;
    /**
     * The ad's picurl attribute, separate from picurl child elements, which go into picUrls.
     */
    private String      adPicUrl;
    /**
     * Scratch list reused across ads: cleared when pics opens, filled by picurl end tags, copied
     * out when pics closes.
     */
    private ArrayList<String> picUrls;
    private Context context;

    public ObjectListXMLDataHandler(Context context)  
    {
        // Needed later for the install-state lookup and for file-size formatting.
        this.context = context;
        
        picUrls = new ArrayList<String>();
    }

    @Override
    protected XmlResult createData()
    {
        // Must be an ObjectListResult, since onStartElement casts result to it when adding each
        // ad.
        return new XmlHandlerSet.ObjectListResult();
    }

    @Override
	protected void onStartElement(String tag, Attributes attrs) throws SAXException
    {
        if (tag.equals("ad"))
        {

            ad = new EntryBase();
            adType = attrs.getValue("type");
            // Types 1, 3, 4 and 5 share an AppInfo payload, 2 uses CategoryInfo, 6 Author and 7
            // PromotionInfo; position stores the type as a number for the closing-tag branch. Any
            // other type creates no payload, so handlers that check for one skip that ad.
            if (adType.equals("1"))
            {
                ad.app = new AppInfo();
                ad.position = 1;
            }
            else if (adType.equals("2"))
            {
                ad.category = new CategoryInfo();
                ad.position = 2;
            }
            else if(adType.equals("3"))
            {
                ad.app = new AppInfo();
                ad.position = 3;
            }
            else if(adType.equals("4"))
            {
                ad.app = new AppInfo();
                ad.position = 4;
            }
            else if(adType.equals("5"))
            {
                ad.app = new AppInfo();
                ad.position = 5;
            }
            else if(adType.equals("6"))
            {
                ad.author = new Author();
                ad.position = 6;
            }
            else if(adType.equals("7"))
            {
                ad.section = new PromotionInfo();
                ad.position = 7;
            }
            adId = attrs.getValue("id");
            adPicUrl = attrs.getValue("picurl");
            ((XmlHandlerSet.ObjectListResult)result).addItem(ad);
        }
        
        // Attributes give rid, name and, for app payloads only, showdetail; the install state
        // based on rid is resolved when res closes.
        if (tag.equals("res") && ad != null)
        {
            if (ad.app != null)
            {
                ad.app.resourceId = NumberUtils.parseLong(attrs.getValue("rid"));
                ad.app.name = attrs.getValue("name");
                ad.app.showDetail = attrs.getValue("showdetail");
            }
            else if (ad.section != null)
            {
                ad.section.app.resourceId = NumberUtils.parseLong(attrs.getValue("rid"));
                ad.section.app.name = attrs.getValue("name");
            }
        }
        // Category attributes are read only for type 2 ads.
        if (tag.equals("spc") && ad != null && ad.category != null)
        {
            ad.category.categoryId = NumberUtils.parseInt(attrs.getValue("id"));
            ad.category.appCount = NumberUtils.parseInt(attrs.getValue("gamenumber"));
            ad.category.browseCount = NumberUtils.parseInt(attrs.getValue("browsernumber"));
            ad.category.date = attrs.getValue("pubdate");
            ad.category.name = attrs.getValue("name"); 
            ad.category.iconUrl = attrs.getValue("icon");
            
        }
        
        // Rob, gift and server attributes apply only to ads with an AppInfo payload.
        if (tag.equals("rob") && ad != null && ad.app != null)
        {
            ad.app.robId = attrs.getValue("robid");
            ad.app.robName = attrs.getValue("robname");
            ad.app.robSumNum = attrs.getValue("sumNum");
            ad.app.robPicUrl = attrs.getValue("picurl");
            ad.app.robIntro = attrs.getValue("intro");
            ad.app.robCreateTime = attrs.getValue("createTime");
        }
        
        if (tag.equals("gift") && ad != null && ad.app != null)
        {
            ad.app.giftId = attrs.getValue("giftid");
            ad.app.giftName = attrs.getValue("giftname");
            ad.app.giftSumNum = attrs.getValue("sumNum");
            ad.app.giftPicUrl = attrs.getValue("picurl");
            ad.app.giftIntro = attrs.getValue("intro");
            ad.app.giftCreateTime = attrs.getValue("createTime");
        }
        
        if (tag.equals("server") && ad != null && ad.app != null)
        {
            ad.app.serverId = attrs.getValue("serverid");
            ad.app.serverName = attrs.getValue("servername");
            ad.app.serverPicUrl=attrs.getValue("picurl");
            ad.app.serverIntro = attrs.getValue("intro");
            ad.app.serverTime = attrs.getValue("servertime");
        }
        
        if("pics".equals(tag))
        {
            // Clearing here keeps an earlier pics block's URLs out of this one.
            picUrls.clear();
        }
        
        // Promotion attributes are read only for type 7 ads.
        if(tag.equals("promotion") && ad != null && ad.section != null)
        {
            ad.section.icon = attrs.getValue("icon");
            ad.section.title = attrs.getValue("title");
            ad.section.url = attrs.getValue("url");
            ad.section.useBrowser = attrs.getValue("usebrowser");
            ad.section.startTime = attrs.getValue("starttime");
            ad.section.endTime = attrs.getValue("endtime");
        }
    }

    @Override
    protected void onEndElement(String tag) throws SAXException
    {
        // End events outside the body, or before a result exists, are ignored.
        if (!isInBody() || result == null)
        {
            return;
        }
        
        if (tag.equals("ad"))
        {
            // App ads store the cached picurl as bannerUrl and parse the id as an int; type 1 with
            // id "7" yields app.type "1" and app.id from parsing "7".
            if (ad.position == 1 || ad.position == 3
                            || ad.position == 5
                            || ad.position == 4)
            {
                ad.app.type = adType;
                ad.app.bannerUrl = adPicUrl;
                ad.app.id = NumberUtils.parseInt(adId);
            }
            else if (ad.position == 2)
            {
                // Category ads keep type in sortKey, picurl in imageUrl and the id string in
                // subtitle.
                ad.category.sortKey = adType;
                ad.category.imageUrl = adPicUrl;
                ad.category.subtitle = adId;
            }
            else if (ad.position == 7)
            {
                // Promotion ads keep type, picurl as imageUrl, and id as strings on the section.
                ad.section.type = adType;
                ad.section.imageUrl = adPicUrl;
                ad.section.id = adId;
            }
            else if (ad.position == 6)
            {
                // Author ads put the type in intro, picurl in city and the id in avatar.
                ad.author.intro = adType;
                ad.author.city = adPicUrl;
                ad.author.avatar = adId;
            }
        }

        
        // The lookup uses packageName, versionCode and resourceId as they are when res closes, so
        // package_name and version_code must end before res for their values to be used.
        if (tag.equals("res"))
        {
            if (ad.app != null)
            {
                ad.app.resourcePath = ResourceUtils.getInstallState(context,
                                ad.app.packageName,
                                ad.app.versionCode,
                                ad.app.resourceId);
            }
            else if(ad.section != null)
            {
                ad.section.app.resourcePath = ResourceUtils.getInstallState(context,
                                ad.section.app.packageName,
                                ad.section.app.versionCode,
                                ad.section.app.resourceId);
            }
            
        }
        // Each text tag below fills app if present, else the section's nested app, and is ignored
        // for ads with neither.
        if (tag.equals("level"))
        {
            if (ad.app != null)
            {
                ad.app.level = NumberUtils.parseLong(readText());
            }
            else if (ad.section != null)
            {
                ad.section.app.level = NumberUtils.parseLong(readText());
            }
        }
        if (tag.equals("levelname"))
        {
            if (ad.app != null)
            {
                ad.app.levelName = readText();
            }
            else if (ad.section != null)
            {
                ad.section.app.levelName = readText();
            }
        } 
        if (tag.equals("icon"))
        {
            if (ad.app != null)
            {
                ad.app.iconUrl = readText();
            }
            else if (ad.section != null)
            {
                ad.section.app.iconUrl = readText();
            }
           
        }
        
        if (tag.equals("size"))
        {
            if (ad.app != null)
            {
                // Parsed as a byte count, then formatted with Formatter.formatFileSize into a
                // locale-dependent display string.
                ad.app.size = NumberUtils.parseInt(readText());
                ad.app.formattedSize = Formatter.formatFileSize(context, ad.app.size);
            }
            else if (ad.section != null)
            {
                ad.section.app.size = NumberUtils.parseInt(readText());
                ad.section.app.formattedSize = Formatter.formatFileSize(context, ad.section.app.size);
            }
        }

        if (tag.equals("version"))
        {
            if (ad.app != null)
            {
                ad.app.version = readText();
            }
            else if (ad.section != null)
            {
                ad.section.app.version = readText();
            }
        }

        if (tag.equals("version_code"))
        {
            if (ad.app != null)
            {
                // The version code read here is one input to the install-state lookup at the
                // closing res tag.
                ad.app.versionCode = NumberUtils.parseInt(readText());
            }
            else if (ad.section != null)
            {
                ad.section.app.versionCode = NumberUtils.parseInt(readText());
            }
        }

        if (tag.equals("package_name"))
        {
            if (ad.app != null)
            {
                ad.app.packageName = readText();
            }
            else if (ad.section != null)
            {
                ad.section.app.packageName = readText();
            }
            
        }

        if (tag.equals("auther"))
        {
            if (ad.app != null)
            {
                ad.app.author = readText();
            }
            else if (ad.section != null)
            {
                ad.section.app.author = readText();
            }
        }

        if (tag.equals("company"))
        {
            if (ad.app != null)
            {
                ad.app.company = readText();
            }
            else if (ad.section != null)
            {
                ad.section.app.company = readText(); 
            }
        }

        if (tag.equals("pubtime"))
        {
            if (ad.app != null)
            {
                ad.app.pubTime = readText();
            }
            else if (ad.section != null)
            {
                ad.section.app.pubTime = readText();
            }
        }

        if (tag.equals("score"))
        {
            if (ad.app != null)
            {
                ad.app.score = NumberUtils.parseDouble(readText());
            }
            else if (ad.section != null)
            {
                ad.section.app.score = NumberUtils.parseDouble(readText());
            }
        }

        if (tag.equals("commcount"))
        {
            if (ad.app != null)
            {
                ad.app.commentCount = NumberUtils.parseLong(readText());
                
            }
            else if (ad.section != null)
            {
                ad.section.app.commentCount = NumberUtils.parseLong(readText());
            }
        }

        if (tag.equals("downloadtimes"))
        {
            if (ad.app != null)
            {
                ad.app.downloadTimes = NumberUtils.parseLong(readText());
            }
            else if (ad.section != null)
            {
                ad.section.app.downloadTimes = NumberUtils.parseLong(readText());
            }
        }

        if (tag.equals("downloadmin"))
        {
            if (ad.app != null)
            {
                ad.app.downloadMin = NumberUtils.parseLong(readText());
            }
            else if (ad.section != null)
            {
                ad.section.app.downloadMin = NumberUtils.parseLong(readText());
            }
        }

        if (tag.equals("downloadmax"))
        {
            if (ad.app != null)
            {
                ad.app.downloadMax = NumberUtils.parseLong(readText());
            }
            else if (ad.section != null)
            {
                ad.section.app.downloadMax = NumberUtils.parseLong(readText());
            }
        }

        if (tag.equals("summary"))
        {
            if (ad.app != null)
            {
                ad.app.summary = readText();
            }
            else if (ad.section != null)
            {
                ad.section.app.summary = readText();
            }
        }

        if (tag.equals("weburl"))
        {
            if (ad.app != null)
            {
                ad.app.webUrl = readText();
            }
            else if (ad.section != null)
            {
                ad.section.app.webUrl = readText();
            }
        }

        if (tag.equals("coolcoin"))
        {
            // Text is read once so both the app and the section branch compare the same value.
            String tmp = readText();
            if (ad.app != null)
            {
                // Only "1.0" and "2.0" set a label, each a fixed string; other values leave
                // coolcoin unchanged.
                if (StringUtil.isEqual("1.0", tmp))
                {
                    ad.app.coolcoin = "球球搜";
                }
                else if (StringUtil.isEqual("2.0", tmp))
                {
                    ad.app.coolcoin = "百度";
                }
                
            }
            else if (ad.section != null)
            {
                if (StringUtil.isEqual("1.0", tmp))
                {
                    ad.section.app.coolcoin = "球球搜";
                }
                else if (StringUtil.isEqual("2.0", tmp))
                {
                    ad.section.app.coolcoin = "百度";
                }
                
            }
          
        }
        
        if ("picurl".equals(tag))
        {
            if (ad.app != null || ad.section != null)
            {
                String tmp = readText();
                // Empty texts are skipped, so picUrls only ever holds non-empty URLs.
                if(!TextUtils.isEmpty(tmp))
                {
                    picUrls.add(tmp);
                }
            }
        }
        
        if ("pics".equals(tag))
        {
            if (ad.app != null)
            {
                // With no URLs collected, pics keeps its previous value rather than becoming an
                // empty array.
                if(picUrls.size() > 0)
                {
                    ad.app.pics = new String[picUrls.size()];
                    
                    int size = picUrls.size();
                    for(int i=0; i<size; i++)
                    {
                        ad.app.pics[i] = picUrls.get(i);
                    }
                }
             
            }
            else if(ad.section != null)
            {
                if(picUrls.size() > 0)
                {
                    ad.section.app.pics = new String[picUrls.size()];
                    
                    int size = picUrls.size();
                    for(int i=0; i<size; i++)
                    {
                        ad.section.app.pics[i] = picUrls.get(i);
                    }
                }
            }
            

        }
        
        if ("gameflag".equals(tag))
        {
            if (ad.app != null)
            {
                ad.app.gameFlag = readText();
            }
            else if(ad.section != null)
            {
                ad.section.app.gameFlag = readText();
            }
            
        }
        
        if("brief".equals(tag))
        {
            if (ad.app != null)
            {
                ad.app.brief = readText();
            }
            else if(ad.section != null)
            {
                ad.section.app.brief = readText();
            }
            
        }
        
        // An author ad's url text is stored as its nickname.
        if("url".equals(tag) && ad.author != null)
        {
            ad.author.nickname = readText();
        }
        
    }
}
