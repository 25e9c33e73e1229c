// Stand-in: the host's permission names (only the one the module names).
package de.vertico.bravaria.persistence.databean.core;

public final class Permission {

    private Permission() {
    }

    public static final class Names {

        public static final String ADMIN_MISC = "ADMIN_MISC";

        private Names() {
        }
    }
}
