// Stand-in: one user of the host data file's "users" section (see HostData).
package de.bravaria.core.component;

import java.util.List;

import lombok.Data;

@Data
public class HostUser {
    private Integer id;
    private Long accountId;
    private String login;
    private String password;
    private String firstname;
    private String familyname;
    private String email;
    private boolean admin;
    private String locale;

    public static List<HostUser> all() {
        return HostData.list("users", HostUser.class);
    }
}
