/*
 * Shared static path string; it stays null until some code assigns it.
 */
package cn.fenritor.android.cache.dbcache;

public class DBManager {
	/** 本地文件目录，应用启动时设置 */
	public static String DB_PATH;
}
