package com.bravaria.pbx.api.common.taskservice;

/**
 * Names of task groups whose tasks are executed sequentially.
 */
public enum SequentialGroupTaskNames {
    /**
     * Backup archiving tasks in this group run one at a time.
     */
    ARCHIVING_BACKUP,

}
