/*
 * Error codes for MinIO client operations, each pairing a number in the 506xxx range with a
 * message that is returned through ErrorInfo's getCode and getMsg.
 */
package top.taltelio.framework.file.minio.enums;

import top.taltelio.framework.common.constants.ErrorInfo;

/**
 * 文件服务-错误信息码
 *
 * <p>
 * Minio客户端操作：错误码=506xxx
 * </p>
 *
 */
public enum FileMinioErrorInfo implements ErrorInfo {

    /**
     * Raised when a bucket name is blank.
     */
    bucket_is_blank(506201, "文件存储模块为空"),

    bucket_create_failure(506302, "创建文件存储目录失败"),
    presigned_url_fetch_failure(506303, "预签名地址获取失败");

    private final int code;
    private final String msg;

    @Override
    public int getCode() {
        return this.code;
    }

    @Override
    public String getMsg() {
        return this.msg;
    }

    FileMinioErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

}
