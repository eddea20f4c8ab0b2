/*
 * Single shared observable that notifies its observers, with no argument, when onVisitorLogin is
 * called.
 */
package monster.com.cvh.event;

import java.util.Observable;

public class VisitorRefreshEvent extends Observable {
    // 单例
    private static volatile VisitorRefreshEvent instance;

    private VisitorRefreshEvent() {
    }

    public static VisitorRefreshEvent getInstance() {
        if (instance == null) {
            synchronized (VisitorRefreshEvent.class) {
                if (instance == null) {
                    instance = new VisitorRefreshEvent();
                }
            }
        }
        return instance;
    }

    public void onVisitorLogin() {
        // Observable skips notification unless this flag is set, and it clears the flag after
        // notifying.
        setChanged();
        notifyObservers();
    }
}
