package monster.com.cvh.listener;

/**
 * 作品集子项加载大图的回调
 */
public interface CaseItemListener {
    /**
     * 点击子项后显示大图
     * @param position 点击的子项位置
     */
    void loadBigImage(int position);
}
