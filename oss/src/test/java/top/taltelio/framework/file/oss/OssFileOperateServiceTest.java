/*
 * Runs the OSS module through Spring Boot's ApplicationContextRunner against the in-memory
 * ObjectStorageStub. An OSS client bean points at the stub, and the properties set bucket files, a
 * 16-byte max size and an RSA key pair read from test resources. Each run starts a fresh context,
 * so encryption and enablement can vary per test while the stub and its stored objects stay shared
 * across the class. The tests cover a plain round trip, encrypted storage, which properties let
 * the context start, and the service's input checks, matching each failure by its ErrorInfo code.
 */
package top.taltelio.framework.file.oss;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.io.resource.ResourceUtil;

import com.aliyun.oss.ClientBuilderConfiguration;
import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.util.Collections;

import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.context.properties.bind.validation.BindValidationException;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import top.taltelio.framework.common.constants.ErrorInfo;
import top.taltelio.framework.common.exception.BaseException;
import top.taltelio.framework.file.enums.FileErrorInfo;
import top.taltelio.framework.file.oss.enums.FileOssErrorInfo;
import top.taltelio.framework.file.oss.service.OssFileOperateService;
import top.taltelio.framework.stubs.ObjectStorageStub;

class OssFileOperateServiceTest {

    private static Tomcat stub;

    @Configuration
    @EnableAutoConfiguration
    static class App {

        /**
         * The shutdown destroy method releases the client's connections when each runner context
         * closes.
         */
        @Bean(destroyMethod = "shutdown")
        OSS oss() {
            ClientBuilderConfiguration conf = new ClientBuilderConfiguration();
            // The client has a single connection and waits two seconds for it, so the read after
            // the failed write in uploadWriteAndDelete can succeed only if that write released the
            // connection.
            conf.setMaxConnections(1);
            conf.setConnectionRequestTimeout(2000);
            // The access id and secret can be anything because the stub checks no signature.
            return new OSSClientBuilder().build("http://127.0.0.1:" + stub.getConnector().getLocalPort(), "id", "secret", conf);
        }
    }

    /**
     * These properties are shared by every test; withPropertyValues returns a new runner and
     * leaves this one unchanged, so additions in one test do not leak into another.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner().withUserConfiguration(App.class)
            .withPropertyValues("framework.oss.bucket=files", "framework.file.max-size=16B",
                    "framework.oss.encryption.rsa-public-key=" + ResourceUtil.readUtf8Str("rsa_public.pem"),
                    "framework.oss.encryption.rsa-private-key=" + ResourceUtil.readUtf8Str("rsa_private.pem"));

    @BeforeAll
    static void start() throws Exception {
        stub = ObjectStorageStub.start(0);
    }

    @AfterAll
    static void stop() throws Exception {
        stub.stop();
    }

    @Test
    void uploadWriteAndDelete() {
        runner.run(context -> {
            OssFileOperateService service = context.getBean(OssFileOperateService.class);
            byte[] content = "hello oss".getBytes(UTF_8);
            // unsized makes available() report 0, so the upload must take the size from the bytes
            // read.
            String path = service.upload(unsized(content), "txt");
            assertThat(read(service, path)).isEqualTo(content);
            // The sink fails on its first byte; the failure must surface as a RuntimeException,
            // and the read that follows shows both the object and the client still work.
            assertThrows(RuntimeException.class, () -> service.write(path, new OutputStream() {
                @Override
                public void write(int b) throws IOException {
                    throw new IOException("client gone");
                }
            }));
            assertThat(read(service, path)).isEqualTo(content);
            service.delete(path);
            // After delete(path), a read reports not_exist instead of returning empty content.
            assertCode(FileErrorInfo.not_exist, () -> read(service, path));
        });
    }

    @Test
    void encryptionStoresCiphertextAndReadsPlaintext() {
        runner.withPropertyValues("framework.oss.encryption.enabled=true").run(context -> {
            OssFileOperateService service = context.getBean(OssFileOperateService.class);
            byte[] content = "secret content".getBytes(UTF_8);
            // A plain stream is enough here, since only encryption is under test.
            String path = service.upload(new ByteArrayInputStream(content), "txt");
            assertThat(read(service, path)).isEqualTo(content);
            // Reading through the raw OSS bean, not the encryption client built inside the
            // configuration, shows that the bytes the stub holds differ from the plaintext that
            // the service read above returned.
            byte[] stored = IoUtil.readBytes(context.getBean(OSS.class).getObject("files", path).getObjectContent());
            assertThat(stored).isNotEqualTo(content);
        });
    }

    @Test
    void startRules() {
        // With enabled=false the configuration is skipped, so no service bean exists, yet the
        // context still starts.
        runner.withPropertyValues("framework.oss.enabled=false").run(context ->
                assertThat(context).hasNotFailed().doesNotHaveBean(OssFileOperateService.class));
        // This runner has neither key properties nor a max size. With encryption off it still
        // starts, while with encryption on it fails binding validation, so the keys are required
        // only once encryption is enabled.
        ApplicationContextRunner withoutKeys = new ApplicationContextRunner().withUserConfiguration(App.class)
                .withPropertyValues("framework.oss.bucket=files");
        withoutKeys.run(context -> assertThat(context).hasNotFailed().hasSingleBean(OssFileOperateService.class));
        withoutKeys.withPropertyValues("framework.oss.encryption.enabled=true")
                .run(context -> assertThat(context).getFailure().hasRootCauseInstanceOf(BindValidationException.class));
    }

    @Test
    void serviceRules() {
        runner.run(context -> {
            OssFileOperateService service = context.getBean(OssFileOperateService.class);
            // A blank bucket with an empty key list returns null instead of throwing, while single
            // with a blank bucket fails as bucket_is_blank.
            assertThat(service.delete(" ", Collections.emptyList())).isNull();
            assertCode(FileOssErrorInfo.bucket_is_blank, () -> service.single(new ByteArrayInputStream(new byte[1]), " ", () -> "a.txt"));
            // 17 bytes is one over the 16B limit, and an empty stream fails as size_is_empty
            // instead.
            assertCode(FileErrorInfo.exceed_limit, () -> service.upload(unsized(new byte[17]), "txt"));
            assertCode(FileErrorInfo.size_is_empty, () -> service.upload(new ByteArrayInputStream(new byte[0]), "txt"));
        });
    }

    /**
     * available() reports 0 until the first read.
     */
    private static InputStream unsized(byte[] content) {
        // SequenceInputStream.available() asks only its current stream, and the empty first stream
        // answers 0.
        return new SequenceInputStream(new ByteArrayInputStream(new byte[0]), new ByteArrayInputStream(content));
    }

    private static byte[] read(OssFileOperateService service, String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        service.write(path, out);
        return out.toByteArray();
    }

    private static void assertCode(ErrorInfo errorInfo, Executable executable) {
        // Matching is by code only, so any BaseException subclass with the expected code passes.
        assertEquals(errorInfo.getCode(), assertThrows(BaseException.class, executable).getCode());
    }
}
