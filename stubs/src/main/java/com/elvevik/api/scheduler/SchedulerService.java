// Stand-in for the platform's scheduler: a timer that autowires each task before it runs it.
package com.elvevik.api.scheduler;

import com.elvevik.api.app.ApplicationServiceImpl;
import com.sshtools.gardensched.TaskConfig;

import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SchedulerService {

	static Logger log = LoggerFactory.getLogger(SchedulerService.class);

	public record Schedule(ScheduledTask task, Date first, long interval) {
	}

	public final Map<String, Schedule> schedules = new ConcurrentHashMap<>();

	private final Timer timer = new Timer("scheduler", true);

	@Autowired
	private ApplicationServiceImpl app;

	public void schedule(ScheduledTask task, Date first, long interval, String id) {
		schedules.put(id, new Schedule(task, first, interval));
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				execute(task);
			}
		}, first, interval);
	}

	/**
	 * Runs the scheduled task with this key now, and tells how it went.
	 */
	public String runNow(String key) {
		for(var schedule : schedules.values()) {
			var config = schedule.task().getClass().getAnnotation(TaskConfig.class);
			if(config != null && config.key().equals(key)) {
				return execute(schedule.task());
			}
		}
		return "no task " + key;
	}

	private String execute(ScheduledTask task) {
		app.autowire(task);
		var name = task.getClass().getSimpleName() + " (system only: " + task.isSystemOnly() + ")";
		try {
			task.execute();
			return name + " done";
		} catch(Exception e) {
			log.error("Task {} failed", name, e);
			return name + " failed: " + e.getMessage();
		}
	}
}
