/*
 * One-method callback for the button on an error layout.
 */
package cn.fenritor.android.commonly.inter;

/**
 * 错误页按钮点击回调
 */
public interface ContentErrorLayoutInterface {
	void doButtonOnclick();
}
