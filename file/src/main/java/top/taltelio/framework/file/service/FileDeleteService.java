package top.taltelio.framework.file.service;

import java.util.Collections;
import java.util.List;

/**
 * 文件删除服务
 * 
 */
public interface FileDeleteService {
    
    /**
     * 删除文件
     * 
     * @param path 文件访问路径
     */
    default void delete(String path) {
        // Wraps the path in an immutable one-element list; a null path stays a null element.
        delete(Collections.singletonList(path));
    }
    
    /**
     * 删除文件列表
     * 
     * @param paths 文件访问路径列表
     */
    void delete(List<String> paths);
}
