package top.taltelio.framework.redis.lock.locker;

/**
 * 分布式锁定义
 */
public interface Locker {

    /**
     * 尝试获取锁
     *
     * @param key 锁的key
     * @return 加锁结果
     */
    long tryLock(String key);

    /**
     * 尝试获取锁
     *
     * @param key  锁的key
     * @param time 锁的有效时间
     * @return 加锁结果
     */
    long tryLock(String key, long time);

    /**
     * 释放锁
     *
     * @param key 锁的key
     * @param count 释放时传递的值
     */
    void unLock(String key, long count);
}
