package top.taltelio.framework.redis.lock.model;

/**
 * 分布式任务接口
 * @param <R> 任务的返回值
 */
@FunctionalInterface
public interface DistributedTask<R> {

    /**
     * 分布式任务执行方法
     * @return R 返回结果
     */
    R run();
}
