/*
 * Collection screen callbacks for cancelling collections, loading a hot index detail and loading
 * collections by group; the latter two each have a failure callback.
 */
package com.selmebex.app.mvp.view;

import com.selmebex.app.bean.CollectGroup;
import com.selmebex.app.bean.HotIndexDetail;
import com.raldevan.base.app.mvp.MvpView;

import java.util.List;

public interface CollectionView extends MvpView {

    /**
     * Receives the ids whose collection was cancelled.
     */
    void cancelSuccess(List<String> ids);

    void getHotIndexDetail(HotIndexDetail hotIndexDetail);

    void getHotIndexDetailFailed(String message);

    /**
     * isRefresh selects replacing the groups versus appending them.
     */
    void getCollectionForGroup(List<CollectGroup> collectGroupList, boolean isRefresh);

    void getCollectionForGroupFailed();
}
