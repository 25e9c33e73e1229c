// Stand-in: the host's fixed defaults (only the Asterisk voicemail folder names).
package de.vertico.bravaria;

public final class Defaults {

    private Defaults() {
    }

    public static final class Asterisk {

        private Asterisk() {
        }

        /** The folders of an Asterisk voicemail box that hold messages. */
        public enum VoicemailListEntryFolder {
            INBOX, Old, Work, Family, Friends, Urgent
        }
    }
}
