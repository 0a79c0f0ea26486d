/*
 * Drives a RecyclerView, optionally inside a SmartRefreshLayout, from a page-numbered GET endpoint
 * that returns ten items per page. setup or init stores the url, params, entity class and adapter,
 * and wires pull-to-refresh and load-more. The page counter is the cursor: loadFirstPage resets it
 * to 1 and replaces the adapter data, while loadNextPage raises it and appends. A page holding one
 * to nine items posts a WlmFooterEvent on the shared EventBus, and an empty next page ends
 * load-more on the adapter.
 */
package com.galrafen.you.libs.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import com.crush.magicmatch.R;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galrafen.you.libs.helper.overscroll.IOverScrollCallback;
import com.galrafen.you.libs.helper.overscroll.OverScrollDecoratorHelper;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.HttpSubscriber;
import com.galrafen.you.libs.http.api.IJson;
import com.galrafen.you.libs.widget.ProgressUtil;
import com.galrafen.you.libs.widget.list.adapter.BaseQuickAdapter;
import app.session.EventBus;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import events.WlmFooterEvent;
import app.utils.JsonUtil;
import app.utils.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
/**
 * Fixed-size paging: every request sends the extra params, then page and per=10.
 */
public class SimpleRefreshPagingListHelper<T extends IJson, A extends BaseQuickAdapter> {

    /**
     * refreshEnabled decides whether refreshLayout is built and which view buildView returns;
     * loadMoreEnabled decides whether setup installs the load-more listener.
     */
    private boolean refreshEnabled;
    private boolean loadMoreEnabled;

    /**
     * Null when refresh is disabled; the callbacks then dismiss the ProgressUtil dialog instead.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Assigned in setup and written by every load callback, so setup must run before the first
     * refresh.
     */
    private BaseQuickAdapter adapter;

    private Class<T> entityClass;

    // 请求地址
    private String url;
    // 额外参数
    private Object[] params;
    // 是否使用网关访问
    private boolean useGoRequest = false;
    // 第一页数据结果返回侦听器
    private OnFirstPageResultListener onFirstPageResultListener;
    // 下一页数据结果返回侦听器
    private OnNextPageResultListener onNextPageResultListener;
    /**
     * Runs at the start of every loadFirstPage, before page is reset and the request is sent.
     */
    private OnBeforeRefreshListener onBeforeRefreshListener;

    /**
     * 根据条件加载下一页时候的参数列表<br>
     * key1,value1<br>
     * key2,value2<br>
     */
    private List pageKeys = new ArrayList();

    /**
     * 当前页
     */
    private int page = 1;

    // 返回的列表字段
    private String listKey = "items";

    /**
     * Builds the views only; when refresh is enabled, refreshLayout wraps the recyclerView as its
     * single content.
     */
    public SimpleRefreshPagingListHelper(Context context, boolean refreshEnabled, boolean loadMoreEnabled) {
        this.refreshEnabled = refreshEnabled;
        this.loadMoreEnabled = loadMoreEnabled;

        recyclerView = new RecyclerView(context);
        recyclerView.setId(R.id.recycler_view);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (refreshEnabled) {
            refreshLayout = new SmartRefreshLayout(context);
            refreshLayout.setId(R.id.refresh_layout);
            refreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            refreshLayout.addView(recyclerView);
        }
    }

