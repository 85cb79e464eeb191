package top.taltelio.framework.redis.properties;

import javax.validation.constraints.Min;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.validation.annotation.Validated;

import lombok.Data;

/**
 * Redis属性配置
 * 
 *
 */
@Data
@Validated
@ConfigurationProperties(prefix = "framework.redis")
public class FrameworkRedisProperties {
	
	/** 流水号长度，默认5位 */
	@Min(3)
	private int serialLength = 5;

}
