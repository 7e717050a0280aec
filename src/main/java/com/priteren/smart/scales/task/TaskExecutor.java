package com.priteren.smart.scales.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a background thread shared by the app.
 */
public class TaskExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public void execute(Task task) {
        EXECUTOR.execute(task);
    }
}
