// Stand-in: the PBX host's user business object, reading the users of the host data file.
package de.bravaria.bo;

import de.bravaria.core.component.HostUser;
import de.vertico.bravaria.persistence.databean.core.Person;
import de.vertico.bravaria.persistence.databean.core.User;

import java.util.Collection;
import java.util.List;

public class UserBusinessObject {

    public Person getPersonByAccountidFromCache(Integer accountId) {
        return HostUser.all().stream()
            .filter(user -> accountId != null && accountId.longValue() == user.getAccountId())
            .findFirst()
            .map(user -> new Person(user.getId(), user.getAccountId(), user.getFirstname(), user.getFamilyname()))
            .orElse(null);
    }

    public User getUserByAccountId(long accountId) {
        return getUsers().stream().filter(user -> user.getAccountId() == accountId).findFirst().orElse(null);
    }

    public Collection<User> getUsers() {
        List<HostUser> users = HostUser.all();
        return users.stream().map(user -> new User(user.getAccountId(), user.getEmail())).toList();
    }
}
