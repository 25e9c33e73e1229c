/*
 * Adapts the platform user business object to UserService, converting a cached Person into a User.
 */
package com.bravaria.pbx.user.adapter;

import com.bravaria.pbx.user.User;
import com.bravaria.pbx.user.UserService;

import de.bravaria.bo.UserBusinessObject;
import de.bravaria.core.component.BravariaComponentProvider;
import de.vertico.bravaria.persistence.databean.core.Person;

import java.util.Optional;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Service;

@Service
public class UserServiceBusinessObjectImpl implements UserService {

    private UserBusinessObject userBusinessObject;

    /**
     * The business object is fetched only after construction, so getUser throws a
     * NullPointerException if it is called before this runs.
     */
    @PostConstruct
    public void init() {
        userBusinessObject = BravariaComponentProvider.getInstance().fetch(UserBusinessObject.class);
    }

    @Override
    public Optional<User> getUser(Integer userId) {
        // The given id is passed as the account id to the cache lookup. A null Person becomes
        // empty instead of a User.
        return Optional.ofNullable(userBusinessObject.getPersonByAccountidFromCache(userId))
                .map(this::convert);
    }

    private User convert(Person person) {
        return User.builder()
                .id(person.getId())
                .accountId(person.getAccountid())
                .firstName(person.getFirstname())
                .lastName(person.getFamilyname())
                .build();
    }
}
