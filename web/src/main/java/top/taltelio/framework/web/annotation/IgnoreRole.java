package top.taltelio.framework.web.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>忽略授权注解</p>
 * 注解在方法上表示忽略该接口的角色认证<br>
 * PS: 该注解效果大于{@link NeedRole}注解
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface IgnoreRole {
}
