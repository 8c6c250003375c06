/*
 * Integration test that starts the plugin and checks what it hooks into the host: the scheduled
 * job, the messaging uuid setting and the beans of each extension type.
 */
package com.elvevik.plugins.features;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvevik.api.app.App;
import com.elvevik.api.app.PropertyService;
import com.elvevik.api.scheduler.SchedulerService;
import com.elvevik.api.servlet.PluginController;
import com.elvevik.api.ui.HtmlPageExtender;
import com.elvevik.api.ui.Page;
import com.elvevik.api.upload.UploadHandler;
import com.elvevik.plugins.alerts.Monitor;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class StartIT {

	@Test
	void startsThePluginAndItsHooks() {
		var start = Host.start();
		var schedule = start.context.getBean(SchedulerService.class).schedules.values().iterator().next();
		assertTrue(schedule.task() instanceof LicenseUpdateJob);
		// The job repeats every 86,400,000 ms, one day, and first runs about one day after start;
		// the minute of slack covers the time the start takes.
		assertEquals(86_400_000L, schedule.interval());
		assertTrue(Math.abs(schedule.first().getTime() - System.currentTimeMillis() - 86_400_000L) < 60_000L);
		assertEquals(Host.bean(LicenseConfigurationService.class).getTenantInstance().instanceId().toString(),
				start.context.getBean(PropertyService.class).getString("messaging.uuid", ""));
		assertEquals(List.of(LicenseAboutPageExtender.class, LicensePageExtender.class), classes(HtmlPageExtender.class));
		assertEquals(List.of(LicenseUploadHandler.class), classes(UploadHandler.class));
		assertEquals(List.of(LicenseDashboardController.class), classes(PluginController.class));
		assertEquals(List.of(LicenseMonitor.class), classes(Monitor.class));
		assertTrue(classes(Page.class).contains(LicenseUploadPage.class));
	}

	/**
	 * Collects the runtime class of every bean of the type and sorts by name, so the equality
	 * checks do not depend on the order App.beans gives.
	 */
	private static List<Class<?>> classes(Class<?> type) {
		var classes = new ArrayList<Class<?>>();
		App.beans(type).forEach(bean -> classes.add(bean.getClass()));
		classes.sort((a, b) -> a.getName().compareTo(b.getName()));
		return classes;
	}
}
