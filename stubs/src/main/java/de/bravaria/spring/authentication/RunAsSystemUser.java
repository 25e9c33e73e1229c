// Stand-in: the host's marker that a method runs as the PBX system user. The host's security
// layer is not part of this module; here the marker has no effect.
package de.bravaria.spring.authentication;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RunAsSystemUser {
}
