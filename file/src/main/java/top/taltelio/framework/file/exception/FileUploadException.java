/*
 * Signals a failure while uploading a file; unlike its parent, it narrows the error type to
 * FileErrorInfo.
 */
package top.taltelio.framework.file.exception;

import top.taltelio.framework.file.enums.FileErrorInfo;

/**
 * 文件上传异常
 *
 */
public class FileUploadException extends FileOperateException {

    public FileUploadException(FileErrorInfo errorInfo, Object... args) {
        super(errorInfo, args);
    }
}
