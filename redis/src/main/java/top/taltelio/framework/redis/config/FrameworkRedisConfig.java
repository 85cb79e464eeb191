/*
 * Binds FrameworkRedisProperties and exposes a RedisLocker as the Locker bean. The locker is built
 * on whatever StringRedisTemplate the context provides, such as the one from Spring Boot's Redis
 * auto-configuration, so lock keys and counts are plain strings in Redis.
 */
package top.taltelio.framework.redis.config;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.core.StringRedisTemplate;

import top.taltelio.framework.redis.lock.locker.Locker;
import top.taltelio.framework.redis.lock.locker.RedisLocker;
import top.taltelio.framework.redis.properties.FrameworkRedisProperties;

/**
 * Redis模块配置
 *
 */
@Configuration
@EnableConfigurationProperties(FrameworkRedisProperties.class)
public class FrameworkRedisConfig {

    /**
     * 基于Redis的分布式锁
     */
    @Bean
    public Locker locker(StringRedisTemplate stringRedisTemplate) {
        return new RedisLocker(stringRedisTemplate);
    }
}
