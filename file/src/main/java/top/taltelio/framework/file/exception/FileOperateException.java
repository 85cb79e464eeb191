/*
 * Common parent of the file upload and download exceptions, passing any ErrorInfo and extra
 * arguments straight to BaseException.
 */
package top.taltelio.framework.file.exception;

import top.taltelio.framework.common.constants.ErrorInfo;
import top.taltelio.framework.common.exception.BaseException;

/**
 * 文件操作异常
 *
 */
public class FileOperateException extends BaseException {

    public FileOperateException(ErrorInfo errorInfo, Object... args) {
        super(errorInfo, args);
    }
}
