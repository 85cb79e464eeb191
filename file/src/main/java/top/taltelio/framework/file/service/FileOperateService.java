package top.taltelio.framework.file.service;

/**
 * 文件操作服务
 *
 */
public interface FileOperateService extends FileUploadService, FileDownloadService, FileDeleteService { }
