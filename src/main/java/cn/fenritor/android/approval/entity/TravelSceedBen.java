/*
 * Holds the name used to search approvals. There is no getter, so this class can set the name but
 * cannot read it back.
 */
package cn.fenritor.android.approval.entity;

import java.io.Serializable;

/**
 * 审批管理搜索条件
 */
public class TravelSceedBen implements Serializable {
	private String name;

	public void setName(String name) {
		this.name = name;
	}
}
