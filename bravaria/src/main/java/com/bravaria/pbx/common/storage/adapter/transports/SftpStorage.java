/*
 * Provides the SFTP transport for storage locations using JSch. mount opens a
 * password-authenticated SSH session and an SFTP channel, enters or creates the location folder,
 * and wraps the channel in SftpStorageOperations. Each operation on that object first returns to
 * the remote home directory, walks into the directory part of its target path, and then acts on
 * the bare file name. Failures are logged and returned as a Left StorageError tagged with SFTP and
 * the failing function. Successes return Right holding the same operations object so calls can be
 * chained, and unmount closes the channel and then the session.
 */
package com.bravaria.pbx.common.storage.adapter.transports;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.bravaria.pbx.common.storage.access.Storage;
import com.bravaria.pbx.common.storage.access.StorageOperations;
import com.bravaria.pbx.common.storage.entity.StorageError;
import com.bravaria.pbx.common.storage.entity.StorageFunction;
import com.bravaria.pbx.common.storage.entity.StorageLocation;
import com.bravaria.pbx.common.storage.entity.StorageType;

import io.jbock.util.Either;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import lombok.AllArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Service;

@Log4j2
@Service
public class SftpStorage implements Storage {

    /**
     * Returns a connected channel whose current directory is the location folder. On a JSch or
     * SFTP failure it disconnects whatever was opened and rethrows, so the caller owns the channel
     * only on success.
     */
    private ChannelSftp buildSFTPChannelAndCreateLocationFolder(final StorageLocation location) throws JSchException, SftpException {
        final JSch jsch = new JSch();
        Session session = null;
        ChannelSftp channel = null;
        try {
            // A location without a port uses 22, the standard SSH port.
            final var port =
                    location.port() != null
                            ? location.port()
                            : 22;

            session = jsch.getSession(location.userName(), location.serverAddress(), port);
            // A keep-alive is sent after 60 000 ms without server traffic, and with a maximum
            // count of 1 a single unanswered keep-alive drops the session.
            session.setServerAliveInterval(60_000);
            session.setServerAliveCountMax(1);
            session.setPassword(location.password());

            Properties config = new Properties();
            config.setProperty("StrictHostKeyChecking", "no");
            session.setConfig(config);
            session.connect();
            channel = (ChannelSftp) session.openChannel("sftp");
            channel.connect();
            final var targetDirectory = location.folder();
            // The folder is walked from the channel's starting directory. A null folder throws
            // NullPointerException, which is caught only by mount's generic catch.
            traverseAndCreateDirectories(targetDirectory, channel, true);
            return channel;
        } catch (JSchException e) {
            log.error("SFTP failed, no JSch session", e);
            if (channel != null) {
                channel.disconnect();
            }
            if (session != null) {
                session.disconnect();
            }
            throw e;
        } catch (SftpException e) {
            log.error("SFTP failed, no SFTP channel built", e);
            channel.disconnect();
            session.disconnect();
            throw e;
        }
    }

    /**
     * Resets to the home directory, enters the directory part of dstFile and returns the last
     * segment. For example, "a/b/f.txt" enters a and then b and returns "f.txt", while "/f.txt"
     * gives an empty path that the walk skips, so it stays in home. Paths are therefore relative
     * to home, not to the folder entered at mount.
     */
    @NotNull
    private static String traverseToDirAndReturnTargetFileName(
            final ChannelSftp channel,
            final String dstFile,
            final boolean createMissingDirs
    ) throws SftpException {
        channel.cd(channel.getHome());
        final var endIndex = dstFile.lastIndexOf("/");
        if(endIndex == -1) {
            return dstFile;
        }
        final var path = dstFile.substring(0, endIndex);
        traverseAndCreateDirectories(path, channel, createMissingDirs);

        return dstFile.substring(endIndex + 1);
    }

    /**
     * Changes into each segment in turn, relative to the current directory. StringUtils.split
     * drops empty segments, so "a//b/" walks a then b. A missing directory is created only when
     * createMissingDirs is true, and any other error is rethrown with the channel left where the
     * walk stopped.
     */
    private static void traverseAndCreateDirectories(
            final String targetDirectory,
            final ChannelSftp channel,
            final boolean createMissingDirs
    ) throws SftpException {
        final List<String> allDirectories;

        if(targetDirectory.contains("/")) {
            final String[] directoriesGiven = StringUtils.split(targetDirectory, "/");
            allDirectories = Arrays.asList(directoriesGiven);
        } else {
            allDirectories = List.of(targetDirectory);
        }

        for(final var directory: allDirectories) {
            if(StringUtils.isEmpty(directory)) {
                continue;
            }
            try {
                channel.cd(directory);
            } catch (SftpException e) {
                // if we get "no such file error"
                if (e.id == ChannelSftp.SSH_FX_NO_SUCH_FILE) {
                    // create the directory and step into it only if missing directories should be created
                    if (createMissingDirs) {
                        channel.mkdir(directory);
                        channel.cd(directory);
                    } else {
                        throw e;
                    }
                } else {
                    // throw all other exceptions
                    throw e;
                }
            }
        }
    }

    /**
     * Reports SFTP as the storage type this implementation serves.
     */
    @Override
    public StorageType getStorageType() {
        return StorageType.SFTP;
    }

