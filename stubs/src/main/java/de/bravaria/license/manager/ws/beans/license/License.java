// Stand-in: the PBX host's server licence bean. No licence is ever installed here (see LicenseComponent).
package de.bravaria.license.manager.ws.beans.license;

import lombok.Data;

@Data
public class License {
    private String licenseKey;
}
