/*
 * Carries one string message, set once in the constructor and only read after that.
 */
package monster.com.cvh.bean;

/**
 * EventBus 消息
 */
public class MessageEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
