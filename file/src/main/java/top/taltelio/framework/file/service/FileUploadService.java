package top.taltelio.framework.file.service;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.Supplier;

/**
 * 文件上传服务
 *
 */
public interface FileUploadService {

    /**
     * 上传文件
     *
     * @param inputStream 输入流
     * @param extName     文件拓展名
     * @return 文件路径
     * @throws IOException IOException
     */
    String upload(InputStream inputStream, String extName) throws IOException;

    /**
     * 上传文件
     *
     * @param inputStream  输入流
     * @param pathSupplier 上传路径生产器
     * @return 文件路径
     * @throws IOException IOException
     */
    String single(InputStream inputStream, Supplier<String> pathSupplier) throws IOException;
}
