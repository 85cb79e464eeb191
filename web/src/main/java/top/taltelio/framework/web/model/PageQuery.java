/*
 * Holds paging parameters: the setters replace null or non-positive values with the defaults, and
 * the start offset is derived from the page number and page size.
 */
package top.taltelio.framework.web.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

/**
 * <p>分页查询参数实体类</p>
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
     * 当前页显示的条数
     */
    private Integer pgSz = 10;

    public void setPgCt(Integer pgCt) {
        // Null, zero or negative page numbers fall back to page 1.
        this.pgCt = pgCt != null && pgCt > 0 ? pgCt : 1;
    }

    public void setPgSz(Integer pgSz) {
        this.pgSz = pgSz != null && pgSz > 0 ? pgSz : 10;
    }

    /**
     * Zero-based row offset, e.g. pgCt 3 with pgSz 10 gives (3-1)*10 = 20.
     */
    public Integer getStart() {
        return (pgCt - 1) * pgSz;
    }
}
