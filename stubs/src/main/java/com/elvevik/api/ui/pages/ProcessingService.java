// Stand-in for the platform's processing page jobs: runs each job's task and records whether it applied.
package com.elvevik.api.ui.pages;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ProcessingService {

	static Logger log = LoggerFactory.getLogger(ProcessingService.class);

	public interface Task {
		void run() throws Exception;
	}

	public record Job(String bundle, String titleKey, String messageKey, String appliedKey, String notAppliedKey,
			String returnUrl, CompletableFuture<Boolean> applied) {
	}

	public final Map<String, Job> jobs = new ConcurrentHashMap<>();

	public String setupJob(String bundle, String titleKey, String messageKey, String appliedKey, String notAppliedKey,
			String returnUrl, Task task) {
		var id = UUID.randomUUID().toString();
		jobs.put(id, new Job(bundle, titleKey, messageKey, appliedKey, notAppliedKey, returnUrl, CompletableFuture.supplyAsync(() -> {
			try {
				task.run();
				return true;
			} catch(Exception e) {
				log.error("Job {} not applied", id, e);
				return false;
			}
		})));
		return id;
	}
}
