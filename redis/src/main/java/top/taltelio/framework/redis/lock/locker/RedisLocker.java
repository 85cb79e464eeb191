/*
 * Implements Locker with Redis INCR on the lock key. Callers that lose keep raising the count
 * without taking the lock. The key is freed only by the holder's unlock or by its expiry.
 */
package top.taltelio.framework.redis.lock.locker;

import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.StringRedisTemplate;

import lombok.RequiredArgsConstructor;

/**
 * 基于Redis计数的分布式锁
 *
 * <p>
 * 加锁时对key计数加一并返回计数：计数为1表示获得锁，此时为key设置有效时间；其他计数表示锁已被他人持有。
 * 只有持有者（计数为1）释放时才删除key。
 * </p>
 */
@RequiredArgsConstructor
public class RedisLocker implements Locker {

    /**
     * 默认的锁有效时间，单位：秒
     */
    private static final long DEFAULT_TIME = 30L;

    private final StringRedisTemplate redisTemplate;

    @Override
    public long tryLock(String key) {
        return tryLock(key, DEFAULT_TIME);
    }

    /**
     * 尝试获取锁
     *
     * @param key  锁的key
     * @param time 锁的有效时间，单位：秒
     * @return 计数，1表示获得锁
     */
    @Override
    public long tryLock(String key, long time) {
        Long count = redisTemplate.opsForValue().increment(key);
        if (count != null && count == 1L) {
            redisTemplate.expire(key, time, TimeUnit.SECONDS);
        }
        // A null reply, which the template gives inside a pipeline or transaction, becomes 0, and
        // unLock treats 0 as not holding the lock.
        return count == null ? 0L : count;
    }

    @Override
    public void unLock(String key, long count) {
        // Any count but 1 leaves the key alone, so a losing caller cannot free the holder's lock:
        // tryLock returning 2 followed by unLock(key, 2) does nothing.
        if (count == 1L) {
            redisTemplate.delete(key);
        }
    }
}
