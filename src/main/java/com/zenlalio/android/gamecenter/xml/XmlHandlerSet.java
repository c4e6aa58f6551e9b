/*
 * Groups the list results that handlers build during a parse. Each nested class owns one ArrayList
 * that code in this package fills through package-private addItem. Readers get a shallow copy from
 * getItems, so adding or removing entries in the copy leaves the result untouched while the
 * elements themselves stay shared. All classes but QueryResult also expose a count, which stays 0
 * until setCount is called.
 */
package com.zenlalio.android.gamecenter.xml;

import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.CategoryInfo;
import com.zenlalio.android.gamecenter.model.CodeItem;
import com.zenlalio.android.gamecenter.model.Comment;
import com.zenlalio.android.gamecenter.model.EntryBase;
import com.zenlalio.android.gamecenter.model.EntryDetail;
import com.zenlalio.android.gamecenter.model.LotteryInfo;
import com.zenlalio.android.gamecenter.model.PromotionInfo;
import com.zenlalio.android.gamecenter.model.RankItem;
import com.zenlalio.android.gamecenter.model.Special;

import java.util.ArrayList;

public class XmlHandlerSet
{
  /**
   * Holds Special items; XmlParser.parseFloatWindows casts its handler's result to this type.
   */
  public static class FloatWindowListCallback
    extends XmlResult
  {
    private int count;
    /**
     * A final reference created once per result object; only addItem changes its contents.
     */
    private final ArrayList<Special> items = new ArrayList();
    
    /**
     * Package-private, so only code in this package can add entries; duplicates and null are
     * stored as given.
     */
    void addItem(Special paramSpecial)
    {
      this.items.add(paramSpecial);
    }
    
    public int getCount()
    {
      return this.count;
    }
    
    /**
     * ArrayList.clone copies the list but not the items, so the unchecked cast still holds the
     * same element type.
     */
    public ArrayList<Special> getItems()
    {
      return (ArrayList)this.items.clone();
    }
    
    /**
     * Stores the value as given; nothing ties it to items.size(), so count can differ from the
     * list length.
     */
    void setCount(int paramInt)
    {
      this.count = paramInt;
    }
  }
  
  /**
   * Same shape as FloatWindowListCallback, holding Comment items.
   */
  public static class IndexedResult
    extends XmlResult
  {
    private int count;
    private final ArrayList<Comment> items = new ArrayList();
    
    void addItem(Comment paramComment)
    {
      this.items.add(paramComment);
    }
    
    public int getCount()
    {
      return this.count;
    }
    
    public ArrayList<Comment> getItems()
    {
      return (ArrayList)this.items.clone();
    }
    
    void setCount(int paramInt)
    {
      this.count = paramInt;
    }
  }
  
  /**
   * Same shape, holding RankItem entries; parseRankResult returns the whole object.
   */
  public static class ItemResult
    extends XmlResult
  {
    private int count;
    private final ArrayList<RankItem> items = new ArrayList();
    
    void addItem(RankItem paramRankItem)
    {
      this.items.add(paramRankItem);
    }
    
    public int getCount()
    {
      return this.count;
    }
    
    public ArrayList<RankItem> getItems()
    {
      return (ArrayList)this.items.clone();
    }
    
    void setCount(int paramInt)
    {
      this.count = paramInt;
    }
  }
  
  /**
   * Holds AppInfo entries and backs every XmlParser method that returns ArrayList<AppInfo>,
   * including the one built by RobXmlHandler.
   */
  public static class NewsListCallback
    extends XmlResult
  {
    private int count;
    private final ArrayList<AppInfo> items = new ArrayList();
    
    void addItem(AppInfo paramAppInfo)
    {
      this.items.add(paramAppInfo);
    }
    
    public int getCount()
    {
      return this.count;
    }
    
    public ArrayList<AppInfo> getItems()
    {
      return (ArrayList)this.items.clone();
    }
    
    void setCount(int paramInt)
    {
      this.count = paramInt;
    }
  }
  
  /**
   * Same shape for EntryDetail items, read by parseNotiObjects.
   */
  public static class NotiResult
    extends XmlResult
  {
    private int count;
    private final ArrayList<EntryDetail> items = new ArrayList();
    
    void addItem(EntryDetail paramEntryDetail)
    {
      this.items.add(paramEntryDetail);
    }
    
    public int getCount()
    {
      return this.count;
    }
    
    public ArrayList<EntryDetail> getItems()
    {
      return (ArrayList)this.items.clone();
    }
    
    void setCount(int paramInt)
    {
      this.count = paramInt;
    }
  }
  
  /**
   * Same shape for EntryBase items, read by parseObjectList.
   */
  public static class ObjectListResult
    extends XmlResult
  {
    private int count;
    private final ArrayList<EntryBase> items = new ArrayList();
    
    void addItem(EntryBase paramEntryBase)
    {
      this.items.add(paramEntryBase);
    }
    
    public int getCount()
    {
      return this.count;
    }
    
    public ArrayList<EntryBase> getItems()
    {
      return (ArrayList)this.items.clone();
    }
    
    void setCount(int paramInt)
    {
      this.count = paramInt;
    }
  }
  
  /**
   * Same shape for LotteryInfo items, read by parseLotteryList.
   */
  public static class ObjectResult
    extends XmlResult
  {
    private int count;
    private final ArrayList<LotteryInfo> items = new ArrayList();
    
    void addItem(LotteryInfo paramLotteryInfo)
    {
      this.items.add(paramLotteryInfo);
    }
    
    public int getCount()
    {
      return this.count;
    }
    
    public ArrayList<LotteryInfo> getItems()
    {
      return (ArrayList)this.items.clone();
    }
    
    void setCount(int paramInt)
    {
      this.count = paramInt;
    }
  }
  
  /**
   * Same shape for PromotionInfo items, read by parsePromotions.
   */
  public static class PromotionResult
    extends XmlResult
  {
    private int count;
    private final ArrayList<PromotionInfo> items = new ArrayList();
    
    void addItem(PromotionInfo paramPromotionInfo)
    {
      this.items.add(paramPromotionInfo);
    }
    
    public int getCount()
    {
      return this.count;
    }
    
    public ArrayList<PromotionInfo> getItems()
    {
      return (ArrayList)this.items.clone();
    }
    
    void setCount(int paramInt)
    {
      this.count = paramInt;
    }
  }
  
  /**
   * CategoryInfo list used by both parseFileList variants. Its count field has no getter or
   * setter, so only the items are visible.
   */
  public static class QueryResult
    extends XmlResult
  {
    private int count;
    private final ArrayList<CategoryInfo> items = new ArrayList();
    
    void addItem(CategoryInfo paramCategoryInfo)
    {
      this.items.add(paramCategoryInfo);
    }
    
    public ArrayList<CategoryInfo> getItems()
    {
      return (ArrayList)this.items.clone();
    }
  }
  
  /**
   * CodeItem list that ReviewXmlHandler creates in createData and appends to on every <reviews>
   * start tag.
   */
  public static class ReviewResult
    extends XmlResult
  {
    private int count;
    private final ArrayList<CodeItem> items = new ArrayList();
    
    void addItem(CodeItem paramCodeItem)
    {
      this.items.add(paramCodeItem);
    }
    
    public int getCount()
    {
      return this.count;
    }
    
    public ArrayList<CodeItem> getItems()
    {
      return (ArrayList)this.items.clone();
    }
    
    void setCount(int paramInt)
    {
      this.count = paramInt;
    }
  }
}
