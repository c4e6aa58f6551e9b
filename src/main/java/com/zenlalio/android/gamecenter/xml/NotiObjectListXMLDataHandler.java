/*
 * Builds a list of advertised or notified entries from a SAX stream of notice XML. Each opening
 * notice tag creates an EntryDetail and attaches one typed payload chosen by its type attribute.
 * The handler caches the type, id and picurl attributes in fields and adds the entry to the
 * NotiResult returned by createData(). Later start and end events for child tags fill whichever
 * payload the current entry has, falling back to the section's nested app when there is no app.
 * The closing notice tag copies the cached attributes onto the payload, and picUrls gathers picurl
 * texts between a pics start and end.
 */
package com.zenlalio.android.gamecenter.xml;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.Author;
import com.zenlalio.android.gamecenter.model.CategoryInfo;
import com.zenlalio.android.gamecenter.model.EntryDetail;
import com.zenlalio.android.gamecenter.model.PromotionInfo;
import com.zenlalio.android.gamecenter.util.NumberUtils;
import com.zenlalio.android.gamecenter.util.ResourceUtils;
import com.zenlalio.android.gamecenter.util.StringUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 通知列表
 */
public class NotiObjectListXMLDataHandler extends BaseXmlHandler
{
    /**
     * Entry currently being filled; replaced at each opening notice tag, so child tags always
     * write into the most recent notice.
     */
    protected EntryDetail   notice;
    /**
     * Raw type attribute of the current notice, held until the closing notice tag copies it onto
     * the payload.
     */
    private String          noticeType;
    private String          noticeId;
    /**
     * The notice's picurl attribute, distinct from the picurl child elements collected in picUrls.
     */
    private String          picUrl;
    /**
     * One scratch list for the whole handler: cleared at each opening pics tag, appended to by
     * picurl end tags, and copied into an array at the closing pics tag.
     */
    private ArrayList<String> picUrls;
    private Context context;

    public NotiObjectListXMLDataHandler(Context context)
    {
        // Kept for the install-state lookup at the closing res tag and for file-size formatting.
        this.context = context;
        
        picUrls = new ArrayList<String>();
    }

    @Override
    protected XmlResult createData()
    {
        // Must be a NotiResult, because onStartElement casts result to that type when adding each
        // notice.
        return new XmlHandlerSet.NotiResult();
    }

