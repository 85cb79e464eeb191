/*
 * Error codes of the OSS module in ErrorInfo form, for use with BaseException; the single constant
 * bucket_is_blank, code 506401, marks a blank bucket name.
 */
package top.taltelio.framework.file.oss.enums;

import top.taltelio.framework.common.constants.ErrorInfo;

/**
 * 文件服务-错误信息码
 *
 * <p>
 * OSS客户端操作：错误码=506xxx
 * </p>
 *
 */
public enum FileOssErrorInfo implements ErrorInfo {

    bucket_is_blank(506401, "文件存储模块为空");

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

    FileOssErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

}
