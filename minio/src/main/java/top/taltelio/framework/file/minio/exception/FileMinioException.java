/*
 * Carries a FileMinioErrorInfo code and optional arguments up to FileOperateException, so callers
 * can catch MinIO failures together with other file errors.
 */
package top.taltelio.framework.file.minio.exception;

import top.taltelio.framework.file.exception.FileOperateException;
import top.taltelio.framework.file.minio.enums.FileMinioErrorInfo;

/**
 * 文件服务-Minio客户端操作异常
 */
public class FileMinioException extends FileOperateException {

    public FileMinioException(FileMinioErrorInfo errorInfo, Object... args) {
        super(errorInfo, args);
    }

}
