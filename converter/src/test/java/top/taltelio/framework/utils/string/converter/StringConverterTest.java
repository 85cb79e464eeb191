/*
 * Checks that trimSource, reached through a converter built from Integer::valueOf, strips the
 * space, tab and newline around 42.
 */
package top.taltelio.framework.utils.string.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StringConverterTest {

    @Test
    void trimSourceStripsSurroundingBlanks() {
        StringConverter<Integer> converter = Integer::valueOf;
        assertEquals("42", converter.trimSource(" \t42\n"));
    }
}
