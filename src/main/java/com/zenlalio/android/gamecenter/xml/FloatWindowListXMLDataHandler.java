/*
 * Turns a float-window list XML response into Special entries held by a FloatWindowListCallback.
 * Each floatwindow start element creates a new Special and adds it to the result at once. Its type
 * attribute decides which single child object (related app, category, app or promotion section)
 * the entry gets. Later start and end elements then fill that object through the shared
 * floatWindow field. Picture URLs are gathered in a buffer between the pics start and end elements
 * and copied onto the app in one step when pics ends.
 */
package com.zenlalio.android.gamecenter.xml;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.CategoryInfo;
import com.zenlalio.android.gamecenter.model.PromotionInfo;
import com.zenlalio.android.gamecenter.model.Special;
import com.zenlalio.android.gamecenter.util.NumberUtils;
import com.zenlalio.android.gamecenter.util.StringUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FloatWindowListXMLDataHandler extends BaseXmlHandler {

    /**
     * The entry currently being filled, replaced at each floatwindow start. Every other element
     * writes through it, so children always land on the most recently opened entry. Before the
     * first floatwindow it is null, and the null checks below make such elements no-ops.
     */
    protected Special floatWindow;
    /**
     * Scratch buffer shared by the pics, picurl and pics-end steps. It is cleared when pics opens,
     * appended at each picurl end and copied into an array when pics closes.
     */
    private ArrayList<String> picUrls;
    /**
     * Used only to format byte counts into size text in the size branch.
     */
    private Context context;

    public FloatWindowListXMLDataHandler(Context context) {
        super();
        this.context = context;
        picUrls = new ArrayList<String>();
    }

    @Override
    protected XmlResult createData() {
        // onStartElement casts result to FloatWindowListCallback, so the object created here must
        // stay that type or adding entries fails with a ClassCastException.
        return new XmlHandlerSet.FloatWindowListCallback();
    }

    @Override
    protected void onEndElement(String localName) throws SAXException {
        // Nothing is recorded unless the base handler reports being inside the body and a result
        // container exists. Elements outside that region are dropped silently.
        if (!isInBody() || result == null) {
            return;
        }
        // detail and explain only apply to promotion entries (type "4"), the only case where
        // section is set. For other types these elements are ignored.
        if (localName.equals("detail")) {
            if (null != floatWindow && null != floatWindow.section) {
                floatWindow.section.detail = readText();
            }
        } else if (localName.equals("explain")) {
            if (null != floatWindow && null != floatWindow.section) {
                floatWindow.section.explain = readText();
            }
        } else if (localName.equals("briefdescription")) {
            // briefdescription is stored as the category's detailUrl and only takes effect for
            // category entries (type "2").
            if (null != floatWindow && null != floatWindow.category) {
                floatWindow.category.detailUrl = readText();
            }
        } else if (localName.equals("levelid")) {
            if (null != floatWindow) {
                if (null != floatWindow.section) {
                    // Only section is null-checked, so this path needs PromotionInfo to supply a
                    // non-null app object.
                    floatWindow.section.app.level = NumberUtils.parseNumber(readText());
                } else if (null != floatWindow.app) {
                    floatWindow.app.level = NumberUtils.parseNumber(readText());
                } else if (null != floatWindow.relatedApp) {
                    floatWindow.relatedApp.level = NumberUtils.parseNumber(readText());
                }
            }
        } else if (localName.equals("levelname")) {
            if (null != floatWindow) {
                if (null != floatWindow.section) {
                    floatWindow.section.app.levelName = (readText());
                } else if (null != floatWindow.app) {
                    floatWindow.app.levelName = (readText());
                } else if (null != floatWindow.relatedApp) {
                    floatWindow.relatedApp.levelName = (readText());
                }
            }
        } else if (localName.equals("icon")) {
            if (null != floatWindow) {
                if (null != floatWindow.section) {
                    floatWindow.section.app.iconUrl = (readText());
                } else if (null != floatWindow.app) {
                    floatWindow.app.iconUrl = (readText());
                } else if (null != floatWindow.relatedApp) {
                    floatWindow.relatedApp.iconUrl = (readText());
                }
            }
        } else if (localName.equals("coolcoin")) {
            // The text is read once into a local so the same value is tested in whichever branch
            // applies.
            if (null != floatWindow) {
                String coolCoin = readText();
                if (null != floatWindow.section) {
                    // "1.0" and "2.0" each map to a fixed label string. Any other value leaves the
                    // coolCoin field as it was.
                    if (StringUtil.isEqual("1.0", coolCoin)) {
                        floatWindow.section.app.coolCoin = "\u7403\u7403\u641c";
                    } else if (StringUtil.isEqual("2.0", coolCoin)) {
                        floatWindow.section.app.coolCoin = "\u767e\u5ea6";
                    }
                } else if (null != floatWindow.app) {
                    if (StringUtil.isEqual("1.0", coolCoin)) {
                        floatWindow.app.coolCoin = "\u7403\u7403\u641c";
                    } else if (StringUtil.isEqual("2.0", coolCoin)) {
                        floatWindow.app.coolCoin = "\u767e\u5ea6";
                    }
                } else if (null != floatWindow.relatedApp) {
                    if (StringUtil.isEqual("1.0", coolCoin)) {
                        floatWindow.relatedApp.coolCoin = "\u7403\u7403\u641c";
                    } else if (StringUtil.isEqual("2.0", coolCoin)) {
                        floatWindow.relatedApp.coolCoin = "\u767e\u5ea6";
                    }
                }
            }
        } else if (localName.equals("size")) {
            // The raw number is stored first and sizeText is then derived from it. The order
            // matters because formatFileSize reads the size field just assigned. The context lets
            // the platform format the byte count in a locale-aware way with a unit suffix.
            if (null != floatWindow) {
                if (null != floatWindow.section) {
                    floatWindow.section.app.size = NumberUtils.parseNumber(readText());
                    floatWindow.section.app.sizeText = Formatter.formatFileSize(context,
                            floatWindow.section.app.size);
                } else if (null != floatWindow.app) {
                    floatWindow.app.size = NumberUtils.parseNumber(readText());
                    floatWindow.app.sizeText = Formatter.formatFileSize(context, floatWindow.app.size);
                } else if (null != floatWindow.relatedApp) {
                    floatWindow.relatedApp.size = NumberUtils.parseNumber(readText());
                    floatWindow.relatedApp.sizeText = Formatter.formatFileSize(context,
                            floatWindow.relatedApp.size);
                }
            }
        } else if (localName.equals("version")) {
            if (null != floatWindow) {
                if (null != floatWindow.section) {
                    floatWindow.section.app.version = (readText());
                } else if (null != floatWindow.app) {
                    floatWindow.app.version = (readText());
                } else if (null != floatWindow.relatedApp) {
                    floatWindow.relatedApp.version = (readText());
                }
            }
        } else if (localName.equals("package_name")) {
            if (null != floatWindow) {
                if (null != floatWindow.section) {
                    floatWindow.section.app.packageName = (readText());
                } else if (null != floatWindow.app) {
                    floatWindow.app.packageName = (readText());
                } else if (null != floatWindow.relatedApp) {
                    floatWindow.relatedApp.packageName = (readText());
                }
            }
        } else if (localName.equals("version_code")) {
            if (null != floatWindow) {
                if (null != floatWindow.section) {
                    floatWindow.section.app.versionCode = NumberUtils.parseNumber(readText());
                } else if (null != floatWindow.app) {
                    floatWindow.app.versionCode = NumberUtils.parseNumber(readText());
                } else if (null != floatWindow.relatedApp) {
                    floatWindow.relatedApp.versionCode = NumberUtils.parseNumber(readText());
                }
            }
        } else if (localName.equals("pubtime")) {
            if (null != floatWindow) {
                if (null != floatWindow.section) {
                    floatWindow.section.app.pubTime = (readText());
                } else if (null != floatWindow.app) {
                    floatWindow.app.pubTime = (readText());
                } else if (null != floatWindow.relatedApp) {
                    floatWindow.relatedApp.pubTime = (readText());
                }
            }
        } else if (localName.equals("summary")) {
            if (null != floatWindow) {
                if (null != floatWindow.section) {
                    floatWindow.section.app.summary = (readText());
                } else if (null != floatWindow.app) {
                    floatWindow.app.summary = (readText());
                } else if (null != floatWindow.relatedApp) {
                    floatWindow.relatedApp.summary = (readText());
                }
            }
        } else if (localName.equals("score")) {
            // Score goes through parseScore rather than parseNumber, unlike the other numeric
            // fields here.
            if (null != floatWindow) {
                if (null != floatWindow.section) {
                    floatWindow.section.app.score = NumberUtils.parseScore(readText());
                } else if (null != floatWindow.app) {
                    floatWindow.app.score = NumberUtils.parseScore(readText());
                } else if (null != floatWindow.relatedApp) {
                    floatWindow.relatedApp.score = NumberUtils.parseScore(readText());
                }
            }
        } else if (localName.equals("commcount")) {
            if (null != floatWindow) {
                if (null != floatWindow.section) {
                    floatWindow.section.app.commentCount = NumberUtils.parseNumber(readText());
                } else if (null != floatWindow.app) {
                    floatWindow.app.commentCount = NumberUtils.parseNumber(readText());
                } else if (null != floatWindow.relatedApp) {
                    floatWindow.relatedApp.commentCount = NumberUtils.parseNumber(readText());
                }
            }
        } else if (localName.equals("downloadtimes")) {
            if (null != floatWindow) {
                if (null != floatWindow.section) {
                    floatWindow.section.app.downloadTimes = NumberUtils.parseNumber(readText());
                } else if (null != floatWindow.app) {
                    floatWindow.app.downloadTimes = NumberUtils.parseNumber(readText());
                } else if (null != floatWindow.relatedApp) {
                    floatWindow.relatedApp.downloadTimes = NumberUtils.parseNumber(readText());
                }
            }
        } else if (localName.equals("downloadmin")) {
            if (null != floatWindow) {
                if (null != floatWindow.section) {
                    floatWindow.section.app.downloadMin = NumberUtils.parseNumber(readText());
                } else if (null != floatWindow.app) {
                    floatWindow.app.downloadMin = NumberUtils.parseNumber(readText());
                } else if (null != floatWindow.relatedApp) {
                    floatWindow.relatedApp.downloadMin = NumberUtils.parseNumber(readText());
                }
            }
        } else if (localName.equals("downloadmax")) {
            if (null != floatWindow) {
                if (null != floatWindow.section) {
                    floatWindow.section.app.downloadMax = NumberUtils.parseNumber(readText());
                } else if (null != floatWindow.app) {
                    floatWindow.app.downloadMax = NumberUtils.parseNumber(readText());
                } else if (null != floatWindow.relatedApp) {
                    floatWindow.relatedApp.downloadMax = NumberUtils.parseNumber(readText());
                }
            }
        } else if (localName.equals("weburl")) {
            if (null != floatWindow) {
                if (null != floatWindow.section) {
                    floatWindow.section.app.webUrl = (readText());
                } else if (null != floatWindow.app) {
                    floatWindow.app.webUrl = (readText());
                } else if (null != floatWindow.relatedApp) {
                    floatWindow.relatedApp.webUrl = (readText());
                }
            }
        } else if (localName.equals("picurl")) {
            // An empty or null URL is skipped. The branch checks only decide whether an
            // app-bearing child exists: every branch appends to the same shared buffer. For
            // category entries nothing is collected.
            if (null != floatWindow) {
                String url = readText();
                if (null != floatWindow.section) {
                    if (!TextUtils.isEmpty(url)) {
                        picUrls.add(url);
                    }
                } else if (null != floatWindow.app) {
                    if (!TextUtils.isEmpty(url)) {
                        picUrls.add(url);
                    }
                } else if (null != floatWindow.relatedApp) {
                    if (!TextUtils.isEmpty(url)) {
                        picUrls.add(url);
                    }
                }
            }
        } else if (localName.equals("pics")) {
            // At pics end the buffer is copied in document order into a new array of the same
            // length. For example, three non-empty picurl children give a three-element picUrls.
            // If nothing was collected, no array is assigned and any earlier value stays.
            if (null != floatWindow) {
                if (null != floatWindow.section) {
                    if (picUrls.size() > 0) {
                        floatWindow.section.app.picUrls = new String[picUrls.size()];
                        int size = picUrls.size();
                        for (int i = 0; i < size; i++) {
                            floatWindow.section.app.picUrls[i] = (picUrls.get(i));
                        }
                    }
                } else if (null != floatWindow.app) {
                    if (picUrls.size() > 0) {
                        floatWindow.app.picUrls = new String[picUrls.size()];
                        int size = picUrls.size();
                        for (int i = 0; i < size; i++) {
                            floatWindow.app.picUrls[i] = (picUrls.get(i));
                        }
                    }
                } else if (null != floatWindow.relatedApp) {
                    if (picUrls.size() > 0) {
                        floatWindow.relatedApp.picUrls = new String[picUrls.size()];
                        int size = picUrls.size();
                        for (int i = 0; i < size; i++) {
                            floatWindow.relatedApp.picUrls[i] = (picUrls.get(i));
                        }
                    }
                }
            }
        } else if (localName.equals("gameflag")) {
            if (null != floatWindow) {
                if (null != floatWindow.section) {
                    floatWindow.section.app.gameFlag = (readText());
                } else if (null != floatWindow.app) {
                    floatWindow.app.gameFlag = (readText());
                } else if (null != floatWindow.relatedApp) {
                    floatWindow.relatedApp.gameFlag = (readText());
                }
            }
        } else if (localName.equals("brief")) {
            if (null != floatWindow) {
                if (null != floatWindow.section) {
                    floatWindow.section.app.brief = (readText());
                } else if (null != floatWindow.app) {
                    floatWindow.app.brief = (readText());
                } else if (null != floatWindow.relatedApp) {
                    floatWindow.relatedApp.brief = (readText());
                }
            }
        } else if (localName.equals("auther")) {
            if (null != floatWindow) {
                if (null != floatWindow.section) {
                    floatWindow.section.app.author = (readText());
                } else if (null != floatWindow.app) {
                    floatWindow.app.author = (readText());
                } else if (null != floatWindow.relatedApp) {
                    floatWindow.relatedApp.author = (readText());
                }
            }
        } else if (localName.equals("company")) {
            if (null != floatWindow) {
                if (null != floatWindow.section) {
                    floatWindow.section.app.company = (readText());
                } else if (null != floatWindow.app) {
                    floatWindow.app.company = (readText());
                } else if (null != floatWindow.relatedApp) {
                    floatWindow.relatedApp.company = (readText());
                }
            }
        } else if (localName.equals("version")) {
            if (null == floatWindow) {
                return;
            }
            if (null != floatWindow.section) {
                floatWindow.section.app.version = (readText());
            } else if (null != floatWindow.app) {
                floatWindow.app.version = (readText());
            } else if (null != floatWindow.relatedApp) {
                floatWindow.relatedApp.version = (readText());
            }
        }
    }

    @Override
    protected void onStartElement(String localName, Attributes attributes) throws SAXException {
        // A new entry replaces floatWindow and is added to the result immediately. Every later
        // child element therefore mutates an object that is already in the list.
        if (localName.equals("floatwindow")) {
            floatWindow = new Special();
            // Attributes are copied onto the Special's fields as written here. The type attribute
            // kept in subtitle drives the child selection below.
            floatWindow.title = (attributes.getValue("id"));
            floatWindow.subtitle = (attributes.getValue("type"));
            floatWindow.pic = (attributes.getValue("title"));
            floatWindow.url = (attributes.getValue("wififirst"));
            floatWindow.desc = (attributes.getValue("icon"));

            // "1" creates relatedApp, "2" category, "3" app and "4" section. Any other value, or a
            // missing attribute, creates no child, so every child-dependent branch in both
            // handlers skips that entry.
            if ("1".equals(floatWindow.subtitle)) {
                floatWindow.relatedApp = new AppInfo();
            } else if ("2".equals(floatWindow.subtitle)) {
                floatWindow.category = new CategoryInfo();
            } else if ("3".equals(floatWindow.subtitle)) {
                floatWindow.app = new AppInfo();
            } else if ("4".equals(floatWindow.subtitle)) {
                floatWindow.section = new PromotionInfo();
            }
            ((XmlHandlerSet.FloatWindowListCallback) result).addItem(floatWindow);

        } else if (localName.equals("pics")) {
            // Clearing at pics start keeps URLs from an earlier entry's pictures out of this one's
            // array.
            picUrls.clear();
        } else if ("promotion".equals(localName)) {
            // promotion attributes apply only to type "4" entries. Otherwise the element is
            // ignored.
            if (null == floatWindow || null == floatWindow.section) {
                return;
            }
            floatWindow.section.icon = attributes.getValue("icon");
            floatWindow.section.title = (attributes.getValue("title"));
            floatWindow.section.url = (attributes.getValue("url"));
            floatWindow.section.useBrowser = attributes.getValue("usebrowser");
            floatWindow.section.startTime = attributes.getValue("starttime");
            floatWindow.section.endTime = attributes.getValue("endtime");
        } else if ("rob".equals(localName)) {
            // rob attributes apply only to type "3" entries, stored on app.
            if (null == floatWindow || null == floatWindow.app) {
                return;
            }
            floatWindow.app.robId = (attributes.getValue("robid"));
            floatWindow.app.robName = (attributes.getValue("robname"));
            floatWindow.app.robSumNum = (attributes.getValue("sumNum"));
            floatWindow.app.robPicUrl = (attributes.getValue("picurl"));
            floatWindow.app.robIntro = (attributes.getValue("intro"));
            floatWindow.app.robCreateTime = (attributes.getValue("createTime"));
        } else if ("spc".equals(localName)) {
            // spc describes the category of a type "2" entry. The id, gamenumber and browsernumber
            // attributes are parsed as numbers, and the rest are copied as strings.
            if (null == floatWindow || null == floatWindow.category) {
                return;
            }
            floatWindow.category.name = (attributes.getValue("name"));
            floatWindow.category.categoryId = NumberUtils.parseNumber(attributes.getValue("id"));
            floatWindow.category.date = (attributes.getValue("pubdate"));
            floatWindow.category.appCount = NumberUtils.parseNumber(attributes.getValue("gamenumber"));
            floatWindow.category.browseCount = NumberUtils.parseNumber(attributes.getValue("browsernumber"));
            floatWindow.category.description = (attributes.getValue("shortdescription"));
            floatWindow.category.extra = (attributes.getValue("type"));
            floatWindow.category.iconUrl = (attributes.getValue("icon"));
        } else if (localName.equals("res")) {
            if (null == floatWindow) {
                return;
            }
            // res supplies the resource id (parsed from rid) and name, using the same section,
            // app, relatedApp precedence as the end-element branches.
            if (null != floatWindow.section) {
                floatWindow.section.app.id = NumberUtils.parseNumber(attributes.getValue("rid"));
                floatWindow.section.app.name = (attributes.getValue("name"));
            } else if (null != floatWindow.app) {
                floatWindow.app.id = NumberUtils.parseNumber(attributes.getValue("rid"));
                floatWindow.app.name = (attributes.getValue("name"));
            } else if (null != floatWindow.relatedApp) {
                floatWindow.relatedApp.id = NumberUtils.parseNumber(attributes.getValue("rid"));
                floatWindow.relatedApp.name = (attributes.getValue("name"));
            }
        }
    }

}
