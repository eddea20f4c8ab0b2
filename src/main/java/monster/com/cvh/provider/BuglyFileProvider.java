package monster.com.cvh.provider;

import android.support.v4.content.FileProvider;

/**
 * Bugly 使用的 FileProvider
 */
public class BuglyFileProvider extends FileProvider{}
