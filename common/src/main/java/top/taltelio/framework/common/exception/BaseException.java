/*
 * Runtime exception that takes its numeric code from an ErrorInfo and fills the info's {}
 * placeholders in order with args, so the template 文件{}超过{} with a.txt and 1MB gives 文件a.txt超过1MB.
 */
package top.taltelio.framework.common.exception;

import cn.hutool.core.util.StrUtil;

import lombok.Getter;

import top.taltelio.framework.common.constants.ErrorInfo;

/**
 * 基础异常
 *
 * <p>
 * 错误码取自{@link ErrorInfo}，错误信息为其信息模板，args依次填入模板中的{}
 * </p>
 */
@Getter
public class BaseException extends RuntimeException {

    private static final long serialVersionUID = -3276148205741580712L;

    /**
     * 错误码
     */
    private final int code;

    public BaseException(ErrorInfo errorInfo, Object... args) {
        super(StrUtil.format(errorInfo.getMsg(), args));
        this.code = errorInfo.getCode();
    }
}
