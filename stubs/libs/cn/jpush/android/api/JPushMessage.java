// Stand-in for the JPush Android SDK (not served): the result of a tag or alias operation. A test builds
// one to hand to the app's result callbacks (errorCode 0 = success).
package cn.jpush.android.api;

import java.util.HashSet;
import java.util.Set;

public class JPushMessage {
    private final int sequence, errorCode;
    private final String alias;
    private final Set<String> tags = new HashSet<>();
    private String checkTag, mobileNumber;
    private boolean tagCheckStateResult;

    public JPushMessage(int sequence, int errorCode, String alias) {
        this.sequence = sequence;
        this.errorCode = errorCode;
        this.alias = alias;
    }

    public int getSequence() {
        return sequence;
    }

    public Set<String> getTags() {
        return tags;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCheckTag() {
        return checkTag;
    }

    public boolean getTagCheckStateResult() {
        return tagCheckStateResult;
    }

    public String getAlias() {
        return alias;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
