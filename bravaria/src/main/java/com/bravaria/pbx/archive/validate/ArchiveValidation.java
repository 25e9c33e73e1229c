/*
 * Declares a runtime-retained Bean Validation constraint for parameters, fields and type uses,
 * whose check is done by ArchiveNotNullValidation.
 */
package com.bravaria.pbx.archive.validate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Constraint on an Archive, checked by ArchiveNotNullValidation.
 */
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.TYPE_USE})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = ArchiveNotNullValidation.class)
public @interface ArchiveValidation {

    // Text reported when the check fails; groups and payload are members javax.validation requires
    // of every constraint.
    String message() default "invalid archive";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
