/*
 * Raises Redis failures as the shared base exception, built from a Redis error enum entry plus any
 * extra arguments.
 */
package top.taltelio.framework.redis.exception;

import top.taltelio.framework.common.exception.BaseException;
import top.taltelio.framework.redis.enums.RedisErrorInfo;

/**
 * 自定义Redis异常
 *
 */
public class RedisException extends BaseException {

	private static final long serialVersionUID = 8582645036430072514L;

	/**
	 * Both the error info and the varargs go unchanged to the base constructor.
	 */
	public RedisException(RedisErrorInfo errorInfo, Object... args) {
		super(errorInfo, args);
	}
}
