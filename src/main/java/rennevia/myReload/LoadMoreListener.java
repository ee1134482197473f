/*
 * Single-method callback that a caller implements to run load-more work.
 */
package rennevia.myReload;

public interface LoadMoreListener {
    /**
     * 执行加载更多
     */
    void onLoadMore();
}