    /**
     * 加载首页列表
     */
    private void loadFirstPage() {
        if (null != onBeforeRefreshListener) {
            onBeforeRefreshListener.onBeforeRefresh();
        }

        // Reset before the request, so both the first-page query and later load-more increments
        // count from 1.
        page = 1;
        // 请求回调
        HttpSubscriber subscriber = new HttpSubscriber() {
            // The refresh indicator closes as failed, or the dialog is dismissed. page stays at 1,
            // so the next load-more still asks for page 2.
            @Override
            protected void onFailure(int errCode, String errMsg) {
                //刷新失败
                if (null != refreshLayout) {
                    refreshLayout.finishRefresh(false);
                } else {
                    ProgressUtil.dismiss();
                }

                adapter.showError();

                ToastUtils.showToast(errMsg);
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void onSuccess(Object response, String errMsg) {
                JSONArray jsonArray;
                // A non-array response is read as an object with the list under listKey ("items"
                // by default); a missing key gives a null array.
                if (response instanceof JSONArray) {
                    jsonArray = (JSONArray) response;
                } else {
                    // 对象方式,取出列表
                    JSONObject object = (JSONObject) response;
                    jsonArray = object.getJSONArray(listKey);

                    // 取出第1页列表后,回调此方法,这样就可以处理objects里面的其他字段
                    if (null != onFirstPageResultListener) {
                        // Removal happens only when a listener is set, so the listener sees only
                        // the other fields; jsonArray keeps its own reference.
                        object.remove(listKey);
                        onFirstPageResultListener.onFirstPageResult(object);
                    }
                }

                List<T> list = JsonUtil.toList(jsonArray, entityClass);

                //刷新完毕
                if (null != refreshLayout) {
                    refreshLayout.finishRefresh(true);
                } else {
                    ProgressUtil.dismiss();
                }

                // 不足一页时发出没有更多数据的事件
                if (list != null && list.size() < 10 && list.size() != 0) {
                    EventBus.getInstance().notifyChange(new WlmFooterEvent());
                }
                // setData replaces everything, so earlier pages are dropped; an empty first page
                // posts no footer event.
                adapter.setData(list);
            }
        };

        // The params given to setup go first, then page and per.
        List<Object> query = new ArrayList<>(Arrays.asList(params));
        // For example, params {"uid","7"} give the query uid,7,page,1,per,10. Arrays.asList is
        // copied into an ArrayList because its fixed-size view rejects addAll.
        Collections.addAll(query, "page", page, "per", 10);
        HttpRequest.get(url, subscriber, query.toArray());
    }

    /**
     * 加载下一页,页码加1<br>
     */
    private void loadNextPage() {
        // The request sends params and pageKeys, then page and per; this line throws if params is
        // null.
        Object[] tempArray = new Object[params.length + pageKeys.size()];
        int i = 0;
        while (i < params.length) {
            tempArray[i] = params[i];
            i++;
        }
        int j = 0;
        while (j < pageKeys.size()) {
            tempArray[params.length + j] = pageKeys.get(j);
            j++;
        }

        // Raised before the request and rolled back on failure, so a retry after an error asks
        // for the same page again.
        page = page + 1;
        // 请求回调
        HttpSubscriber subscriber = new HttpSubscriber() {
            @Override
            protected void onFailure(int errCode, String errMsg) {
                page = page - 1;
                adapter.loadMoreFail();
                ToastUtils.showToast(errMsg);
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void onSuccess(Object response, String errMsg) {
                JSONArray jsonArray;
                if (response instanceof JSONArray) {
                    jsonArray = (JSONArray) response;
                } else {
                    JSONObject object = (JSONObject) response;
                    jsonArray = object.getJSONArray(listKey);
                }

                List<T> list = JsonUtil.toList(jsonArray, entityClass);

                // An empty or null list calls loadMoreEnd(true) and posts no event; addData runs
                // either way.
                if (null != list && list.size() != 0) {

                    adapter.loadMoreComplete();
                    // 下一页结果返回侦听器
                    if (null != onNextPageResultListener) {
                        onNextPageResultListener.onNextPageResult();
                    }
                    // A short page such as 3 items posts the footer event, yet loadMoreComplete
                    // has already kept load-more open; a full page of 10 posts nothing.
                    if (list.size() < 10) {
                        EventBus.getInstance().notifyChange(new WlmFooterEvent());
                    }
                } else {
                    adapter.loadMoreEnd(true);
                }
                adapter.addData(list);
            }
        }; // end subscriber
        // Trace after a refresh: page goes from 1 to 2, so with params {"uid","7"} the query is
        // uid,7, then any pageKeys, then page,2,per,10.
        List<Object> query = new ArrayList<>(Arrays.asList(tempArray));
        Collections.addAll(query, "page", page, "per", 10);
        HttpRequest.get(url, subscriber, query.toArray());
    }


    /**
     * 刷新
     */
    public void refresh(boolean withAnim) {
        // With withAnim false the first page loads without animation.
        if (withAnim) {
            // autoRefresh plays the header animation and fires the refresh listener from setup,
            // which runs loadFirstPage through onRefresh. Without a refresh layout, a loading
            // dialog covers the load and the callbacks dismiss it.
            if (null != refreshLayout) {
                refreshLayout.autoRefresh();
            } else {
                ProgressUtil.showLoading();
                loadFirstPage();
            }
        } else {
            loadFirstPage();
        }
    }

    /**
     * 构建一个可用的View<br>
     * withToolbar为true时在列表上方加一条随滚动显示的分隔线<br>
     */
    public View buildView(boolean withToolbar, final int background) {


        // refreshLayout is non-null exactly when refreshEnabled. Once withToolbar puts this view
        // in a new container, another such call throws, because the view already has a parent.
        View baseView = refreshEnabled ? refreshLayout : recyclerView;

        Context context = baseView.getContext();

        if (withToolbar) {
            LinearLayout llSuper = new LinearLayout(context);
            llSuper.setOrientation(LinearLayout.VERTICAL);
            llSuper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            // toolbar line
            View lineView = new View(context);
            lineView.setBackgroundColor(context.getResources().getColor(R.color.toolbar_line));
            // Hidden at first; ToolbarLineScrollListener toggles it with the list's scroll state.
            lineView.setVisibility(View.GONE);

            llSuper.addView(lineView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.toolbar_line_height)));

            addScrollListener(new ToolbarLineScrollListener(lineView));

            llSuper.addView(baseView);


            // background is a color resource id, and 0 keeps the default; with the toolbar line,
            // the colour goes on the outer container.
            if (0 != background) {
                llSuper.setBackgroundColor(context.getResources().getColor(background));
            }

            return llSuper;
        } else {
            if (0 != background) {
                baseView.setBackgroundColor(context.getResources().getColor(background));
            }

            return baseView;
        }
    }

