/* Stand-in for the IM kit's item event callback (io.rong.imkit.widget.adapter.IViewProviderListener),
 * which no registry here serves. */
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
    void onViewClick(int clickType, T data);

    boolean onViewLongClick(int clickType, T data);
}
