// Stand-in: the host's statistics queries over the CDR tables of db/schema.sql. Each method
// returns the rows whose call started before the cut-off (epoch ms) as a lazily fetched Stream
// that holds its database connection until it is closed. login is the login of the row's account
// (cdraccountid) in the host data file.
package de.vertico.bravaria.persistence.connector;

import de.bravaria.core.component.BravariaComponentProvider;
import de.bravaria.core.component.HostUser;
import de.vertico.bravaria.BravariaDataSource;
import de.vertico.bravaria.persistence.databean.calllist.CallListRow;
import de.vertico.bravaria.persistence.databean.dto.FaxDataRecord;
import de.vertico.bravaria.persistence.databean.dto.MonitorDataRecord;
import de.vertico.bravaria.persistence.databean.dto.VoicemailDataRecord;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class StatisticsHandler {

    private static final String CDR_COLUMNS = "callleguuid, cdraccountid, calleraccountid, callercallerid, "
        + "calledaccountid, calledcallerid, serviceid, starttime, ringingtime, linktime, callresulttime, callresult, "
        + "callresultcausedby, lineid, linename, callbacknumber, answeredelsewhere, incoming, answered, "
        + "coalesce(hasvoicemail, false) AS hasvoicemail, coalesce(hasmonitor, false) AS hasmonitor, "
        + "coalesce(hasfax, false) AS hasfax, deleted, privatecall, callbacknumberextern, duration";

    private static final String CDR_WHERE =
        " WHERE starttime < ? AND starttime >= ? AND (CAST(? AS integer) IS NULL OR cdraccountid = ?)";

    private static final String SUMMARY_COLUMNS = "s.id AS cdrid, s.cdraccountid, s.calleraccountid, "
        + "s.calledaccountid, s.callercallerid, s.calledcallerid, s.callbacknumber, s.starttime, s.ringingtime, "
        + "s.linktime";

    private static final String ACCOUNT_WHERE = " AND (CAST(? AS integer) IS NULL OR s.cdraccountid = ?)";

    @FunctionalInterface
    private interface RowMapper<T> {
        T map(ResultSet row, Map<Long, String> logins) throws SQLException;
    }

    /**
     * The CDR steps (cdrdata) and, with summary steps, the call summaries (cdrsummary) that started
     * in [startTime, endTime), of one account or (accountId null) of all.
     */
    public Stream<CallListRow> getCdrData(long endTime, long startTime, Integer accountId, boolean withSummarySteps)
        throws SQLException {
        String sql = "SELECT id, callid, callstepid, " + CDR_COLUMNS + ", false AS summarystep FROM cdrdata" + CDR_WHERE
            + " UNION ALL SELECT id, callid, NULL, " + CDR_COLUMNS + ", true FROM cdrsummary" + CDR_WHERE + " AND ?"
            + " ORDER BY starttime, id";
        return query(sql, (row, logins) -> new CallListRow(row.getObject("id", Long.class),
                row.getObject("callid", Long.class), row.getObject("callstepid", Integer.class),
                row.getString("callleguuid"), row.getObject("cdraccountid", Integer.class),
                row.getObject("calleraccountid", Integer.class), row.getString("callercallerid"),
                row.getObject("calledaccountid", Integer.class), row.getString("calledcallerid"),
                row.getObject("serviceid", Integer.class), row.getObject("starttime", Long.class),
                row.getObject("ringingtime", Long.class), row.getObject("linktime", Long.class),
                row.getObject("callresulttime", Long.class), row.getString("callresult"),
                row.getObject("callresultcausedby", Integer.class), row.getObject("lineid", Integer.class),
                row.getString("linename"), row.getString("callbacknumber"), row.getString("answeredelsewhere"),
                row.getObject("incoming", Boolean.class), row.getObject("answered", Boolean.class),
                row.getObject("hasvoicemail", Boolean.class), row.getObject("hasmonitor", Boolean.class),
                row.getObject("hasfax", Boolean.class), row.getObject("deleted", Boolean.class),
                row.getObject("privatecall", Boolean.class), row.getObject("callbacknumberextern", Boolean.class),
                row.getObject("summarystep", Boolean.class), row.getObject("duration", Long.class),
                logins.get(row.getLong("cdraccountid"))),
            endTime, startTime, accountId, accountId, endTime, startTime, accountId, accountId, withSummarySteps);
    }

    /** The faxes of the calls that started before endTime. */
    public Stream<FaxDataRecord> getFaxData(long endTime, Integer accountId) throws SQLException {
        String sql = "SELECT f.id, f.faxend, f.file, f.pages, f.folder, f.totpages, f.errorcode, f.tottries, "
            + "f.totdials, f.hylajobid, f.faxname, coalesce(f.successfull, false) AS successfull, "
            + "coalesce(f.incoming, false) AS incoming, " + SUMMARY_COLUMNS
            + " FROM cdrfax f JOIN cdrsummarytofax l ON l.idcdrfax = f.id JOIN cdrsummary s ON s.id = l.idcdr"
            + " WHERE s.starttime < ?" + ACCOUNT_WHERE + " ORDER BY s.starttime, f.id";
        return query(sql, (row, logins) -> new FaxDataRecord(row.getInt("id"), row.getInt("cdraccountid"),
                row.getLong("starttime"), row.getBoolean("incoming"), row.getString("callbacknumber"),
                row.getBoolean("successfull"), row.getInt("cdrid"), row.getLong("faxend"), row.getString("file"),
                row.getInt("pages"), row.getInt("folder"), row.getInt("totpages"), row.getString("errorcode"),
                row.getInt("tottries"), row.getLong("hylajobid"), row.getLong("faxname"), row.getLong("ringingtime"),
                row.getLong("linktime"), row.getString("calledcallerid"), row.getString("callercallerid"),
                row.getInt("calleraccountid"), row.getInt("calledaccountid"), logins.get(row.getLong("cdraccountid")),
                row.getInt("totdials")),
            endTime, accountId, accountId);
    }

    /** The call recordings of the calls that started in [startTime, endTime). */
    public Stream<MonitorDataRecord> getMonitorData(long endTime, long startTime, Integer accountId)
        throws SQLException {
        String sql = "SELECT m.id, m.monitortimestart, m.monitortimeend, m.duration, m.file, " + SUMMARY_COLUMNS
            + " FROM cdrmonitor m JOIN cdrsummarytomonitor l ON l.idcdrmonitor = m.id"
            + " JOIN cdrsummary s ON s.id = l.idcdr"
            + " WHERE s.starttime < ? AND s.starttime >= ?" + ACCOUNT_WHERE + " ORDER BY s.starttime, m.id";
        return query(sql, (row, logins) -> new MonitorDataRecord(row.getInt("id"), row.getLong("monitortimestart"),
                row.getLong("monitortimeend"), row.getInt("duration"), row.getString("file"), row.getInt("cdrid"),
                row.getLong("starttime"), row.getString("calledcallerid"), row.getString("callercallerid"),
                row.getInt("cdraccountid"), row.getInt("calleraccountid"), row.getInt("calledaccountid"),
                row.getString("callbacknumber"), logins.get(row.getLong("cdraccountid")), row.getLong("ringingtime"),
                row.getLong("linktime")),
            endTime, startTime, accountId, accountId);
    }

    /** The voicemails of the calls that started before endTime. */
    public Stream<VoicemailDataRecord> getVoicemailData(long endTime, Integer accountId) throws SQLException {
        String sql = "SELECT v.id, v.voicemailend, v.duration, v.file, v.mailbox, v.exten, " + SUMMARY_COLUMNS
            + " FROM cdrvoicemail v JOIN cdrsummarytovoicemail l ON l.idcdrvoicemail = v.id"
            + " JOIN cdrsummary s ON s.id = l.idcdr"
            + " WHERE s.starttime < ?" + ACCOUNT_WHERE + " ORDER BY s.starttime, v.id";
        return query(sql, (row, logins) -> new VoicemailDataRecord(row.getInt("id"), row.getLong("voicemailend"),
                row.getInt("duration"), row.getString("file"), row.getString("mailbox"), row.getString("exten"),
                row.getInt("cdrid"), row.getLong("starttime"), row.getLong("ringingtime"), row.getLong("linktime"),
                row.getString("calledcallerid"), row.getString("callercallerid"), row.getInt("cdraccountid"),
                row.getInt("calleraccountid"), row.getInt("calledaccountid"), row.getString("callbacknumber"),
                logins.get(row.getLong("cdraccountid"))),
            endTime, accountId, accountId);
    }

    private <T> Stream<T> query(String sql, RowMapper<T> mapper, Object... params) throws SQLException {
        Map<Long, String> logins = new HashMap<>();
        HostUser.all().forEach(user -> logins.put(user.getAccountId(), user.getLogin()));
        Connection connection = BravariaComponentProvider.getInstance().fetch(BravariaDataSource.class).getConnection();
        try {
            // PostgreSQL fetches rows in portions (fetch size) only inside a transaction.
            connection.setAutoCommit(false);
            PreparedStatement statement = connection.prepareStatement(sql);
            statement.setFetchSize(100);
            for (int i = 0; i < params.length; i++) {
                if (params[i] == null) {
                    statement.setNull(i + 1, Types.INTEGER);
                } else {
                    statement.setObject(i + 1, params[i]);
                }
            }
            ResultSet rows = statement.executeQuery();
            Spliterator<T> spliterator = new Spliterators.AbstractSpliterator<>(Long.MAX_VALUE, Spliterator.ORDERED) {
                @Override
                public boolean tryAdvance(Consumer<? super T> action) {
                    try {
                        if (!rows.next()) {
                            return false;
                        }
                        action.accept(mapper.map(rows, logins));
                        return true;
                    } catch (SQLException e) {
                        throw new IllegalStateException(e);
                    }
                }
            };
            return StreamSupport.stream(spliterator, false).onClose(() -> close(connection));
        } catch (SQLException | RuntimeException e) {
            close(connection);
            throw e;
        }
    }

    private static void close(Connection connection) {
        try {
            connection.close();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
