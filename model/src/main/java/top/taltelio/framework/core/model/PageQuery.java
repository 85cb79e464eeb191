/*
 * Carries page number, page size and keyword for subclassed queries, keeping both numbers positive
 * and deriving the row offset.
 */
package top.taltelio.framework.core.model;

import java.io.Serializable;

/**
 * 页面查询参数
 */
public abstract class PageQuery implements Serializable {

	private static final long serialVersionUID = 2987113271659158089L;

	/** 页码 */
	private int pgCt = 1;

	/** 每页的数量 */
	private int pgSz = 10;

	/** 关键字 */
	private String keyword;

	public void setPgCt(int pgCt) {
		// Non-positive values reset to page 1.
		this.pgCt = pgCt > 0 ? pgCt : 1;
	}

	public void setPgSz(int pgSz) {
		// Non-positive sizes reset to 10.
		this.pgSz = pgSz > 0 ? pgSz : 10;
	}

	public int getStart() {
		// Zero-based offset: page 3 of size 10 gives 20.
		return ((pgCt - 1) * pgSz);
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getPgCt() {
		return pgCt;
	}

	public int getPgSz() {
		return pgSz;
	}

	public String getKeyword() {
		return keyword;
	}

}
