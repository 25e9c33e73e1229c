// Stand-in: the host's mail template kinds.
package de.bravaria.core.component.utils.mailbranding;

public enum TemplateType {
    ADMIN
}
