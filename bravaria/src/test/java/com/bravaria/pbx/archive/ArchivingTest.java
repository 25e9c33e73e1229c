/*
 * Tests the archiving jobs end to end in a context on a random port, driving them through the REST
 * API and some services directly. An SFTP server started once per class serves a folder under
 * target, and a listener can make it refuse attachment uploads. Before each test, the export
 * folders, the mail folder and eight CDR tables are emptied, three host users (two of them admins)
 * are written, and default settings are PUT. Jobs are started by REST and awaited by polling the
 * mail folder for one mail per admin. Spool files a test creates are deleted afterwards, and the
 * default settings are PUT again.
 */
package com.bravaria.pbx.archive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravaria.pbx.archive.entities.Archive;
import com.bravaria.pbx.archive.entities.NotificationType;
import com.bravaria.pbx.archive.job.JobProcessor;
import com.bravaria.pbx.archive.job.JobResultNotification;
import com.bravaria.pbx.archive.utility.ArchiveTimeFormatter;
import com.bravaria.pbx.archive.utility.ArchiveUtils;
import com.bravaria.pbx.common.storage.StorageLocationRepository;
import com.bravaria.pbx.common.storage.entity.StorageLocation;
import com.bravaria.pbx.common.taskservice.PbxTaskService;

import de.bravaria.core.component.HostData;
import de.bravaria.core.component.HostSettings;
import de.bravaria.core.component.HostUser;
import de.bravaria.rest.generated.administration.archiving.models.ArchivingJobDto;
import de.bravaria.rest.generated.administration.archiving.models.ArchivingSettingsDto;
import de.bravaria.rest.generated.administration.archiving.models.StorageLocationDto;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.session.ServerSession;
import org.apache.sshd.sftp.server.FileHandle;
import org.apache.sshd.sftp.server.Handle;
import org.apache.sshd.sftp.server.SftpEventListener;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.jooq.DSLContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.util.FileSystemUtils;

