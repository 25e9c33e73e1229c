-- PostgreSQL schema of the tables this module reads and writes. jOOQ's code generation reads
-- this file; the host's data source stand-in applies it at first use.

CREATE TABLE IF NOT EXISTS schedules (
    id               serial PRIMARY KEY,
    name             varchar(255) NOT NULL,
    startdate        timestamp,
    interval         integer,
    intervaltimeunit varchar(32)
);

CREATE TABLE IF NOT EXISTS storage_locations (
    id             serial PRIMARY KEY,
    name           varchar(255) NOT NULL,
    storagetype    varchar(32),
    serveraddress  varchar(255),
    port           integer,
    share          varchar(255),
    folder         varchar(1024),
    username       text,
    password       text,
    authentication varchar(32)
);

CREATE TABLE IF NOT EXISTS cdrdata (
    id                   bigserial PRIMARY KEY,
    callid               bigint,
    callstepid           integer,
    callleguuid          varchar(255),
    cdraccountid         integer,
    calleraccountid      integer,
    callercallerid       varchar(255),
    calledaccountid      integer,
    calledcallerid       varchar(255),
    serviceid            integer,
    starttime            bigint,
    ringingtime          bigint,
    linktime             bigint,
    callresulttime       bigint,
    callresult           varchar(64),
    callresultcausedby   integer,
    lineid               integer,
    linename             varchar(255),
    callbacknumber       varchar(255),
    answeredelsewhere    varchar(255),
    incoming             boolean,
    answered             boolean,
    hasvoicemail         boolean,
    hasmonitor           boolean,
    hasfax               boolean,
    deleted              boolean,
    privatecall          boolean,
    callbacknumberextern boolean,
    summarystep          boolean,
    duration             bigint
);

CREATE TABLE IF NOT EXISTS cdrsummary (
    id                   bigserial PRIMARY KEY,
    callid               bigint,
    callleguuid          varchar(255),
    cdraccountid         integer,
    calleraccountid      integer,
    callercallerid       varchar(255),
    callernumber         varchar(255),
    callername           varchar(255),
    calledaccountid      integer,
    calledcallerid       varchar(255),
    callednumber         varchar(255),
    calledname           varchar(255),
    serviceid            integer,
    starttime            bigint,
    ringingtime          bigint,
    linktime             bigint,
    callresulttime       bigint,
    callresult           varchar(64),
    callresultcausedby   integer,
    lineid               integer,
    linename             varchar(255),
    dialednumber         varchar(255),
    callbacknumber       varchar(255),
    answeredelsewhere    varchar(255),
    incoming             boolean,
    answered             boolean,
    hasvoicemail         boolean,
    hasmonitor           boolean,
    hasfax               boolean,
    deleted              boolean,
    privatecall          boolean,
    callbacknumberextern boolean,
    duration             bigint,
    comment              text,
    commentauthor        varchar(255),
    commentmodified      timestamp,
    calledback           boolean,
    calledbackauthor     varchar(255),
    calledbackmodified   timestamp,
    answeredbyusername   varchar(255)
);

CREATE TABLE IF NOT EXISTS cdrfax (
    id          bigserial PRIMARY KEY,
    faxname     bigint,
    faxend      bigint,
    file        varchar(1024),
    pages       integer,
    folder      integer,
    totpages    integer,
    errorcode   varchar(255),
    tottries    integer,
    totdials    integer,
    hylajobid   bigint,
    successfull boolean,
    incoming    boolean
);

CREATE TABLE IF NOT EXISTS cdrmonitor (
    id               bigserial PRIMARY KEY,
    monitortimestart bigint,
    monitortimeend   bigint,
    duration         integer,
    file             varchar(1024)
);

CREATE TABLE IF NOT EXISTS cdrvoicemail (
    id           bigserial PRIMARY KEY,
    voicemailend bigint,
    duration     integer,
    file         varchar(1024),
    mailbox      varchar(255),
    exten        varchar(255)
);

CREATE TABLE IF NOT EXISTS cdrtofax (idcdr bigint, idcdrfax bigint);
CREATE TABLE IF NOT EXISTS cdrtomonitor (idcdr bigint, idcdrmonitor bigint);
CREATE TABLE IF NOT EXISTS cdrtovoicemail (idcdr bigint, idcdrvoicemail bigint);
CREATE TABLE IF NOT EXISTS cdrsummarytofax (idcdr bigint, idcdrfax bigint);
CREATE TABLE IF NOT EXISTS cdrsummarytomonitor (idcdr bigint, idcdrmonitor bigint);
CREATE TABLE IF NOT EXISTS cdrsummarytovoicemail (idcdr bigint, idcdrvoicemail bigint);
