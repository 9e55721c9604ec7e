/*
 * Tests ServiceManager's deferred creation of services. Each test builds a fresh manager through
 * its private constructor, installs it as the singleton, and reads its private services map and
 * main-thread Handler by reflection to watch when entries appear and which messages are pending.
 * Main-thread services are created only when the Robolectric main looper runs the scheduled
 * message. getService builds at once and drops that message, and work-thread services appear
 * without the main looper running.
 */
package com.bralerix.inputmethod.keyboard.services.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.bralerix.accessibility.SmartReplyService;
import com.bralerix.inputmethod.keyboard.settings.SettingsLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {
    /**
     * The message code expected for a pending smart-reply creation is 2000 plus the enum position,
     * so each ServiceType gets its own code.
     */
    private static final int SMART_REPLY_CODE = 2000 + ServiceType.SERVICE_SMART_REPLY.ordinal();

    private ServiceManager manager;
    private Map<ServiceType, SettingsLoader> services;
    private Handler mainHandler;

    @Before
    public void freshManager() throws Exception {
        Constructor<ServiceManager> constructor = ServiceManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        manager = constructor.newInstance();
        // Replacing the static instance makes the static getService use this manager, so services
        // created by earlier tests do not carry over.
        field("instance").set(null, manager);
        services = (Map<ServiceType, SettingsLoader>) field("services").get(manager);
        mainHandler = (Handler) field("mainHandler").get(manager);
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = ServiceManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void scheduledServiceIsCreatedOnceThenReleasedAfterTenSeconds() {
        manager.schedule(ServiceType.SERVICE_SMART_REPLY);
        // schedule only posts a message, and nothing is built until the looper is idled.
        assertNull(services.get(ServiceType.SERVICE_SMART_REPLY));
        shadowOf(Looper.getMainLooper()).idle();
        SettingsLoader created = services.get(ServiceType.SERVICE_SMART_REPLY);
        assertTrue(((SmartReplyService) created).isEnabled());

        // Scheduling a service that already exists must return the same instance and must not
        // build a second one.
        manager.schedule(ServiceType.SERVICE_SMART_REPLY);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(created, ServiceManager.getService(ServiceType.SERVICE_SMART_REPLY));

        // After creation, a message with code 3000 keyed on the instance is pending. After ten
        // seconds of looper time that message has run, and the map still holds the same instance.
        assertTrue(mainHandler.hasMessages(3000, created));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(mainHandler.hasMessages(3000, created));
        assertSame(created, services.get(ServiceType.SERVICE_SMART_REPLY));
    }

    @Test
    public void getServiceCreatesAtOnceAndDropsThePendingMessage() {
        manager.schedule(ServiceType.SERVICE_SMART_REPLY);
        assertTrue(mainHandler.hasMessages(SMART_REPLY_CODE));
        SmartReplyService service = ServiceManager.getService(ServiceType.SERVICE_SMART_REPLY);
        assertTrue(service.isEnabled());
        assertFalse(mainHandler.hasMessages(SMART_REPLY_CODE));
    }

    @Test
    public void workThreadServiceIsCreatedWithoutTheMainLooper() throws InterruptedException {
        // The main looper is never idled here, so FABRIC stays absent while TALKBACK appears from
        // another thread. The poll waits at most 500 × 10 ms = 5 s.
        manager.schedule(ServiceType.SERVICE_FABRIC);
        manager.schedule(ServiceType.SERVICE_TALKBACK);
        for (int i = 0; i < 500 && services.get(ServiceType.SERVICE_TALKBACK) == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(services.get(ServiceType.SERVICE_TALKBACK));
        assertNull(services.get(ServiceType.SERVICE_FABRIC));
    }
}
