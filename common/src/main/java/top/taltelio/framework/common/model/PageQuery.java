/*
 * Holds paging parameters, replacing missing or non-positive values with defaults, and derives the
 * SQL row offset from them.
 */
package top.taltelio.framework.common.model;

import lombok.Getter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 分页查询参数
 */
@Getter
@ToString
public class PageQuery implements Serializable {

    private static final long serialVersionUID = 2987113271659158089L;

    /**
     * 当前页
     */
    private Integer pgCt = 1;

    /**
     * 每页大小
     */
    private Integer pgSz = 10;

    public void setPgCt(Integer pgCt) {
        // Null, zero or negative values fall back to page 1.
        this.pgCt = (pgCt != null && pgCt > 0 ? pgCt : 1);
    }

    public void setPgSz(Integer pgSz) {
        // Null or non-positive sizes fall back to 10.
        this.pgSz = (pgSz != null && pgSz > 0 ? pgSz : 10);
    }

    /**
     * 获取SQL分页的开始位置
     *
     * @return 在SQL中分页的开始位置
     */
    public Integer getStart() {
        // Page 3 with size 10 gives offset 20.
        return (pgCt - 1) * pgSz;
    }
}
