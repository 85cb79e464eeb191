/*
 * Around advice for methods annotated with TargetDataSource. It stores the annotation's value in
 * DynamicDataSourceContextHolder before the call and clears it in finally, so the choice does not
 * outlive the call even when the call throws.
 */
package top.taltelio.framework.mybatis.aspect;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import top.taltelio.framework.mybatis.datasource.DynamicDataSourceContextHolder;
import top.taltelio.framework.mybatis.datasource.TargetDataSource;

/**
 * 按方法上的{@link TargetDataSource}切换数据源，方法结束（含抛出异常）后清除
 */
@Aspect
public class DynamicDataSourceAspect {

    @Around("@annotation(targetDataSource)")
    public Object around(ProceedingJoinPoint point, TargetDataSource targetDataSource) throws Throwable {
        DynamicDataSourceContextHolder.setDataSourceType(targetDataSource.value());
        try {
            return point.proceed();
        } finally {
            DynamicDataSourceContextHolder.clearDataSourceType();
        }
    }
}
