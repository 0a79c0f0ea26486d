/*
 * Builds a RecyclerView, wrapped in a SmartRefreshLayout when pull-to-refresh is on, and fills its
 * adapter from a paged GET endpoint. After construction, setup or init stores the url, key/value
 * params, entity class and adapter, and wires the refresh and load-more listeners. A call to
 * refresh or a pull then runs loadFirstPage, and reaching the list end runs loadNextPage. Each
 * response is read either as a JSON array or as an object holding the array under listKey, then
 * turned into entities with JsonUtil and handed to the adapter. The paging cursor lives in page
 * and pageKeys: updateLastKeys rebuilds pageKeys from each non-empty response, and the next
 * load-more sends them after the params.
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
import com.galrafen.you.libs.http.HttpGoRequest;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.HttpSubscriber;
import com.galrafen.you.libs.http.api.IJson;
import com.galrafen.you.libs.widget.ProgressUtil;
import com.galrafen.you.libs.widget.list.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import app.utils.JsonUtil;
import app.utils.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * RecyclerView列表的帮助类<br>
 */
public class SimpleRefreshListHelper<T extends IJson, A extends BaseQuickAdapter> {

    /**
     * Fixed at construction: refreshEnabled decides whether refreshLayout exists and which view
     * buildView returns, and loadMoreEnabled decides whether setup installs a load-more listener.
     */
    private final boolean refreshEnabled;
    private final boolean loadMoreEnabled;

    /**
     * Stays null when refresh is disabled; the request callbacks then dismiss the ProgressUtil
     * dialog instead of finishing a refresh.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Always created, and made the child of refreshLayout when refresh is enabled.
     */
    private final RecyclerView recyclerView;

    /**
     * Assigned in setup and written by every load callback, so setup must run before any refresh.
     */
    private BaseQuickAdapter adapter;

    /**
     * Entity type that JsonUtil.toList turns each JSON item into.
     */
    private Class<T> entityClass;

    // 请求地址
    private String url;
    // 额外参数
    private Object[] params;
    // 是否使用网关访问
    private boolean useGoRequest = false;
    // 获取最终的keys
    private OnLastKeysListener onLastKeysListener;
    // 第一页数据结果返回侦听器
    private OnFirstPageResultListener onFirstPageResultListener;
    // 下一页数据结果返回侦听器
    private OnNextPageResultListener onNextPageResultListener;
    /**
     * Runs at the very start of each first-page load, before the request is sent.
     */
    private OnBeforeRefreshListener onBeforeRefreshListener;

    /**
     * 根据条件加载下一页时候的参数列表<br>
     * key1,value1<br>
     * key2,value2<br>
     */
    private final List pageKeys = new ArrayList();

    /**
     * 当前页
     */
    private int page = 2;

    // 返回的列表字段
    private String listKey = "items";

    /**
     * Only builds the views with fixed resource ids and full-size layout params; no request is
     * made until setup has run and refresh or a pull starts one.
     */
    public SimpleRefreshListHelper(Context context, boolean refreshEnabled, boolean loadMoreEnabled) {
        this.refreshEnabled = refreshEnabled;
        this.loadMoreEnabled = loadMoreEnabled;

        recyclerView = new RecyclerView(context); // List
        recyclerView.setId(R.id.recycler_view);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //如果可以下拉刷新
        if (refreshEnabled) {
            refreshLayout = new SmartRefreshLayout(context);
            refreshLayout.setId(R.id.refresh_layout);
            refreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The list becomes the refresh layout's content, so buildView hands out the wrapper
            // rather than the list.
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

        // 请求回调
        HttpSubscriber subscriber = new HttpSubscriber() {
            // The refresh indicator closes as failed, or the dialog is dismissed. The adapter
            // shows its error state, and page and pageKeys are left as they were.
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
                // Order matters below: page is reset to 2 before updateLastKeys, so pageKeys
                // becomes "page","2", and the first load-more asks for page 2.
                JSONArray jsonArray;
                // A non-array response is read as an object with the list under listKey ("items"
                // by default). If that key is absent, getJSONArray yields null and updateLastKeys
                // clears pageKeys.
                if (response instanceof JSONArray) {
                    jsonArray = (JSONArray) response;
                } else {
                    // 对象方式,取出列表
                    JSONObject object = (JSONObject) response;
                    jsonArray = object.getJSONArray(listKey);

                    // 取出第1页列表后,回调此方法,这样就可以处理objects里面的其他字段
                    if (null != onFirstPageResultListener) {
                        // The list is removed only when a listener is set, so the listener sees
                        // just the remaining fields; jsonArray already holds its own reference and
                        // is unaffected.
                        object.remove(listKey);
                        onFirstPageResultListener.onFirstPageResult(object);
                    }
                }

                // 刷新后从第2页重新开始加载
                SimpleRefreshListHelper.this.page = 2;

                // 保存最后的key
                updateLastKeys(true, jsonArray);

                // 列表处理
                List<T> list = JsonUtil.toList(jsonArray, entityClass);
                //刷新完毕
                if (null != refreshLayout) {
                    refreshLayout.finishRefresh(true);
                } else {
                    ProgressUtil.dismiss();
                }

                // setData replaces the whole list, dropping items from earlier pages; load-more
                // later appends with addData.
                adapter.setData(list);
            }
        };

        // The first page sends only the params from setup, with no page key.
        if (useGoRequest) {
            HttpGoRequest.get(url, subscriber, params);
        } else {
            HttpRequest.get(url, subscriber, params);
        }
    }

