// Stand-in: one entry of the PBX host's call list (UCI), as kept in the host data file's "callList"
// section. accountId is the account the entry belongs to; deleted entries stay in the file.
package de.bravaria.integration.uci.java.v30.types;

import com.fasterxml.jackson.annotation.JsonFormat;

import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult;

import java.util.Date;

import lombok.Data;

@Data
public class CallListEntry {
    private String id;
    private long accountId;
    private boolean deleted;
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Date startTime;
    private int duration;
    private CallListEntryDirection direction = CallListEntryDirection.INBOUND;
    private CallListEntryResult result = CallListEntryResult.ANSWERED;
    private String voicemailId;
    private String callerNumber = "";
    private String calledNumber = "";
    private String callDescription = "";
    private String callerJabberId = "";
    /** The other party's PBX account, "0" for an outside party. */
    private String callPartnerAccountId = "0";
    private boolean groupCall;
    private String groupId = "";
    private String answeredBy = "";
    private String comment = "";
    private String commentAuthor = "";
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Date commentModified;
    private boolean calledBack;
    private String calledBackAuthor = "";
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Date calledBackModified;
}
