/*
 * Tests two pieces of the file module without any storage. The first checks that the upload and
 * operate exceptions carry an ErrorInfo code and a message formatted from its template with the
 * given args. The second checks that the single-path delete of FileDeleteService reaches its
 * list-taking delete with a one-element list.
 */
package top.taltelio.framework.file;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import top.taltelio.framework.common.constants.ErrorInfo;
import top.taltelio.framework.file.enums.FileErrorInfo;
import top.taltelio.framework.file.exception.FileOperateException;
import top.taltelio.framework.file.exception.FileUploadException;
import top.taltelio.framework.file.service.FileDeleteService;

class FileTest {

    @Test
    void exceptionCarriesCodeAndFormattedMessage() {
        FileUploadException e = new FileUploadException(FileErrorInfo.exceed_limit);
        assertEquals(506001, e.getCode());
        assertEquals("文件大小超过限制", e.getMessage());

        ErrorInfo info = new ErrorInfo() {
            public int getCode() {
                return 1;
            }

            public String getMsg() {
                return "文件{}超过{}";
            }
        };
        assertEquals("文件a.txt超过1MB", new FileOperateException(info, "a.txt", "1MB").getMessage());
    }

    @Test
    void deleteOnePathReachesListDelete() {
        List<List<String>> calls = new ArrayList<>();
        // The lambda implements the interface's one abstract method, which takes the list, so
        // recording its arguments shows the single-path call wraps a.txt in a singleton list.
        FileDeleteService service = calls::add;
        service.delete("a.txt");
        assertEquals(Collections.singletonList(Collections.singletonList("a.txt")), calls);
    }
}
