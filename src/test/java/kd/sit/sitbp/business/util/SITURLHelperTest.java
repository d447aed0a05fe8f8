package kd.sit.sitbp.business.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SITURLHelperTest {

    @Test
    void relativePathFromEncodedLink() {
        assertEquals("/a/b.xlsx", SITURLHelper.getRelativePath("x?path=%2F%2Fa%2Fb.xlsx"));
        assertEquals("x?f=/a b", SITURLHelper.getRelativePath("x?f=%2Fa+b"));
        assertNull(SITURLHelper.getRelativePath(null));
        assertEquals("", SITURLHelper.getRelativePath(""));
    }
}
