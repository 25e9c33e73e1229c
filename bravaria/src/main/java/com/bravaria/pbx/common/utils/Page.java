package com.bravaria.pbx.common.utils;

import java.util.List;

/**
 * This record indicates a result in pages with custom per page amounts.
 * get all elements of a page by calling {@link Page#elements()} and obtain meta information such as total elements or
 * total pages by calling {@link Page#totalElements()}
 */
public record Page<T>(List<T> elements, Integer totalElements) {
}
