/*
 * List item for the adapter library's multi-type lists; getItemType returns the type given to the
 * constructor, and RESET_PWD and ARTICLE are the two types defined.
 */
package monster.com.cvh.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NoticeBean implements MultiItemEntity {

    public static final int RESET_PWD = 0;
    public static final int ARTICLE = 1;

    /**
     * Public and non-final, so code can change the type after construction, which changes what
     * getItemType reports.
     */
    public int itemType;

    public NoticeBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
