/*
 * Registers RoleInterceptor with Spring MVC only when the application is a servlet web
 * application; because no path patterns are given, the interceptor runs for every request path.
 */
package top.taltelio.framework.web.config;

import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

import top.taltelio.framework.web.interceptor.RoleInterceptor;

/**
 * <p>web模块配置</p>
 * 为所有路径注册角色认证拦截器
 */
@Configuration
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
public class FrameworkWebConfig implements WebMvcConfigurer {

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // One instance serves all requests; the interceptor keeps no state between calls.
        registry.addInterceptor(new RoleInterceptor());
    }
}