    /**
     * 加载下一页<br>
     * 请求参数为额外参数加上分页参数<br>
     */
    private void loadNextPage() {
        // The request array is params followed by pageKeys. For example, params {"uid","7"} and
        // pageKeys {"page","3"} give {"uid","7","page","3"}. If the last response was empty,
        // pageKeys is empty and only params go out.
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

        // 请求回调
        HttpSubscriber subscriber = new HttpSubscriber() {
            @Override
            protected void onFailure(int errCode, String errMsg) {
                // Failure leaves pageKeys unchanged, so undoing the increment keeps page one above
                // the cursor they hold, and a retry re-sends the same page.
                SimpleRefreshListHelper.this.page--;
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

                // 保存最后的key
                updateLastKeys(false, jsonArray);

                // updateLastKeys has already run with the raised page. Trace: after a refresh page
                // is 2; load-more raises it to 3 and sends "page","2"; on success pageKeys become
                // "page","3" for the next request.
                List<T> list = JsonUtil.toList(jsonArray, entityClass);

                // An empty or null list ends load-more with loadMoreEnd(true); otherwise loading
                // stays open and the next-page listener runs. addData runs in both branches.
                if (null != list && list.size() != 0) {

                    adapter.loadMoreComplete();
                    // 下一页结果返回侦听器
                    if (null != onNextPageResultListener) {
                        onNextPageResultListener.onNextPageResult();
                    }
                } else {
                    adapter.loadMoreEnd(true);
                }
                adapter.addData(list);
            }
        }; // end subscriber
        if (useGoRequest) {
            HttpGoRequest.get(url, subscriber, tempArray);
        } else {
            HttpRequest.get(url, subscriber, tempArray);
        }
    }


    /**
     * 刷新
     */
    public void refresh(boolean withAnim) {
        // With a refresh layout both branches call autoRefresh, which plays the header animation
        // and fires the OnRefreshListener set in setup, so loadFirstPage runs through onRefresh.
        // Without one, withAnim only decides whether a loading dialog is shown first.
        if (withAnim) {
            if (null != refreshLayout) {
                refreshLayout.autoRefresh();
            } else {
                ProgressUtil.showLoading();
                loadFirstPage();
            }
        } else {
            if (null != refreshLayout) {
                refreshLayout.autoRefresh();
            } else {
                loadFirstPage();
            }
        }
    }

    /**
     * 构建一个可用的View<br>
     * withToolbar为true时在列表上方加一条随滚动显示的分隔线<br>
     */
    public View buildView(boolean withToolbar, final int background) {


        // refreshLayout is non-null exactly when refreshEnabled, so this picks the outermost view
        // the constructor built. With withToolbar true, a second call throws, because this view
        // already has a parent; each such call also adds another scroll listener.
        View baseView = refreshEnabled ? refreshLayout : recyclerView;

        Context context = baseView.getContext();

        if (withToolbar) {
            LinearLayout llSuper = new LinearLayout(context);
            llSuper.setOrientation(LinearLayout.VERTICAL);
            llSuper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            // toolbar line
            View lineView = new View(context);
            lineView.setBackgroundColor(context.getResources().getColor(R.color.toolbar_line));
            // Starts hidden; the ToolbarLineScrollListener shows it while dragging or away from
            // the top.
            lineView.setVisibility(View.GONE);

            llSuper.addView(lineView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.toolbar_line_height)));

