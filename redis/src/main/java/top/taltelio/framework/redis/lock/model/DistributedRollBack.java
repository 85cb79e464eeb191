package top.taltelio.framework.redis.lock.model;

/**
 * 分布式任务回滚接口
 */
@FunctionalInterface
public interface DistributedRollBack {

    /**
     * 分布式任务回滚方法
     */
    void rollBack();
}
