package top.taltelio.framework.file.service;

import java.io.OutputStream;

/**
 * 文件下载服务
 *
 */
public interface FileDownloadService {

    /**
     * 将文件内容写入输出流
     */
    void write(String path, OutputStream outputStream);
}
