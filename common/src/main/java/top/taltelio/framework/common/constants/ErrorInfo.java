package top.taltelio.framework.common.constants;

/**
 * 异常信息
 */
public interface ErrorInfo {

    /**
     * 错误码
     */
    int getCode();

    /**
     * 错误信息
     */
    String getMsg();

}
