/*
 * Process-wide observable that tells its registered observers, with no argument, that a refresh
 * has finished; observers subscribe on the one instance.
 */
package monster.com.cvh.event;

import java.util.Observable;

public class RefreshCompletedEvent extends Observable{
    // 单例
    private static volatile RefreshCompletedEvent instance;
    private RefreshCompletedEvent() {
    }
    public static RefreshCompletedEvent getInstance(){
        if (instance == null){
            synchronized (RefreshCompletedEvent.class){
                if (instance == null){
                    instance = new RefreshCompletedEvent();
                }
            }
        }
        return instance;
    }
    /**
     * 通知观察者刷新已完成
     */
    public void onRefreshCompleted(){
        // Without setChanged, notifyObservers returns without calling anyone.
        setChanged();
        notifyObservers();
    }
}
