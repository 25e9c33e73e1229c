/*
 * Maps an account id to the account ids a call to it reaches.
 */
package com.bravaria.pbx.group;

import java.util.List;

public interface GroupCallService {

    List<Long> getCallMembers(Long accountId);
}