    @Override
    protected void onStartElement(String tag, Attributes attrs) throws SAXException
    {
        if (tag.equals("notice"))
        {
            notice = new EntryDetail();
            noticeType = attrs.getValue("type");
            // Types 1, 3, 4 and 5 all get an AppInfo, 2 a CategoryInfo, 6 an Author and 7 a
            // PromotionInfo, and position records the type as a number for onEndElement to branch
            // on. A type outside 1 to 7 gets no payload, so child handlers that test for a payload
            // skip that notice.
            if (noticeType.equals("1"))
            {
                notice.app = new AppInfo();
                notice.position = 1;
            }
            else if (noticeType.equals("2"))
            {
                notice.category = new CategoryInfo();
                notice.position = 2;
            }
            else if(noticeType.equals("3"))
            {
                notice.app = new AppInfo();
                notice.position = 3;
            }
            else if(noticeType.equals("4"))
            {
                notice.app = new AppInfo();
                notice.position = 4;
            }
            else if(noticeType.equals("5"))
            {
                notice.app = new AppInfo();
                notice.position = 5;
            }
            else if(noticeType.equals("6"))
            {
                notice.author = new Author();
                notice.position = 6;
            }
            else if(noticeType.equals("7"))
            {
                notice.section = new PromotionInfo();
                notice.position = 7;
            }
            // The id attribute is stored both as the entry's description and in noticeId for use
            // when the notice closes.
            notice.description = attrs.getValue("id");
            noticeId = attrs.getValue("id");
            picUrl = attrs.getValue("picurl");
            
            ((XmlHandlerSet.NotiResult)result).addItem(notice);
        }
        
        // Only rid and name come from attributes here; the install state that depends on rid is
        // worked out at the closing res tag.
        if (tag.equals("res") && notice != null)
        {
            if (notice.app != null)
            {
                notice.app.resourceId = NumberUtils.parseLong(attrs.getValue("rid"));
                notice.app.name = attrs.getValue("name");
            }
            else if (notice.section != null)
            {
                notice.section.app.resourceId = NumberUtils.parseLong(attrs.getValue("rid"));
                notice.section.app.name = attrs.getValue("name");
            }
            
           
        }
        // Category attributes only apply to type 2 notices, the only ones given a CategoryInfo.
        if (tag.equals("spc") && notice != null && notice.category != null)
        {
            notice.category.categoryId = NumberUtils.parseInt(attrs.getValue("id"));
            notice.category.appCount = NumberUtils.parseInt(attrs.getValue("gamenumber"));
            notice.category.browseCount = NumberUtils.parseInt(attrs.getValue("browsernumber"));
            notice.category.date = attrs.getValue("pubdate"); 
            notice.category.name = attrs.getValue("name");
            notice.category.iconUrl = attrs.getValue("icon");
            
        }
        
        // Rob, gift and server attributes fill only AppInfo payloads, so they are ignored for
        // category, author and promotion notices.
        if (tag.equals("rob") && notice != null && notice.app != null)
        {
            notice.app.robId = attrs.getValue("robid");
            notice.app.robName = attrs.getValue("robname");
            notice.app.robSumNum = attrs.getValue("sumNum");
            notice.app.robPicUrl = attrs.getValue("picurl");
            notice.app.robIntro = attrs.getValue("intro");
            notice.app.robCreateTime = attrs.getValue("createTime");
        }
        
        if (tag.equals("gift") && notice != null && notice.app != null)
        {
            notice.app.giftId = attrs.getValue("giftid");
            notice.app.giftName = attrs.getValue("giftname");
            notice.app.giftSumNum = attrs.getValue("sumNum");
            notice.app.giftPicUrl = attrs.getValue("picurl");
            notice.app.giftIntro = attrs.getValue("intro");
            notice.app.giftCreateTime = attrs.getValue("createTime");
        }
        
        if (tag.equals("server") && notice != null && notice.app != null)
        {
            notice.app.serverId = attrs.getValue("serverid");
            notice.app.serverName = attrs.getValue("servername");
            notice.app.serverPicUrl=attrs.getValue("picurl");
            notice.app.serverIntro = attrs.getValue("intro");
            notice.app.serverTime = attrs.getValue("servertime");
        }
        
        
        if("pics".equals(tag))
        {
            // Without this clear, pictures from an earlier pics block would be carried into this
            // one.
            picUrls.clear();
        }
        
        // Promotion attributes apply only to type 7 notices, which hold a PromotionInfo.
        if(tag.equals("promotion") && notice != null && notice.section != null)
        {
            notice.section.icon = attrs.getValue("icon");
            notice.section.title = attrs.getValue("title");
            notice.section.url = attrs.getValue("url");
            notice.section.useBrowser = attrs.getValue("usebrowser");
            notice.section.startTime = attrs.getValue("starttime");
            notice.section.endTime = attrs.getValue("endtime");
        }
    }

