/*
 * Contract for saving and reading back the complete archive configuration as one Archive object.
 */
package com.bravaria.pbx.archive;

import com.bravaria.pbx.archive.entities.Archive;

public interface ArchiveRepository {

    void save(Archive archive);

    Archive getArchive();
}