    /**
     * Opens an SFTP connection to the given storageLocation and creates its folder if missing.
     * <p>
     * The returned StorageOperations must be unmounted again using unmount()
     *
     * @param storageLocation StorageLocation entity that should be mounted
     * @return Error or StorageOperations object
     */
    @Override
    public Either<StorageError, StorageOperations> mount(final StorageLocation storageLocation) {
        try {
            final var channel = buildSFTPChannelAndCreateLocationFolder(storageLocation);
            return Either.right(new SftpStorageOperations(channel));
        } catch (final Exception ex) {
            log.error("An exception occurred while connecting to SFTP Storage.", ex);
            return Either.left(StorageError.builder()
                    .type(StorageType.SFTP)
                    .storageFunction(StorageFunction.MOUNT)
                    .errorMessage(ex.getLocalizedMessage())
                    .errorKey(ex.getMessage())
                    .build());
        }
    }

    /**
     * Wraps one open channel that every operation shares, and each call moves the channel's
     * current directory to its target's directory.
     */
    @AllArgsConstructor
    public static class SftpStorageOperations implements StorageOperations {

        private final ChannelSftp channel;

        @Override
        public Either<StorageError, StorageOperations> copyFile(final String srcPath, final String dstName) {
            try {
                // Directories are created as needed, and put then uploads the local file at
                // srcPath under filename. Since no mode is given, an existing remote file is
                // overwritten.
                final var filename = traverseToDirAndReturnTargetFileName(channel, dstName, true);
                channel.put(srcPath, filename);
                log.trace("Copied file {} to {}", srcPath, dstName);
            } catch (SftpException e) {
                log.error("Failed to copy file {} to {}: {}", srcPath, dstName, getErrorMessageForExceptionId(e.id), e);
                return error(e, StorageFunction.CP);
            }
            return Either.right(this);
        }

        @Override
        public Either<StorageError, StorageOperations> removeFile(final String dstFile) {
            try {
                // Missing directories are not created when deleting, so a path through a
                // nonexistent directory fails with SSH_FX_NO_SUCH_FILE.
                final var filename = traverseToDirAndReturnTargetFileName(channel, dstFile, false);
                channel.rm(filename);
            } catch (SftpException e) {
                log.error("Failed to delete file {}: {}", dstFile, getErrorMessageForExceptionId(e.id), e);
                return error(e, StorageFunction.RM);
            }
            return Either.right(this);
        }

        @Override
        public Either<StorageError, StorageOperations> appendToFile(final String dstFile, final InputStream inputStream) {
            try {
                final var filename = traverseToDirAndReturnTargetFileName(channel, dstFile, true);
                // Opens the remote file in APPEND mode and copies the input in 1024-byte chunks
                // until read returns -1. Try-with-resources closes the remote stream to finish the
                // upload, while the input stream stays open for the caller to close.
                try (OutputStream outputStream = channel.put(filename, ChannelSftp.APPEND)) {
                    final byte[] buffer = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                }
            } catch (SftpException e) {
                log.error("Writing to file {} failed: {}", dstFile, getErrorMessageForExceptionId(e.id), e);
                return error(e, StorageFunction.FILE_WRITE);
            } catch (Exception e) {
                log.error("Writing to file {} failed", dstFile, e);
                return error(e, StorageFunction.FILE_WRITE);
            }
            return Either.right(this);
        }

        @Override
        public Either<StorageError, StorageOperations> unmount() {
            try {
                // The session is taken from the channel first, then the channel is disconnected
                // before its session.
                final Session session = channel.getSession();
                channel.disconnect();
                session.disconnect();
            } catch (final Exception ex) {
                log.error("Exception occurred while trying to close the SFTP Connection.", ex);
                return error(ex, StorageFunction.UNMOUNT);
            }
            return Either.right(this);
        }

        /**
         * Turns an SFTP status code into readable text for the log messages only; this text is not
         * put into the returned StorageError.
         */
        private String getErrorMessageForExceptionId(final int id) {
            return switch (id) {
                case ChannelSftp.SSH_FX_OK -> "Successful completion of the operation";
                case ChannelSftp.SSH_FX_EOF ->
                    "End-of-file condition; for SSH_FX_READ it means that no more data is available in the file, and for SSH_FX_READDIR it indicates that no more files are contained in the directory.";
                case ChannelSftp.SSH_FX_NO_SUCH_FILE -> "A reference is made to a file which should exist but doesn't";
                case ChannelSftp.SSH_FX_PERMISSION_DENIED ->
                    "The authenticated user does not have sufficient permissions to perform the operation.";
                case ChannelSftp.SSH_FX_BAD_MESSAGE -> "A badly formatted packet or protocol incompatibility is detected.";
                case ChannelSftp.SSH_FX_NO_CONNECTION -> "The client has no connection to the server.";
                case ChannelSftp.SSH_FX_CONNECTION_LOST -> "The connection to the server has been lost.";
                case ChannelSftp.SSH_FX_OP_UNSUPPORTED ->
                    "An attempt was made to perform an operation which is not supported for the server.";
                default -> "An error occurred for which there is no more specific error code defined.";
            };
        }

        /**
         * Builds the Left result, taking the message from the exception's localized message and
         * the key from its plain message.
         */
        private Either<StorageError, StorageOperations> error(Exception e, StorageFunction storageFunction) {
            return Either.left(StorageError.builder()
                    .type(StorageType.SFTP)
                    .storageFunction(storageFunction)
                    .errorMessage(e.getLocalizedMessage())
                    .errorKey(e.getMessage())
                    .build());
        }
    }
}