    @Override
    protected void onEndElement(String tag) throws SAXException
    {
        // End tags are handled only while isInBody() reports true and a result exists; otherwise
        // the event is dropped.
        if (!isInBody() || result == null)
        {
            return;
        }
        
        if (tag.equals("notice"))
        {
            // For app types the cached picurl becomes app.picUrl and the id is parsed as an int;
            // for example type 3 with id "42" gives app.type "3" and app.id from parsing "42".
            if (notice.position == 1 || notice.position == 3
                            || notice.position == 5
                            || notice.position == 4)
            {
                notice.app.type = noticeType;
                notice.app.picUrl = picUrl;
                notice.app.id = NumberUtils.parseInt(noticeId);
            }
            else if (notice.position == 2)
            {
                // Category notices keep the type in sortKey, the picurl attribute in url and the
                // id string unparsed in subtitle.
                notice.category.sortKey = noticeType;
                notice.category.url = picUrl;
                notice.category.subtitle = noticeId;
            }
            else if (notice.position == 7)
            {
                // Promotion notices keep type, picurl and id as strings on the section.
                notice.section.type = noticeType;
                notice.section.picUrl = picUrl;
                notice.section.id = noticeId;
            }
            else if (notice.position == 6)
            {
                // Author notices store the type in intro, the picurl attribute in city and the id
                // in avatar.
                notice.author.intro = noticeType;
                notice.author.city = picUrl;
                notice.author.avatar = noticeId;
            }
        }
        //通知公告 标题 描述 wifi下载
        if (tag.equals("notititle") && notice != null)
        {
            // The notititle, notidesc and wifidown texts go to the entry's name, link and image
            // fields respectively.
            notice.name = readText();
        }
        if (tag.equals("notidesc") && notice != null)
        {
            notice.link = readText();
        }
        if(tag.equals("wifidown") && notice != null)
        {
            notice.image = readText();
        }
        // Install state is computed at this point from packageName, versionCode and resourceId as
        // they stand, so package_name and version_code only count if their end tags came before
        // this one.
        if (tag.equals("res"))
        {
            if (notice.app != null)
            {
                notice.app.resourcePath = ResourceUtils.getInstallState(context,
                                notice.app.packageName,
                                notice.app.versionCode,
                                notice.app.resourceId);
            }
            else if(notice.section != null)
            {
                notice.section.app.resourcePath = ResourceUtils.getInstallState(context,
                                notice.section.app.packageName,
                                notice.section.app.versionCode,
                                notice.section.app.resourceId);
            }
            
        }
        // From here on each text tag goes to app when the notice has one, otherwise to the
        // section's nested app; notices with neither ignore it.
        if (tag.equals("level"))
        {
            if (notice.app != null)
            {
                notice.app.level = NumberUtils.parseLong(readText());
            }
            else if (notice.section != null)
            {
                notice.section.app.level = NumberUtils.parseLong(readText());
            }
        }
        if (tag.equals("levelname"))
        {
            if (notice.app != null)
            {
                notice.app.levelName = readText();
            }
            else if (notice.section != null)
            {
                notice.section.app.levelName = readText();
            }
        } 
        if (tag.equals("icon"))
        {
            if (notice.app != null)
            {
                notice.app.iconUrl = readText();
            }
            else if (notice.section != null)
            {
                notice.section.app.iconUrl = readText();
            }
           
        }
        
        if (tag.equals("size"))
        {
            if (notice.app != null)
            {
                // The text is parsed as a byte count and Formatter.formatFileSize turns it into a
                // display string for the context's locale.
                notice.app.size = NumberUtils.parseInt(readText());
                notice.app.formattedSize = Formatter.formatFileSize(context, notice.app.size);
            }
            else if (notice.section != null)
            {
                notice.section.app.size = NumberUtils.parseInt(readText());
                notice.section.app.formattedSize = Formatter.formatFileSize(context, notice.section.app.size);
            }
        }

        if (tag.equals("version"))
        {
            if (notice.app != null)
            {
                notice.app.version = readText();
            }
            else if (notice.section != null)
            {
                notice.section.app.version = readText();
            }
        }

        if (tag.equals("version_code"))
        {
            if (notice.app != null)
            {
                // Parsed version code feeds the install-state lookup made when res closes.
                notice.app.versionCode = NumberUtils.parseInt(readText());
            }
            else if (notice.section != null)
            {
                notice.section.app.versionCode = NumberUtils.parseInt(readText());
            }
        }

        if (tag.equals("package_name"))
        {
            if (notice.app != null)
            {
                // Package name is the other input to that install-state lookup.
                notice.app.packageName = readText();
            }
            else if (notice.section != null)
            {
                notice.section.app.packageName = readText();
            }
            
        }

        if (tag.equals("auther"))
        {
            if (notice.app != null)
            {
                notice.app.author = readText();
            }
            else if (notice.section != null)
            {
                notice.section.app.author = readText();
            }
        }

        if (tag.equals("company"))
        {
            if (notice.app != null)
            {
                notice.app.company = readText();
            }
            else if (notice.section != null)
            {
                notice.section.app.company = readText(); 
            }
        }

        if (tag.equals("pubtime"))
        {
            if (notice.app != null)
            {
                notice.app.pubTime = readText();
            }
            else if (notice.section != null)
            {
                notice.section.app.pubTime = readText();
            }
        }

        if (tag.equals("score"))
        {
            if (notice.app != null)
            {
                notice.app.score = NumberUtils.parseDouble(readText());
            }
            else if (notice.section != null)
            {
                notice.section.app.score = NumberUtils.parseDouble(readText());
            }
        }

        if (tag.equals("commcount"))
        {
            if (notice.app != null)
            {
                notice.app.commentCount = NumberUtils.parseLong(readText());
                
            }
            else if (notice.section != null)
            {
                notice.section.app.commentCount = NumberUtils.parseLong(readText());
            }
        }

        if (tag.equals("downloadtimes"))
        {
            if (notice.app != null)
            {
                notice.app.downloadTimes = NumberUtils.parseLong(readText());
            }
            else if (notice.section != null)
            {
                notice.section.app.downloadTimes = NumberUtils.parseLong(readText());
            }
        }

        if (tag.equals("downloadmin"))
        {
            if (notice.app != null)
            {
                notice.app.downloadMin = NumberUtils.parseLong(readText());
            }
            else if (notice.section != null)
            {
                notice.section.app.downloadMin = NumberUtils.parseLong(readText());
            }
        }

        if (tag.equals("downloadmax"))
        {
            if (notice.app != null)
            {
                notice.app.downloadMax = NumberUtils.parseLong(readText());
            }
            else if (notice.section != null)
            {
                notice.section.app.downloadMax = NumberUtils.parseLong(readText());
            }
        }

        if (tag.equals("summary"))
        {
            if (notice.app != null)
            {
                notice.app.summary = readText();
            }
            else if (notice.section != null)
            {
                notice.section.app.summary = readText();
            }
        }

        if (tag.equals("weburl"))
        {
            if (notice.app != null)
            {
                notice.app.webUrl = readText();
            }
            else if (notice.section != null)
            {
                notice.section.app.webUrl = readText();
            }
        }

        if (tag.equals("coolcoin"))
        {
            // Read once before branching so both payload paths test the same text.
            String tmp = readText();
            if (notice.app != null)
            {
                // "1.0" and "2.0" each map to a fixed display label; any other text leaves
                // coolcoin as it was.
                if (StringUtil.isEqual("1.0", tmp))
                {
                    notice.app.coolcoin = "球球搜";
                }
                else if (StringUtil.isEqual("2.0", tmp))
                {
                    notice.app.coolcoin = "百度";
                }
                
            }
            else if (notice.section != null)
            {
                if (StringUtil.isEqual("1.0", tmp))
                {
                    notice.section.app.coolcoin = "球球搜";
                }
                else if (StringUtil.isEqual("2.0", tmp))
                {
                    notice.section.app.coolcoin = "百度";
                }
                
            }
          
        }
        
        if ("picurl".equals(tag))
        {
            if (notice.app != null || notice.section != null)
            {
                String tmp = readText();
                // Empty picurl texts are dropped, so three picurl tags with one empty yield two
                // entries in picUrls.
                if(!TextUtils.isEmpty(tmp))
                {
                    picUrls.add(tmp);
                }
            }
        }
        
        if ("pics".equals(tag))
        {
            if (notice.app != null)
            {
                // An empty list leaves pics unchanged instead of assigning an empty array.
                if(picUrls.size() > 0)
                {
                    // A fresh array is built for every pics block, copying the list in order.
                    notice.app.pics = new String[picUrls.size()];
                    
                    int size = picUrls.size();
                    for(int i=0; i<size; i++)
                    {
                        notice.app.pics[i] = picUrls.get(i);
                    }
                }
             
            }
            else if(notice.section != null)
            {
                if(picUrls.size() > 0)
                {
                    notice.section.app.pics = new String[picUrls.size()];
                    
                    int size = picUrls.size();
                    for(int i=0; i<size; i++)
                    {
                        notice.section.app.pics[i] = picUrls.get(i);
                    }
                }
            }
            

        }
        
        if ("gameflag".equals(tag))
        {
            if (notice.app != null)
            {
                notice.app.gameFlag = readText();
            }
            else if(notice.section != null)
            {
                notice.section.app.gameFlag = readText();
            }
            
        }
        
        if("brief".equals(tag))
        {
            if (notice.app != null)
            {
                notice.app.brief = readText();
            }
            else if(notice.section != null)
            {
                notice.section.app.brief = readText();
            }
            
        }
        
        // For author notices the url text is stored as the author's nickname.
        if("url".equals(tag) && notice.author != null)
        {
            notice.author.nickname = readText();
        }
        
    }
}
