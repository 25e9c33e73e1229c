package com.bravaria.pbx.common.jooq;

import java.util.Iterator;
import java.util.stream.Stream;

/**
 * A stream of query results that holds its database resources until it is closed; meant for
 * try-with-resources.
 */
public class JooqStream<T> implements AutoCloseable {

    private final Stream<T> stream;

    public JooqStream(Stream<T> stream) {
        this.stream = stream;
    }

    public Iterator<T> iterator() {
        return stream.iterator();
    }

    @Override
    public void close() {
        stream.close();
    }
}
