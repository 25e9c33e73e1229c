/*
 * Mounts an SMB share described by a StorageLocation and, on success, returns an operations object
 * bound to that mounted share. Failures are not thrown to the caller: they come back as a
 * StorageError on the left side of an Either. Each operation resolves its relative names against
 * the mount directory and returns the same object on success, so callers can chain copy, remove
 * and append calls. The intended order is mount first, then the operations, then unmount. The
 * mountable handle is the only state the operations share.
 */
package com.bravaria.pbx.common.storage.adapter.transports;

import static io.jbock.util.Either.left;
import static io.jbock.util.Either.right;

import com.bravaria.pbx.common.storage.access.Storage;
import com.bravaria.pbx.common.storage.access.StorageOperations;
import com.bravaria.pbx.common.storage.entity.StorageError;
import com.bravaria.pbx.common.storage.entity.StorageFunction;
import com.bravaria.pbx.common.storage.entity.StorageLocation;
import com.bravaria.pbx.common.storage.entity.StorageType;

import de.vertico.bravaria.db.backup.IMountable;
import de.vertico.bravaria.db.backup.SmbShare;

import io.jbock.util.Either;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import lombok.RequiredArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.apache.commons.io.FileUtils;
import org.springframework.stereotype.Service;

@Log4j2
@Service
@RequiredArgsConstructor
public class SmbStorage implements Storage {
    @Override
    public StorageType getStorageType() {
        return StorageType.SMB;
    }

    /**
     * Builds the share handle from the location's server, share, credentials and the
     * authentication constant's name. The handle is mounted by mount() below, not here.
     */
    public IMountable smbMount(StorageLocation storageLocation) {
        return SmbShare.buildShareFromValues(storageLocation.serverAddress(), storageLocation.share(),
                storageLocation.userName(), storageLocation.password(), storageLocation.authentication().name());
    }

    @Override
    public Either<StorageError, StorageOperations> mount(final StorageLocation storageLocation) {
        try {
            IMountable mountable = smbMount(storageLocation);
            mountable.mount();

            // mount() can return without throwing yet leave the share unmounted. This check turns
            // that case into a MOUNT error with the fixed key "smb.mount" and the mount directory
            // in the message.
            if (!mountable.isMounted()) {
                log.error("Mounting SMB storage failed for unknown reasons.");
                return left(StorageError.builder()
                        .type(StorageType.SMB)
                        .errorMessage(String.format("Can't mount storage directory %s", mountable.getMountDir()))
                        .storageFunction(StorageFunction.MOUNT)
                        .errorKey("smb.mount")
                        .build());
            }
            return right(new SmbStorageOperations(mountable));
        } catch (Exception e) {
            // Any exception from building or mounting the share becomes a MOUNT error, with the
            // exception's message used as both error key and text.
            log.error("An exception occurred while mounting SMB Storage.", e);
            return left(StorageError.builder()
                    .type(StorageType.SMB)
                    .storageFunction(StorageFunction.MOUNT)
                    .errorMessage(e.getLocalizedMessage())
                    .errorKey(e.getMessage())
                    .build());
        }
    }


    /**
     * Wraps one mounted share. Each method returns this on success and turns any exception into a
     * StorageError tagged with the matching StorageFunction.
     */
    @RequiredArgsConstructor
    private static class SmbStorageOperations implements StorageOperations {

        private final IMountable mountable;

        @Override
        public Either<StorageError, StorageOperations> copyFile(String srcPath, String dstName) {
            // dstName is relative to the mount directory: a mount dir /mnt/x and a dstName
            // "a/b.csv" give /mnt/x/a/b.csv. srcPath, by contrast, is used as given.
            File destFile = FileUtils.getFile(mountable.getMountDir(), dstName);
            try {
                FileUtils.copyFile(new File(srcPath), destFile);
                log.trace("Copied file {} to {}", srcPath, dstName);
            } catch (Exception e) {
                log.error("Failed to copy file {} to {}", srcPath, dstName, e);
                return error(e, StorageFunction.CP);
            }
            return right(this);
        }

        @Override
        public Either<StorageError, StorageOperations> removeFile(String file) {
            try {
                // A file that is missing or cannot be deleted throws here and so yields an RM
                // error.
                FileUtils.delete(FileUtils.getFile(mountable.getMountDir(), file));
            } catch (Exception e) {
                log.error("Failed to delete file {}", file, e);
                return error(e, StorageFunction.RM);
            }
            return right(this);
        }

        @Override
        public Either<StorageError, StorageOperations> appendToFile(String dstFile, InputStream inputStream) {
            try {
                File file = FileUtils.getFile(mountable.getMountDir(), dstFile);
                // Missing parent directories are created first, so creating the file below does
                // not fail on a new path.
                File parentDir = file.getParentFile();
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                // The file exists at this point, since it was created above if it was missing. So
                // exists() is true and the stream opens in append mode, keeping the earlier
                // content.
                try (FileOutputStream outputStream = new FileOutputStream(file, file.exists())) {
                    // Copies in 1 KB chunks until read returns -1. Try-with-resources closes only
                    // the output stream; the input stream is not closed here.
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1)
                        outputStream.write(buffer, 0, bytesRead);
                }
            } catch (Exception e) {
                log.error("Writing to file {} failed", dstFile, e);
                return error(e, StorageFunction.FILE_WRITE);
            }
            return right(this);
        }

        /**
         * On success this returns the same object, although its share is no longer mounted.
         */
        @Override
        public Either<StorageError, StorageOperations> unmount() {
            try {
                mountable.umount();
            } catch (Exception e) {
                log.error("Exception occurred while trying to unmount SMB Storage.", e);
                return error(e, StorageFunction.UNMOUNT);
            }
            return right(this);
        }

        /**
         * Builds the error shared by all operations, using the exception's message as both key and
         * text.
         */
        private Either<StorageError, StorageOperations> error(Exception e, StorageFunction storageFunction) {
            return left(StorageError.builder()
                    .type(StorageType.SMB)
                    .storageFunction(storageFunction)
                    .errorMessage(e.getLocalizedMessage())
                    .errorKey(e.getMessage())
                    .build());
        }

    }

}
