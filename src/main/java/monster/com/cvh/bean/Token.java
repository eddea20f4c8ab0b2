/*
 * Mutable holder for two strings, myOppenid and myToken, which are reached only through plain
 * getters and setters and start as null.
 */
package monster.com.cvh.bean;

public class Token {

    private  String myOppenid;

    private String myToken;

    public String getMyOppenid() {
        return myOppenid;
    }

    public void setMyOppenid(String myOppenid) {
        this.myOppenid = myOppenid;
    }

    public String getMyToken() {
        return myToken;
    }

    public void setMyToken(String myToken) {
        this.myToken = myToken;
    }
}
