/*
 * Lists each managed service with its implementing class and the thread it is created and released
 * on, and builds instances by reflection. ServiceManager builds its message codes from the
 * ordinal, so reordering constants changes those codes.
 */
package com.bralerix.inputmethod.keyboard.services.manager;

import com.bralerix.inputmethod.keyboard.settings.FabricService;
import com.bralerix.inputmethod.keyboard.settings.EmojiService;
import com.bralerix.inputmethod.keyboard.settings.KochavaService;
import com.bralerix.inputmethod.keyboard.settings.KeyboardSettings;
import com.bralerix.inputmethod.keyboard.settings.SettingsLoader;
import com.bralerix.inputmethod.keyboard.game.GameService;
import com.bralerix.accessibility.talkback.TalkbackService;
import com.bralerix.accessibility.SmartReplyService;
import com.bralerix.plugin.htmlgame.GameRepository;

public enum ServiceType {

	/**
	 * Declaration order sets ordinals 0 to 7, which ServiceManager adds to 2000.
	 */
	SERVICE_FABRIC(FabricService.class, SettingsLoader.ThreadType.MAIN_THREAD),
	SERVICE_EMOJI(EmojiService.class, SettingsLoader.ThreadType.WORK_THREAD),
	SERVICE_KOCHAVA(KochavaService.class, SettingsLoader.ThreadType.MAIN_THREAD),
	SERVICE_SETTING(KeyboardSettings.class, SettingsLoader.ThreadType.WORK_THREAD),
	SERVICE_TALKBACK(TalkbackService.class, SettingsLoader.ThreadType.WORK_THREAD),
	SERVICE_SMART_REPLY(SmartReplyService.class, SettingsLoader.ThreadType.MAIN_THREAD),
	SERVICE_GAME(GameService.class, SettingsLoader.ThreadType.WORK_THREAD),
	SERVICE_HTML_GAME(GameRepository.class, SettingsLoader.ThreadType.MAIN_THREAD);

	private Class serviceClass;
	private SettingsLoader.ThreadType threadType;

	ServiceType(Class serviceClass, SettingsLoader.ThreadType threadType) {
		this.serviceClass = serviceClass;
		this.threadType = threadType;
	}

	/**
	 * newInstance needs an accessible no-argument constructor; any exception gives null instead of
	 * propagating, and the cast to T is unchecked.
	 */
	public <T extends SettingsLoader> T createService() {
		try {
			return (T) serviceClass.newInstance();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Decides whether the main handler or the worker handler creates and releases this service.
	 */
	public SettingsLoader.ThreadType getThreadType() {
		return threadType;
	}
}