            addScrollListener(new ToolbarLineScrollListener(lineView));

            llSuper.addView(baseView);


            // background is a color resource id, and 0 keeps the default. It goes on the outer
            // container, so it also shows behind the line.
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
     * @param params      额外的请求参数
     */
    public void setup(boolean overScroll, Class<T> objectClass, BaseQuickAdapter adapter, String url, Object... params) {
        // params must hold key,value pairs, so an odd count such as {"uid"} throws before anything
        // is stored; null passes this check.
        if (null != params && 0 != params.length % 2) {
            throw new IllegalArgumentException("params must be a valid list of key,value pairs");
        }

        this.url = url;
        this.params = params;

        this.entityClass = objectClass;

        // Only a refresh-enabled helper has a layout to attach to; a pull calls onRefresh, which
        // loads the first page.
        if (refreshEnabled) {
            //设置下拉刷新侦听器
            refreshLayout.setOnRefreshListener(comp -> onRefresh(comp));
        }

        // Any exception while configuring the adapter, for example a null adapter, is printed and
        // swallowed, and the remaining steps are skipped.
        try {
            this.adapter = adapter;

            this.adapter.setEnableLoadMore(loadMoreEnabled);

            // 启用OverScroll效果
            if (overScroll) {
                enableOverScroll(null);
            }

            if (loadMoreEnabled) {
                this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // The page number is raised before the request, and it is rolled back
                        // if that request fails.
                        SimpleRefreshListHelper.this.page++;

                        loadNextPage();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存最后的key
     */
    protected void updateLastKeys(boolean isRefresh, JSONArray jsonArray) {
        //重新生成keys
        if (jsonArray != null && jsonArray.size() > 0) {
            // pageKeys is rebuilt only from a non-empty array. It becomes "page" plus the current
            // page as a string, so page 3 gives {"page","3"}. The listener may then edit that live
            // list in place using the last item.
            pageKeys.clear();
            JSONObject lastObject = jsonArray.getJSONObject(jsonArray.size() - 1);

            pageKeys.add("page");
            pageKeys.add("" + page);

            // 获取最后的请求参数
            if (null != onLastKeysListener) {
                onLastKeysListener.onLastKeys(isRefresh, lastObject, pageKeys);
            }
        } else {
            // An empty or null array clears the cursor, so the next load-more sends only the setup
            // params.
            pageKeys.clear();
        }
    }


    /**
     * 下拉刷新
     */
    private void onRefresh(RefreshLayout comp) {
        // Pull-to-refresh and autoRefresh both land here and reload from the first page.
        loadFirstPage();
    }

    /**
     * A null listener is ignored; otherwise listeners stack, one per call.
     */
    public void addScrollListener(RecyclerView.OnScrollListener scrollListener) {
        if (null == scrollListener) {
            return;
        }

        recyclerView.addOnScrollListener(scrollListener);
    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Same as setup with the over-scroll effect turned on.
     */
    public void init(Class<T> objectClass, BaseQuickAdapter adapter, String url, Object... params) {
        setup(true, objectClass, adapter, url, params);
    }

    /**
     * 启用OverScroll效果
     */
    public void enableOverScroll(IOverScrollCallback overScrollListener) {
        // setup calls this with null when overScroll is true.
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
        /**
         * Receives the first-page response object after listKey has been removed; only
         * object-shaped responses reach it.
         */
        void onFirstPageResult(JSONObject jsonObject);
    }

    /**
     * 获取最终的keys的侦听器<br>
     * isRefresh表示是否是刷新,lastObject为列表的最后一项<br>
     * 可使用此接口根据最后的lastObject来重新生成Keys<br>
     * 即对pageKeys做修改<br>
     */

    public interface OnLastKeysListener {
        /**
         * pageKeys is the live list already holding "page" and its value; anything added or
         * changed here is sent after the params on the next load-more.
         */
        void onLastKeys(boolean isRefresh, JSONObject lastObject, List pageKeys);
    }

    /**
     * 下一页数据结果返回侦听器
     */
    public interface OnNextPageResultListener {
        /**
         * Called only for a non-empty next page, after loadMoreComplete and before the items are
         * added.
         */
        void onNextPageResult();
    }

}
