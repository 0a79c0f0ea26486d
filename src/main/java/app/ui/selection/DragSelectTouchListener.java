/*
 * Turns a drag over a RecyclerView into range selection with auto-scroll at the edges.
 * beginSelection(index) activates the listener, and from then on onInterceptTouchEvent claims the
 * gesture while the adapter has items. Each ACTION_MOVE moves endIndex to the item under the
 * finger and reports only the changed stretch through SelectionCallback.selectRange, while
 * handleDrag starts or stops scrollRunnable when the finger enters or leaves the top or bottom
 * hotspot. Lifting, cancelling or a second pointer going up calls reset, which deactivates the
 * listener and reports onSelectionFinished.
 */
package app.ui.selection;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 说明：处理拖动滚动和拖动选择的触摸监听器
 *
 * 此监听器检测用户拖动手势，以启动项目选择并根据拖动的方向滚动父 RecyclerView。
 */
public class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * 说明：设置选择更改的回调接口
     */
    public interface SelectionCallback {
        /**
         * 说明：当选择范围改变时调用的方法
         *
         * @param firstSelected 选择范围的开始索引
         * @param lastSelected 选择范围的结束索引
         */
        void selectRange(int firstSelected, int lastSelected, boolean select);
    }

    /**
     * 说明：高级选择回调接口，扩展自 SelectionCallback
     *
     * 用于在选择的初始化和完成阶段进行监听
     */
    public interface ExtendedSelectionCallback extends SelectionCallback {
        /**
         * 说明：当选择完成时调用的方法
         *
         * @param whatWasSelected 选择完成时的对象
         */
        void onSelectionFinished(int whatWasSelected);

        /**
         * 说明：当选择开始时调用的方法
         *
         * @param whatWasSelected 选择开始时的对象
         */
        void onSelectionStarted(int whatWasSelected);
    }

    // 配置参数
    private int maxScrollSpeed = 16; // 最大滚动速度
    /**
     * Height in pixels of each edge hotspot: 56 dp scaled by screen density, e.g. 168 px at
     * density 3.0.
     */
    private int hotspotSize = (int) (Resources.getSystem().getDisplayMetrics().density * 56); // 热点大小
    /**
     * Both paddings stay 0 unless changed here, so the hotspots sit at the RecyclerView's own top
     * and bottom.
     */
    private int topPadding = 0; // 顶部内边距
    private int bottomPadding = 0; // 底部内边距

    // 滚动启用状态
    private boolean scrollTopEnabled = true; // 是否允许顶部滚动
    /**
     * When true, a finger beyond that edge of the view keeps scrolling at full speed instead of
     * stopping.
     */
    private boolean scrollBottomEnabled = true; // 是否允许底部滚动

    // 选择状态变量
    private boolean active; // 是否处于激活状态
    /**
     * These stop a running scroll from being restarted on every move; while either is true,
     * onTouchEvent stops selecting directly and scrollRunnable selects at lastX/lastY instead.
     */
    private boolean autoScrollUp; // 是否自动向上滚动
    private boolean autoScrollDown; // 是否自动向下滚动

    // 选择范围
    private int startIndex = -1; // 选择范围的开始索引
    /**
     * startIndex is the anchor from beginSelection and endIndex follows the finger; -1 in either
     * means no selection.
     */
    private int endIndex = -1; // 选择范围的结束索引
    /**
     * The inclusive range last reported to the callback, compared with each new range so only the
     * difference is sent.
     */
    private int selectionStart = -1; // 选择开始位置
    private int selectionEnd = -1; // 选择结束位置
    /**
     * Subtracted from adapter positions so indices sent to the callback count from the first item
     * after the headers.
     */
    private int headerCount;

    // 边缘计算
    private int topEdge; // 顶部边缘
    /**
     * Recomputed in onInterceptTouchEvent from the view height: topEdge..topZoneEnd is the top
     * hotspot, bottomZoneStart..bottomEdge the bottom one.
     */
    private int topZoneEnd; // 顶部区域结束位置
    private int bottomZoneStart; // 底部区域开始位置
    private int bottomEdge; // 底部边缘
    /**
     * Pixels per frame: negative scrolls up, positive scrolls down.
     */
    private int scrollStep; // 滚动步长
    /**
     * Float.MIN_VALUE in both means no stored finger position, so scrollByStep skips selecting.
     */
    private float lastY; // 上次触摸事件的Y坐标
    private float lastX; // 上次触摸事件的X坐标

    // 组件
    private RecyclerView recyclerView; // RecyclerView实例
    private SelectionCallback selectionCallback; // 选择回调接口
    /**
     * Created lazily; only whether it is still running paces scrollRunnable, its offset is never
     * used as a scroll amount.
     */
    private OverScroller scroller; // 滚动器

    /**
     * 说明：构造函数，重置选择状态
     */
    public DragSelectTouchListener() {
        reset(); // 重置选择状态
    }

    /**
     * 说明：根据触摸位置更新选择范围
     *
     * @param recyclerView RecyclerView实例
     * @param x 触摸位置的X坐标
     * @param y 触摸位置的Y坐标
     */
    private void selectAt(RecyclerView recyclerView, float x, float y) {
        View item = recyclerView.findChildViewUnder(x, y);
        if (item != null) {
            int lastEnd = endIndex;
            // endIndex changes only when the finger reaches a different item, so moves within one
            // item send no callbacks.
            int itemPos = recyclerView.getChildAdapterPosition(item)-headerCount;
            if (itemPos != RecyclerView.NO_POSITION && lastEnd != itemPos) {
                endIndex = itemPos;
                updateSelectionRange(); // 更新选择范围
            }
        }
    }

    /**
     * 说明：确保滚动器实例已创建
     *
     * @param context 上下文
     */
    private void ensureScroller(Context context) {
        if (this.scroller == null) {
            this.scroller = new OverScroller(context, new LinearInterpolator());
        }
    }

    /**
     * 说明：更新当前的选择范围
     */
    private void updateSelectionRange() {
        // Nothing is reported until a callback is set and both ends are known.
        if (selectionCallback == null || startIndex == -1 || endIndex == -1) return;

        // Normalises so dragging above the anchor works: anchor 5 with the finger on item 2 gives
        // 2..5.
        int newSelectionStart = Math.min(startIndex, endIndex);
        int newSelectionEnd = Math.max(startIndex, endIndex);

        // A negative lower end, such as a header row after the headerCount shift, reports nothing
        // and keeps the stored range.
        if (newSelectionStart < 0) {
            return;
        }

        // 处理无效的选择范围
        if (selectionStart == -1 || selectionEnd == -1) {
            // First report after the range was cleared: a span of exactly two items, say 4..5,
            // reports only 4..4; any other span is reported whole.
            if ((newSelectionEnd - newSelectionStart) == 1) {
                selectionCallback.selectRange(newSelectionStart, newSelectionStart, true);
            } else {
                selectionCallback.selectRange(newSelectionStart, newSelectionEnd, true);
            }
        } else {
            // 根据新范围更新选择
            if (newSelectionStart > selectionStart) {
                // Lower end moved up clears the items left behind; moved down selects the newly
                // covered ones.
                selectionCallback.selectRange(selectionStart, newSelectionStart - 1, false);
            } else if (newSelectionStart < selectionStart) {
                selectionCallback.selectRange(newSelectionStart, selectionStart - 1, true);
            }

            // Example: old range 3..5 and new range 4..7; the step above cleared 3..3 and this one
            // selects 6..7.
            if (newSelectionEnd > selectionEnd) {
                selectionCallback.selectRange(selectionEnd + 1, newSelectionEnd, true);
            } else if (newSelectionEnd < selectionEnd) {
                selectionCallback.selectRange(newSelectionEnd + 1, selectionEnd, false);
            }
        }

        // 更新选择状态
        selectionStart = newSelectionStart;
        // Stored only after reporting, so the next call diffs against what the callback was
        // actually told.
        selectionEnd = newSelectionEnd;
    }

    /**
     * 说明：根据拖动事件处理自动滚动逻辑
     *
     * @param event 触摸事件
     */
    private void handleDrag(MotionEvent event) {
        int y = (int) event.getY();
        // Top hotspot: speed grows toward the edge. With speed 16 and a 168 px zone starting at 0,
        // y = 42 gives 16 * (126/168) = 12, so scrollStep is -12.
        if (y >= topEdge && y <= topZoneEnd) {
            lastX = event.getX();
            lastY = event.getY();
            // 计算滚动步长
            scrollStep = (int) (this.maxScrollSpeed * ((float) (this.topZoneEnd - this.topEdge - (y - this.topEdge)) / (float) (this.topZoneEnd - this.topEdge))) * -1;
            if (!this.autoScrollUp) {
                this.autoScrollUp = true; // 启动自动向上滚动
                startAutoScroll();
            }
        } else if (this.scrollTopEnabled && y < this.topEdge) {
            lastX = event.getX();
            lastY = event.getY();
            // Above the view's top edge the step is the full -maxScrollSpeed.
            this.scrollStep = this.maxScrollSpeed * -1;
            if (!this.autoScrollUp) {
                this.autoScrollUp = true;
                startAutoScroll();
            }
        } else if (y < this.bottomZoneStart || y > this.bottomEdge) {
            if (this.scrollBottomEnabled && y > this.bottomEdge) {
                lastX = event.getX();
                lastY = event.getY();
                // Past the bottom edge the step is the full +maxScrollSpeed.
                this.scrollStep = this.maxScrollSpeed;
                if (!this.autoScrollUp) {
                    this.autoScrollUp = true;
                    startAutoScroll();
                }
            } else {
                // Finger between the hotspots or past a disabled edge: scrolling stops and the
                // stored position is cleared, so a last frame of scrollRunnable selects nothing.
                this.autoScrollDown = false; // 停止自动向下滚动
                this.autoScrollUp = false; // 停止自动向上滚动
                stopAutoScroll();
                lastX = Float.MIN_VALUE;
                lastY = Float.MIN_VALUE;
            }
        } else {
            // Bottom hotspot: the step rises from 0 at bottomZoneStart to maxScrollSpeed at
            // bottomEdge; 84 px into a 168 px zone gives 16 * 0.5 = 8.
            lastX = event.getX();
            lastY = event.getY();
            // 计算向下滚动的步长
            this.scrollStep = (int) (this.maxScrollSpeed * (((float) y - this.bottomZoneStart) / ((float) this.bottomEdge - this.bottomZoneStart)));
            if (!this.autoScrollDown) {
                this.autoScrollDown = true; // 启动自动向下滚动
                startAutoScroll();
            }
        }
    }

    /**
     * 说明：重置选择状态
     */
    private void reset() {
        this.setActive(false); // 停用选择模式
        // reset also runs when no drag is active, and still calls onSelectionFinished, passing
        // endIndex, which is -1 in that case.
        if (this.selectionCallback != null && this.selectionCallback instanceof ExtendedSelectionCallback) {
            ((ExtendedSelectionCallback) selectionCallback).onSelectionFinished(endIndex); // 通知选择完成
        }
        this.startIndex = -1;
        this.endIndex = -1;
        this.selectionStart = -1;
        this.selectionEnd = -1;
        this.autoScrollUp = false; // 停止自动向上滚动
        this.autoScrollDown = false; // 停止自动向下滚动
        this.lastX = Float.MIN_VALUE;
        this.lastY = Float.MIN_VALUE;
        stopAutoScroll(); // 停止自动滚动
    }

    /**
     * 说明：滚动到指定步长
     *
     * @param scrollStep 滚动步长
     */
    private void scrollByStep(int scrollStep) {
        // Clamps to plus or minus maxScrollSpeed: with speed 16 a step of 20 scrolls 16 px and -20
        // scrolls -16 px.
        int ddy = scrollStep > 0 ? Math.min(scrollStep, this.maxScrollSpeed) : Math.max(scrollStep, this.maxScrollSpeed * -1);
        recyclerView.scrollBy(0, ddy);
        // After each scroll the item now under the resting finger joins the range, which is how
        // selection keeps growing while the finger holds still in a hotspot.
        if (lastX != Float.MIN_VALUE && lastY != Float.MIN_VALUE) {
            selectAt(recyclerView, lastX, lastY);
        }
    }

    /**
     * 说明：开始自动滚动
     */
    public void startAutoScroll() {
        ViewGroup viewGroup = this.recyclerView;
        if (viewGroup != null) {
            ensureScroller(viewGroup.getContext());
            // Starts only when no scroll is running; the long distance and duration only keep
            // computeScrollOffset true, so scrollRunnable repeats every frame until stopped.
            if (scroller.isFinished()) {
                // Removing first stops two copies of scrollRunnable from posting in parallel.
                recyclerView.removeCallbacks(scrollRunnable);
                this.scroller.startScroll(0, scroller.getCurrY(), 0, 5000, 100000);
                ViewCompat.postOnAnimation(recyclerView, scrollRunnable);
            }
        }
    }

    /**
     * 说明：拦截触摸事件，处理拖动手势
     *
     * @param rv RecyclerView实例
     * @param e 触摸事件
     * @return 是否拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Claims the gesture only while active with a non-empty adapter; otherwise the
        // RecyclerView handles the touch itself.
        if (this.active && rv.getAdapter() != null && rv.getAdapter().getItemCount() != 0) {
            int action = e.getAction();
            // A down seen while active resets and deactivates, so beginSelection has to be called
            // after the gesture's down event to take effect.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
                reset(); // 重置选择状态
            }
            this.recyclerView = rv;
            int viewHeight = rv.getHeight();
            this.topEdge = this.topPadding;
            this.topZoneEnd = this.topPadding + this.hotspotSize;
            // Example: height 1000, hotspot 168, padding 0 gives a bottom zone of 832..1000.
            this.bottomZoneStart = viewHeight + this.bottomPadding - this.hotspotSize;
            this.bottomEdge = viewHeight + bottomPadding;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 说明：处理触摸事件
     *
     * @param rv RecyclerView实例
     * @param e 触摸事件
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!this.active) {
            this.reset(); // 重置状态
        } else {
            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // While auto-scroll runs, selection comes from scrollRunnable instead,
                    // avoiding a second update on the same move.
                    if (!autoScrollUp && !autoScrollDown) {
                        selectAtEvent(rv, e); // 处理拖动选择
                    }
                    handleDrag(e); // 处理拖动事件
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    // Ends the drag and reports it finished.
                    reset(); // 重置状态
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 说明：开始选择操作
     *
     * @param index 选择开始的索引位置
     */
    public void beginSelection(int index) {
        // Seeds the reported range with the single start item, so the first move takes the diff
        // path in updateSelectionRange; the start item itself is not sent through selectRange.
        this.setActive(true); // 激活选择模式
        this.startIndex = index;
        this.endIndex = index;
        this.selectionStart = index; // 设置选择范围
        this.selectionEnd = index;

        if (this.selectionCallback != null && this.selectionCallback instanceof ExtendedSelectionCallback) {
            ((ExtendedSelectionCallback) selectionCallback).onSelectionStarted(index); // 通知选择开始
        }
    }

    /**
     * 说明：停止自动滚动
     */
    public void stopAutoScroll() {
        try {
            // A non-null scroller implies startAutoScroll already set recyclerView, so
            // removeCallbacks has a view to act on.
            if (this.scroller != null && !this.scroller.isFinished()) {
                this.recyclerView.removeCallbacks(this.scrollRunnable);
                this.scroller.abortAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * 说明：根据触摸事件进行选择
     *
     * @param rv RecyclerView实例
     * @param e 触摸事件
     */
    private void selectAtEvent(RecyclerView rv, MotionEvent e) {
        selectAt(rv, e.getX(), e.getY());
    }

    /**
     * 说明：设置选择模式是否激活
     *
     * @param isActive 是否激活
     */
    public void setActive(boolean isActive) {
        this.active = isActive;
    }

    /**
     * 说明：设置选择回调接口
     *
     * @param selectionCallback 回调接口
     * @return 当前实例
     */
    public DragSelectTouchListener setSelectionCallback(SelectionCallback selectionCallback) {
        // Returns this for chaining; an ExtendedSelectionCallback also receives the start and
        // finish events.
        this.selectionCallback = selectionCallback;
        return this;
    }

    public DragSelectTouchListener setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
        return this;
    }

    // 运行滚动的Runnable
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs once per animation frame until the scroller finishes or stopAutoScroll aborts
            // it.
            if (scroller != null && scroller.computeScrollOffset()) {
                scrollByStep(scrollStep); // 滚动到当前位置
                ViewCompat.postOnAnimation(recyclerView, scrollRunnable); // 继续滚动
            }
        }
    };
}
