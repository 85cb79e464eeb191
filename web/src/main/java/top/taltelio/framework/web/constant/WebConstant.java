package top.taltelio.framework.web.constant;

/**
 * <p>web相关常量</p>
 */
public interface WebConstant {

    /**
     * swagger controller类名
     */
    String SWAGGER_CONTROLLER = "springfox.documentation.swagger.web.ApiResourceController";
}
