package com.solretec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The real context on an in-memory H2; requests log in with HTTP Basic.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:test;DB_CLOSE_DELAY=-1")
@AutoConfigureMockMvc
public abstract class WebTestSupport {

    @Autowired
    protected MockMvc mockMvc;

    /** POST as admin / 888888; params are name, value pairs */
    protected ResultActions post(String url, String... params) throws Exception {
        return postAs("admin", "888888", url, params);
    }

    protected ResultActions postAs(String account, String password, String url, String... params) throws Exception {
        return mockMvc.perform(request(MockMvcRequestBuilders.post(url), account, password, params));
    }

    protected ResultActions get(String url, String... params) throws Exception {
        return mockMvc.perform(request(MockMvcRequestBuilders.get(url), "admin", "888888", params));
    }

    private MockHttpServletRequestBuilder request(MockHttpServletRequestBuilder builder, String account, String password, String... params) {
        builder.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((account + ":" + password).getBytes(StandardCharsets.UTF_8)));
        for (int i = 0; i < params.length; i += 2) {
            builder.param(params[i], params[i + 1]);
        }
        return builder;
    }
}
