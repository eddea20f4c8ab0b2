/*
 * Wraps one local image path as a Parcelable, so it can travel in an Intent or Bundle.
 * writeToParcel and the Parcel constructor move the single string, and Android rebuilds instances
 * through CREATOR.
 */
package monster.com.cvh.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 反馈图片的本地路径，Parcelable 以便传给图片查看界面
 */
public class FeedBackPicBean implements Parcelable {

    private String urlPath;

    public FeedBackPicBean(String urlPath) {
        this.urlPath = urlPath;
    }

    protected FeedBackPicBean(Parcel in) {
        // Reads in the same order that writeToParcel writes, so a new field has to go into both at
        // the same position.
        urlPath = in.readString();
    }

    public String getUrlPath() {
        return urlPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(urlPath);
    }

    @Override
    public int describeContents() {
        // Zero, because the object holds no file descriptors.
        return 0;
    }

    public static final Creator<FeedBackPicBean> CREATOR = new Creator<FeedBackPicBean>() {
        @Override
        public FeedBackPicBean createFromParcel(Parcel in) {
            return new FeedBackPicBean(in);
        }

        @Override
        public FeedBackPicBean[] newArray(int size) {
            return new FeedBackPicBean[size];
        }
    };
}
