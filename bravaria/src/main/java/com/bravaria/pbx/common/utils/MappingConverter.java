package com.bravaria.pbx.common.utils;

import static lombok.AccessLevel.PRIVATE;

import lombok.NoArgsConstructor;

import org.mapstruct.Named;

/**
 * An util class for converting different types of data to be used in MapStruct {@link org.mapstruct.Mapping} options.
 */
@NoArgsConstructor(access = PRIVATE)
public class MappingConverter {

    /**
     * This method is for converting integer values, which can safely be cast to a long. In most cases it will be called
     * implicitly to solve MapStruct errors: "Can't map property "type java.long.Integer property" to "long property". Consider
     * to declare/implement a mapping method: "long map(Integer value)"".
     */
    @Named("intToLong")
    public static long intToLong(final int id) {
        // Widening from int to long is exact for every int value, including Integer.MIN_VALUE, so
        // no range check is needed.
        return id;
    }
}
