/*
 * Exercises the cloud connector's REST endpoints through MockMvc against the shared Spring context
 * and its config store. It then checks the stored name and flag directly through PbxConfigService.
 * The last test builds the controller by hand around an inline state manager, to pin down how each
 * UpdatePbxNameResult becomes an HTTP status. Every test relies on clearState running first,
 * because the stored values persist from one test to the next.
 */
package com.bravaria.pbx.beamcloudconnector;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.bravaria.pbx.beamcloudconnector.adapter.BeamCloudConnectorWebController;
import com.bravaria.pbx.common.pbxconfig.PbxConfigService;

import de.bravaria.rest.generated.administration.beamcloudconnector.models.BeamCloudConnectorDto;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.server.ResponseStatusException;

/**
 * The cloud connector's REST surface. No licence is installed, so no token is made and every call
 * that needs the cloud stops at the licence check.
 */
class BeamCloudConnectorWebControllerTest extends CloudConnectorSpringTestBase {

    /**
     * The base path; the enable and disable actions sit below it.
     */
    private static final String PATH = "/api/administration/beam-cloud-connector";
    /**
     * Config keys for the connector's name and flag. Both the endpoints and the assertions read
     * and write them.
     */
    private static final String NAME = "beam-pbx-gateway.pbxName";
    private static final String ENABLED = "beam-pbx-gateway.enabled";

    @Autowired
    MockMvc mvc;
    @Autowired
    PbxConfigService pbxConfigService;

    /**
     * Resets both keys before each test, because the context and its config store are shared
     * across tests. A name or flag left by one test would otherwise change another test's outcome.
     */
    @BeforeEach
    void clearState() {
        pbxConfigService.putValue(NAME, "");
        pbxConfigService.putValue(ENABLED, false);
    }

    @Test
    void showsTheStoredNameAndFlag() throws Exception {
        mvc.perform(get(PATH)).andExpect(status().isOk())
            .andExpect(jsonPath("$.pbxName").value("")).andExpect(jsonPath("$.enabled").value(false));
        pbxConfigService.putValue(NAME, "pbx-one");
        mvc.perform(get(PATH)).andExpect(jsonPath("$.pbxName").value("pbx-one"));
    }

    @Test
    void refusesANameWithoutAToken() throws Exception {
        // With no token, a non-empty name is refused with 400 and the reason UNKNOWN_ERROR. That
        // reason is one of the UpdatePbxNameResult names that the parameterized test sends down
        // the exception branch.
        mvc.perform(put(PATH).contentType(MediaType.APPLICATION_JSON).content("{\"pbxName\":\"pbx-one\",\"enabled\":true}"))
            .andExpect(status().isBadRequest()).andExpect(status().reason("UNKNOWN_ERROR"));

        // Nothing is written on refusal: the flag stays false even though the request asked for
        // true.
        assertThat(pbxConfigService.getValue(NAME, "")).isEmpty();
        assertThat(pbxConfigService.getValue(ENABLED, false)).isFalse();
    }

    @Test
    void clearsTheNameWhenDisabledWithAnEmptyName() throws Exception {
        pbxConfigService.putValue(NAME, "pbx-one");
        pbxConfigService.putValue(ENABLED, true);

        mvc.perform(put(PATH).contentType(MediaType.APPLICATION_JSON).content("{\"pbxName\":\"\",\"enabled\":false}"))
            .andExpect(status().isOk());

        // The defaults "x" and true differ from the expected values, so these checks pass only if
        // empty and false were actually stored, not if the keys were missing.
        assertThat(pbxConfigService.getValue(NAME, "x")).isEmpty();
        assertThat(pbxConfigService.getValue(ENABLED, true)).isFalse();
    }

    @Test
    void enablesOnlyWithAStoredNameAndAlwaysDisables() throws Exception {
        // Enabling needs a stored name: with the empty name left by clearState it gets 400, and
        // the flag stays false.
        mvc.perform(post(PATH + "/enable")).andExpect(status().isBadRequest());
        assertThat(pbxConfigService.getValue(ENABLED, false)).isFalse();

        pbxConfigService.putValue(NAME, "pbx-one");
        mvc.perform(post(PATH + "/enable")).andExpect(status().isOk());
        assertThat(pbxConfigService.getValue(ENABLED, false)).isTrue();

        // Disabling has no such precondition. The default true again proves that false was really
        // stored.
        mvc.perform(post(PATH + "/disable")).andExpect(status().isOk());
        assertThat(pbxConfigService.getValue(ENABLED, true)).isFalse();
    }

    @ParameterizedTest
    @EnumSource(UpdatePbxNameResult.class)
    void answersEachUpdateResultWithItsStatus(UpdatePbxNameResult result) throws Exception {
        // Only update matters here; updateState and get are filled in just so the interface is
        // complete.
        var controller = new BeamCloudConnectorWebController(new BeamCloudConnectorStateManager() {
            @Override
            public boolean updateState(Boolean enabled) {
                return true;
            }

            @Override
            public UpdatePbxNameResult update(BeamCloudConnectorDto beamCloudConnectorDto) {
                return result;
            }

            @Override
            public BeamCloudConnectorDto get() {
                return null;
            }
        });
        var dto = new BeamCloudConnectorDto("pbx-one", true);

        // SUCCESS, NAME_ALREADY_ASSIGNED and AUTHENTICATION_FAILED come back as return values with
        // 200, 409 and 401. Every other constant is thrown as a ResponseStatusException with 400
        // and the constant's name as its reason; for example, UNKNOWN_ERROR becomes 400 with
        // reason UNKNOWN_ERROR.
        switch (result) {
            case SUCCESS -> assertThat(controller.update(dto).getStatusCode()).isEqualTo(HttpStatus.OK);
            case NAME_ALREADY_ASSIGNED -> assertThat(controller.update(dto).getStatusCode()).isEqualTo(HttpStatus.CONFLICT);
            case AUTHENTICATION_FAILED -> assertThat(controller.update(dto).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
            default -> assertThatThrownBy(() -> controller.update(dto))
                .isInstanceOfSatisfying(ResponseStatusException.class, e -> {
                    assertThat(e.getStatus()).isEqualTo(HttpStatus.BAD_REQUEST);
                    assertThat(e.getReason()).isEqualTo(result.name());
                });
        }
    }
}
