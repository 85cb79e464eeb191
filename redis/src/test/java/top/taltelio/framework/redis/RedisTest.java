/*
 * Spring Boot context tests for the Redis module enabled by EnableRedis, which need a reachable
 * Redis. They check three things: that serial-length binds and is validated, that the Locker keeps
 * the lock with the first caller until that caller unlocks or the key expires, and that
 * ExecutorUtils runs a task.
 */
package top.taltelio.framework.redis;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.context.properties.bind.validation.BindValidationException;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

import top.taltelio.framework.redis.annotation.EnableRedis;
import top.taltelio.framework.redis.lock.locker.Locker;
import top.taltelio.framework.redis.properties.FrameworkRedisProperties;
import top.taltelio.framework.redis.utils.ExecutorUtils;

class RedisTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    @EnableRedis
    static class App {
    }

    private final ApplicationContextRunner runner = new ApplicationContextRunner().withUserConfiguration(App.class);

    @Test
    void serialLengthBindsAndIsChecked() {
        // A serial length of 7 binds, while 2 is rejected by validation at binding and stops the
        // context from starting.
        runner.withPropertyValues("framework.redis.serial-length=7").run(context ->
                assertThat(context.getBean(FrameworkRedisProperties.class).getSerialLength()).isEqualTo(7));
        runner.withPropertyValues("framework.redis.serial-length=2").run(context ->
                assertThat(context).getFailure().hasRootCauseInstanceOf(BindValidationException.class));
    }

    @Test
    void lockIsHeldUntilTheHolderUnlocks() {
        runner.run(context -> {
            Locker locker = context.getBean(Locker.class);
            // A random key per run keeps keys left by earlier runs or by the other test from
            // affecting the counts.
            String key = "framework:test:" + UUID.randomUUID();
            long count = locker.tryLock(key);
            assertThat(count).isEqualTo(1);
            // While the lock is held, a second tryLock gets 2; unLock with the holder's count of 1
            // then deletes the key, so the next tryLock wins again.
            assertThat(locker.tryLock(key)).isNotEqualTo(1);
            locker.unLock(key, count);
            assertThat(locker.tryLock(key, 1)).isEqualTo(1);
        });
    }

    @Test
    void onlyTheHolderUnlocksAndTheLockExpires() {
        runner.run(context -> {
            Locker locker = context.getBean(Locker.class);
            String key = "framework:test:" + UUID.randomUUID();
            assertThat(locker.tryLock(key, 1)).isEqualTo(1);
            // Unlocking with the loser's count of 2 leaves the key in place, so the lock stays
            // held until its 1-second expiry; after 1.5 seconds the key is gone and tryLock
            // returns 1.
            locker.unLock(key, locker.tryLock(key, 1));
            assertThat(locker.tryLock(key, 1)).isNotEqualTo(1);
            Thread.sleep(1500);
            assertThat(locker.tryLock(key, 1)).isEqualTo(1);
        });
    }

    @Test
    void executorRunsTheCommand() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        // The latch shows that the command ran, possibly on another thread, within five seconds.
        ExecutorUtils.execute(latch::countDown);
        assertThat(latch.await(5, TimeUnit.SECONDS)).isTrue();
    }
}
