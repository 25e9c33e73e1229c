// Stand-in: the host's permission marker for service methods. Sign-in is not rebuilt here, so
// nothing checks it.
package de.bravaria.spring.authentication;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiredPermission {

    String permissionName();
}