    /**
     * 初始化
     *
     * @param objectClass 实体对象
     * @param adapter     recyclerView适配器
     */
    public void setup(boolean overScroll, Class<T> objectClass, BaseQuickAdapter adapter, String url, Object... params) {
        // An odd count such as {"uid"} throws before anything is stored; null passes this check.
        if (null != params && 0 != params.length % 2) {
            throw new IllegalArgumentException("params must be a valid list of key,value pairs");
        }

        this.url = url;
        this.params = params;

        this.entityClass = objectClass;

        // Only a refresh-enabled helper has a layout to attach the pull listener to.
        if (refreshEnabled) {
            //设置下拉刷新侦听器
            refreshLayout.setOnRefreshListener(comp -> onRefresh(comp));
        }

        // Exceptions from adapter setup, for example a null adapter, are printed and swallowed,
        // and the remaining steps are left undone.
        try {
            this.adapter = adapter;

            this.adapter.setEnableLoadMore(loadMoreEnabled);

            // 启用OverScroll效果
            if (overScroll) {
                enableOverScroll(null);
            }

            if (loadMoreEnabled) {
                // Nothing is raised here, because loadNextPage advances page itself.
                this.adapter.setOnLoadMoreListener(() -> onLoadMore());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 下拉刷新
     */
    private void onRefresh(RefreshLayout comp) {
        // Pulls and autoRefresh both end here and restart from page 1.
        loadFirstPage();
    }

    /**
     * 上拉加载
     */
    private void onLoadMore() {
        loadNextPage();
    }

    public void addScrollListener(RecyclerView.OnScrollListener scrollListener) {
        // Null is ignored; each other call adds one more listener.
        if (null == scrollListener) {
            return;
        }

        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Animated refresh: autoRefresh when there is a layout, otherwise the loading dialog.
     */
    public void refresh() {
        refresh(true);
    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void init(Class<T> objectClass, BaseQuickAdapter adapter, String url, Object... params) {
        // setup with the over-scroll effect turned on.
        setup(true, objectClass, adapter, url, params);
    }

    /**
     * 设置 开始刷新前 的侦听器
     */
    public void setOnBeforeRefreshListener(OnBeforeRefreshListener onBeforeRefreshListener) {
        // Takes effect from the next first-page load.
        this.onBeforeRefreshListener = onBeforeRefreshListener;
    }

    /**
     * 设置 返回第一页 的侦听器
     */
    public void setOnFirstPageResultListener(OnFirstPageResultListener onFirstPageResultListener) {
        // The listener gets the response object minus the list, and only when the response is an
        // object.
        this.onFirstPageResultListener = onFirstPageResultListener;
    }

    /**
     * 启用OverScroll效果
     */
    public void enableOverScroll(IOverScrollCallback overScrollListener) {
        // setup passes null here when overScroll is true.
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, overScrollListener);
    }

    /**
     * 开始刷新前的侦听器
     */
    public interface OnBeforeRefreshListener {
        void onBeforeRefresh();
    }

    /**
     * 第一页数据结果返回侦听器
     */
    public interface OnFirstPageResultListener {
        void onFirstPageResult(JSONObject jsonObject);
    }

    /**
     * 下一页数据结果返回侦听器
     */
    public interface OnNextPageResultListener {
        /**
         * Called for a non-empty next page after loadMoreComplete, before any footer event and
         * before the items are added.
         */
        void onNextPageResult();
    }

}
