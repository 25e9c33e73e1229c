/*
 * Checks that typed reads from the config store return the stored value when it parses as the
 * default's type, and the default otherwise.
 */
package com.bravaria.pbx.common.pbxconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bravaria.pbx.PbxApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(classes = PbxApplication.class, webEnvironment = SpringBootTest.WebEnvironment.NONE)
class PbxConfigServiceImplTest {

    @Autowired
    private PbxConfigService configService;

    @Test
    void typedReadsFallBackToTheDefaultForMissingOrUnreadableValues() {
        configService.putValue("test.count", 12);
        configService.putValue("test.broken", "12a");
        configService.putValue("test.flag", true);
        configService.putValue("test.name", "pbx-one");

        assertEquals(12, configService.getValue("test.count", 7));
        // "12a" is stored but cannot be read as an integer, so the read gives the default 7, the
        // same result as for a key never written.
        assertEquals(7, configService.getValue("test.broken", 7));
        assertEquals(7, configService.getValue("test.missing", 7));
        assertEquals(true, configService.getValue("test.flag", false));
        assertEquals("pbx-one", configService.getValue("test.name", ""));
    }
}
