/*
 * Converts call-list entries into journal entries, and journal data into protobuf messages,
 * checking the rules for direction, answer type, group and callback. Before each test a host-data
 * file with one group is written and picked up by init; the system property pointing to it is
 * cleared again after each test.
 */
package com.bravaria.pbx.journal;

import static org.assertj.core.api.Assertions.assertThat;

import com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal;
import com.bravaria.pbx.journal.adapter.businessobject.JournalConverter;
import com.bravaria.pbx.journal.entities.AnswerType;
import com.bravaria.pbx.journal.entities.CallBack;
import com.bravaria.pbx.journal.entities.Direction;
import com.bravaria.pbx.journal.entities.GroupInfo;
import com.bravaria.pbx.journal.entities.JournalEntry;
import com.bravaria.pbx.journal.entities.JournalEntryAttribute;

import de.bravaria.integration.uci.java.v30.types.CallListEntry;
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules by which call-list entries become journal entries and journal entries protobuf messages.
 */
class JournalConverterTest {

    private final JournalConverter converter = new JournalConverter();
    /**
     * Fully qualified because its simple name clashes with the imported converter.
     */
    private final com.bravaria.pbx.journal.adapter.grpc.beamcloudconnector.v1.JournalConverter grpcConverter =
        new com.bravaria.pbx.journal.adapter.grpc.beamcloudconnector.v1.JournalConverter();

    @BeforeEach
    void groups() throws IOException {
        Path hostData = Path.of("target/journal-converter-hostdata.json");
        Files.createDirectories(hostData.getParent());
        // One group, account 300, with an empty name and the description Hotline, which the group
        // test expects to see as the group's name.
        Files.writeString(hostData, """
            {"groups": [{"accountId": 300, "name": "", "description": "Hotline", "members": [101]}]}
            """);
        // Set before init so that init reads this file. It is cleared after each test so other
        // tests do not pick it up.
        System.setProperty("pbx.hostdata.file", hostData.toString());
        converter.init();
    }

    @AfterEach
    void reset() {
        System.clearProperty("pbx.hostdata.file");
    }

    @Test
    void directionDecidesWhichNumberIsLocalAndWhichRemote() {
        // For an inbound call, the called number is local and the caller is remote.
        JournalEntry inbound = converter.convertToJournalEntry(entry(CallListEntryDirection.INBOUND));
        assertThat(inbound.direction()).isEqualTo(Direction.INBOUND);
        assertThat(inbound.local().number()).isEqualTo("20");
        assertThat(inbound.remote().number()).isEqualTo("0301234");

        // BOTH is treated as outbound, which swaps the sides: the caller is local and the called
        // number is remote.
        JournalEntry both = converter.convertToJournalEntry(entry(CallListEntryDirection.BOTH));
        assertThat(both.direction()).isEqualTo(Direction.OUTBOUND);
        assertThat(both.local().number()).isEqualTo("0301234");
        assertThat(both.remote().number()).isEqualTo("20");

        // In the protobuf mapping, the called number likewise means the local number on inbound
        // calls and the remote number on outbound calls.
        assertThat(grpcConverter.convert(Journal.JournalEntryAttribute.CALLED_NUMBER, Journal.CallDirection.INBOUND))
            .isEqualTo(JournalEntryAttribute.LOCAL_NUMBER);
        assertThat(grpcConverter.convert(Journal.JournalEntryAttribute.CALLED_NUMBER, Journal.CallDirection.OUTBOUND))
            .isEqualTo(JournalEntryAttribute.REMOTE_NUMBER);
    }

    @Test
    void everyResultButAnsweredIsMissed() {
        CallListEntry entry = entry(CallListEntryDirection.INBOUND);
        assertThat(converter.convertToJournalEntry(entry).answerType()).isEqualTo(AnswerType.ANSWERED);
        // Any result other than answered counts as missed, here CALLED_BACK and a missing result.
        entry.setResult(CallListEntryResult.CALLED_BACK);
        assertThat(converter.convertToJournalEntry(entry).answerType()).isEqualTo(AnswerType.MISSED);
        entry.setResult(null);
        assertThat(converter.convertToJournalEntry(entry).answerType()).isEqualTo(AnswerType.MISSED);
    }

    @Test
    void groupCallsNameTheirGroupOrKeepTheIdOfAMissingOne() {
        CallListEntry entry = entry(CallListEntryDirection.INBOUND);
        // Without the group-call flag there is no group info at all.
        assertThat(converter.convertToJournalEntry(entry).groupInfo()).isNull();

        entry.setGroupCall(true);
        entry.setGroupId("300");
        // Group 300 is found. Its description becomes the name, and the answering user fills the
        // third field.
        assertThat(converter.convertToJournalEntry(entry).groupInfo()).isEqualTo(new GroupInfo("300", "Hotline", "anna"));

        entry.setGroupId("301");
        // An unknown group keeps its id 301, with both other fields empty, including the answering
        // user.
        assertThat(converter.convertToJournalEntry(entry).groupInfo()).isEqualTo(new GroupInfo("301", "", ""));
    }

    @Test
    void callbackCarriesAuthorAndTimeOnlyWhenCalledBack() {
        CallListEntry entry = entry(CallListEntryDirection.INBOUND);
        entry.setCalledBackAuthor("anna");
        // While calledBack is false, the author and the time are dropped.
        assertThat(converter.convertToJournalEntry(entry).callBack()).isEqualTo(new CallBack(false, null, null));

        entry.setCalledBack(true);
        entry.setCalledBackModified(new Date(1_700_000_000_000L));
        JournalEntry calledBack = converter.convertToJournalEntry(entry);
        assertThat(calledBack.callBack().calledBackByUser()).isEqualTo("anna");
        Journal.JournalEntryCallBack message = grpcConverter.convert(calledBack).getCallback();
        assertThat(message.getCalledBack()).isTrue();
        // The modified time of 1 700 000 000 000 ms reaches the protobuf timestamp as 1 700 000
        // 000 seconds.
        assertThat(message.getCalledBackModified().getSeconds()).isEqualTo(1_700_000_000L);
    }

    /**
     * Builds an entry with the given direction, fixed caller and called numbers, and an answering
     * user; without a result set, it converts as answered.
     */
    private static CallListEntry entry(CallListEntryDirection direction) {
        CallListEntry entry = new CallListEntry();
        entry.setId("7");
        entry.setStartTime(new Date());
        entry.setDirection(direction);
        entry.setCallerNumber("0301234");
        entry.setCalledNumber("20");
        entry.setAnsweredBy("anna");
        return entry;
    }
}
