package top.taltelio.framework.file.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.Supplier;

import org.springframework.util.StreamUtils;
import org.springframework.util.unit.DataSize;

import top.taltelio.framework.file.enums.FileErrorInfo;
import top.taltelio.framework.file.exception.FileUploadException;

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

    /**
     * 读取上传内容并检查大小
     *
     * @param inputStream 输入流
     * @param maxSize     文件最大大小
     * @return 文件内容
     * @throws IOException IOException
     */
    static byte[] readContent(InputStream inputStream, DataSize maxSize) throws IOException {
        // The stream is read up to one byte past maxSize, so the checks see its real length and
        // not what available() reports.
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        StreamUtils.copyRange(inputStream, content, 0, maxSize.toBytes());
        if (content.size() <= 0) {
            throw new FileUploadException(FileErrorInfo.size_is_empty);
        }
        // The limit is inclusive: with maxSize of 10MB (10485760 bytes), 10485760 bytes pass and
        // 10485761 fail.
        if (content.size() > maxSize.toBytes()) {
            throw new FileUploadException(FileErrorInfo.exceed_limit);
        }
        return content.toByteArray();
    }
}
