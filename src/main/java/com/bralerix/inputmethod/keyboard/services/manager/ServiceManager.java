/*
 * Lazily creates and caches one service per ServiceType, each tied to the main thread or to a
 * single worker thread. schedule posts a creation message to that thread. getService returns the
 * cached service, or removes that pending message and creates the service at once. Creation goes
 * through a synchronized method that checks the cache again, so callers racing on one type get one
 * instance. After creating a service, it posts a release message ten seconds later.
 */
package com.bralerix.inputmethod.keyboard.services.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bralerix.inputmethod.keyboard.settings.SettingsLoader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {


	/**
	 * An eager singleton, so the worker thread is started when this class loads.
	 */
	private static ServiceManager instance = new ServiceManager();

	/**
	 * A concurrent map lets resolveService read without the lock; writes happen only inside the
	 * synchronized createServiceOnce.
	 */
	private Map<ServiceType, SettingsLoader> services = new ConcurrentHashMap<>();

	private ServiceHandler workHandler;
	private ServiceHandler mainHandler;

	private ServiceManager() {

		HandlerThread workerThread = new HandlerThread("work_thread");
		workerThread.start();

		workHandler = new ServiceHandler(workerThread.getLooper());
		mainHandler = new ServiceHandler(Looper.getMainLooper());
	}

	public static ServiceManager getInstance() {
		return instance;
	}



	public void schedule(ServiceType serviceType) {
		if (serviceType.getThreadType() == SettingsLoader.ThreadType.MAIN_THREAD) {
			// The code is 2000 plus the ordinal, so SERVICE_EMOJI (ordinal 1) gives 2001, sent
			// with no delay.
			mainHandler.sendMessage(buildMessage(serviceType, 2000));
		} else {
			workHandler.sendMessage(buildMessage(serviceType, 2000));
		}
	}

	/**
	 * The cast is unchecked, so the caller's T must match the class the enum constant builds.
	 */
	public static <T extends SettingsLoader> T getService(ServiceType serviceType) {
		return getInstance().resolveService(serviceType);
	}

	private <T extends SettingsLoader> T resolveService(ServiceType serviceType) {

		SettingsLoader service = services.get(serviceType);

		if (service != null) {
			return (T) service;
		}

		// the service is created right now, so the pending scheduled creation is dropped
		if (serviceType.getThreadType() == SettingsLoader.ThreadType.MAIN_THREAD) {
			// Uses the same 2000-plus-ordinal code as schedule, so the message it removes is
			// exactly the one schedule queued.
			mainHandler.removeMessages(serviceType.ordinal() + 2000);
		} else {
			workHandler.removeMessages(serviceType.ordinal() + 2000);
		}

		return (T) createServiceOnce(serviceType);
	}

	private synchronized SettingsLoader createServiceOnce(ServiceType serviceType) {

		// This second check under the lock stops a handler message and a direct caller from both
		// creating the service.
		SettingsLoader service = services.get(serviceType);

		if (service != null) {
			return service;
		}

		service = instantiateService(serviceType);
		services.put(serviceType, service);

		Message message = new Message();
		message.what = 3000;
		message.obj = service;

		if (serviceType.getThreadType() == SettingsLoader.ThreadType.MAIN_THREAD) {
			// Release runs 10000 ms after creation on the service's own thread, and the map entry
			// stays in place.
			mainHandler.sendMessageDelayed(message, 10000);
		} else {
			workHandler.sendMessageDelayed(message, 10000);
		}

		return service;
	}

	private SettingsLoader instantiateService(ServiceType serviceType) {

		SettingsLoader service = serviceType.createService();
		// initialize runs on whichever thread reached creation: a handler thread or the thread
		// that called getService.
		service.initialize();

		return service;
	}

	private Message buildMessage(ServiceType serviceType, int baseEventCode) {
		Message message = new Message();
		message.what = baseEventCode + serviceType.ordinal();
		message.obj = serviceType;
		return message;
	}


	private class ServiceHandler extends Handler {

		ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {

			// The 2000–2999 range covers creation codes for up to 1000 constants; 3000 alone means
			// release.
			if (msg.what >= 2000 && msg.what <= 2999) {
				createServiceOnce((ServiceType) msg.obj);
			} else if (msg.what == 3000) {
				((SettingsLoader) msg.obj).release();
			}
		}
	}


}
