/*
 * Base presenter fragment that remembers findViewById results by id and drops them when the
 * fragment's view is destroyed, so lookups after the view is recreated reach the new views.
 * Subclasses also supply title views, a content check and a subtitle keyword.
 */
package com.prinolix.ui.player;

import android.view.View;
import android.widget.TextView;

import com.module.basemvp.BasePresenterFragment;
import com.module.basemvp.callback.BaseView;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ViewCacheFragment<P extends BaseView> extends BasePresenterFragment<P> {
    // Views looked up by id, kept until the fragment's view is destroyed.
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public View findView(int viewId) {
        View cachedView = this.viewCache.get(viewId);
        if (cachedView != null) {
            return cachedView;
        }
        // getView() is null before the view exists or after it is destroyed, and the lookup then
        // yields null instead of throwing.
        View rootView = getView();
        View view = rootView == null ? null : rootView.findViewById(viewId);
        // Misses are not cached, so a view added later under the same id is still found on a later
        // call.
        if (view == null) {
            return null;
        }
        this.viewCache.put(viewId, view);
        return view;
    }

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public abstract void setTitleViews(TextView navView, TextView numView);

    public abstract boolean hasContent();

    public abstract void setSubtitle(String keyword);
}
