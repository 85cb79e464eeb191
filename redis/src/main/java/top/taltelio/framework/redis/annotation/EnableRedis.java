package top.taltelio.framework.redis.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

import top.taltelio.framework.redis.config.FrameworkRedisConfig;

/**
 * 在类上加上此注解, 启用Redis
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Import(FrameworkRedisConfig.class)
public @interface EnableRedis {
}
