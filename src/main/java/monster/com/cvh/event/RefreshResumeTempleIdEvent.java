/*
 * Single shared observable that pushes either a template id or a lock flag to the same set of
 * observers.
 */
package monster.com.cvh.event;

import java.util.Observable;

/**
 * 发送简历模板id
 */
public class RefreshResumeTempleIdEvent extends Observable{

    // 单例
    private static volatile RefreshResumeTempleIdEvent instance;
    private RefreshResumeTempleIdEvent() {
    }
    public static RefreshResumeTempleIdEvent getInstance(){
        if (instance == null){
            synchronized (RefreshResumeTempleIdEvent.class){
                if (instance == null){
                    instance = new RefreshResumeTempleIdEvent();
                }
            }
        }
        return instance;
    }

    public void onRefreshResumeTempleId(int templeId){
        setChanged();
        // The id arrives as an Integer, and the flag from onRefreshResumeTempleLock arrives as a
        // Boolean, so an observer must check the argument's type.
        notifyObservers(templeId);
    }

    public void onRefreshResumeTempleLock(boolean isLock){
        setChanged();
        notifyObservers(isLock);
    }

}
