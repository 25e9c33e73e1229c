// Stand-in: the PBX host's event service. It hands subscribers to the org.bushe EventBus, the
// host's event bus, on which the stand-ins publish the host's events.
package de.bravaria.core.component.events;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.AnnotationProcessor;

public class BravariaEventService {

    /** Registers the subscriber's @EventSubscriber methods. */
    public void subscribe(Object subscriber) {
        AnnotationProcessor.process(subscriber);
    }

    public void publish(Object event) {
        EventBus.publish(event);
    }
}
