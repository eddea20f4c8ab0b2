/*
 * Single shared observable whose onRefreshResumePreview call tells every registered observer to
 * reload the resume preview, with no argument.
 */
package monster.com.cvh.event;

import java.util.Observable;

/**
 * 更新简历预览界面的数据
 */
public class RefreshResumePreviewEvent extends Observable{

    // 单例
    private static volatile RefreshResumePreviewEvent instance;
    private RefreshResumePreviewEvent() {
    }
    public static RefreshResumePreviewEvent getInstance(){
        // Double-checked locking: the volatile field makes the instance built inside the lock
        // visible to threads that skip it.
        if (instance == null){
            synchronized (RefreshResumePreviewEvent.class){
                if (instance == null){
                    instance = new RefreshResumePreviewEvent();
                }
            }
        }
        return instance;
    }

    public void onRefreshResumePreview(){
        setChanged();
        notifyObservers();
    }

}
