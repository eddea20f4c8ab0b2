package monster.com.cvh.listener;

/**
 * 作品集数据添加成功后，刷新数据listener
 */
public interface OnPublishListener {
    /**
     * 刷新作品
     */
    public void refreshData();
}
