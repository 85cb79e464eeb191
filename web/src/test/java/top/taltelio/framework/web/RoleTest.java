/*
 * Starts a minimal Spring Boot context with two nested controllers and calls them through MockMvc
 * to check the interceptor's role rules. A request carries a role only when it is wrapped by the
 * as helper, which adds one role to the mock request. Without that helper the caller has no roles
 * at all.
 */
package top.taltelio.framework.web;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import top.taltelio.framework.web.annotation.IgnoreRole;
import top.taltelio.framework.web.annotation.NeedRole;

@SpringBootTest(classes = RoleTest.App.class)
@AutoConfigureMockMvc
class RoleTest {

    /**
     * The controllers are imported explicitly because this configuration does no component
     * scanning.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    @Import({AdminController.class, OpenController.class})
    static class App {
    }

    /**
     * The class-level NeedRole applies to every method here that carries no NeedRole of its own.
     */
    @RestController
    @NeedRole("admin")
    static class AdminController {

        @GetMapping("/admin")
        String admin() {
            return "admin";
        }

        /**
         * This overrides the class role, so a caller with only the admin role gets 403 here.
         */
        @NeedRole("user")
        @GetMapping("/admin/user")
        String user() {
            return "user";
        }

        /**
         * IgnoreRole is checked first, so the NeedRole next to it has no effect.
         */
        @IgnoreRole
        @NeedRole("admin")
        @GetMapping("/admin/ignored")
        String ignored() {
            return "ignored";
        }
    }

    @RestController
    static class OpenController {

        @GetMapping("/open")
        String open() {
            return "open";
        }
    }

    @Autowired
    private MockMvc mockMvc;

    @Test
    void classRoleIsRequired() throws Exception {
        mockMvc.perform(get("/admin")).andExpect(status().isForbidden());
        mockMvc.perform(as("admin", get("/admin"))).andExpect(status().isOk());
    }

    @Test
    void methodRoleAndIgnoreRoleWinAndUnannotatedIsOpen() throws Exception {
        mockMvc.perform(as("admin", get("/admin/user"))).andExpect(status().isForbidden());
        mockMvc.perform(as("user", get("/admin/user"))).andExpect(status().isOk());
        mockMvc.perform(get("/admin/ignored")).andExpect(status().isOk());
        // OpenController has no NeedRole on the class or the method, so an anonymous request
        // passes.
        mockMvc.perform(get("/open")).andExpect(status().isOk());
    }

    private static MockHttpServletRequestBuilder as(String role, MockHttpServletRequestBuilder builder) {
        return builder.with(request -> {
            // addUserRole makes request.isUserInRole(role) return true when the interceptor checks
            // it.
            request.addUserRole(role);
            return request;
        });
    }
}
