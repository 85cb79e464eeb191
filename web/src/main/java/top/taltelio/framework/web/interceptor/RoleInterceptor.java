/*
 * Decides before each controller call whether the caller may proceed, returning true to continue
 * or setting status 403 and returning false. IgnoreRole skips the check, a method-level NeedRole
 * takes precedence over the class-level one, and handlers without any NeedRole stay open.
 */
package top.taltelio.framework.web.interceptor;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;

import top.taltelio.framework.web.annotation.IgnoreRole;
import top.taltelio.framework.web.annotation.NeedRole;
import top.taltelio.framework.web.constant.WebConstant;

/**
 * <p>角色认证拦截器</p>
 * 按{@link NeedRole}、{@link IgnoreRole}检查调用者的角色（{@link HttpServletRequest#isUserInRole}），
 * 不具有所需角色时返回403
 */
public class RoleInterceptor implements HandlerInterceptor {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        // Handlers that are not controller methods, such as static resources, pass without a role
        // check.
        if (!(handler instanceof HandlerMethod)) {
            return true;
        }
        HandlerMethod handlerMethod = (HandlerMethod) handler;
        if (WebConstant.SWAGGER_CONTROLLER.equals(handlerMethod.getBeanType().getName())
                || handlerMethod.hasMethodAnnotation(IgnoreRole.class)) {
            return true;
        }
        NeedRole needRole = handlerMethod.getMethodAnnotation(NeedRole.class);
        if (needRole == null) {
            // The merged lookup also finds NeedRole on superclasses of the controller or through
            // meta-annotations.
            needRole = AnnotatedElementUtils.findMergedAnnotation(handlerMethod.getBeanType(), NeedRole.class);
        }
        // Any one listed role is enough, while an empty value array matches nothing and denies
        // every caller.
        if (needRole == null || Arrays.stream(needRole.value()).anyMatch(request::isUserInRole)) {
            return true;
        }
        // Returning false stops the chain, so the controller method never runs.
        response.setStatus(HttpServletResponse.SC_FORBIDDEN);
        return false;
    }
}
