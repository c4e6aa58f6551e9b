/*
 * Base page for the tabbed activities. onCreateView builds the content once through
 * createContentView and setupContent, then returns the same view on later calls. A string saved
 * under CONTENT_STATE_KEY is restored in onCreate and written back in onSaveInstanceState.
 * Subclasses with a list call initListView once the content exists, and setLoading then swaps
 * between the loading view and the list. The title and intent setters return the fragment, so they
 * can be chained when pages are built.
 */
package com.zenlalio.android.gamecenter.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.util.DeviceInfo;

import java.lang.reflect.Method;

/**
 * <p>
 * The base class for fragment that will be hosted by VpiActivity.
 *
 * <p>
 * The inflate of View is performed by createContentView() when first time shown.
 */
public abstract class VpiFragment extends Fragment {

    public static final String TAG = "VpiFragment";

    /**
     * Set in onCreate from getActivity(), so it is null before the fragment is created.
     */
    public Activity hostActivity;

    /**
     * The key of the bundle to save the content of the fragment
     */
    private static final String CONTENT_STATE_KEY = "VpiFragment:Content";

    protected View contentView;

    protected String className = this.getClass().getSimpleName();
    /**
     * Starts empty and changes only when a restored bundle holds the key, so each save writes back
     * the value last restored.
     */
    private String savedContent = "";
    protected String title;
    protected Intent intent;
    protected View loadingView;
    protected ListView listView;

    public VpiFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this.getActivity();
        if (savedInstanceState != null && savedInstanceState.containsKey(VpiFragment.CONTENT_STATE_KEY)) {
            savedContent = savedInstanceState.getString(VpiFragment.CONTENT_STATE_KEY);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A cached view that is still attached to its old container is detached first, because
        // Android throws when a view that already has a parent is added to another.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
            return contentView;
        }

        contentView = createContentView(inflater);
        // Runs only on first creation; a reused view skips it, so setup is not repeated when the
        // page is rebuilt.
        setupContent(savedInstanceState);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public VpiFragment setIntent(final Intent intent) {
        this.intent = intent;
        return this;
    }

    public Intent getIntent() {
        return intent;
    }

    protected abstract void setupContent(Bundle savedInstanceState);

    protected abstract View createContentView(LayoutInflater inflater);

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(VpiFragment.CONTENT_STATE_KEY, savedContent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the image loader's in-memory cache each time any page is destroyed.
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
    }

    /**
     * Needs contentView, so it must run from setupContent or later. It expects the list under
     * android.R.id.list and the empty view under R.id.list_empty.
     */
    protected void initListView() {
        loadingView = contentView.findViewById(R.id.fullscreen_loading_indicator);
        listView = (ListView) contentView.findViewById(android.R.id.list);
        if (DeviceInfo.getSdkVersionInt() > 4) {
            // Throwable is caught, so any failure of the reflective lookup or call is printed and
            // setup carries on.
            try {
                Method m = listView.getClass().getMethod("setScrollbarFadingEnabled", boolean.class);
                m.invoke(listView, true);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        if (listView != null) {
            listView.setEmptyView(contentView.findViewById(R.id.list_empty));
        }
    }

    /**
     * Both views are null-checked, so this does nothing before initListView has found them.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
        } else {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
        }
    }
}
