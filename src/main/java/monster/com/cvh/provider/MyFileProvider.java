/*
 * Empty FileProvider subclass; all of its behaviour comes from the support library FileProvider.
 */
package monster.com.cvh.provider;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
