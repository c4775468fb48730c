/*
 * Absolute path of the external storage root, ending in a slash and fixed when the class loads.
 */
package net.solrivo.flipskr350;

import android.os.Environment;

public class netConst {
	public static final String ROOTPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	public static final String CDIR = ROOTPATH;
}
