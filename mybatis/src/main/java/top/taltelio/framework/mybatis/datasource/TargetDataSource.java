/*
 * Marks a method with the data source type it should use; runtime retention keeps it readable by
 * reflection while the program runs.
 */
package top.taltelio.framework.mybatis.datasource;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface TargetDataSource {
    
    /**
     * There is no default, so each use must name either FIRST or SECOND.
     */
    DynamicDataSourceType value();
}
