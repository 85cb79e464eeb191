package top.taltelio.framework.web.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>具有角色注解</p>
 * 注解在方法上则表示调用该接口需要具有指定的角色<br>
 * 注解在类上则表示调用该Controller下所有接口需要具有指定的角色<br>
 * 注解在方法上的效果大于注解在类上<br>
 * PS: 注解在方法上且{@link IgnoreRole}注解也在该方法上，
 * 则{@link IgnoreRole}效果大于{@link NeedRole}
 */
@Documented
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface NeedRole {

    /**
     * 需要具有的角色
     */
    String[] value();

}