/**
 * The archiving jobs through the REST API and the program's own services, over CDR rows in
 * PostgreSQL, files in the Asterisk spool folders, an SMB share stand-in folder and a real SFTP
 * server (Apache MINA SSHD).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ArchivingTest {

    private static final String API = "/api/administration/archiving";
    private static final Path SPOOL = Path.of("/var/spool/asterisk");
    private static final Path SFTP_ROOT = Path.of("target/sftp-root").toAbsolutePath();
    /**
     * 86_400_000 is the milliseconds in a day, and the L makes the product long, since 60 days,
     * 5_184_000_000, overflows int. OLD lies past the default 30 safekeeping days; NEW lies within
     * them.
     */
    private static final long OLD = System.currentTimeMillis() - 60 * 86_400_000L;
    private static final long NEW = System.currentTimeMillis() - 86_400_000L;
    private static SshServer sftpServer;
    /** While set, the SFTP server refuses to open any file but the CSV exports, as a full share would. */
    private static volatile boolean sftpShareFull;

    /**
     * Exported SMB files are read from here; the path ends in the address nas and the share
     * archive that smb("archive") uses.
     */
    private final Path share = HostSettings.dataDir().toPath().resolve("smb/nas/archive");
    /**
     * Result mails arrive here as files, one per recipient, which mails() reads.
     */
    private final Path mailDir = HostSettings.dataDir().toPath().resolve("mail");
    /**
     * The spool folder lies outside target, so each file written there is remembered for deletion
     * in tearDown.
     */
    private final List<Path> spoolFiles = new ArrayList<>();

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private DSLContext dsl;
    @Autowired
    private PbxTaskService taskService;
    @Autowired
    private ArchiveService archiveService;
    @Autowired
    private JobProcessor jobProcessor;
    @Autowired
    private JobResultNotification notification;
    @Autowired
    private ArchiveTimeFormatter timeFormatter;
    @Autowired
    private StorageLocationRepository storageLocationRepository;
    @Autowired
    private ResourceBundleMessageSource messageSource;

    @BeforeAll
    static void startSftpServer() throws IOException {
        Files.createDirectories(SFTP_ROOT);
        // Port 0 takes a free port, which sftp() reads back; the generated host key is kept under
        // target.
        sftpServer = SshServer.setUpDefaultServer();
        sftpServer.setHost("127.0.0.1");
        sftpServer.setPort(0);
        sftpServer.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(Path.of("target/sftp-hostkey.ser")));
        // Only the user archiver with the password secret may log in, matching sftp().
        sftpServer.setPasswordAuthenticator((user, password, session) -> "archiver".equals(user) && "secret".equals(password));
        SftpSubsystemFactory sftp = new SftpSubsystemFactory();
        sftp.addSftpEventListener(new SftpEventListener() {
            @Override
            public void opening(ServerSession session, String remoteHandle, Handle localHandle) throws IOException {
                // Only file handles are refused, so directory handles for listing still open. CSV
                // names pass, so exports succeed while attachment copies fail.
                if (sftpShareFull && localHandle instanceof FileHandle && !localHandle.getFile().toString().endsWith(".csv")) {
                    throw new IOException("No space left on device");
                }
            }
        });
        sftpServer.setSubsystemFactories(List.of(sftp));
        // Every session is rooted at SFTP_ROOT, so uploads land in the folder the tests inspect.
        sftpServer.setFileSystemFactory(new VirtualFileSystemFactory(SFTP_ROOT));
        sftpServer.start();
    }

    @AfterAll
    static void stopSftpServer() throws IOException {
        sftpServer.stop();
    }

    @BeforeEach
    void setUp() throws IOException {
        // Clears the flag so a test that filled the share does not affect the next one.
        sftpShareFull = false;
        FileSystemUtils.deleteRecursively(share);
        FileSystemUtils.deleteRecursively(mailDir);
        FileSystemUtils.deleteRecursively(SFTP_ROOT.resolve("pbx"));
        Files.createDirectories(share);
        Files.createDirectories(SPOOL.resolve("fax"));
        Files.createDirectories(SPOOL.resolve("monitor"));
        Files.createDirectories(SPOOL.resolve("voicemail/default/100/INBOX"));
        // Users 101 and 103 are admins with the locales de and en, and 102 is not, so each result
        // goes out as exactly two mails.
        HostData.putList("users", List.of(user(101, "anna", true, "de"), user(102, "ben", false, "en"),
            user(103, "carl", true, "en")));
        // All eight tables are emptied so ids() sees only the rows the test inserts.
        for (String table : List.of("cdrdata", "cdrsummary", "cdrfax", "cdrmonitor", "cdrvoicemail",
            "cdrsummarytofax", "cdrsummarytomonitor", "cdrsummarytovoicemail")) {
            dsl.execute("DELETE FROM " + table);
        }
        // Default settings disable every job and start them in 2030, so nothing runs on its own
        // during the test.
        assertEquals(200, put(settings(smb("archive"), "ALWAYS")).getStatusCodeValue());
    }

    @AfterEach
    void tearDown() throws IOException {
        // Restores the default, all-disabled settings after tests that enabled a job or changed
        // the location.
        put(settings(smb("archive"), "ALWAYS"));
        for (Path file : spoolFiles) {
            Files.deleteIfExists(file);
        }
    }

    @Test
    void settingsAreSavedReadBackAndScheduledAndBadNamesChangeNothing() {
        ArchivingSettingsDto settings = settings(smb("archive"), "ON_ERROR");
        settings.getCdrJob().setEnabled(true);
        settings.getCdrJob().setSafeKeepingDays(45);
        settings.getVoicemailJob().setInterval("WEEKS");
        assertEquals(200, put(settings).getStatusCodeValue());

        // Reading back must return what was stored; start is compared as an instant because the
        // zone may change on the way.
        ArchivingSettingsDto read = rest.getForObject(API, ArchivingSettingsDto.class);
        assertEquals("ON_ERROR", read.getNotificationType());
        assertTrue(read.getCdrJob().getEnabled());
        assertEquals(45, read.getCdrJob().getSafeKeepingDays());
        assertEquals(settings.getCdrJob().getStart().toInstant(), read.getCdrJob().getStart().toInstant());
        assertEquals("WEEKS", read.getVoicemailJob().getInterval());
        assertFalse(read.getFaxJob().getEnabled());
        StorageLocationDto location = read.getStorageLocation();
        assertEquals("archive", location.getName());
        // Type, address, share, subfolder, user, password and security all survive the round trip.
        assertEquals(List.of("SMB", "nas", "archive", "pbx", "admin", "pw", "NTLMSSP"), List.of(location.getStorageType(),
            location.getAddress(), location.getFileShare(), location.getSubFolder(), location.getUserName(),
            location.getPassword(), location.getSecurity()));
        // Enabling the CDR job schedules it under its task name, and the disabled fax job stays
        // unscheduled.
        assertTrue(taskService.isTaskScheduled("CdrArchiveJob"));
        assertFalse(taskService.isTaskScheduled("FaxArchiveJob"));

        settings.getCdrJob().setEnabled(false);
        settings.setNotificationType("SOMETIMES");
        // An unknown notification type and an unknown interval unit are each rejected, and neither
        // reaches the stored settings or the schedule, as the reads below show.
        assertTrue(put(settings).getStatusCode().isError());
        settings.setNotificationType("ALWAYS");
        settings.getFaxJob().setInterval("FORTNIGHTS");
        assertTrue(put(settings).getStatusCode().isError());

        assertTrue(taskService.isTaskScheduled("CdrArchiveJob"));
        read = rest.getForObject(API, ArchivingSettingsDto.class);
        assertEquals("ON_ERROR", read.getNotificationType());
        assertTrue(read.getCdrJob().getEnabled());
    }

    @Test
    void checkLocationWritesAndRemovesItsTestFileOrAnswersTheMountError() {
        // A successful check creates the subfolder on the share and removes the check_rw.txt it
        // wrote.
        assertEquals(200, rest.postForEntity(API + "/check-location", smb("archive"), String.class).getStatusCodeValue());
        assertTrue(Files.isDirectory(share.resolve("pbx")));
        assertFalse(Files.exists(share.resolve("pbx/check_rw.txt")));

        assertEquals(200, rest.postForEntity(API + "/check-location", sftp(), String.class).getStatusCodeValue());
        assertTrue(Files.isDirectory(SFTP_ROOT.resolve("pbx")));
        assertFalse(Files.exists(SFTP_ROOT.resolve("pbx/check_rw.txt")));

        ResponseEntity<String> missing = rest.postForEntity(API + "/check-location", smb("gone"), String.class);
        assertEquals(400, missing.getStatusCodeValue());
        // An unmountable share answers 400 with a body that carries a fixed identifier string.
        assertTrue(missing.getBody().contains("b78392dc-6433-41af-8ace-f23f8070a4b4"), missing.getBody());

        // With the share full, opening the test file fails, which gives 400 with another
        // identifier.
        sftpShareFull = true;
        ResponseEntity<String> full = rest.postForEntity(API + "/check-location", sftp(), String.class);
        assertEquals(400, full.getStatusCodeValue());
        assertTrue(full.getBody().contains("bf07b39f-1d3d-4124-b146-e3d97a382db1"), full.getBody());
        // Polls up to 50 times 100 ms, so 5 s, for the server's sessions to end, then asserts none
        // remain: the failed check must close its connection.
        for (int i = 0; i < 50 && !sftpServer.getActiveSessions().isEmpty(); i++) {
            sleep();
        }
        assertEquals(List.of(), sftpServer.getActiveSessions());
    }

    @Test
    void storageLocationsAreListedAndANewOneGetsItsId() {
        // A copy of the current location with no id and a new name is saved as a new row; the
        // finally block deletes it so it does not outlive the test.
        StorageLocation added = storageLocationRepository.saveStorageLocation(
            archiveService.getArchive().location().withId(null).withName("second"));
        try {
            assertNotNull(added.id());
            assertTrue(storageLocationRepository.getStorageLocations().contains(added));
        } finally {
            storageLocationRepository.deleteStorageLocation(added.id());
        }
    }

    @Test
    void cdrJobExportsAndDeletesOldRowsButKeepsNewOnesAndThoseWithAttachments() throws IOException {
        // Summary 1 is old with no attachment, 2 is new, and 3 is old with fax 1 linked. CDR rows
        // 1 and 2 are old and belong to call 10; row 3 is new and belongs to call 20.
        summary(1, OLD, "none");
        summary(2, NEW, "none");
        summary(3, OLD, "hasfax");
        dsl.execute("INSERT INTO cdrfax (id, faxname) VALUES (1, 1)");
        dsl.execute("INSERT INTO cdrsummarytofax VALUES (3, 1)");
        cdrData(1, 1, OLD);
        cdrData(2, 1, OLD);
        cdrData(3, 2, NEW);

        String mails = runJob("CdrArchiveJob");

        assertTrue(mails.contains("Subject: Archiving of call records succeeded"), mails);
        List<String> csv = Files.readAllLines(exportFolder(share).resolve("exportCdr.csv"));
        // The CSV has four lines. The checked row has id 1, call id 10 and call step 1, and it
        // ends with anna, the login of account 101.
        assertEquals(4, csv.size());
        assertTrue(csv.stream().anyMatch(row -> row.startsWith("\"1\";\"10\";\"1\";") && row.endsWith("\"anna\"")), csv::toString);
        // Only old summary 1 is deleted, because 2 is new and 3 still has a fax. Old CDR rows 1
        // and 2 go, and new row 3 stays.
        assertEquals(List.of(2L, 3L), ids("cdrsummary"));
        assertEquals(List.of(3L), ids("cdrdata"));
    }

    @Test
    void faxJobCopiesThePdfAndDeletesOldFaxes() throws IOException {
        // fax() gives both faxes the old end time, so keeping fax 2 shows that its age comes from
        // summary 6, which is new.
        summary(3, OLD, "hasfax");
        summary(6, NEW, "hasfax");
        fax(1, 3, 904711);
        fax(2, 6, 904712);

        runJob("FaxArchiveJob");

        Path export = exportFolder(share);
        assertEquals(2, Files.readAllLines(export.resolve("exportFax.csv")).size());
        // The PDF lands under the user and the direction IN, named by the formatted old time and
        // the callback number, here 030 plus id 3, 0303.
        assertEquals(List.of("fax_anna/IN/" + formatted(OLD) + "_0303.pdf"), files(export, ".pdf"));
        // Both spool files of the old fax go, and the new fax's file stays.
        assertFalse(Files.exists(SPOOL.resolve("fax/904711.pdf")) || Files.exists(SPOOL.resolve("fax/904711.tif")));
        assertTrue(Files.exists(SPOOL.resolve("fax/904712.pdf")));
        assertEquals(List.of(2L), ids("cdrfax"));
        assertEquals(List.of(6L), ids("cdrsummary"));
    }

    @Test
    void voicemailJobCopiesTheMessageAndDeletesItsFiles() throws IOException {
        summary(5, OLD, "hasvoicemail");
        String file = SPOOL.resolve("voicemail/default/100/INBOX/msg9000").toString();
        // The file column holds the message path without extension; the .wav and .txt beside it
        // are the spool files.
        dsl.execute("INSERT INTO cdrvoicemail (id, voicemailend, duration, file, mailbox, exten) VALUES (1, ?, 18, ?, '100', '100')",
            OLD + 20_000, file);
        dsl.execute("INSERT INTO cdrsummarytovoicemail VALUES (5, 1)");
        spoolFile(file + ".wav");
        spoolFile(file + ".txt");

        runJob("VoicemailArchiveJob");

        Path export = exportFolder(share);
        assertEquals(2, Files.readAllLines(export.resolve("exportVoicemail.csv")).size());
        // Named like a fax, but under the mailbox 100 instead of a direction, and with the
        // summary's start, not the voicemail end. Both spool files go and both rows are deleted.
        assertEquals(List.of("voicemail_anna/100/" + formatted(OLD) + "_0305.wav"), files(export, ".wav"));
        assertFalse(Files.exists(Path.of(file + ".wav")) || Files.exists(Path.of(file + ".txt")));
        assertEquals(List.of(), ids("cdrvoicemail"));
        assertEquals(List.of(), ids("cdrsummary"));
    }

    @Test
    void monitoringJobWritesToSftpAndKeepsNewRecordings() throws IOException {
        // Switches the location to the SFTP server before the job runs.
        assertEquals(200, put(settings(sftp(), "ALWAYS")).getStatusCodeValue());
        summary(4, OLD, "hasmonitor");
        summary(7, NEW, "hasmonitor");
        recording(1, 4, "rec-9001");
        recording(2, 7, "rec-9002");

        String mails = runJob("MonitoringArchiveJob");

        assertTrue(mails.contains("succeeded"), mails);
        Path export = exportFolder(SFTP_ROOT);
        assertEquals(2, Files.readAllLines(export.resolve("exportMonitor.csv")).size());
        // Recordings are named by start time only, with no callback number. Recording 2 survives
        // because summary 7 is new, though both recordings have the old start.
        assertEquals(List.of("monitor_anna/" + formatted(OLD) + ".wav"), files(export, ".wav"));
        assertFalse(Files.exists(SPOOL.resolve("monitor/rec-9001.wav")));
        assertTrue(Files.exists(SPOOL.resolve("monitor/rec-9002.wav")));
        assertEquals(List.of(2L), ids("cdrmonitor"));
    }

    @Test
    void oldOrphanedFilesAreArchivedAndRemovedOnlyWhenTheirCopySucceeds() throws IOException {
        assertEquals(200, put(settings(sftp(), "ALWAYS")).getStatusCodeValue());
        // These files have no summary rows, only old modification times; the fax and the recording
        // get rows with id 9, and the voicemail files get none.
        Path fax = oldSpoolFile("fax/904799.pdf");
        dsl.execute("INSERT INTO cdrfax (id, faxname) VALUES (9, 904799)");
        Path recording = oldSpoolFile("monitor/rec-9099.wav");
        dsl.execute("INSERT INTO cdrmonitor (id, file) VALUES (9, ?)", SPOOL.resolve("monitor/rec-9099").toString());
        Path message = oldSpoolFile("voicemail/default/100/INBOX/msg9099.wav");
        Path sidecar = oldSpoolFile("voicemail/default/100/INBOX/msg9099.txt");

        // With the share full, every attachment upload fails; the mail folder is cleared after
        // each job so awaitMails counts only the next job's two mails.
        sftpShareFull = true;
        for (String job : List.of("FaxArchiveJob", "MonitoringArchiveJob", "VoicemailArchiveJob")) {
            runJob(job);
            FileSystemUtils.deleteRecursively(mailDir);
        }
        // A failed copy keeps the files and their rows.
        assertTrue(Files.exists(fax) && Files.exists(recording) && Files.exists(message) && Files.exists(sidecar));
        assertEquals(List.of(9L), ids("cdrfax"));
        assertEquals(List.of(9L), ids("cdrmonitor"));

        sftpShareFull = false;
        // Once the space is back, the old export is cleared so exportFolder finds only the new
        // one.
        FileSystemUtils.deleteRecursively(SFTP_ROOT.resolve("pbx"));
        runJob("VoicemailArchiveJob");
        // With no row to name them, the user and number parts read unknown, and the folder name
        // comes from the file's INBOX folder.
        String name = "voicemail_unknown/INBOX/" + formatted(OLD) + "_unknown";
        Path export = exportFolder(SFTP_ROOT);
        // The .wav and .txt copies are expected in that order by concatenating two walks; the
        // originals are removed once copied.
        assertEquals(List.of(name + ".wav", name + ".txt"), Stream.concat(files(export, ".wav").stream(), files(export, ".txt").stream()).toList());
        assertFalse(Files.exists(message) || Files.exists(sidecar));
    }

    @Test
    void aRuntimeExceptionWithoutAnExceptionCauseIsReportedItself() {
        Archive archive = archiveService.getArchive();
        ArchivingReport report = new ArchivingReport(archive.location(), archive.cdrJob(), messageSource);
        IllegalStateException error = new IllegalStateException("no cause");

        // Without a cause, the exception itself comes back, and it is still recorded in the
        // report.
        assertEquals(error, ArchiveUtils.extractActualExceptionAndAddItToReport(report, error));
        assertTrue(report.hasErrors());
    }

    @Test
    void unknownJobIsNotFound() {
        // An unknown job name answers 404 with a fixed identifier in the body.
        ResponseEntity<String> answer = rest.postForEntity(API + "/jobs/NoSuchJob/start", null, String.class);
        assertEquals(404, answer.getStatusCodeValue());
        assertTrue(answer.getBody().contains("d3cde142-8961-4be2-b704-694a7b3ee1ac"), answer.getBody());
    }

    @Test
    void enabledJobRunsAtItsStartTime() throws IOException {
        cdrData(1, 1, OLD);
        ArchivingSettingsDto settings = settings(smb("archive"), "ALWAYS");
        settings.getCdrJob().setEnabled(true);
        // Starts two seconds ahead with a one-minute interval; awaitMails waits at most 20 s, so
        // the first run is checked well before a second would start.
        settings.getCdrJob().setStart(ZonedDateTime.now().plusSeconds(2));
        settings.getCdrJob().setInterval("MINUTES");
        put(settings);

        awaitMails(2);

        // One old row gives two exported lines, and the row is then deleted.
        assertEquals(2, Files.readAllLines(exportFolder(share).resolve("exportCdr.csv")).size());
        assertEquals(List.of(), ids("cdrdata"));
    }

    @Test
    void resultMailGoesToAdminsPerLocaleAlwaysButOnErrorOnlyWithErrors() throws IOException {
        Archive archive = archiveService.getArchive();
        // With the tables empty, processing yields a report without errors.
        ArchivingReport clean = jobProcessor.process(archive.cdrJob(), archive.location());
        // ON_ERROR sends nothing while the report has no errors.
        notification.notify(archive.withNotificationType(NotificationType.ON_ERROR), archive.cdrJob(), clean);
        assertEquals(List.of(), mails());

        notification.notify(archive, archive.cdrJob(), clean);
        // ALWAYS mails both admins in their own locales; only the headers before the first blank
        // line are compared, sorted.
        assertEquals(List.of("To: anna@example.com\nSubject: Archiving of call records succeeded\nTemplate: ADMIN\nLocale: de",
            "To: carl@example.com\nSubject: Archiving of call records succeeded\nTemplate: ADMIN\nLocale: en"),
            mails().stream().map(mail -> mail.substring(0, mail.indexOf("\n\n"))).sorted().toList());

        FileSystemUtils.deleteRecursively(mailDir);
        // A share that cannot be mounted makes the fax job fail, so ON_ERROR now mails both
        // admins, with the mount error in the text.
        Archive unmountable = archive.withNotificationType(NotificationType.ON_ERROR)
            .withLocation(archive.location().withShare("gone"));
        ArchivingReport failed = jobProcessor.process(archive.faxJob(), unmountable.location());
        notification.notify(unmountable, archive.faxJob(), failed);
        assertEquals(2, mails().size());
        assertTrue(mails().getFirst().contains("Subject: Archiving of faxes failed"), mails().getFirst());
        assertTrue(mails().getFirst().contains("-> Failed to mount storage of type SMB"), mails().getFirst());
    }

    @Test
    void negativeSafekeepingDaysArchiveNothingAndReportTheError() {
        cdrData(1, 1, OLD);
        ArchivingSettingsDto settings = settings(smb("archive"), "ALWAYS");
        settings.getCdrJob().setSafeKeepingDays(-1);
        assertEquals(200, put(settings).getStatusCodeValue());

        String mails = runJob("CdrArchiveJob");

        // The PUT accepts a negative safekeeping value, but the run reports it, creates no folder
        // on the share and deletes nothing.
        assertTrue(mails.contains("Number of days lesser than 0 is invalid"), mails);
        assertFalse(Files.exists(share.resolve("pbx")));
        assertEquals(List.of(1L), ids("cdrdata"));
    }

    /**
     * Uses exchange because TestRestTemplate.put returns nothing, and the status is needed.
     */
    private ResponseEntity<Void> put(ArchivingSettingsDto settings) {
        return rest.exchange(API, HttpMethod.PUT, new HttpEntity<>(settings), Void.class);
    }

    /** Starts a job by name and returns the text of the two result mails (one per admin locale). */
    private String runJob(String name) {
        // The start request must answer 200; the run's outcome is seen only through its mails.
        assertEquals(200, rest.postForEntity(API + "/jobs/" + name + "/start", null, String.class).getStatusCodeValue());
        return String.join("\n", awaitMails(2));
    }

    private List<String> awaitMails(int count) {
        // Polls up to 200 times 100 ms, so 20 s. The count must then match exactly, so an extra
        // mail fails too.
        for (int i = 0; i < 200 && mails().size() < count; i++) {
            sleep();
        }
        List<String> mails = mails();
        assertEquals(count, mails.size());
        return mails;
    }

    private List<String> mails() {
        // No folder yet means no mails.
        if (!Files.isDirectory(mailDir)) {
            return List.of();
        }
        try (Stream<Path> files = Files.list(mailDir)) {
            // Sorted by file name so the order is stable between calls.
            return files.sorted().map(ArchivingTest::read).toList();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the first directory under root/pbx; the tests empty that folder beforehand, so it is
     * the export just written.
     */
    private static Path exportFolder(Path root) throws IOException {
        try (Stream<Path> folders = Files.list(root.resolve("pbx"))) {
            return folders.filter(Files::isDirectory).findFirst().orElseThrow();
        }
    }

    private static List<String> files(Path folder, String suffix) throws IOException {
        // Walks all levels and returns paths relative to the folder, for comparison with expected
        // names such as fax_anna/IN/...
        try (Stream<Path> files = Files.walk(folder)) {
            return files.filter(file -> file.toString().endsWith(suffix)).map(file -> folder.relativize(file).toString()).toList();
        }
    }

    private String formatted(long millis) {
        // Uses the program's own formatter so expected names follow whatever time format it
        // writes.
        return timeFormatter.formatFileString(millis);
    }

    private List<Long> ids(String table) {
        return dsl.fetch("SELECT id FROM " + table + " ORDER BY id").getValues(0, Long.class);
    }

    /**
     * The callid is id times 10, matching cdrData's callId times 10. Account 101 is anna, and the
     * callback number is 030 plus id. The attachment word sets at most one of the three flags, and
     * "none" sets none.
     */
    private void summary(long id, long start, String attachment) {
        dsl.execute("INSERT INTO cdrsummary (id, callid, cdraccountid, callbacknumber, starttime, incoming, "
                + "hasfax, hasmonitor, hasvoicemail) VALUES (?, ?, 101, ?, ?, true, ?, ?, ?)", id, id * 10, "030" + id,
            start, "hasfax".equals(attachment), "hasmonitor".equals(attachment), "hasvoicemail".equals(attachment));
    }

    private void cdrData(long id, long callId, long start) {
        // The callstepid is the row id narrowed to int; callId 1 gives call 10, which links the
        // rows to summary 1.
        dsl.execute("INSERT INTO cdrdata (id, callid, callstepid, cdraccountid, starttime) VALUES (?, ?, ?, 101, ?)",
            id, callId * 10, (int) id, start);
    }

    private void fax(long id, long summaryId, long faxName) throws IOException {
        String file = SPOOL.resolve("fax/" + faxName).toString();
        // The row points at the .tif while both a .pdf and a .tif are written; faxname is the
        // files' base name.
        dsl.execute("INSERT INTO cdrfax (id, faxname, faxend, file, pages, successfull, incoming) VALUES (?, ?, ?, ?, 1, true, true)",
            id, faxName, OLD, file + ".tif");
        dsl.execute("INSERT INTO cdrsummarytofax VALUES (?, ?)", summaryId, id);
        spoolFile(file + ".pdf");
        spoolFile(file + ".tif");
    }

    private void recording(long id, long summaryId, String name) throws IOException {
        String file = SPOOL.resolve("monitor/" + name).toString();
        // The file column has no extension, and only the .wav is written.
        dsl.execute("INSERT INTO cdrmonitor (id, monitortimestart, duration, file) VALUES (?, ?, 5, ?)", id, OLD, file);
        dsl.execute("INSERT INTO cdrsummarytomonitor VALUES (?, ?)", summaryId, id);
        spoolFile(file + ".wav");
    }

    private Path oldSpoolFile(String name) throws IOException {
        Path file = SPOOL.resolve(name);
        spoolFile(file.toString());
        // Backdates the file to OLD so age checks treat it as old; the assert catches a file
        // system that refuses.
        assertTrue(file.toFile().setLastModified(OLD));
        return file;
    }

    private void spoolFile(String name) throws IOException {
        // writeString returns the path, which is recorded for tearDown.
        spoolFiles.add(Files.writeString(Path.of(name), "content of " + name));
    }

    private static StorageLocationDto smb(String share) {
        return StorageLocationDto.builder().storageType("SMB").address("nas").fileShare(share).subFolder("pbx")
            .userName("admin").password("pw").security("NTLMSSP").build();
    }

    private static StorageLocationDto sftp() {
        // The port comes from the running server, so this works only after startSftpServer.
        return StorageLocationDto.builder().storageType("SFTP").address("127.0.0.1").port(sftpServer.getPort())
            .subFolder("pbx").userName("archiver").password("secret").security("NONE").build();
    }

    /** All four jobs disabled, keeping 30 days, daily from 2030. */
    private static ArchivingSettingsDto settings(StorageLocationDto location, String notificationType) {
        return ArchivingSettingsDto.builder().storageLocation(location).notificationType(notificationType)
            .cdrJob(job()).faxJob(job()).voicemailJob(job()).monitoringJob(job()).build();
    }

    /**
     * Each call builds a new instance, so a test can change one job without touching the others.
     */
    private static ArchivingJobDto job() {
        return ArchivingJobDto.builder().enabled(false).safeKeepingDays(30)
            .start(ZonedDateTime.parse("2030-01-01T02:00:00Z")).interval("DAYS").intervalValue(1).build();
    }

    private static HostUser user(long accountId, String login, boolean admin, String locale) {
        HostUser user = new HostUser();
        user.setAccountId(accountId);
        user.setLogin(login);
        // The mail address is derived from the login.
        user.setEmail(login + "@example.com");
        user.setAdmin(admin);
        user.setLocale(locale);
        return user;
    }

    /**
     * Wraps IOException so the method can be used inside a stream map.
     */
    private static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep() {
        try {
            // On interrupt, the flag is restored and polling continues, rather than throwing.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
