/*
 * Bean Validation validator for Archive values under the ArchiveValidation annotation. Its isValid
 * returns false for every input, whatever the value or context.
 */
package com.bravaria.pbx.archive.validate;

import com.bravaria.pbx.archive.entities.Archive;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class ArchiveNotNullValidation implements ConstraintValidator<ArchiveValidation, Archive> {

  @Override
  public boolean isValid(Archive value, ConstraintValidatorContext context) {
    return false;
  }

}
