/*
 * A gRPC service served over the tunnel; reset runs each time the channel stops.
 */
package com.bravaria.pbx.beamcloudconnector;

import io.grpc.BindableService;

public interface BeamServiceTag extends BindableService {

  void reset();
}
