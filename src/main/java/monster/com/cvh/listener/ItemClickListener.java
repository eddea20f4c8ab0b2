/*
 * Callback through which a click passes an image URL for display.
 */
package monster.com.cvh.listener;

/**
 * 图片加载
 */
public interface ItemClickListener {
    public void loadBigImage(String url);
}
