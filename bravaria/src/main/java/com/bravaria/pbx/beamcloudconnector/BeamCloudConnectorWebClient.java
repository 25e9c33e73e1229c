/*
 * Sends PBX name changes to the cloud connector over HTTPS as POST requests whose body is a token
 * from BeamTokenUtil. Host and port are read from PBX config on each call, so a config change
 * applies to the next request. Each failure, whether from the network, an error status or an
 * unknown reply, is logged and not thrown.
 */
package com.bravaria.pbx.beamcloudconnector;

import com.bravaria.pbx.common.pbxconfig.PbxConfigService;

import lombok.RequiredArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.HttpClientBuilder;
import org.springframework.stereotype.Service;

@Log4j2
@RequiredArgsConstructor
@Service
public class BeamCloudConnectorWebClient {

  private final PbxConfigService pbxConfigService;
  private final BeamTokenUtil beamTokenUtil;

  /**
   * One client is shared by both requests; the request, connect and socket timeouts are each 2000
   * ms.
   */
  HttpClient httpClient =
      HttpClientBuilder.create()
          .setDefaultRequestConfig(
              RequestConfig.custom()
                  .setConnectionRequestTimeout(2000)
                  .setConnectTimeout(2000)
                  .setSocketTimeout(2000)
                  .build())
          .build();

  public UpdatePbxNameResult setPbxName(String pbxName) {

    String host =
        pbxConfigService.getValue("beam-pbx-gateway.host", "cloud-connector.example");
    Integer port = pbxConfigService.getValue("beam-pbx-gateway.port", 443);
    String token = beamTokenUtil.getTokenForPbxName(pbxName);
    final HttpPost httpPost = new HttpPost("https://" + host + ":" + port + "/pbxConfig/setPbxName");

    try {
      StringEntity stringEntity = new StringEntity(token);
      httpPost.setEntity(stringEntity);
      log.info("setPbxName {}", pbxName);
      String responseBody = httpClient.execute(httpPost, new BasicResponseHandler());
      // The reply body must equal an UpdatePbxNameResult constant name exactly; anything else
      // throws and ends as UNKNOWN_ERROR.
      return UpdatePbxNameResult.valueOf(responseBody);
    } catch (Exception e) {
      log.error("Could not make POST request", e);
    }
    // Also reached when BasicResponseHandler rejects a status of 300 or above.
    return UpdatePbxNameResult.UNKNOWN_ERROR;
  }

  public void removePbxName() {
    String host =
        pbxConfigService.getValue("beam-pbx-gateway.host", "cloud-connector.example");
    Integer port = pbxConfigService.getValue("beam-pbx-gateway.port", 443);
    String token = beamTokenUtil.getToken(false);
    final HttpPost httpPost =
        new HttpPost("https://" + host + ":" + port + "/pbxConfig/removePbxName");
    try {
      StringEntity stringEntity = new StringEntity(token);
      httpPost.setEntity(stringEntity);
      log.info("removePbxName");
      // The reply is discarded, so callers cannot tell whether the removal took effect.
      httpClient.execute(httpPost, new BasicResponseHandler());
    } catch (Exception e) {
      log.error("Could not make POST request", e);
    }
  }
}
