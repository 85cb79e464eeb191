/*
 * Checks that PageQuery replaces a null page number with 1 and a page size of -5 with 10, and that
 * getStart is zero-based: page 3 at size 10 starts at 20.
 */
package top.taltelio.framework.common.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PageQueryTest {

    @Test
    void invalidValuesFallBackAndStartIsZeroBased() {
        PageQuery query = new PageQuery();
        query.setPgCt(null);
        query.setPgSz(-5);
        assertEquals(1, query.getPgCt());
        assertEquals(10, query.getPgSz());
        assertEquals(0, query.getStart());
        query.setPgCt(3);
        assertEquals(20, query.getStart());
    }
}
