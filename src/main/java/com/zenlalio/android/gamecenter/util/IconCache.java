/*
 * Process-wide singleton that caches Drawables by string key in a static HashMap of IconInfo, with
 * a LinkedList of keys ordered most recently used first. getEntry and put move a key to the front
 * whenever its entry holds an icon. Once more than 50 keys are tracked, put drops keys from the
 * tail until 40 remain and removes their cache entries. Map and list access is synchronized on the
 * cache map, while getInstance and getDefaultIcon lock the class instead.
 */
package com.zenlalio.android.gamecenter.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.model.IconInfo;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 图标缓存管理
 *
 */
public class IconCache
{
    private static final String TAG = IconCache.class.getSimpleName();
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static IconCache instance;

    // 默认的 &错误的图标
    private static Drawable defaultIcon;
    private static Drawable placeholderIcon;
    private static Drawable errorIcon;

    @SuppressWarnings("unused")
    private static int DEFAULT_LIMIT = 100;

    // 缓存存储
    private static final HashMap<String, IconInfo> cache = new HashMap<String, IconInfo>();

    // 用于存储了一些图标的 key  按最近读取次数的（0 - 最后读取）.
    private static final LinkedList<String> lruKeys = new LinkedList<String>();

    /**
     * Once put makes the key list longer than 50, it is trimmed back to 40 in one pass, so a 51st
     * tracked key drops the 11 least recently used ones.
     */
    private static final int MAX_CACHE_SIZE = 50;
    private static final int TRIM_SIZE = 40;

    // 使用静态模式来操作 IconCache
    public static IconCache getInstance()
    {
        synchronized (IconCache.class) {
            if (instance == null) {
                instance = new IconCache();
            }
        }

        return instance;
    }

    /**
     * Loads the drawable once from the first caller's resources and returns that same object to
     * every later caller.
     */
    public Drawable getDefaultIcon(Context context)
    {
        synchronized (IconCache.class) {
            if (defaultIcon == null) {
                defaultIcon = context.getResources().getDrawable(R.drawable.default_icon);
            }
        }
        return defaultIcon;
    }

    /**
     * Keys are prefixed with app_icon_, so icon 7 is stored under app_icon_7.
     */
    public IconInfo getAppIcon(int iconId)
    {
        return getEntry("app_icon_" + iconId);
    }

    public void setAppIcon(int iconId, Drawable drawable)
    {
        put("app_icon_" + iconId, drawable);
    }

    /**
     * Never returns null: a missing key gets an empty IconInfo stored under it, which a later put
     * for that key fills in. Only entries that hold an icon are moved to the front of the key
     * list.
     */
    public IconInfo getEntry(String key)
    {
        synchronized (cache)
        {
            IconInfo ent = cache.get(key);

            if (ent != null)
            {
                if (ent.icon != null)
                {
                    int lruIdx = lruKeys.indexOf(key);
                    // Index 0 is already the front, so only a missing key or one further back
                    // changes the list.
                    if (lruIdx == -1)
                    {
                        lruKeys.add(0, key);
                    } else if (lruIdx > 0)
                    {
                        lruKeys.remove(lruIdx);
                        lruKeys.add(0, key);
                    }
                }
            } else
            {
                ent = new IconInfo();
                cache.put(key, ent);
            }
            return ent;
        }
    }

    public void put(String key, Drawable image)
    {
        // A null key or image is ignored.
        if (key == null || image == null)
        {
            return;
        }

        synchronized (cache)
        {
            IconInfo ent = cache.get(key);
            if (ent == null)
            {
                ent = new IconInfo();
            }

            // An icon already stored for the key is kept, not replaced; in that case the call only
            // marks the key as recently used.
            if (ent.icon == null)
            {
                ent.icon = image;
                ent.checked = false;
                cache.put(key, ent);

                lruKeys.add(0, key);
                if (lruKeys.size() > MAX_CACHE_SIZE)
                {
                    try
                    {
                        while (lruKeys.size() > TRIM_SIZE)
                        {
                            String k = lruKeys.get(lruKeys.size() - 1);

                            Drawable img = cache.get(k).icon;
                            cache.remove(k);
                            lruKeys.remove(lruKeys.size() - 1);
                        }
                    } catch (Exception ex)
                    {

                    }
                }
            } else
            {
                int lruIdx = lruKeys.indexOf(key);
                if (lruIdx == -1)
                {
                    lruKeys.add(0, key);
                } else if (lruIdx > 0)
                {
                    lruKeys.remove(lruIdx);
                    lruKeys.add(0, key);
                }
            }
        }
    }

    /**
     * Synchronized on cache, like the other accessors.
     */
    public void clear()
    {
        synchronized (cache)
        {
            cache.clear();
            lruKeys.clear();
        }
    }

    private class CacheManageThread extends Thread
    {
        @Override
        public void run()
        {
            super.run();
        }
    }
}
