/*
 * Answers getCallMembers through the group business object fetched after construction, widening
 * its int ids to Long.
 */
package com.bravaria.pbx.group.adapter;

import com.bravaria.pbx.group.GroupCallService;

import de.bravaria.bo.GroupBusinessObject;
import de.bravaria.core.component.BravariaComponentProvider;

import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Service;

/**
 * This service resolves the member account ids of a group account, or the account itself if it is no group.
 */
@Service
public class GroupCallServiceBusinessObjectImpl implements GroupCallService {

    private GroupBusinessObject groupBusinessObject;

    @PostConstruct
    public void init() {
        this.groupBusinessObject = BravariaComponentProvider.getInstance().fetch(GroupBusinessObject.class);
    }

    @Override
    public List<Long> getCallMembers(Long accountId) {
        // The business object takes int ids, so the Long account id is narrowed with intValue for
        // both the group check and the member lookup.
        if(groupBusinessObject.isGroupAccountId(accountId.intValue())) {
            return groupBusinessObject.getMemberAccountIdsForGroupAccountId(accountId.intValue()).stream()
                .map(Integer::longValue)
                .toList();
        }
        else {
            // An account that is not a group resolves to a one-element list of itself, so account
            // 42 gives [42].
            return List.of(accountId);
        }
    }
}
