/*
 * Defines the file module's error entries, each pairing a numeric code with a message that Lombok
 * getters expose through the ErrorInfo interface.
 */
package top.taltelio.framework.file.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;
import top.taltelio.framework.common.constants.ErrorInfo;

/**
 * 文件错误信息
 *
 */
@Getter
@AllArgsConstructor
public enum FileErrorInfo implements ErrorInfo {

    /**
     * 文件大小超过限制
     */
    exceed_limit(506001, "文件大小超过限制"),
    /**
     * 上传文件失败
     */
    upload_failed(506002, "上传文件失败"),
    /**
     * 获取文件失败
     */
    fetch_failed(506003, "文件获取失败"),
    /**
     * 文件路径为空
     */
    path_is_blank(506004, "文件路径为空"),
    /**
     * 文件大小为空
     */
    size_is_empty(506005, "文件大小为空"),
    /**
     * 文件不存在
     */
    not_exist(506006, "文件不存在")
    ;

    /**
     * Codes run from 506001 to 506006, one per constant, all sharing the 506 prefix.
     */
    private final int code;
    private final String msg;
}
