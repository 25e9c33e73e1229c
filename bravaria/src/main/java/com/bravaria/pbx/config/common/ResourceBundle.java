/*
 * Registers the message source that resolves localized texts from the lang/messages bundles, read
 * as UTF-8 and cached for as long as the int range allows.
 */
package com.bravaria.pbx.config.common;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.ResourceBundleMessageSource;

@Configuration
public class ResourceBundle {

    @Bean
    public ResourceBundleMessageSource messageSource() {
        final ResourceBundleMessageSource resourceBundleMessageSource = new ResourceBundleMessageSource();

        resourceBundleMessageSource.setBasenames(
                "lang/messages"
        );
        resourceBundleMessageSource.setDefaultEncoding("UTF-8");
        // Every message is parsed with MessageFormat, so a single quote in a bundle text must be
        // doubled even when no arguments are passed.
        resourceBundleMessageSource.setAlwaysUseMessageFormat(true);
        resourceBundleMessageSource.setCacheSeconds(Integer.MAX_VALUE);

        return resourceBundleMessageSource;

    }

}
