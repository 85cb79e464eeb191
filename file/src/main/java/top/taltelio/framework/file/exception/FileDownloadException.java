/*
 * Signals a failure while downloading a file; the constructor accepts only FileErrorInfo entries.
 */
package top.taltelio.framework.file.exception;

import top.taltelio.framework.file.enums.FileErrorInfo;

/**
 * 文件下载异常
 *
 */
public class FileDownloadException extends FileOperateException {

    public FileDownloadException(FileErrorInfo errorInfo, Object... args) {
        super(errorInfo, args);
    }
}
