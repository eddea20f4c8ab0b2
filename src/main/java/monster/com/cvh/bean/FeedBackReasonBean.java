/*
 * Serializable holder for a single feedback reason string, which is set by the only constructor
 * and can be replaced through the setter.
 */
package monster.com.cvh.bean;

import java.io.Serializable;

public class FeedBackReasonBean implements Serializable {

    private String feedBackReason;

    public String getFeedBackReason() {
        return feedBackReason;
    }

    public void setFeedBackReason(String feedBackReason) {
        this.feedBackReason = feedBackReason;
    }


    public FeedBackReasonBean(String feedBackReason) {
        this.feedBackReason = feedBackReason;
    }
}
