/*
 * Drives MinioFileOperateServiceImpl through a real MinioClient against the in-memory
 * ObjectStorageStub, served by an embedded Tomcat on a free local port. The service is built with
 * a five-minute duration, the bucket name files and a 16-byte size limit. The stub, client and
 * service are static and shared by both tests. Failures are checked by the code of the
 * BaseException thrown, not by its message.
 */
package top.taltelio.framework.file.minio;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.core.io.IoUtil;

import io.minio.BucketExistsArgs;
import io.minio.MinioClient;
import io.minio.RemoveObjectsArgs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;

import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.util.unit.DataSize;

import top.taltelio.framework.common.constants.ErrorInfo;
import top.taltelio.framework.common.exception.BaseException;
import top.taltelio.framework.file.enums.FileErrorInfo;
import top.taltelio.framework.file.minio.enums.FileMinioErrorInfo;
import top.taltelio.framework.file.minio.service.impl.MinioFileOperateServiceImpl;
import top.taltelio.framework.stubs.ObjectStorageStub;

class MinioFileOperateServiceTest {

    private static Tomcat stub;
    private static MinioClient client;
    private static MinioFileOperateServiceImpl service;

    @BeforeAll
    static void start() throws Exception {
        stub = ObjectStorageStub.start(0);
        // Port 0 lets Tomcat pick a free port, which is read back from the connector; the
        // credentials can be anything because the stub checks no signature.
        client = MinioClient.builder().endpoint("http://127.0.0.1:" + stub.getConnector().getLocalPort())
                .credentials("minio", "minio-secret").build();
        service = new MinioFileOperateServiceImpl(client, Duration.ofMinutes(5), "files", DataSize.ofBytes(16));
    }

    @AfterAll
    static void stop() throws Exception {
        stub.stop();
    }

    @Test
    void uploadReadPresignAndDelete() throws Exception {
        byte[] content = "hello minio".getBytes(UTF_8);
        assertFalse(bucketExists("files"));
        // The stream reports 0 from available(), so this upload can pass only if its size is taken
        // from the bytes actually read.
        String name = service.upload(unsized(content), "txt");
        // The name is 24 lowercase hex characters plus the given extension, for example
        // 0123456789abcdef01234567.txt.
        assertTrue(name.matches("[0-9a-f]{24}\\.txt"), name);
        assertTrue(bucketExists("files"));
        assertArrayEquals(content, read(name));
        // The presigned URL is fetched with a plain HTTP GET, not through the MinIO client, so
        // this checks the URL's host, bucket and object path; the stub does not check the
        // signature itself.
        try (InputStream in = new URL(service.getPresignedUrl(name)).openStream()) {
            assertArrayEquals(content, IoUtil.readBytes(in));
        }
        service.delete(Collections.singletonList(name));
        // Writing an object that has been deleted surfaces as a BaseException carrying the
        // fetch_failed code.
        assertCode(FileErrorInfo.fetch_failed, () -> read(name));
    }

    @Test
    void rules() throws Exception {
        // An empty stream fails as size_is_empty and 17 bytes fail as exceed_limit, one over the
        // 16-byte limit, while exactly 16 bytes pass because the limit is inclusive.
        assertCode(FileErrorInfo.size_is_empty, () -> service.upload(new ByteArrayInputStream(new byte[0]), "txt"));
        assertCode(FileErrorInfo.exceed_limit, () -> service.upload(unsized(new byte[17]), "txt"));
        assertEquals("max.bin", service.single(new ByteArrayInputStream(new byte[16]), "rules", () -> "max.bin"));
        // A blank path fails as path_is_blank and leaves the bucket untouched uncreated, so the
        // path check comes before any bucket work.
        assertCode(FileErrorInfo.path_is_blank, () -> service.write("untouched", " ", new ByteArrayOutputStream()));
        assertFalse(bucketExists("untouched"));
        // A blank bucket passed to single fails with the minio module's own bucket_is_blank code.
        assertCode(FileMinioErrorInfo.bucket_is_blank, () -> service.single(new ByteArrayInputStream(new byte[1]), " ", () -> "a.txt"));
        // Deleting an empty list from a bucket that does not exist must not create that bucket.
        service.delete(RemoveObjectsArgs.builder().bucket("untouched").objects(Collections.emptyList()).build());
        assertFalse(bucketExists("untouched"));
    }

    private static boolean bucketExists(String bucket) throws Exception {
        return client.bucketExists(BucketExistsArgs.builder().bucket(bucket).build());
    }

    /**
     * available() reports 0 until the first read.
     */
    private static InputStream unsized(byte[] content) {
        // SequenceInputStream.available() asks only its current stream, and the empty first stream
        // answers 0.
        return new SequenceInputStream(new ByteArrayInputStream(new byte[0]), new ByteArrayInputStream(content));
    }

    private static byte[] read(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The two-argument write copies the object with this name from the default bucket into
        // out.
        service.write(name, out);
        return out.toByteArray();
    }

    private static void assertCode(ErrorInfo errorInfo, Executable executable) {
        // Matching is by code only, so any BaseException subclass with the expected code passes.
        assertEquals(errorInfo.getCode(), assertThrows(BaseException.class, executable).getCode());
    }
}
