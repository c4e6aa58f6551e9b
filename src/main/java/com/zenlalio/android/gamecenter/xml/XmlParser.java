/*
 * Static entry points that turn server XML strings into model objects. Each parse method returns
 * null for empty input and otherwise hands the text and a new handler to runParser. It then
 * returns the handler's result cast to the expected type, or unwraps list results into a copied
 * ArrayList. runParser escapes every ampersand, builds a fresh namespace-aware SAX reader per call
 * and swallows any exception. A null return can therefore mean empty input, malformed XML, an
 * error reply or a handler that produced no result. None of these methods pass back the
 * ResponseError of a failed reply.
 */
package com.zenlalio.android.gamecenter.xml;

import android.content.Context;
import android.text.TextUtils;

import com.zenlalio.android.gamecenter.model.AppGroup;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.CategoryInfo;
import com.zenlalio.android.gamecenter.model.CodeItem;
import com.zenlalio.android.gamecenter.model.ConfigResult;
import com.zenlalio.android.gamecenter.model.CountedItem;
import com.zenlalio.android.gamecenter.model.EntryBase;
import com.zenlalio.android.gamecenter.model.EntryDetail;
import com.zenlalio.android.gamecenter.model.KeyValue;
import com.zenlalio.android.gamecenter.model.Link;
import com.zenlalio.android.gamecenter.model.LotteryInfo;
import com.zenlalio.android.gamecenter.model.NamedLink;
import com.zenlalio.android.gamecenter.model.Profile;
import com.zenlalio.android.gamecenter.model.PromotionInfo;
import com.zenlalio.android.gamecenter.model.SearchTip;
import com.zenlalio.android.gamecenter.model.Special;
import com.zenlalio.android.gamecenter.model.Tag;
import com.zenlalio.android.gamecenter.model.TextItem;
import com.zenlalio.android.gamecenter.model.UserInfo2;
import com.zenlalio.android.gamecenter.model.VersionInfo;
import com.zenlalio.android.gamecenter.util.StringUtil;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class XmlParser
{
  /**
   * Shared by every call; after setup only newSAXParser is called on it, so each call gets its own
   * parser and reader.
   */
  private static final SAXParserFactory factory = SAXParserFactory.newInstance();
  static {
    // Handlers compare the local name, which is empty unless the parser is namespace-aware.
    factory.setNamespaceAware(true);
  }
  
  /**
   * Returns null for empty input or a null result; otherwise returns a copy of the CategoryInfo
   * items.
   */
  public static ArrayList<CategoryInfo> parseFileList(String paramString)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    XmlHandlerSet.QueryResult localQueryResult = (XmlHandlerSet.QueryResult)runParser(paramString, new LevelXMLDataHandler(true));
    if (localQueryResult == null) {
      return null;
    }
    return localQueryResult.getItems();
  }
  
  /**
   * Identical to parseFileList except that LevelXMLDataHandler is built with false instead of
   * true.
   */
  public static ArrayList<CategoryInfo> parseFileListAlt(String paramString)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    XmlHandlerSet.QueryResult localQueryResult = (XmlHandlerSet.QueryResult)runParser(paramString, new LevelXMLDataHandler(false));
    if (localQueryResult == null) {
      return null;
    }
    return localQueryResult.getItems();
  }
  
  /**
   * Nothing is returned and the parsed result is discarded, so any effect comes from the handler,
   * which receives the Context.
   */
  public static void parseSearchAutoList(String paramString, Context paramContext)
  {
    if (!StringUtil.isEmpty(paramString)) {
      runParser(paramString, new SearchAutoListXMLDataHandler(paramContext));
    }
  }
  
  /**
   * Yields the VersionInfo that UpdateXmlHandler filled. A reply with errorcode="2" gives null,
   * since result is created only for errorcode 0.
   */
  public static VersionInfo parseUpdate(String paramString)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    return (VersionInfo)runParser(paramString, new UpdateXmlHandler());
  }
  
  /**
   * Casts whatever CloudXMLDataHandler stores as its result to Link.
   */
  public static Link parseLink(String paramString)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    return (Link)runParser(paramString, new CloudXMLDataHandler());
  }
  
  /**
   * Returns the UserInfo2 built by CloudRankXmlHandler, whose cloudName is already URL-decoded.
   */
  public static UserInfo2 parseCloudRank(String paramString)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    return (UserInfo2)runParser(paramString, new CloudRankXmlHandler());
  }
  
  /**
   * Casts GameRobGiftXMLDataHandler's result to NamedLink.
   */
  public static NamedLink parseNamedLink(String paramString)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    return (NamedLink)runParser(paramString, new GameRobGiftXMLDataHandler());
  }
  
  /**
   * Returns the Profile from CloudInfoXmlHandler, in which gender holds the decoded cloudName
   * text.
   */
  public static Profile parseCloudInfo(String paramString)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    return (Profile)runParser(paramString, new CloudInfoXmlHandler());
  }
  
  /**
   * Casts AdXMLDataHandler's result to CountedItem.
   */
  public static CountedItem parseBaseData(String paramString)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    return (CountedItem)runParser(paramString, new AdXMLDataHandler());
  }
  
  /**
   * Returns SearchWordXMLDataHandler's result, cast to TextItem.
   */
  public static TextItem parseTextItem(String paramString)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    return (TextItem)runParser(paramString, new SearchWordXMLDataHandler());
  }
  
  /**
   * Returns FlagXMLDataHandler's result, cast to SearchTip.
   */
  public static SearchTip parseBlock(String paramString)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    return (SearchTip)runParser(paramString, new FlagXMLDataHandler());
  }
  
  /**
   * Uses UpdateXMLDataHandler, a different class from the UpdateXmlHandler in parseUpdate, and
   * casts to ConfigResult.
   */
  public static ConfigResult parseAccountInfo(String paramString)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    return (ConfigResult)runParser(paramString, new UpdateXMLDataHandler());
  }
  
  /**
   * ColumnXMLDataHandler receives the Context; its result is cast to AppGroup.
   */
  public static AppGroup parseColumn(String paramString, Context paramContext)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    return (AppGroup)runParser(paramString, new ColumnXMLDataHandler(paramContext));
  }
  
  /**
   * Returns UrlXMLDataHandler's result, cast to Tag.
   */
  public static Tag parseGroup(String paramString)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    return (Tag)runParser(paramString, new UrlXMLDataHandler());
  }
  
  /**
   * Unwraps a NewsListCallback and returns a shallow copy of its items, so changing the list does
   * not change the handler's result.
   */
  public static ArrayList<AppInfo> parseGiftApps(String paramString, Context paramContext)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    XmlHandlerSet.NewsListCallback localNewsListCallback = (XmlHandlerSet.NewsListCallback)runParser(paramString, new GiftAppListXMLDataHandler(paramContext));
    if (localNewsListCallback == null) {
      return null;
    }
    return localNewsListCallback.getItems();
  }
  
  /**
   * Same unwrapping with ServerAppListXMLDataHandler, which is given the Context.
   */
  public static ArrayList<AppInfo> parseServerApps(String paramString, Context paramContext)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    XmlHandlerSet.NewsListCallback localNewsListCallback = (XmlHandlerSet.NewsListCallback)runParser(paramString, new ServerAppListXMLDataHandler(paramContext));
    if (localNewsListCallback == null) {
      return null;
    }
    return localNewsListCallback.getItems();
  }
  
  /**
   * Same unwrapping with RobsAppListXMLDataHandler, which is given the Context.
   */
  public static ArrayList<AppInfo> parseRobApps(String paramString, Context paramContext)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    XmlHandlerSet.NewsListCallback localNewsListCallback = (XmlHandlerSet.NewsListCallback)runParser(paramString, new RobsAppListXMLDataHandler(paramContext));
    if (localNewsListCallback == null) {
      return null;
    }
    return localNewsListCallback.getItems();
  }
  
  /**
   * Uses RobXmlHandler, which needs no Context and reads each <rob> element's attributes into an
   * AppInfo.
   */
  public static ArrayList<AppInfo> parseRobList(String paramString)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    XmlHandlerSet.NewsListCallback localNewsListCallback = (XmlHandlerSet.NewsListCallback)runParser(paramString, new RobXmlHandler());
    if (localNewsListCallback == null) {
      return null;
    }
    return localNewsListCallback.getItems();
  }
  
  /**
   * Same unwrapping with GiftXMLDataHandler, which takes no Context.
   */
  public static ArrayList<AppInfo> parseIndexedApps(String paramString)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    XmlHandlerSet.NewsListCallback localNewsListCallback = (XmlHandlerSet.NewsListCallback)runParser(paramString, new GiftXMLDataHandler());
    if (localNewsListCallback == null) {
      return null;
    }
    return localNewsListCallback.getItems();
  }
  
  /**
   * Same unwrapping with AdsAppListXMLDataHandler and the Context.
   */
  public static ArrayList<AppInfo> parseAdApps(String paramString, Context paramContext)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    XmlHandlerSet.NewsListCallback localNewsListCallback = (XmlHandlerSet.NewsListCallback)runParser(paramString, new AdsAppListXMLDataHandler(paramContext));
    if (localNewsListCallback == null) {
      return null;
    }
    return localNewsListCallback.getItems();
  }
  
  /**
   * Same unwrapping with ResDetailAppListXMLHandler and the Context.
   */
  public static ArrayList<AppInfo> parseResDetailApps(String paramString, Context paramContext)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    XmlHandlerSet.NewsListCallback localNewsListCallback = (XmlHandlerSet.NewsListCallback)runParser(paramString, new ResDetailAppListXMLHandler(paramContext));
    if (localNewsListCallback == null) {
      return null;
    }
    return localNewsListCallback.getItems();
  }
  
  /**
   * Same unwrapping with NewsAppListXMLHandler and the Context.
   */
  public static ArrayList<AppInfo> parseNewsApps(String paramString, Context paramContext)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    XmlHandlerSet.NewsListCallback localNewsListCallback = (XmlHandlerSet.NewsListCallback)runParser(paramString, new NewsAppListXMLHandler(paramContext));
    if (localNewsListCallback == null) {
      return null;
    }
    return localNewsListCallback.getItems();
  }
  
  /**
   * Same unwrapping with NewsADAppListXMLDataHandler and the Context.
   */
  public static ArrayList<AppInfo> parseNewsAdList(String paramString, Context paramContext)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    XmlHandlerSet.NewsListCallback localNewsListCallback = (XmlHandlerSet.NewsListCallback)runParser(paramString, new NewsADAppListXMLDataHandler(paramContext));
    if (localNewsListCallback == null) {
      return null;
    }
    return localNewsListCallback.getItems();
  }
  
  /**
   * Returns the whole IndexedResult so callers can read the count as well as the comments.
   */
  public static XmlHandlerSet.IndexedResult parseIndexed(String paramString)
  {
    // Empty input gives null; otherwise the value is CommentXMLDataHandler's result, cast without
    // unwrapping.
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    return (XmlHandlerSet.IndexedResult)runParser(paramString, new CommentXMLDataHandler());
  }
  
  /**
   * Same unwrapping with AppListXMLDataHandler and the Context.
   */
  public static ArrayList<AppInfo> parseAppList(String paramString, Context paramContext)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    XmlHandlerSet.NewsListCallback localNewsListCallback = (XmlHandlerSet.NewsListCallback)runParser(paramString, new AppListXMLDataHandler(paramContext));
    if (localNewsListCallback == null) {
      return null;
    }
    return localNewsListCallback.getItems();
  }
  
  /**
   * Unwraps PromotionListXMLDataHandler's PromotionResult into a copied list.
   */
  public static ArrayList<PromotionInfo> parsePromotions(String paramString, Context paramContext)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    XmlHandlerSet.PromotionResult localPromotionResult = (XmlHandlerSet.PromotionResult)runParser(paramString, new PromotionListXMLDataHandler(paramContext));
    if (localPromotionResult == null) {
      return null;
    }
    return localPromotionResult.getItems();
  }
  
  /**
   * Unwraps FloatWindowListXMLDataHandler's FloatWindowListCallback into a copied list of Special
   * items.
   */
  public static ArrayList<Special> parseFloatWindows(String paramString, Context paramContext)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    XmlHandlerSet.FloatWindowListCallback localFloatWindowListCallback = (XmlHandlerSet.FloatWindowListCallback)runParser(paramString, new FloatWindowListXMLDataHandler(paramContext));
    if (localFloatWindowListCallback == null) {
      return null;
    }
    return localFloatWindowListCallback.getItems();
  }
  
  /**
   * LotteryXMLDataHandler needs no Context; the items come from an ObjectResult.
   */
  public static ArrayList<LotteryInfo> parseLotteryList(String paramString)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    XmlHandlerSet.ObjectResult localObjectResult = (XmlHandlerSet.ObjectResult)runParser(paramString, new LotteryXMLDataHandler());
    if (localObjectResult == null) {
      return null;
    }
    return localObjectResult.getItems();
  }
  
  /**
   * Returns the CodeItem list ReviewXmlHandler built, one item per <reviews> start tag, in
   * document order.
   */
  public static ArrayList<CodeItem> parseReviews(String paramString)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    XmlHandlerSet.ReviewResult localReviewResult = (XmlHandlerSet.ReviewResult)runParser(paramString, new ReviewXmlHandler());
    if (localReviewResult == null) {
      return null;
    }
    return localReviewResult.getItems();
  }
  
  /**
   * Unwraps ObjectListXMLDataHandler's ObjectListResult into a copied EntryBase list.
   */
  public static ArrayList<EntryBase> parseObjectList(String paramString, Context paramContext)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    XmlHandlerSet.ObjectListResult localObjectListResult = (XmlHandlerSet.ObjectListResult)runParser(paramString, new ObjectListXMLDataHandler(paramContext));
    if (localObjectListResult == null) {
      return null;
    }
    return localObjectListResult.getItems();
  }
  
  /**
   * Unwraps NotiObjectListXMLDataHandler's NotiResult into a copied EntryDetail list.
   */
  public static ArrayList<EntryDetail> parseNotiObjects(String paramString, Context paramContext)
  {
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    XmlHandlerSet.NotiResult localNotiResult = (XmlHandlerSet.NotiResult)runParser(paramString, new NotiObjectListXMLDataHandler(paramContext));
    if (localNotiResult == null) {
      return null;
    }
    return localNotiResult.getItems();
  }
  
  public static XmlHandlerSet.ItemResult parseRankResult(String paramString)
  {
    // Returns the whole ItemResult, so callers get both the RankItem list and its count.
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    return (XmlHandlerSet.ItemResult)runParser(paramString, new RaidersXMLDataHandler());
  }
  
  public static KeyValue parseAccount(String paramString)
  {
    // Casts ActivityXMLDataHandler's result to KeyValue.
    if (StringUtil.isEmpty(paramString)) {
      return null;
    }
    return (KeyValue)runParser(paramString, new ActivityXMLDataHandler());
  }
  
  /**
   * Parses the text with the given handler and returns its getResult value, or null on any
   * failure.
   */
  public static XmlResult runParser(String paramString, BaseXmlHandler paramBaseXmlHandler)
  {
    XmlResult localXmlResult = null;
    // Checked again with TextUtils, so a direct call with null or empty text skips parsing and
    // returns null.
    if (!TextUtils.isEmpty(paramString)) {
      // For example "a&b" becomes "a&amp;b" and parses back to "a&b". An entity already written as
      // "&lt;" becomes "&amp;lt;" and reaches the handler as the literal text "&lt;".
      try
      {
        // Every '&' is escaped so that raw ampersands in the server text do not break parsing.
        InputSource localInputSource = new InputSource(new StringReader(StringUtil.normalize(paramString.replaceAll("&", "&amp;"))));
        // A new parser and reader per call means separate calls never share reader state.
        XMLReader localXMLReader = factory.newSAXParser().getXMLReader();
        try
        {
          // Turning off external general and parameter entities keeps the reader from fetching
          // outside content named in a DOCTYPE. A reader that rejects either feature throws, and
          // the empty catch lets parsing go ahead anyway.
          localXMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
          localXMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (Exception localFeatureException) {}
        // The lock stops two threads from running the same handler instance at once, since
        // startDocument resets its shared fields.
        synchronized (paramBaseXmlHandler)
        {
          localXMLReader.setContentHandler(paramBaseXmlHandler);
          localXMLReader.parse(localInputSource);
          // Read inside the lock so another parse on the same handler cannot reset result first.
          // An error reply gives null here, because result is created only for errorcode 0.
          localXmlResult = paramBaseXmlHandler.getResult();
        }
      }
      catch (Exception localException) {}
    }
    // An exception from the reader, a handler hook or a URL decode skips the assignment, so the
    // initial null is returned.
    return localXmlResult;
  }
}
