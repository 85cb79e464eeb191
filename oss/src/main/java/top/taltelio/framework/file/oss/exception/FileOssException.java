/*
 * Reports a failure specific to OSS file operations, passing the error info and its format
 * arguments to FileOperateException.
 */
package top.taltelio.framework.file.oss.exception;

import top.taltelio.framework.file.exception.FileOperateException;
import top.taltelio.framework.file.oss.enums.FileOssErrorInfo;

/**
 * OSS文件操作异常
 *
 */
public class FileOssException extends FileOperateException {

    public FileOssException(FileOssErrorInfo errorInfo, Object... args) {
        super(errorInfo, args);
    }
}
